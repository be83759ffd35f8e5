/*
 * Shows the current member's coupons with status 2 in a paged pull-to-refresh list, with an empty
 * view when the list is empty. Pull-to-refresh and load-more change current_page and REQUEST_CODE,
 * then getCouponList sends the shared couponListPost. Its callback either appends a page or
 * replaces the whole list and calls setView, which rebuilds the adapter, stamps each item's status
 * and reads last_page from the first item.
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

public class CouponUsedFragment extends AppV4Fragment {
    @BoundView(R.id.used_xrc)
    XRecyclerView used_xrc;
    @BoundView(R.id.used_ll_empty)
    LinearLayout used_ll_empty;
    /**
     * Page to request next, counted from 1; it is rolled back after a failed load-more.
     */
    private int current_page = 1;
    /**
     * Last page number as reported on the first item of a refreshed list; 0 means no further pages
     * are requested.
     */
    private int last_page = 0;
    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;
    /**
     * REFRESH or LOAD_MORE, set before each request and read by the shared callback to pick its
     * branch.
     */
    private int REQUEST_CODE = 456;
    CouponAdapter adapter;
    View empty_view;
    private List<CouponBean> list = new ArrayList<>();

    /**
     * Gives every item status 2, matching the status sent in getCouponList; an empty or null list
     * is left alone.
     */
    private void setListStatus(){
        if (list != null && list.size() > 0){
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setStatus(2);
            }
        }
    }

    /**
     * The empty container is shown exactly when the list size is zero, and the adapter is
     * recreated because the list reference may have changed.
     */
    private void setView(){
        if (list.size() == 0){
            used_ll_empty.setVisibility(View.VISIBLE);
        }else{
            used_ll_empty.setVisibility(View.GONE);
        }
        setListStatus();
        adapter = new CouponAdapter(getContext(),list);
        used_xrc.setAdapter(adapter);
        // With items carrying last_page 4, onLoadMore can fetch pages 2 through 4.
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
        // The empty layout is added to used_ll_empty once here, and its visibility then follows
        // the list size.
        empty_view = getActivity().getLayoutInflater().inflate(R.layout.empty,null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        used_ll_empty.addView(empty_view);

        used_xrc.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        used_xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks for page 1 and clears last_page until the reply arrives.
                current_page = 1;
                last_page = 0;
                REQUEST_CODE = REFRESH;
                getCouponList();
            }

            @Override
            public void onLoadMore() {
                // Page 1 of last_page 1 shows the end toast; the footer is closed either way
                // unless a request is sent.
                if (current_page < last_page){
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    getCouponList();
                }else{
                    UtilToast.show("已经到底了");
                    used_xrc.loadMoreComplete();
                }
            }
        });
        getCouponList();
    }
    /**
     * Page, member id and status 2 are written into the one reusable request before it executes.
     */
    private void getCouponList(){
        couponListPost.page = current_page;
        couponListPost.member_id = SharedPreferencesHelper.getUserId(getContext());
        couponListPost.status = 2; //优惠券状态 2已使用 3已过期
        couponListPost.execute();
    }

    private CouponListPost couponListPost = new CouponListPost(new AsyCallBack<List<CouponBean>>() {
        @Override
        public void onSuccess(String Tag, int totalCount, List<CouponBean> couponBeans) throws Exception {
            super.onSuccess(Tag, totalCount, couponBeans);
            if (REQUEST_CODE == LOAD_MORE){
                // Appended items go through setListStatus like the first page.
                list.addAll(couponBeans);
                setListStatus();
                used_xrc.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }else{
                // Clearing empties the previous list object, then the response list becomes the
                // field that the new adapter wraps.
                list.clear();
                used_xrc.refreshComplete();
                list = couponBeans;
                setView();
            }
        }

        @Override
        public void onFail(String Tag, int errno) throws Exception {
            super.onFail(Tag, errno);
            UtilToast.show(Tag);
            // Only a failed load-more moves current_page back, and never below 1, so the same page
            // is retried next time.
            if (REQUEST_CODE == LOAD_MORE){
                if (current_page > 1){
                    current_page--;
                }
                used_xrc.loadMoreComplete();
            }else{
                // After a failed refresh the previous items stay and are redrawn.
                used_xrc.refreshComplete();
                setView();
            }
        }
    });
    @Override
    protected int layoutId() {
        return R.layout.fragment_coupon_used;
    }
}
