/*
 * Shows a paged list of evaluations for the id and type taken from the intent, with
 * pull-to-refresh and load-more. The first load and both gestures go through getAppraiseList. It
 * writes the paging and filter fields onto one shared AppraiseListPost and executes it. The shared
 * callback reads REQUEST_CODE to choose between appending the new page and replacing the whole
 * list. current_page, last_page and REQUEST_CODE are shared between the loading listener and that
 * callback. A refresh takes last_page from the first returned item, and load-more only asks for
 * another page while current_page is below last_page.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import donkey.little.com.littledonkey.adapter.UserAppraiseAdapter;
import donkey.little.com.littledonkey.beans.EvaluateBean;
import donkey.little.com.littledonkey.conn.AppraiseListPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class AppraiseListActivity extends BaseActivity {
    /**
     * Public type values; the "type" extra read in onCreate is sent unchanged as order_type.
     */
    public static final int TYPE_SERVICE = 2;
    public static final int TYPE_GIFT = 3;
    @BoundView(R.id.appraise_list_xrv)
    XRecyclerView appraise_list_xrv;
    @BoundView(R.id.appraise_list_ll_empty)
    LinearLayout appraise_list_ll_empty;

    View empty_view;
    UserAppraiseAdapter appraiseAdapter;

    /**
     * current_page starts at 1 and only moves forward through load-more. last_page stays 0 until a
     * refresh returns items, so load-more is refused before then.
     */
    private int current_page = 1;
    private int last_page = 0;
    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;
    /**
     * Records which gesture issued the pending request, so the shared callback knows how to merge
     * the result.
     */
    private int REQUEST_CODE = REFRESH;

    List<EvaluateBean> list = new ArrayList<>();
    private Intent intent;
    private int type;
    private int id = 0;

    /**
     * A single request object is reused; getAppraiseList overwrites all of its fields before each
     * execute.
     */
    private AppraiseListPost appraiseListPost = new AppraiseListPost(new AsyCallBack<List<EvaluateBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<EvaluateBean> o) throws Exception {
            super.onSuccess(toast, type, o);
            // The adapter holds this same list instance, so appending and notifying is enough
            // without rebuilding it.
            if (REQUEST_CODE == LOAD_MORE) {
                list.addAll(o);
                appraise_list_xrv.loadMoreComplete();
                appraiseAdapter.notifyDataSetChanged();
            } else {
                // The old list is emptied, then the field is pointed at the server's list. setView
                // then binds a new adapter to that list, so later appends go into the server's
                // list object.
                list.clear();
                appraise_list_xrv.refreshComplete();
                list = o;
                setView();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            if (REQUEST_CODE == LOAD_MORE) {
                // Undoes the increment from onLoadMore so the next load-more asks for the same
                // page again. For example, if a request for page 2 fails, current_page goes back
                // to 1.
                if (current_page > 1) {
                    current_page--;
                }
                appraise_list_xrv.loadMoreComplete();
            } else {
                appraise_list_xrv.refreshComplete();
                // The list is rebuilt from whatever it still holds, showing the empty panel if
                // nothing was loaded before.
                setView();
            }
        }
    });

    /**
     * Shows the empty panel when there are no items, binds a fresh adapter, and refreshes the page
     * count.
     */
    private void setView() {
        if (list.size() == 0) {
            appraise_list_ll_empty.setVisibility(View.VISIBLE);
        } else {
            appraise_list_ll_empty.setVisibility(View.GONE);
        }
        appraiseAdapter = new UserAppraiseAdapter(this, list);
        appraise_list_xrv.setAdapter(appraiseAdapter);
        // The total page count is read from the first item only. On an empty result, last_page
        // keeps its prior value, which is 0 after a refresh. For example, last_page 3 allows
        // load-more for pages 2 and 3.
        if (list != null && list.size() > 0)
            last_page = list.get(0).getLast_page();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise_list);
        setBack();
        setTitle("评价信息");
        intent = getIntent();
        if (intent != null) {
            id = intent.getIntExtra("id", 0);
            type = intent.getIntExtra("type", 0);
        }

        init();
    }

    private void init() {
        // The empty layout is inflated without a parent, scaled, given match-parent params, and
        // placed inside the empty container once.
        empty_view = getLayoutInflater().inflate(R.layout.empty, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        appraise_list_ll_empty.addView(empty_view);
        appraise_list_xrv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        appraise_list_xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //添加刷新事件
                current_page = 1;
                last_page = 0;
                REQUEST_CODE = REFRESH;
                getAppraiseList();
            }

            @Override
            public void onLoadMore() {
                //添加加载～更多事件
                if (current_page < last_page) {
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    getAppraiseList();
                } else {
                    UtilToast.show("已经到底了");
                    appraise_list_xrv.loadMoreComplete();
                }
            }
        });
        // The first load runs with REQUEST_CODE still at its REFRESH default, so it replaces the
        // list.
        getAppraiseList();
    }

    private void getAppraiseList() {
        appraiseListPost.page = current_page;
        appraiseListPost.id = id;
        appraiseListPost.member_id = SharedPreferencesHelper.getUserId(this);
        appraiseListPost.order_type = type;
        appraiseListPost.execute();
    }
}
