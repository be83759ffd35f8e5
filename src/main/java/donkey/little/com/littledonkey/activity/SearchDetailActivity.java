/*
 * Shows paged goods search results in a two-column pull-to-refresh grid, querying GoodsIndexPost
 * with the text from the launching intent or from the title bar. REQUEST_CODE is shared state set
 * before each request and read in the callback: REFRESH replaces the list and rebuilds the adapter
 * through setView, and LOAD_MORE appends to it and notifies the adapter. current_page and
 * last_page drive paging, and last_page is read from the first item of each refreshed result.
 * Tapping the item with the special id notifies ShopActivity's callback through a Handler, sets
 * RESULT_OK and finishes, which makes SearchActivity close as well.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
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
import donkey.little.com.littledonkey.adapter.MallAdapter;
import donkey.little.com.littledonkey.beans.GoodsBean;
import donkey.little.com.littledonkey.conn.GoodsIndexPost;

import java.util.ArrayList;
import java.util.List;

public class SearchDetailActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.search_detail_xrc)
    XRecyclerView search_detail_xrc;
    @BoundView(value = R.id.search_detail_ll_empty)
    LinearLayout search_detail_ll_empty;
    /**
     * Inflated once in init and placed in the empty container, which setView shows only when the
     * list is empty.
     */
    View empty_view;
    private Intent intent;
    /**
     * One-based page number to request next; a last_page of 0 means no page count has arrived yet,
     * so onLoadMore refuses until a refresh supplies one.
     */
    private int current_page = 1;
    private int last_page = 0;
    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;
    /**
     * Starts as REFRESH so the first load issued by init takes the replace path in the callback.
     */
    private int REQUEST_CODE = REFRESH;
    private String searchText;
    private List<GoodsBean> list = new ArrayList<GoodsBean>();
    private GoodsIndexPost goodsIndexPost = new GoodsIndexPost(new AsyCallBack<List<GoodsBean>>() {

        @Override
        public void onSuccess(String toast, int type, List<GoodsBean> v) throws Exception {
            super.onSuccess(toast, type, v);
            // Append path: the new page is added to the current list and the existing adapter is
            // notified.
            if (REQUEST_CODE == LOAD_MORE) {
                list.addAll(v);
                search_detail_xrc.loadMoreComplete();
                adapter.notifyDataSetChanged();
            } else {
                // clear() runs on the old list object; list is then pointed at the server's list,
                // and setView builds a new adapter around it.
                list.clear();
                search_detail_xrc.refreshComplete();
                list = v;
                setView();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            // A failed load-more steps the page back so the next attempt asks for the same page,
            // e.g. a failure on page 2 resets current_page to 1 and the next onLoadMore requests 2
            // again.
            if (REQUEST_CODE == LOAD_MORE) {
                if (current_page > 1)
                    current_page--;
                search_detail_xrc.loadMoreComplete();
            } else {
                search_detail_xrc.refreshComplete();
                // A failed refresh still calls setView so the empty panel and adapter match
                // whatever list is held.
                setView();
            }
        }
    });
    MallAdapter adapter;
    /**
     * Only message 1 is handled; it is posted from the item click listener in setView.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        // Any exception from the lookup, the cast or onSelect is caught and
                        // printed, and then setResult and finish are skipped, so the screen stays
                        // open.
                        ShopActivity.ShopCallBack shopCallBack = (ShopActivity.ShopCallBack) getAppCallBack(ShopActivity.class);
                        shopCallBack.onSelect(2);
                        setResult(RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }

        }
    };

    /**
     * Toggles the empty panel, then attaches a new MallAdapter sized from the grid's measured
     * width at the time of the call.
     */
    private void setView() {
        if (list.size() == 0) {
            search_detail_ll_empty.setVisibility(View.VISIBLE);
        } else {
            search_detail_ll_empty.setVisibility(View.GONE);
        }
        adapter = new MallAdapter(this, list);
        adapter.setWidth(search_detail_xrc.getMeasuredWidth());
        search_detail_xrc.setAdapter(adapter);
        adapter.setOnItemClickListener(new MallAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(list.get(position).getId()==99999){//跳转商家
                    mHandler.sendEmptyMessage(1);
                }else {
                    startActivity(new Intent(SearchDetailActivity.this, GoodsDetailActivity.class).putExtra("good_id", list.get(position).getId()));
                }
            }
        });
        // Only a non-empty result updates last_page; an empty one leaves the value set before the
        // request, which a refresh or a new search resets to 0.
        if (list != null && list.size() > 0)
            last_page = list.get(0).getLast_page();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_detail);
        setBack();
        setSearch();
        setTvRight("搜索", this);
        intent = this.getIntent();
        if (intent != null) {
            searchText = intent.getStringExtra("search");
        }
        setSearchText(searchText);
        init();
    }

    private void init() {
        empty_view = getLayoutInflater().inflate(R.layout.empty, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT)
        );
        search_detail_ll_empty.addView(empty_view);
        // Two columns per row, with vertical scrolling always reported as allowed.
        search_detail_xrc.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        search_detail_xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                current_page = 1;
                last_page = 0;
                REQUEST_CODE = REFRESH;
                goodsIndexPost.goods_name = searchText;
                getGoodList();
            }

            @Override
            public void onLoadMore() {
                // With current_page 2 and last_page 3, page 3 is requested; once current_page
                // reaches 3, the end-of-list toast is shown and the footer is closed.
                if (current_page < last_page) {
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    goodsIndexPost.goods_name = searchText;
                    getGoodList();
                } else {
                    UtilToast.show("已经到底了");
                    search_detail_xrc.loadMoreComplete();
                }
            }
        });
        // Initial load: page 1 with REQUEST_CODE still REFRESH.
        getGoodList();

    }

    /**
     * The post keeps its fields between calls, so the current page and text are copied in before
     * each execute.
     */
    private void getGoodList() {
        goodsIndexPost.page = current_page;
        goodsIndexPost.goods_name = searchText;
        goodsIndexPost.execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_title_ll_right:
                // A new search resets paging and uses REFRESH, so the result replaces the list
                // just as a pull-to-refresh would.
                searchText = getSearchText();
                current_page = 1;
                last_page = 0;
                REQUEST_CODE = REFRESH;
                goodsIndexPost.page = current_page;
                goodsIndexPost.goods_name = getSearchText();
                goodsIndexPost.execute();
                break;
        }
    }
}
