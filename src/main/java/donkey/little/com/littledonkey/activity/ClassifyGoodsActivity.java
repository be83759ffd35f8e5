/*
 * Pages through one category's goods. getGoodsList sends type_id and current_page through the
 * shared GoodsIndexPost. The callback either replaces the list and rebuilds the adapter (refresh)
 * or appends the page (load more), as REQUEST_CODE says. The refresh and load-more listeners set
 * current_page, last_page and REQUEST_CODE before each request, and setView reads last_page from
 * the first item of a fresh list, so load more stops at the last page.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.os.Bundle;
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

/**
 * Goods of one category ("type_id" int, "title" String) in a paged two-column grid; a tap opens
 * the goods detail.
 */
public class ClassifyGoodsActivity extends BaseActivity {
    @BoundView(R.id.classify_goods_xrc)
    XRecyclerView classify_goods_xrc;
    @BoundView(R.id.classify_goods_ll_empty)
    LinearLayout classify_goods_ll_empty;

    private int type_id;
    private int current_page = 1;
    /**
     * Stays 0 until a non-empty first page arrives, so load more is refused until then.
     */
    private int last_page = 0;
    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;
    /**
     * Tells the list callback whether to append a page or replace the list.
     */
    private int REQUEST_CODE = REFRESH;
    private List<GoodsBean> list = new ArrayList<>();
    private MallAdapter adapter;

    private GoodsIndexPost goodsIndexPost = new GoodsIndexPost(new AsyCallBack<List<GoodsBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<GoodsBean> goodsBeans) throws Exception {
            super.onSuccess(toast, type, goodsBeans);
            if (REQUEST_CODE == LOAD_MORE) {
                list.addAll(goodsBeans);
                // The footer's loading state is ended on success and on failure alike.
                classify_goods_xrc.loadMoreComplete();
                adapter.notifyDataSetChanged();
            } else {
                classify_goods_xrc.refreshComplete();
                // A refresh swaps in the new page, and setView builds a new adapter and updates
                // the empty view for it.
                list = goodsBeans;
                setView();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            if (REQUEST_CODE == LOAD_MORE) {
                // Asks for the same page again on the next load-more.
                if (current_page > 1)
                    current_page--;
                classify_goods_xrc.loadMoreComplete();
            } else {
                classify_goods_xrc.refreshComplete();
                // After a failed refresh the previous list is shown again, or the empty view if
                // nothing was loaded yet.
                setView();
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_goods);
        setBack();
        String title = getIntent().getStringExtra("title");
        setTitle(title == null ? "" : title);
        type_id = getIntent().getIntExtra("type_id", 0);

        // The empty layout is inflated without a parent, scaled by the screen helper and made to
        // fill its container.
        View empty_view = getLayoutInflater().inflate(R.layout.empty, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        classify_goods_ll_empty.addView(empty_view);
        classify_goods_xrc.setLayoutManager(new GridLayoutManager(this, 2));
        classify_goods_xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                current_page = 1;
                last_page = 0;
                REQUEST_CODE = REFRESH;
                getGoodsList();
            }

            @Override
            public void onLoadMore() {
                // For example, with last_page 3 and current_page 1, pages 2 and 3 load, and the
                // next pull only shows the toast and closes the footer.
                if (current_page < last_page) {
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    getGoodsList();
                } else {
                    UtilToast.show("已经到底了");
                    classify_goods_xrc.loadMoreComplete();
                }
            }
        });
        getGoodsList();
    }

    private void getGoodsList() {
        goodsIndexPost.type_id = type_id;
        goodsIndexPost.page = current_page;
        goodsIndexPost.execute();
    }

    private void setView() {
        classify_goods_ll_empty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        adapter = new MallAdapter(this, list);
        // The grid's measured width is handed to the adapter; before the first layout pass this
        // width is 0.
        adapter.setWidth(classify_goods_xrc.getMeasuredWidth());
        classify_goods_xrc.setAdapter(adapter);
        adapter.setOnItemClickListener(new MallAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Same 99999 rule as the other goods grids: the shop closes and the gift tab opens.
                if (list.get(position).getId() == 99999) {
                    try {
                        ((ShopActivity.ShopCallBack) getAppCallBack(ShopActivity.class)).onSelect(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                    return;
                }
                startActivity(new Intent(ClassifyGoodsActivity.this, GoodsDetailActivity.class).putExtra("good_id", list.get(position).getId()));
            }
        });
        // The first item's last page is taken as the page count; an empty list leaves last_page at
        // 0, so load more is refused.
        if (list.size() > 0)
            last_page = list.get(0).getLast_page();
    }
}
