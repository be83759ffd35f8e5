/*
 * Shows the signed-in member's orders in status 5 as a paged, pull-to-refresh list and sends taps
 * on each row to the screen or request that the order's status calls for. One shared MyOrderPost
 * carries every list load. current_page, last_page and REQUEST_CODE are set before each execute
 * and read back in its callback to decide whether the result replaces the list or extends it.
 * Refreshes rebuild the adapter through setView, while load-more appends to the existing one.
 * Screens opened for a result, and cancel or confirm requests, lead back to a page-1 reload when
 * they succeed.
 */
package donkey.little.com.littledonkey.fragment;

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
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.activity.AppraiseActivity;
import donkey.little.com.littledonkey.activity.BackMoneyActivity;
import donkey.little.com.littledonkey.activity.MessageNewOrderActivity;
import donkey.little.com.littledonkey.activity.OrderDetailActivity;
import donkey.little.com.littledonkey.activity.WebViewActivity;
import donkey.little.com.littledonkey.adapter.OrderAdapter;
import donkey.little.com.littledonkey.beans.OrderBean;
import donkey.little.com.littledonkey.conn.MyOrderPost;
import donkey.little.com.littledonkey.conn.OrderCanclePost;
import donkey.little.com.littledonkey.conn.SureOrderPost;
import donkey.little.com.littledonkey.utils.PopupUtil;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderWaitAppraiseFragment extends AppV4Fragment {
    /**
     * Request code for every screen opened for a result. It is also the base for REFRESH (456) and
     * LOAD_MORE (457) and the starting REQUEST_CODE, so the first load counts as a refresh.
     */
    private static final int CHANGE_STATUS = 456;
    OrderAdapter adapter;
    View empty_view;
    @BoundView(R.id.order_wait_appraise_ll_empty)
    LinearLayout order_wait_appraise_ll_empty;
    @BoundView(R.id.order_wait_appraise_xrc)
    XRecyclerView order_wait_appraise_xrc;
    /**
     * 1-based page sent with the next list request.
     */
    private int current_page=1;
    /**
     * Total page count, read from the first order after a refresh. It stays 0 until then, which
     * makes onLoadMore refuse to load.
     */
    private int last_page=0;
    /**
     * Tags that tell the list callback whether the pending request was a refresh or a load-more.
     */
    private final int REFRESH,LOAD_MORE;
    private int REQUEST_CODE=CHANGE_STATUS;
    /**
     * Backing data for the adapter. setView runs after the reference is replaced, and the
     * listeners read the field, not a captured copy.
     */
    List<OrderBean> list=new ArrayList<>();
    private MyOrderPost myOrderPost;
    private OrderCanclePost orderCanclePost;
    private SureOrderPost sureOrderPost;

    public OrderWaitAppraiseFragment()
    {
        this.REFRESH=CHANGE_STATUS;
        this.LOAD_MORE=CHANGE_STATUS+1;

        // The callbacks are built here but fire only after execute, which first runs from init in
        // onActivityCreated.
        myOrderPost=new MyOrderPost(new AsyCallBack<List<OrderBean>>() {
            @Override
            public void onSuccess(String toast, int type, List<OrderBean> orderBeans) throws Exception {
                super.onSuccess(toast, type, orderBeans);
                // Load-more appends to the list the current adapter already shows. Any other
                // request swaps in the new page and rebuilds the adapter.
                if(REQUEST_CODE==LOAD_MORE)
                {
                    list.addAll(orderBeans);
                    order_wait_appraise_xrc.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                }else
                {
                    // Empties the old list object before the field points at the server's list.
                    // setView then also reads the new last_page.
                    list.clear();
                    order_wait_appraise_xrc.refreshComplete();
                    list=orderBeans;
                    setView();
                }

            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                UtilToast.show(toast);
                if(REQUEST_CODE==LOAD_MORE){
                    // Steps the page back so the next load-more asks for the same page again. For
                    // example, a failed page 2 leaves current_page at 1.
                    if(current_page>1)
                    {current_page--;}
                    order_wait_appraise_xrc.loadMoreComplete();

                }
                else {
                    order_wait_appraise_xrc.refreshComplete();
                    // Redraws with whatever list is held, showing the empty view if it has no
                    // items.
                    setView();
                }
            }
        });
        orderCanclePost=new OrderCanclePost(new AsyCallBack<String>() {
            @Override
            public void onSuccess(String toast, int type, String s) throws Exception {
                super.onSuccess(toast, type, s);
                UtilToast.show(toast);
                // Cancel succeeded, so the list reloads from page 1 to show the new status.
                refreshList();
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                Log.e("Orderall","onFail");
               UtilToast.show(toast);
            }
        });
        sureOrderPost=new SureOrderPost(new AsyCallBack<String>() {
            @Override
            public void onSuccess(String toast, int type, String s) throws Exception {
                super.onSuccess(toast, type, s);
                UtilToast.show(toast);
                // Confirm succeeded, so the list reloads from page 1 with the same steps as
                // pull-to-refresh.
                refreshList();
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                UtilToast.show(toast);
            }
        });
    }
    /**
     * Applies the current list. It toggles the empty view, builds a fresh adapter with row, left
     * and right handlers, and takes last_page from the first order.
     */
    private  void setView()
    {
        if (list.size() == 0) {
            order_wait_appraise_ll_empty.setVisibility(View.VISIBLE);
        } else {
            order_wait_appraise_ll_empty.setVisibility(View.GONE);
        }
        adapter=new OrderAdapter(getContext(),list);
        order_wait_appraise_xrc.setAdapter(adapter);
        adapter.setOnItemRightClickListener(new OrderAdapter.OnItemRightClickListener() {
            @Override
            public void OnItemRightClick(int position) {
                int status=list.get(position).getStatus();
                // Right button, chosen by order status. Statuses other than 1, 3, 5 and 6 do
                // nothing.
                switch (status) {
                    case 1:
                        // Order type 2 opens MessageNewOrderActivity by order number. Other types
                        // open the detail screen by shop order number.
                        if (list.get(position).getOrder_type() == 2) {
                            //代收款去付款
                            startActivityForResult(new Intent(getContext(), MessageNewOrderActivity.class).putExtra("id", list.get(position).getOrder_number()), CHANGE_STATUS);
                        } else {
                            startActivityForResult(new Intent(getContext(), OrderDetailActivity.class).putExtra("shop_order_number", list.get(position).getShop_order_number()).putExtra("gift_residue_number", list.get(position).getGift_residue_number()), CHANGE_STATUS);
                        }
                        break;
                    case 3:
                        //确认取货
                        sureOrderPost.member_id = SharedPreferencesHelper.getUserId(getContext());
                        sureOrderPost.shop_order_number = list.get(position).getShop_order_number();
                        // Member id and shop order number are set on the shared request first. Its
                        // success callback reloads the list.
                        sureOrderPost.execute();
                        break;
                    case 5:
                        //待评价
                        startActivityForResult(new Intent(getContext(), AppraiseActivity.class).putExtra("orderbean", list.get(position)), CHANGE_STATUS);
                        break;
                    // Opened with startActivity, not for a result, so returning from it never
                    // reloads the list.
                    case 6:
                        //已完成
                        //二维码
                        startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", "二维码").putExtra("url", "http://app.example/index.php/index/service_order/qrcode/order_number/" + list.get(position).getOrder_number()));
                        break;
                }
            }
        });
        adapter.setOnItemLeftClickListener(new OrderAdapter.OnItemLeftClickListener() {
            @Override
            public void OnItemLeftClick(int position) {
                int status=list.get(position).getStatus();
                // Left button, chosen by order status. Status 5 does nothing, and statuses not
                // listed are ignored.
                switch (status) {
                    // Cancel goes through PopupUtil with the order id as text. Only its success
                    // reloads; a failure leaves the list as it is.
                    case 1:
                        //商品订单未付款
                        new PopupUtil(getContext(), "" + list.get(position).getId(), order_wait_appraise_xrc, new PopupUtil.OnResultListener() {
                            @Override
                            public void onSuccess() {
                                refreshList();
                            }

                            @Override
                            public void onFail() {

                            }
                        }).cancelOrder();
                        break;
                    // Statuses 2, 3, 4, 12 and 6 all branch on order type. Type 2 opens
                    // BackMoneyActivity as a money-back request with the amount passed as text.
                    // Other types open the order detail.
                    case 2:
                    case 3:
                        if (list.get(position).getOrder_type() == 2) {
                            Intent intent = new Intent(getContext(), BackMoneyActivity.class);
                            intent.putExtra("order_number", list.get(position).getOrder_number());
                            intent.putExtra("money", list.get(position).getAmount() + "");
                            intent.putExtra("type", BackMoneyActivity.TYPE_BACK_MONEY);
                            startActivityForResult(intent, CHANGE_STATUS);
                        } else {
                            startActivityForResult(new Intent(getContext(), OrderDetailActivity.class).putExtra("shop_order_number", list.get(position).getShop_order_number()).putExtra("gift_residue_number", list.get(position).getGift_residue_number()), CHANGE_STATUS);
                        }
                        break;
                    case 4:
                    case 12:
                        if (list.get(position).getOrder_type() == 2) {
                            Intent intent = new Intent(getContext(), BackMoneyActivity.class);
                            intent.putExtra("order_number", list.get(position).getOrder_number());
                            intent.putExtra("money", list.get(position).getAmount() + "");
                            intent.putExtra("type", BackMoneyActivity.TYPE_BACK_MONEY);
                            startActivityForResult(intent, CHANGE_STATUS);
                        } else {
                            startActivityForResult(new Intent(getContext(), OrderDetailActivity.class).putExtra("shop_order_number", list.get(position).getShop_order_number()).putExtra("gift_residue_number", list.get(position).getGift_residue_number()), CHANGE_STATUS);
                        }
                        break;
                    case 5:
                        //待评价
                        break;
                    case 6:
                        //已完成
                        if (list.get(position).getOrder_type() == 2) {
                            Intent intent = new Intent(getContext(), BackMoneyActivity.class);
                            intent.putExtra("order_number", list.get(position).getOrder_number());
                            intent.putExtra("money", list.get(position).getAmount() + "");
                            intent.putExtra("type", BackMoneyActivity.TYPE_BACK_MONEY);
                            startActivityForResult(intent, CHANGE_STATUS);
                        } else {
                            startActivityForResult(new Intent(getContext(), OrderDetailActivity.class).putExtra("shop_order_number", list.get(position).getShop_order_number()).putExtra("gift_residue_number", list.get(position).getGift_residue_number()), CHANGE_STATUS);
                        }
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Tapping a row opens the same two screens as the status-1 right button, chosen by
                // order type alone.
                if (list.get(position).getOrder_type() == 2) {
                    startActivityForResult(new Intent(getContext(), MessageNewOrderActivity.class).putExtra("id", list.get(position).getOrder_number()), CHANGE_STATUS);
                } else {
                    startActivityForResult(new Intent(getContext(), OrderDetailActivity.class).putExtra("shop_order_number", list.get(position).getShop_order_number()).putExtra("gift_residue_number", list.get(position).getGift_residue_number()), CHANGE_STATUS);
                }
            }
        });
        // last_page is read here only, which happens on refreshes, so load-more pages never change
        // it. An empty list leaves it unchanged.
        if (list!=null&&list.size()>0)
        {
            last_page=list.get(0).getLast_page();
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts. Only RESULT_OK from a returning screen triggers a page-1
        // reload; any other result leaves the list unchanged.
        if(resultCode==getActivity().RESULT_OK)
        {
            current_page=1;
            last_page=0;
            REQUEST_CODE=REFRESH;
            getMyOrderList();
        }
    }

    /**
     * Sets up the empty view and the list, then makes the first load. REQUEST_CODE still holds its
     * starting value REFRESH (456) here, so the result goes through setView.
     */
    private void init() {
        empty_view=getActivity().getLayoutInflater().inflate(R.layout.empty,null);
        // Scales the inflated empty layout with the screen helper before it is added to the empty
        // container.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        order_wait_appraise_ll_empty.addView(empty_view);
        order_wait_appraise_xrc.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        order_wait_appraise_xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                current_page=1;
                last_page=0;
                REQUEST_CODE = REFRESH;
                getMyOrderList();
            }

            @Override
            public void onLoadMore() {
                // Loads the next page only while pages remain. For example, with last_page 3,
                // pages 2 and 3 load, and a further pull at page 3 only shows the toast and stops
                // the footer.
                if(current_page<last_page)
                {
                    current_page++;
                    REQUEST_CODE=LOAD_MORE;
                    getMyOrderList();
                }
                else
                {
                    UtilToast.show("已经到底了");
                    // Ends the footer animation, since no request will do it here.
                    order_wait_appraise_xrc.loadMoreComplete();

                }
            }
        });
        getMyOrderList();

    }

    /**
     * Public so other code can force a page-1 reload. It runs the same steps as pull-to-refresh.
     */
    public  void refreshList(){
        try {
            current_page=1;
            last_page=0;
            REQUEST_CODE=REFRESH;
            getMyOrderList();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected int layoutId() {
        return R.layout.fragment_order_wait_appraise;
    }



    private void getMyOrderList() {
        myOrderPost.page=current_page;
        myOrderPost.member_id= SharedPreferencesHelper.getUserId(getContext());
        // Fixed to status 5, so every load asks only for orders in that status. The member id is
        // read fresh on each call.
        myOrderPost.status=5;
        myOrderPost.title="";
        // Uses the values just set on the shared request object; the next call overwrites them.
        myOrderPost.execute();
    }
}
