/*
 * Lists the user's stored tyres in a paged list with pull-to-refresh and lets the user pick a tyre
 * up. Refresh and load-more events from XRecyclerView set current_page and REQUEST_CODE, then
 * getTyre sends TyrePost. Its callback either appends a page or replaces the list and rebuilds the
 * adapter in setView. Picking a row sends TyrePickPost with that row's id, and a successful pick
 * reloads the list from page 1. An empty list shows the inflated empty view.
 */
package donkey.little.com.littledonkey.activity;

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
import donkey.little.com.littledonkey.adapter.TyreAdapter;
import donkey.little.com.littledonkey.beans.TyreBean;
import donkey.little.com.littledonkey.conn.TyrePickPost;
import donkey.little.com.littledonkey.conn.TyrePost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class TyreDepositActivity extends BaseActivity {
    //判断当前请求所用的method
    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;
    /**
     * Tells the TyrePost callback whether to append (LOAD_MORE) or replace (REFRESH) the list; it
     * is set before each request.
     */
    private int REQUEST_CODE = REFRESH;
    @BoundView(R.id.tyre_xrc)
    XRecyclerView tyre_xrc;

    View empty_view;
    @BoundView(R.id.tyre_ll_empty)
    LinearLayout tyre_ll_empty;

    /**
     * current_page is the page last requested. last_page is read in setView from the first row and
     * is 0 until then, so load-more only shows a toast before data has arrived.
     */
    private int current_page = 1;
    private int last_page = 0;
    private List<TyreBean> list = new ArrayList<>();
    TyreAdapter tyreAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tyre_deposit);
        setBack();
        setTitle("轮胎寄存");
        init();
    }

    private void init() {
        // The empty view is inflated, scaled to the screen and set to fill its parent.
        empty_view = getLayoutInflater().inflate(R.layout.empty, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tyre_ll_empty.addView(empty_view);

        tyre_xrc.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        tyre_xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                current_page = 1;
                // Clearing last_page means a load-more fired during the refresh ends with a toast
                // instead of a request.
                last_page = 0;
                REQUEST_CODE = REFRESH;
                getTyre();
            }

            @Override
            public void onLoadMore() {
                // With last_page 3, pages 2 and 3 are fetched, then the next attempt shows a toast
                // and ends the loading footer.
                if (current_page < last_page) {
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    getTyre();
                } else {
                    UtilToast.show("已经到底了");
                    tyre_xrc.loadMoreComplete();
                }
            }
        });
        getTyre();
    }

    private TyrePost tyrePost = new TyrePost(new AsyCallBack<List<TyreBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<TyreBean> tyreBeen) throws Exception {
            super.onSuccess(toast, type, tyreBeen);
            // Load-more appends to the current list and only notifies the existing adapter.
            if (REQUEST_CODE == LOAD_MORE) {
                list.addAll(tyreBeen);
                tyre_xrc.loadMoreComplete();

                tyreAdapter.notifyDataSetChanged();
            } else {
                // Refresh: list now refers to the response's list, and setView builds a new
                // adapter over it.
                list.clear();
                tyre_xrc.refreshComplete();
                list = tyreBeen;
                setView();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);

            // A failed load-more steps current_page back, so the next attempt asks for the same
            // page again.
            if (REQUEST_CODE == LOAD_MORE) {
                current_page--;
                tyre_xrc.loadMoreComplete();
            } else {
                tyre_xrc.refreshComplete();
            }

            // setView runs after both kinds of failure so the empty view matches the current list.
            setView();
        }
    });

    private void setView() {
        if (list.size() == 0) {
            tyre_ll_empty.setVisibility(View.VISIBLE);
        } else {
            tyre_ll_empty.setVisibility(View.GONE);
        }

        // A new adapter is created on each call; load-more doesn't come here.
        tyreAdapter = new TyreAdapter(this, list);
        tyre_xrc.setAdapter(tyreAdapter);
        tyreAdapter.setOnItemPickClickListener(new TyreAdapter.OnItemPickClickListener() {
            @Override
            public void onItemPickClick(int position) {
                // The picked row's id is sent as order_id, together with the user id.
                tyrePickPost.order_id = list.get(position).getId();
                tyrePickPost.member_id = SharedPreferencesHelper.getUserId(TyreDepositActivity.this);
                tyrePickPost.execute();
            }
        });

        if(list!=null&&list.size()>0){
            last_page = list.get(0).getLast_page();
        }
    }

    private void getTyre() {
        tyrePost.member_id = SharedPreferencesHelper.getUserId(this);
        tyrePost.page = current_page;
        tyrePost.execute();
    }

    private TyrePickPost tyrePickPost = new TyrePickPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            super.onSuccess(toast, type, s);
            UtilToast.show(toast);

            // After a successful pick the list is reread from page 1 as a refresh.
            current_page = 1;
            last_page = 0;

            REQUEST_CODE = REFRESH;
            getTyre();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });


}
