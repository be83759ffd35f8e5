/*
 * Shows one page-by-page list of orders filtered by the status from status(), with pull-to-refresh
 * and load-more through XRecyclerView. Each trigger sets current_page, last_page and REQUEST_CODE,
 * then calls getMyOrderList, which sends the shared MyOrderPost. Its callback either appends a
 * page to the list or replaces the list and rebuilds the adapter in setView. Row taps and the left
 * and right row buttons are dispatched by order status. They open detail, payment, refund,
 * appraisal or web screens, show a cancel popup, or send a confirm-receipt post. Successful posts
 * and OK activity results reset to page 1 and reload.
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

public class OrderWaitPayFragment extends AppV4Fragment {

    @BoundView(R.id.order_wait_pay_ll_empty)
    LinearLayout order_wait_pay_ll_empty;
    @BoundView(R.id.order_wait_pay_xrc)
    XRecyclerView order_wait_pay_xrc;
    View empty_view;
    /**
     * Page last requested, starting at 1; it is stepped back when a load-more fails, so the next
     * attempt asks for the same page again.
     */
    private int current_page = 1;
    /**
     * Total page count read from the first item in setView; while it is 0, onLoadMore refuses to
     * request another page.
     */
    private int last_page = 0;
    private final int REFRESH = 0x1c8;
    private final int LOAD_MORE = 0x1c9;
    /**
     * Request code for every startActivityForResult here, although onActivityResult reloads on
     * RESULT_OK without checking it.
     */
    private final static int CHANGE_STATUS=0x3a6;
    /**
     * Read by the myOrderPost callback to choose between appending and replacing, so it must be
     * set before getMyOrderList runs.
     */
    private int REQUEST_CODE = REFRESH;

    OrderAdapter adapter;

    /**
     * On refresh this field is replaced by the server's list and a new adapter is built; on
     * load-more, rows are appended to the same object the adapter holds.
     */
    List<OrderBean> list = new ArrayList<>();

    private MyOrderPost myOrderPost = new MyOrderPost(new AsyCallBack<List<OrderBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<OrderBean> orderBeans) throws Exception {
            super.onSuccess(toast, type, orderBeans);
            // Load-more appends and notifies the existing adapter without calling setView, so
            // last_page is not re-read here.
            if (REQUEST_CODE == LOAD_MORE) {
                list.addAll(orderBeans);
                order_wait_pay_xrc.loadMoreComplete();
                adapter.notifyDataSetChanged();
            } else {
                // The old list, still held by the current adapter, is emptied before the field is
                // pointed at the new server list.
                list.clear();
                //获取数据成功，刷新完成
                order_wait_pay_xrc.refreshComplete();
                list = orderBeans;
                setView();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            // Example: a failed request for page 2 steps current_page back to 1, so the next
            // scroll asks for page 2 again; the check keeps it from dropping below 1.
            if (REQUEST_CODE == LOAD_MORE) {
                if (current_page > 1)
                    current_page--;
                order_wait_pay_xrc.loadMoreComplete();
            } else {
                order_wait_pay_xrc.refreshComplete();
                // The list is untouched on a failed refresh, so setView rebuilds with the previous
                // rows, or shows the empty panel if there were none.
                setView();
            }
        }

    });
    private OrderCanclePost orderCanclePost = new OrderCanclePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String s, int i, String s2) throws Exception {
            super.onSuccess(s, i, s2);
            UtilToast.show(s);
            current_page=1;
            last_page=0;
            REQUEST_CODE=REFRESH;
            getMyOrderList();
        }

        @Override
        public void onFail(String s, int i) throws Exception {
            super.onFail(s, i);
            UtilToast.show(s);
        }
    });
    private SureOrderPost sureOrderPost=new SureOrderPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String s, int i, String s2) throws Exception {
            super.onSuccess(s, i, s2);
            UtilToast.show(s);
            // Confirming receipt changes the order on the server, so the list is reloaded from
            // page 1 as a fresh refresh.
            current_page=1;
            last_page=0;
            REQUEST_CODE=REFRESH;
            getMyOrderList();
        }

        @Override
        public void onFail(String s, int i) throws Exception {
            super.onFail(s, i);
            UtilToast.show(s);
        }
    });


    /**
     * Each call toggles the empty panel, builds a new adapter over the current list and
     * re-registers all three listeners. The listeners read the list field when clicked, so they
     * follow whatever list is current at that moment.
     */
    private void setView() {
        if (list.size() == 0) {
            order_wait_pay_ll_empty.setVisibility(View.VISIBLE);
        } else {
            order_wait_pay_ll_empty.setVisibility(View.GONE);
        }
        adapter = new OrderAdapter(getContext(), list);
        order_wait_pay_xrc.setAdapter(adapter);

        adapter.setOnItemRightClickListener(new OrderAdapter.OnItemRightClickListener() {
            @Override
            public void OnItemRightClick(int position) {
                // Right-button action is chosen by order status; statuses 2, 4, 12 and 13 have no
                // action here.
                switch (list.get(position).getStatus()){
                    case 1:
                        //立即支付
                        if(list.get(position).getOrder_type()==2){
                            startActivityForResult(new Intent(getContext(), MessageNewOrderActivity.class).putExtra("id",list.get(position).getOrder_number()),CHANGE_STATUS);

                        }else {
                            startActivityForResult(new Intent(getContext(), OrderDetailActivity.class).putExtra("shop_order_number", list.get(position).getShop_order_number()).putExtra("gift_residue_number", list.get(position).getGift_residue_number()), CHANGE_STATUS);
                        }
                        break;
                    case 2:
                        //取消退款ui 无按钮
                        break;
                    case 3:
                        //确认收货
                        sureOrderPost.member_id=SharedPreferencesHelper.getUserId(getContext());
                        sureOrderPost.shop_order_number=list.get(position).getShop_order_number();
                        sureOrderPost.execute();
                        break;
                    case 4:
                        //退款 无按钮

                        break;
                    case 5:
                        //评价

                        startActivityForResult(new Intent(getContext(), AppraiseActivity.class).putExtra("orderbean",list.get(position)),CHANGE_STATUS);
                        break;
                    case 6:
                        //核对码
                        startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", "二维码").putExtra("url", "http://app.example/index.php/index/service_order/qrcode/order_number/" + list.get(position).getOrder_number()));

                        break;
                    case 12:
                        //微 信 已经取消退款在向右滑在一层
                        break;
                    case 13:
                        //已经取消 无按钮
                        break;
                }
            }
        });
        adapter.setOnItemLeftClickListener(new OrderAdapter.OnItemLeftClickListener() {
            @Override
            public void OnItemLeftClick(int position) {
                // Left-button action is chosen by order status; statuses 5 and 13 do nothing.
                switch (list.get(position).getStatus()){
                    case 1:
                        //取消订单
                        PopupUtil popupUtil = new PopupUtil(getContext(), list.get(position).getId()+"", order_wait_pay_xrc, new PopupUtil.OnResultListener() {
                            @Override
                            public void onSuccess() {
                               refreshList();
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                        popupUtil.cancelOrder();


                        break;
                    // Statuses 2, 3, 4 and 12 fall through to one branch. Type 2 orders open the
                    // refund screen with the amount as a string, and other types open the order
                    // detail; status 6 repeats this branch.
                    case 2:
                    case 3:
                    case 4:
                    case 12:
                        //微信退款一级
                        if(list.get(position).getOrder_type()==2){
                            Intent intent=new Intent(getContext(), BackMoneyActivity.class);
                            intent.putExtra("order_number",list.get(position).getOrder_number());
                            intent.putExtra("money",list.get(position).getAmount()+"");
                            intent.putExtra("type", BackMoneyActivity.TYPE_BACK_MONEY);
                            startActivityForResult(intent,CHANGE_STATUS);
                        }else {
                            startActivityForResult(new Intent(getContext(), OrderDetailActivity.class).putExtra("shop_order_number", list.get(position).getShop_order_number()).putExtra("gift_residue_number", list.get(position).getGift_residue_number()), CHANGE_STATUS);
                        }
                        break;

                    case 5:
                        //评价

                        break;
                    case 6:
                        //微信退款一级 详情
                        if(list.get(position).getOrder_type()==2){
                            Intent intent=new Intent(getContext(), BackMoneyActivity.class);
                            intent.putExtra("order_number",list.get(position).getOrder_number());
                            intent.putExtra("money",list.get(position).getAmount()+"");
                            intent.putExtra("type", BackMoneyActivity.TYPE_BACK_MONEY);
                            startActivityForResult(intent,CHANGE_STATUS);
                        }else {
                            startActivityForResult(new Intent(getContext(), OrderDetailActivity.class).putExtra("shop_order_number", list.get(position).getShop_order_number()).putExtra("gift_residue_number", list.get(position).getGift_residue_number()), CHANGE_STATUS);
                        }
                        break;
                    case 13:
                        //已经取消 无按钮
                        break;
                }


            }
        });
        adapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // A tap on the row body opens the same screens as the status-1 pay button,
                // whatever the status.
                if(list.get(position).getOrder_type()==2){
                    startActivityForResult(new Intent(getContext(), MessageNewOrderActivity.class).putExtra("id",list.get(position).getOrder_number()),CHANGE_STATUS);

                }else {
                    startActivityForResult(new Intent(getContext(), OrderDetailActivity.class).putExtra("shop_order_number", list.get(position).getShop_order_number()).putExtra("gift_residue_number", list.get(position).getGift_residue_number()), CHANGE_STATUS);
                }

            }
        });
        // Each item carries the total page count, so the first one is enough. An empty result
        // leaves last_page at the 0 the caller reset it to, so load-more shows the end-of-list
        // toast.
        if(list!=null&&list.size()>0)
            last_page = list.get(0).getLast_page();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that returns RESULT_OK causes a reload from page 1 in refresh mode.
        if(resultCode==Activity.RESULT_OK){
            current_page = 1;
            last_page = 0;
            REQUEST_CODE = REFRESH;
            getMyOrderList();
        }

    }

    private void init() {
        // The empty layout is inflated without a parent, scaled, set to fill its container and
        // placed in the empty panel. This needs the bound views, which is why init runs from
        // onActivityCreated.
        empty_view = getActivity().getLayoutInflater().inflate(R.layout.empty, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup(ViewGroup.class.cast(empty_view));
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        order_wait_pay_ll_empty.addView(empty_view);
        order_wait_pay_xrc.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        order_wait_pay_xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                current_page = 1;
                last_page = 0;
                REQUEST_CODE = REFRESH;
                getMyOrderList();
            }

            @Override
            public void onLoadMore() {
                // Example: with current_page 1 and last_page 3, page 2 is requested. At page 3 the
                // "end reached" toast shows and the load-more spinner is stopped so it does not
                // hang.
                if (current_page < last_page) {
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    getMyOrderList();
                } else {
                    UtilToast.show("已经到底了");
                    order_wait_pay_xrc.loadMoreComplete();
                }
            }
        });

        // The first load relies on the field defaults: page 1 in refresh mode.
        getMyOrderList();

    }

    /**
     * Public entry point, also used by the cancel popup, that resets paging and reloads from page
     * 1; any exception is printed instead of thrown.
     */
    public void refreshList(){
        try {

            current_page = 1;
            last_page = 0;
            REQUEST_CODE = REFRESH;
            getMyOrderList();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes the page, member id and status onto the single shared post object and sends it; the
     * reply goes to the myOrderPost callback.
     */
    private void getMyOrderList() {
        myOrderPost.page = current_page;
        myOrderPost.member_id = SharedPreferencesHelper.getUserId(getContext());
        myOrderPost.status = status();
        myOrderPost.title = "";
        myOrderPost.execute();
    }

    /**
     * The order status this tab lists; 0 is every status.
     */
    protected int status() {
        // Status 1 is also the status whose rows get the pay and cancel buttons; a subclass can
        // return another value to list a different tab.
        return 1;
    }


    @Override
    protected int layoutId() {
        return R.layout.fragment_order_wait_pay;
    }


}
