/*
 * Shows the current member's orders as a paged list with pull-to-refresh, fetched through
 * MyOrderPost with status 10, and sends taps on each order to cancel, refund or detail screens.
 * Every fetch goes through getMyOrderList. Its one callback reads the shared REQUEST_CODE to
 * decide whether the returned page replaces the list (refresh) or is appended to it (load more).
 * After each refresh, setView rebuilds the adapter and its click listeners and takes last_page
 * from the first order; onLoadMore uses last_page to stop paging. init needs the bound views, so
 * it runs from onActivityCreated.
 */
package donkey.little.com.littledonkey.fragment;

import android.app.Activity;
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
import donkey.little.com.littledonkey.activity.BackMoneyActivity;
import donkey.little.com.littledonkey.activity.MessageNewOrderActivity;
import donkey.little.com.littledonkey.activity.OrderDetailActivity;
import donkey.little.com.littledonkey.adapter.OrderAdapter;
import donkey.little.com.littledonkey.beans.OrderBean;
import donkey.little.com.littledonkey.conn.MyOrderPost;
import donkey.little.com.littledonkey.utils.PopupUtil;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款
 */
public class OrderBackFragment extends AppV4Fragment {
    @BoundView(R.id.order_back_xrc)
    XRecyclerView order_back_xrc;
    @BoundView(R.id.order_back_ll_empty)
    LinearLayout order_back_ll_empty;
    /**
     * Inflated once in init and placed inside order_back_ll_empty, whose visibility setView
     * toggles.
     */
    View empty_view;
    /**
     * Request code used for every screen this list opens for a result; onActivityResult reloads on
     * RESULT_OK without comparing against it.
     */
    private static final int CHANGE_STATUS=789;
    /**
     * 1-based page number sent with the next request; reset to 1 by every refresh path.
     */
    private int current_page =1;
    /**
     * Highest page reported by the server, read in setView; 0 until a refresh returns at least one
     * order, which makes onLoadMore refuse to page.
     */
    private int last_page=0;
    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;
    /**
     * Set just before each fetch and read by the MyOrderPost callback to pick append or replace.
     */
    private int REQUEST_CODE = REFRESH;
    private MyOrderPost myOrderPost;
    OrderAdapter adapter;
    /**
     * The click listeners read this field when a click happens, so they always index into the list
     * currently shown.
     */
    List<OrderBean> list = new ArrayList<>();

