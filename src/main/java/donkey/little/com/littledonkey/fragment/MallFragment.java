/*
 * Shows goods in a two-column grid with pull-to-refresh and paged load-more, backed by one
 * reusable GoodsIndexPost request. init runs from onActivityCreated, sets up the grid and its
 * loading listener, then requests page 1. The listener and the request callback share
 * current_page, last_page and REQUEST_CODE: the listener sets them before each request, and the
 * callback reads REQUEST_CODE to decide whether to append the page or replace the list and rebuild
 * the adapter. The title bar icons open search, open the history screen (after a login check), or
 * ask the host ShopActivity to switch its selection.
 */
package donkey.little.com.littledonkey.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.activity.GoodsDetailActivity;
import donkey.little.com.littledonkey.activity.HistoryRecordActivity;
import donkey.little.com.littledonkey.activity.LoginActivity;
import donkey.little.com.littledonkey.activity.SearchActivity;
import donkey.little.com.littledonkey.activity.ShopActivity;
import donkey.little.com.littledonkey.adapter.MallAdapter;
import donkey.little.com.littledonkey.beans.GoodsBean;
import donkey.little.com.littledonkey.conn.GoodsIndexPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class MallFragment extends AppV4Fragment implements View.OnClickListener {
    @Override
    protected int layoutId() {
        return R.layout.fragment_mall;
    }
    @BoundView(R.id.mall_ll_empty)
    LinearLayout mall_ll_empty;
    View empty_view;
    @BoundView(R.id.mall_xrc)
    XRecyclerView mall_xrc;
    @BoundView(value = R.id.shop_title_iv_right, isClick = true)
    ImageView shop_title_iv_right;//搜索
    @BoundView(value = R.id.shop_title_iv_center, isClick = true)
    ImageView shop_title_iv_center;
    @BoundView(value = R.id.shop_title_iv_left, isClick = true)
    ImageView shop_title_iv_left;

    /**
     * current_page is the page the next request sends. last_page comes from the first item after a
     * refresh and stays 0 until then, so load-more does nothing before the first successful load.
     * With last_page 3, load-more asks for pages 2 and 3, and the next attempt only shows the
     * end-of-list toast.
     */
    private int current_page = 1;
    private int last_page = 0;
    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;
    /**
     * Tells the single shared callback which kind of request is in flight. The loading listener
     * sets it before each request, and the first load in init relies on this REFRESH default.
     */
    private int REQUEST_CODE = REFRESH;
    private List<GoodsBean> list = new ArrayList<>();
    private GoodsIndexPost goodsIndexPost = new GoodsIndexPost(new AsyCallBack<List<GoodsBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<GoodsBean> mallListbeans) throws Exception {
            super.onSuccess(toast, type, mallListbeans);
            // Appending keeps the existing adapter and only notifies it, so scroll position is
            // kept.
            if (REQUEST_CODE == LOAD_MORE) {
                list.addAll(mallListbeans);
                mall_xrc.loadMoreComplete();
                adapter.notifyDataSetChanged();
            } else {
                // A refresh swaps the list field to the returned list, and setView builds a new
                // adapter around it and rereads last_page.
                list.clear();
                mall_xrc.refreshComplete();
                list = mallListbeans;
                setView();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            if (REQUEST_CODE == LOAD_MORE) {
                // Undoes the increment made in onLoadMore, so the next load-more asks for the same
                // page again. The page never drops below 1.
                if (current_page > 1) {
                    current_page--;
                }
                mall_xrc.loadMoreComplete();
            } else {
                mall_xrc.refreshComplete();
                // On a failed refresh the old list is kept, and setView redraws it, showing the
                // empty panel if that list is empty.
                setView();
            }
        }
    });
    MallAdapter adapter;
    /**
     * Rebuilds everything from list: it toggles the empty panel, creates a fresh adapter that gets
     * the recycler's measured width, wires item clicks, and takes the page count from the first
     * item. Each item carries the same last_page value.
     */
    private void setView() {
        if (list.size() == 0) {
            mall_ll_empty.setVisibility(View.VISIBLE);
        } else {
            mall_ll_empty.setVisibility(View.GONE);
        }
        adapter = new MallAdapter(getContext(), list);
        int width = mall_xrc.getMeasuredWidth();
        adapter.setWidth(width);
        mall_xrc.setAdapter(adapter);
        adapter.setOnItemClickListener(new MallAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked item's id is passed to the detail screen under "good_id".
                startActivity(new Intent(getActivity(), GoodsDetailActivity.class).putExtra("good_id", list.get(position).getId()));
            }
        });
        if (null != list && list.size() > 0) {
            last_page = list.get(0).getLast_page();
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }
    private void init() {
        // The empty-state view is inflated once, scaled by the screen helper, and added to the
        // container that setView shows or hides.
        empty_view = getActivity().getLayoutInflater().inflate(R.layout.empty, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mall_ll_empty.addView(empty_view);
        mall_xrc.setLayoutManager(new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        mall_xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh resets paging and mode before asking for page 1 again.
                current_page=1;
                last_page=0;
                REQUEST_CODE = REFRESH;
                getGoodList();
            }

            @Override
            public void onLoadMore() {
                // The next page is requested only while below last_page. Otherwise the load-more
                // indicator is stopped so the list does not stay stuck loading.
                if (current_page < last_page) {
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    getGoodList();
                } else {
                    UtilToast.show("已经到底了");
                    mall_xrc.loadMoreComplete();
                }
            }
        });
        getGoodList();
    }
    private void getGoodList() {
        // The same request object is reused, so the page is written onto it just before each
        // execute.
        goodsIndexPost.page=current_page;
        goodsIndexPost.execute();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.shop_title_iv_center:
                // History needs a logged-in user. Otherwise the login screen opens and nothing
                // else happens.
                if (!SharedPreferencesHelper.getIsLogin(getContext())) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getContext(), HistoryRecordActivity.class));
                break;
            case R.id.shop_title_iv_left:
                // Asks the host's ShopCallBack to select 1. Any exception, such as a failed cast,
                // is only printed.
                try {
                    ((ShopActivity.ShopCallBack) getAppCallBack(ShopActivity.class)).onSelect(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.shop_title_iv_right:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            default:
                break;
        }

    }
}
