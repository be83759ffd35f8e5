/*
 * Lists gifts page by page in a pull-to-refresh list with an empty state, and opens the detail or
 * order screen when an item or its buy button is tapped. onRefresh and onLoadMore set current_page
 * and REQUEST_CODE, then getGiftList sends the shared giftListPost. Its callback appends a page on
 * load-more, or otherwise replaces list and calls setView. setView rebuilds the adapter, attaches
 * both click listeners and reads last_page from the first item. Both listeners send a user who is
 * not logged in to the login screen.
 */
package donkey.little.com.littledonkey.fragment;

import android.content.Intent;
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
import donkey.little.com.littledonkey.activity.GiftDetailActivity;
import donkey.little.com.littledonkey.activity.GiftOrderConfirmActivity;
import donkey.little.com.littledonkey.activity.LoginActivity;
import donkey.little.com.littledonkey.adapter.GiftAdapter;
import donkey.little.com.littledonkey.beans.GiftBean;
import donkey.little.com.littledonkey.conn.GiftListPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GiftFragment extends AppV4Fragment {
    @BoundView(R.id.gift_xrv)
    XRecyclerView gift_xrv;
    /**
     * Page sent with the next request, starting at 1; onFail decrements it after a failed
     * load-more.
     */
    private int current_page = 1;
    /**
     * Stays 0 until a non-empty refresh sets it from the first item, and while it is 0 load-more
     * stops at page 1.
     */
    private int last_page = 0;
    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;
    /**
     * Starts as REFRESH, so the initial load in init goes through the replacing branch of the
     * callback.
     */
    private int REQUEST_CODE = 456;
    private List<GiftBean> list = new ArrayList<>();
    private GiftAdapter giftAdapter;
    @BoundView(R.id.gift_ll_empty)
    LinearLayout gift_ll_empty;
    View empty_view;
    /**
     * Shows the empty container for a size of zero, then wraps list in a new adapter, because a
     * refresh replaces the list reference.
     */
    private void setView() {
        if (list.size() == 0) {
            gift_ll_empty.setVisibility(View.VISIBLE);
        } else {
            gift_ll_empty.setVisibility(View.GONE);
        }
        giftAdapter = new GiftAdapter(getContext(), list);
        gift_xrv.setAdapter(giftAdapter);
        // The listeners read list at click time, and load-more appends into the same list object
        // the adapter wraps, so positions from appended pages resolve correctly.
        giftAdapter.setOnItemClickListener(new GiftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Login is checked on each tap rather than when the list is built.
                if (!SharedPreferencesHelper.getIsLogin(getContext())) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    // The detail screen receives the gift's id and t_type as extras.
                    startActivity(new Intent(getContext(), GiftDetailActivity.class)
                            .putExtra("id", list.get(position).getId())
                            .putExtra("t_type", list.get(position).getT_type()));
                }

            }
        });
        giftAdapter.setOnBuyClickListener(new GiftAdapter.OnBuyClickListener() {
            @Override
            public void onBuyClick(int position) {
                if (!SharedPreferencesHelper.getIsLogin(getContext())) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    // A remaining count equal to the string "0" shows a toast instead of opening
                    // the order screen.
                    if (list.get(position).getSycs().equals("0")) {
                        UtilToast.show("该礼包剩余数量不足");
                    } else {
                        // The whole gift bean is cast to Serializable and passed to order
                        // confirmation.
                        startActivity(new Intent(getContext(), GiftOrderConfirmActivity.class)
                                .putExtra("gift_bean", (Serializable) list.get(position)));
                    }
                }
            }
        });
        // For example, a first page whose items report last_page 5 lets onLoadMore go up to page
        // 5.
        if (list != null && list.size() > 0) {
            last_page = list.get(0).getLast_page();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        // The empty layout is inflated without a parent, scaled, stretched to full size and placed
        // in gift_ll_empty.
        empty_view = getActivity().getLayoutInflater().inflate(R.layout.empty, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        gift_ll_empty.addView(empty_view);

        gift_xrv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        gift_xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets paging to page 1 and forgets last_page until the reply
                // sets it.
                current_page = 1;
                last_page = 0;
                REQUEST_CODE = REFRESH;
                getGiftList();
            }

            @Override
            public void onLoadMore() {
                // With current_page 1 and last_page 2, page 2 is requested; at 2 of 2 the end
                // toast shows and the footer is closed.
                if (current_page < last_page) {
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    getGiftList();
                } else {
                    UtilToast.show("已经到底了");
                    gift_xrv.loadMoreComplete();
                }
            }
        });
        getGiftList();
    }

    /**
     * Only the page is set on the request; no member id is sent for the gift list.
     */
    private void getGiftList() {
        giftListPost.page = current_page;
        giftListPost.execute();
    }

    private GiftListPost giftListPost = new GiftListPost(new AsyCallBack<List<GiftBean>>() {
        @Override
        public void onSuccess(String Tag, int totalCount, List<GiftBean> giftBeans) throws Exception {
            super.onSuccess(Tag, totalCount, giftBeans);
            if (REQUEST_CODE == LOAD_MORE) {
                // New gifts are added to the list the adapter already holds, so notifying the
                // existing adapter is enough.
                list.addAll(giftBeans);
                gift_xrv.loadMoreComplete();
                giftAdapter.notifyDataSetChanged();
            } else {
                // The old list object is emptied, then the response list replaces the field and
                // setView builds a new adapter around it.
                list.clear();
                gift_xrv.refreshComplete();
                list = giftBeans;
                setView();
            }
        }

        @Override
        public void onFail(String Tag, int errno) throws Exception {
            super.onFail(Tag, errno);
            UtilToast.show(Tag);
            // A failed load-more restores the previous page number, keeping it at least 1, so the
            // next scroll retries.
            if (REQUEST_CODE == LOAD_MORE) {
                if (current_page > 1) {
                    current_page--;
                }
                gift_xrv.loadMoreComplete();
            } else {
                // A failed refresh closes the header and redraws whatever list is currently held.
                gift_xrv.refreshComplete();
                setView();
            }
        }
    });

    @Override
    protected int layoutId() {
        return R.layout.fragment_gift;
    }
}