    public OrderBackFragment() {
        // Built in the constructor, but it touches the views only when a response arrives, which
        // is after init has started the first fetch.
        myOrderPost = new MyOrderPost(new AsyCallBack<List<OrderBean>>() {
            @Override
            public void onSuccess(String toast, int type, List<OrderBean> it) throws Exception {
                super.onSuccess(toast, type, it);
                // The adapter exists here: load more fetches only when current_page < last_page,
                // and last_page is set only by setView, which also creates the adapter.
                if (REQUEST_CODE == LOAD_MORE) {
                    list.addAll(it);
                    order_back_xrc.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                } else {
                    // Empties the previous list object, which the old adapter still holds, before
                    // the field points at the new page and setView builds a new adapter for it.
                    list.clear();
                    order_back_xrc.refreshComplete();
                    list = it;
                    setView();
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                UtilToast.show(toast);
                if (REQUEST_CODE == LOAD_MORE) {
                    // Undoes the increment from onLoadMore so the next scroll asks for the same
                    // page again; e.g. page 2 fails, current_page drops back to 1, and the next
                    // load more requests 2 again. The guard keeps it at least 1.
                    if(current_page>1) {
                        current_page--;
                    }
                    order_back_xrc.loadMoreComplete();
                } else {
                    order_back_xrc.refreshComplete();
                    // Rebuilds with whatever list already holds; on a failed first load that is
                    // the initial empty list, so the empty view appears.
                    setView();
                }
            }
        });
    }

    /**
     * Runs after every refresh result, success or failure: toggles the empty view, replaces the
     * adapter and its listeners, then records last_page.
     */
    private void setView() {
        if (list.size() == 0) {
            order_back_ll_empty.setVisibility(View.VISIBLE);
        } else {
            order_back_ll_empty.setVisibility(View.GONE);
        }
        adapter = new OrderAdapter(getContext(), list);
        order_back_xrc.setAdapter(adapter);
        adapter.setOnItemRightClickListener(new OrderAdapter.OnItemRightClickListener() {
            @Override
            public void OnItemRightClick(int pos) {

            }
        });
        adapter.setOnItemLeftClickListener(new OrderAdapter.OnItemLeftClickListener() {
            @Override
            public void OnItemLeftClick(int pos) {
                // Left-button action depends on the order status; any status not listed does
                // nothing.
                switch (list.get(pos).getStatus()) {
                    case 1:// 取消订单

                        // Opens the cancel popup for this order's id as a string, anchored on the
                        // list; on success the list reloads from page 1.
                        new PopupUtil(getContext(), list.get(pos).getId() + "", order_back_xrc, new PopupUtil.OnResultListener() {
                            @Override
                            public void onSuccess() {
                                refreshList();
                            }

                            @Override
                            public void onFail() {

                            }
                        }).cancelOrder();

                        break;
                    case 2:
                    case 3:
                    case 4:
                        // Order type 2 opens the refund screen with order number, amount as a
                        // string and the refund type. Any other type opens the order detail by
                        // shop order number and remaining gift count. Cases 6 and 12 route the
                        // same way.
                        if (list.get(pos).getOrder_type() == 2) {
                            Intent intent = new Intent(getContext(), BackMoneyActivity.class);
                            intent.putExtra("order_number", list.get(pos).getOrder_number());
                            intent.putExtra("money",list.get(pos).getAmount()+"");
                            intent.putExtra("type", BackMoneyActivity.TYPE_BACK_MONEY);
                            startActivityForResult(intent, CHANGE_STATUS);
                        } else {
                            startActivityForResult(new Intent(getContext(), OrderDetailActivity.class)
                                    .putExtra("shop_order_number", list.get(pos).getShop_order_number())
                                    .putExtra("gift_residue_number",list.get(pos).getGift_residue_number()),
                                    CHANGE_STATUS);
                        }
                        break;
                    case 6:
                        if (list.get(pos).getOrder_type() == 2) {
                            Intent intent = new Intent(getContext(), BackMoneyActivity.class);
                            intent.putExtra("order_number", list.get(pos).getOrder_number());
                            intent.putExtra("money",list.get(pos).getAmount()+"");
                            intent.putExtra("type", BackMoneyActivity.TYPE_BACK_MONEY);
                            startActivityForResult(intent, CHANGE_STATUS);
                        } else {
                            startActivityForResult(new Intent(getContext(), OrderDetailActivity.class)
                                    .putExtra("shop_order_number", list.get(pos).getShop_order_number())
                                    .putExtra("gift_residue_number",list.get(pos).getGift_residue_number()),
                                    CHANGE_STATUS);
                        }
                        break;
                    case 12:
                        if (list.get(pos).getOrder_type() == 2) {
                            Intent intent = new Intent(getContext(), BackMoneyActivity.class);
                            intent.putExtra("order_number", list.get(pos).getOrder_number());
                            intent.putExtra("money",list.get(pos).getAmount()+"");
                            intent.putExtra("type", BackMoneyActivity.TYPE_BACK_MONEY);
                            startActivityForResult(intent, CHANGE_STATUS);
                        } else {
                            startActivityForResult(new Intent(getContext(), OrderDetailActivity.class)
                                    .putExtra("shop_order_number", list.get(pos).getShop_order_number())
                                    .putExtra("gift_residue_number",list.get(pos).getGift_residue_number()),
                                    CHANGE_STATUS);
                        }
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int pos) {
                // Tapping a row opens type-2 orders by order number, passed under "id", and every
                // other type in the order detail screen.
                if (list.get(pos).getOrder_type() == 2) {
                    startActivityForResult(new Intent(getContext(), MessageNewOrderActivity.class)
                            .putExtra("id", list.get(pos).getOrder_number()), CHANGE_STATUS);
                }else {
                    startActivityForResult(new Intent(getContext(), OrderDetailActivity.class)
                            .putExtra("shop_order_number", list.get(pos).getShop_order_number())
                            .putExtra("gift_residue_number",list.get(pos).getGift_residue_number()),CHANGE_STATUS);
                }

            }
        });
        // The page count is taken from the first order of a refreshed page; an empty result leaves
        // last_page at the 0 set by the reset.
        if (list != null && list.size() > 0) {
            last_page = list.get(0).getLast_page();
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_order_back;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen returning RESULT_OK triggers a reload from page 1 with paging state reset.
        if (resultCode== Activity.RESULT_OK){
            current_page =1;
            last_page=0;
            REQUEST_CODE = REFRESH;
            getMyOrderList();
        }
    }

    private void init() {
        // Inflated without a parent, then scaled by the screen helper and given -1 (MATCH_PARENT)
        // width and height before being added to the empty container.
        empty_view = getActivity().getLayoutInflater().inflate(R.layout.empty, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        order_back_ll_empty.addView(empty_view);
        order_back_xrc.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        // onRefresh restarts at page 1. onLoadMore pages forward only while pages remain: with
        // last_page 3 and current_page 1 it requests page 2; at page 3 it shows the end-of-list
        // toast and just stops the spinner.
        order_back_xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                current_page =1;
                last_page=0;
                REQUEST_CODE = REFRESH;
                getMyOrderList();
            }

            @Override
            public void onLoadMore() {
                if (current_page < last_page) {
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    getMyOrderList();
                } else {
                    UtilToast.show("已经到底了");
                    order_back_xrc.loadMoreComplete();
                }
            }
        });
        // First load; REQUEST_CODE starts as REFRESH, so the result goes through setView.
        getMyOrderList();
    }

    /**
     * Public reload from page 1, also used after a successful cancel from the popup.
     */
    public void refreshList() {
        try {
            current_page =1;
            last_page=0;
            REQUEST_CODE = REFRESH;
            getMyOrderList();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the shared request object and sends it; the result arrives in the callback set up in
     * the constructor. The member id is read from preferences on each call.
     */
    private void getMyOrderList() {
        myOrderPost.page=current_page;
        myOrderPost.member_id = SharedPreferencesHelper.getUserId(getContext());
        // Fixed status filter for this list, with an empty title.
        myOrderPost.status = 10;
        myOrderPost.title= "";
        myOrderPost.execute();
    }

}
