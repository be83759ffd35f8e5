/*
 * Shows the current member's coupons with status 3 in a paged pull-to-refresh list, with an
 * empty-state view when nothing comes back. init sets up the list and sends the first request.
 * onRefresh and onLoadMore set current_page and REQUEST_CODE, then call getCouponList, which fills
 * and executes the shared couponListPost. Its callback reads REQUEST_CODE to either append to list
 * or replace it, and setView rebuilds the adapter and takes last_page from the first item.
 */
package donkey.little.com.littledonkey.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.adapter.CouponAdapter;
import donkey.little.com.littledonkey.beans.CouponBean;
import donkey.little.com.littledonkey.conn.CouponListPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class CouponOverTimeFragment extends AppV4Fragment {
    @BoundView(R.id.over_xrc)
    XRecyclerView over_xrc;
    @BoundView(R.id.over_ll_empty)
    LinearLayout over_ll_empty;
    /**
     * 1-based page sent with the next request; a failed load-more steps it back so the next scroll
     * asks for the same page again.
     */
    private int current_page = 1;
    /**
     * Page count reported by the server, read from the first item in setView; while it stays 0,
     * onLoadMore never requests page 2.
     */
    private int last_page = 0;
    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;
    /**
     * Tells the shared callback which kind of request is in flight; it starts as REFRESH so the
     * first load from init replaces the list.
     */
    private int REQUEST_CODE = 456;
    CouponAdapter adapter;
    View empty_view;

    private List<CouponBean> list = new ArrayList<>();

    /**
     * Overwrites every item's status with 3, the same value getCouponList requests, so the adapter
     * renders all items the same way whatever the server returned.
     */
    private void setListStatus(){
        if (list != null && list.size() > 0){
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setStatus(3);
            }
        }
    }

    /**
     * A new adapter is built around the current list instead of notifying the old one, because a
     * refresh swaps in a different list object.
     */
    private void setView(){
        if (list.size() == 0){
            over_ll_empty.setVisibility(View.VISIBLE);
        }else{
            over_ll_empty.setVisibility(View.GONE);
        }
        setListStatus();
        adapter = new CouponAdapter(getContext(),list);
        over_xrc.setAdapter(adapter);
        // Only the first item's last_page is read; for example, a first page whose items carry
        // last_page 3 lets onLoadMore go up to page 3.
        if (list != null && list.size() > 0){
            last_page = list.get(0).getLast_page();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        // The empty layout is inflated without a parent, scaled, given full-size params and then
        // added into the empty container.
        empty_view = getActivity().getLayoutInflater().inflate(R.layout.empty,null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        over_ll_empty.addView(empty_view);

        over_xrc.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        over_xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging, and last_page stays 0 until the response sets it again.
                current_page = 1;
                last_page = 0;
                REQUEST_CODE = REFRESH;
                getCouponList();
            }

            @Override
            public void onLoadMore() {
                // For example, current_page 2 of 3 requests page 3, while page 3 of 3 shows a
                // toast and closes the footer so it does not stay in its loading state.
                if (current_page < last_page){
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    getCouponList();
                }else{
                    UtilToast.show("已经到底了");
                    over_xrc.loadMoreComplete();
                }
            }
        });
        getCouponList();
    }
    /**
     * The shared request object is refilled before each execute, so the last listener to run
     * decides which page is sent.
     */
    private void getCouponList(){
        couponListPost.page = current_page;
        couponListPost.member_id = SharedPreferencesHelper.getUserId(getContext());
        couponListPost.status = 3; //优惠券状态 2已使用 3已过期
        couponListPost.execute();
    }

    private CouponListPost couponListPost = new CouponListPost(new AsyCallBack<List<CouponBean>>() {
        @Override
        public void onSuccess(String Tag, int totalCount, List<CouponBean> couponBeans) throws Exception {
            super.onSuccess(Tag, totalCount, couponBeans);
            if (REQUEST_CODE == LOAD_MORE){
                // New items are appended and then given the expired status like the first page.
                list.addAll(couponBeans);
                setListStatus();
                over_xrc.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }else{
                // The old list is emptied and the field then points at the response list, so later
                // load-more appends go into that response list.
                list.clear();
                over_xrc.refreshComplete();
                list = couponBeans;
                setView();
            }
        }

        @Override
        public void onFail(String Tag, int errno) throws Exception {
            super.onFail(Tag, errno);
            UtilToast.show(Tag);
            // A failed load-more undoes the page increment, and current_page never drops below 1.
            if (REQUEST_CODE == LOAD_MORE){
                if (current_page > 1){
                    current_page--;
                }
                over_xrc.loadMoreComplete();
            }else{
                // A failed refresh closes the header and redraws the items already held.
                over_xrc.refreshComplete();
                setView();
            }
        }
    });
    @Override
    protected int layoutId() {
        return R.layout.fragment_coupon_over_time;
    }
}
