/*
 * Shows the user's browsing history in pages, grouped into entries that each hold a list of goods,
 * with actions to delete one item or clear everything. Every load goes through historyListPost
 * with current_page. REQUEST_CODE tells its shared callback whether to append a page or replace
 * the whole list, and last_page, read from the first entry, sets the limit for load-more. Deleting
 * one item records deletePos and deleteGoodsId, which the delete success callback uses in
 * upDateView to remove the item on screen. Clearing everything calls the server and then reloads
 * page 1.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.adapter.HistoryRecordAdapter;
import donkey.little.com.littledonkey.beans.HistoryBean;
import donkey.little.com.littledonkey.conn.DeleteAllHistoryPost;
import donkey.little.com.littledonkey.conn.DeleteHistoryGoodsPost;
import donkey.little.com.littledonkey.conn.HistoryListPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecordActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.history_rc)
    XRecyclerView history_xrc;
    @BoundView(R.id.history_ll_empty)
    LinearLayout history_ll_empty;
    private HistoryRecordAdapter adapter;
    private List<HistoryBean> list = new ArrayList<>();
    /**
     * This is the 1-based page sent with each request; load-more advances it, and a failed
     * load-more steps it back.
     */
    private int current_page = 1;
    /**
     * This stays 0 until a non-empty result is shown, so load-more on a fresh screen shows the end
     * message instead of sending a request (1 < 0 is false).
     */
    private int last_page = 0;
    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;
    /**
     * This is set just before each request so the shared callback knows whether the reply replaces
     * the list or extends it.
     */
    private int REQUEST_CODE = REFRESH;
    /**
     * A value of -1 means no delete is pending, and upDateView does nothing until the delete click
     * has set both values.
     */
    private int deletePos = -1, deleteGoodsId = -1;
    View empty_view;

    /**
     * Removes the first goods item matching deleteGoodsId from entry deletePos, then drops the
     * entry if it is left empty. Example: entry 2 holds goods 7 and 9; deleting 9 leaves [7], then
     * deleting 7 leaves an empty list, so entry 2 is removed and the later entries shift up.
     */
    private void upDateView() {
        if (deletePos != -1 && deleteGoodsId != -1) {
            if (list.get(deletePos).getList() != null) {
                List<HistoryBean.Commodity> dets = list.get(deletePos).getList();
                for (int i = 0; i < dets.size(); i++) {
                    if (dets.get(i).getId() == deleteGoodsId) {
                        dets.remove(i);
                        // The loop stops at the first match, so only one item is removed and no
                        // index is skipped after the removal.
                        break;
                    }
                }
            }

            if (list.get(deletePos).getList() == null || list.get(deletePos).getList().size() == 0) {
                list.remove(deletePos);
            }

            adapter.notifyDataSetChanged();

            // The empty view is shown once the last entry is gone.
            if (list.size() == 0) {
                history_ll_empty.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setView() {
        if (list.size() == 0) {
            history_ll_empty.setVisibility(View.VISIBLE);
        } else {
            history_ll_empty.setVisibility(View.GONE);
        }
        // A new adapter is built on every refresh, so both listeners are attached again each time.
        adapter = new HistoryRecordAdapter(this, list);
        history_xrc.setAdapter(adapter);

        adapter.setOnItemDeleteClickListener(new HistoryRecordAdapter.OnItemDeleteClickListener() {
            @Override
            public void OnItemDeleteClick(int pos, int goods_id) {
                deletePos = pos;
                deleteGoodsId = goods_id;
                Log.e("histroyact", "deletePos:" + deletePos + "deleteGoodsId:" + deleteGoodsId);
                // The delete request sends the stored user id together with the goods id that was
                // tapped.
                deleteHistoryGoodsPost.member_id = SharedPreferencesHelper.getUserId(HistoryRecordActivity.this);
                deleteHistoryGoodsPost.goods_id = deleteGoodsId;
                deleteHistoryGoodsPost.execute();
            }
        });

        adapter.setOnItemClickListener(new HistoryRecordAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int pos) {
                startActivity(new Intent(HistoryRecordActivity.this, GoodsDetailActivity.class).
                        putExtra("good_id", pos));
            }
        });

        // last_page comes from the first entry of the refreshed result; for example, a value of 3
        // lets load-more request pages 2 and 3.
        if (list != null && list.size() > 0) {
            last_page = list.get(0).getLast_page();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setBack();
        setTitle("浏览记录");
        setTvRight("清空", HistoryRecordActivity.this);
        init();
    }

    private void init() {
        // The empty view is inflated once and placed inside history_ll_empty, whose visibility
        // setView and upDateView switch.
        empty_view = getLayoutInflater().inflate(R.layout.empty, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        history_ll_empty.addView(empty_view);
        history_xrc.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        history_xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                current_page = 1;
                last_page = 0;
                REQUEST_CODE = REFRESH;
                getHistoryList();
            }

            @Override
            public void onLoadMore() {
                // Example: at current_page 2 with last_page 3, page 3 is requested; at page 3, the
                // end message is shown and the footer is closed.
                if (current_page < last_page) {
                    ++current_page;
                    REQUEST_CODE = LOAD_MORE;
                    getHistoryList();
                } else {
                    UtilToast.show("已经到底了");
                    history_xrc.loadMoreComplete();
                }
            }
        });
        getHistoryList();
    }

    private void getHistoryList() {
        historyListPost.member_id = SharedPreferencesHelper.getUserId(this);
        historyListPost.page = current_page;
        historyListPost.execute();
    }

    private HistoryListPost historyListPost = new HistoryListPost(new AsyCallBack<List<HistoryBean>>() {

        @Override
        public void onSuccess(String toast, int type, List<HistoryBean> t) throws Exception {
            super.onSuccess(toast, type, t);
            if (REQUEST_CODE == LOAD_MORE) {
                // The new rows are appended to the list the current adapter was built with, so
                // notifyDataSetChanged shows them.
                list.addAll(t);
                history_xrc.loadMoreComplete();
                adapter.notifyDataSetChanged();
            } else {
                list.clear();
                history_xrc.refreshComplete();
                // A refresh replaces the list and rebuilds the adapter through setView, which also
                // reads last_page again.
                list = t;
                setView();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            if (REQUEST_CODE == LOAD_MORE) {
                // roll back the page that failed to load
                if (current_page > 1) {
                    current_page--;
                }
                history_xrc.loadMoreComplete();
            } else {
                history_xrc.refreshComplete();
                // If a refresh fails, the list already held is shown again and the empty view is
                // updated to match.
                setView();
            }
        }
    });


    private DeleteHistoryGoodsPost deleteHistoryGoodsPost = new DeleteHistoryGoodsPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String t) throws Exception {
            super.onSuccess(toast, type, t);
            // The server's reply string t is shown here, not the toast argument.
            UtilToast.show(t);
            upDateView();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    public void onClick(View v) {
        // Only the right-hand title text, registered in onCreate, starts clearing.
        if (v.getId() == R.id.base_title_ll_right) {
            deleteAllHistoryPost.member_id = SharedPreferencesHelper.getUserId(this);
            deleteAllHistoryPost.execute();
        }
    }

    private DeleteAllHistoryPost deleteAllHistoryPost = new DeleteAllHistoryPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String t) throws Exception {
            super.onSuccess(toast, type, t);
            UtilToast.show(t);
            // After clearing, the paging state resets as in a pull-to-refresh, and reloading page
            // 1 brings up the empty view.
            current_page = 1;
            last_page = 0;
            REQUEST_CODE = REFRESH;
            getHistoryList();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

}
