/*
 * Shows the member's orders that match the search text in a pull-to-refresh, pageable list. Each
 * row's buttons open an order screen or send a server request, chosen by the order's status.
 * Refresh and paging share current_page, last_page and REQUEST_CODE. getMyOrderList sends the page
 * through myOrderPost, and its callback uses REQUEST_CODE to either append the results or replace
 * the list. Every change of order state, whether a cancel, a confirm or a child screen returning
 * RESULT_OK, goes through refreshList, which restarts from page 1.
 */
package donkey.little.com.littledonkey.activity;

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
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.adapter.OrderAdapter;
import donkey.little.com.littledonkey.beans.OrderBean;
import donkey.little.com.littledonkey.conn.MyOrderPost;
import donkey.little.com.littledonkey.conn.OrderCanclePost;
import donkey.little.com.littledonkey.conn.SureOrderPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderSearchActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.order_search_xrc)
    XRecyclerView order_search_xrc;
    /**
     * current_page is the page number sent with the next request. last_page is read from the first
     * item of a refreshed list. A value of 0 means no total is known yet, so load-more refuses to
     * run until a refresh succeeds.
     */
    private int current_page = 1;
    private int last_page = 0;
    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;
    /**
     * REQUEST_CODE records which kind of request is in flight, so the shared callback knows
     * whether to append or replace. It must be set before every call to getMyOrderList.
     */
    private int REQUEST_CODE = REFRESH;
    @BoundView(R.id.order_search_ll_empty)
    LinearLayout order_search_ll_empty;
    View empty_view;
    OrderAdapter adapter;
    List<OrderBean> list=new ArrayList<>();
    /**
     * One request object is reused for every page, and its fields are overwritten before each
     * execute.
     */
    private MyOrderPost myOrderPost=new MyOrderPost(new AsyCallBack<List<OrderBean>>(){
        @Override
        public void onSuccess(String toast, int type, List<OrderBean> orderBeen) throws Exception {
            super.onSuccess(toast, type, orderBeen);
            // A load-more appends to the current list object and notifies the adapter that already
            // holds that object.
            if (REQUEST_CODE == LOAD_MORE) {
                list.addAll(orderBeen);
                order_search_xrc.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }else{
                // A refresh adopts the returned list as a new object, and setView then builds a
                // fresh adapter around it.
                list.clear();
                order_search_xrc.refreshComplete();
                list=orderBeen;
                setView();
            }
        }
        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            // A failed load-more rolls the page back so the next scroll asks for the same page
            // again. For example, if page 3 fails, current_page returns to 2 and the next
            // onLoadMore asks for 3 once more.
            if (REQUEST_CODE == LOAD_MORE) {
                if (current_page > 1) {
                    current_page--;
                }
                order_search_xrc.loadMoreComplete();
            } else {
                // A failed refresh redraws with whatever list still holds, so the empty panel
                // matches what is shown.
                order_search_xrc.refreshComplete();
                setView();
            }
        }
    });
    /**
     * Toggles the empty panel, creates a new adapter on each call, installs the three row
     * listeners and updates last_page. The listeners read the list field at click time, so they
     * always see the latest list.
     */
    private void setView(){
        if(list.size()==0){
            order_search_ll_empty.setVisibility(View.VISIBLE);
        }else{
            order_search_ll_empty.setVisibility(View.GONE);
        }
        adapter=new OrderAdapter(this,list);
        order_search_xrc.setAdapter(adapter);
        adapter.setOnItemRightClickListener(new OrderAdapter.OnItemRightClickListener() {
            @Override
            public void OnItemRightClick(int position) {
                // The right button depends on status. Statuses 1 and 6 open the order screen,
                // which is the message order screen for order_type 2 and the detail screen
                // otherwise. Status 3 confirms the order through sureOrderPost, status 4 does
                // nothing, and status 5 opens the appraisal screen with the whole bean.
                switch (list.get(position).getStatus()){
                    case 1://等待付款
                    case 6://订单过期
                        if(list.get(position).getOrder_type()==2){
                            startActivityForResult(new Intent(OrderSearchActivity.this,MessageNewOrderActivity.class).putExtra("id",list.get(position).getOrder_number()),CHANGE_STATUS);
                        }else{
                            startActivityForResult(new Intent(OrderSearchActivity.this,OrderDetailActivity.class).putExtra("shop_order_number",list.get(position).getShop_order_number()),CHANGE_STATUS);
                        }
                        break;
                    case 3://配送中
                        // Reuses the shared confirm request; its success callback reloads the
                        // list.
                        sureOrderPost.member_id= SharedPreferencesHelper.getUserId(OrderSearchActivity.this);
                        sureOrderPost.shop_order_number=list.get(position).getShop_order_number();
                        sureOrderPost.execute();
                        break;
                    case 4://配送完成待评论
                        break;
                    case 5://完成
                        startActivityForResult(new Intent(OrderSearchActivity.this,AppraiseActivity.class).putExtra("orderbean",list.get(position)),CHANGE_STATUS);
                        break;
                }
            }
        });
        adapter.setOnItemLeftClickListener(new OrderAdapter.OnItemLeftClickListener() {
            @Override
            public void OnItemLeftClick(int position) {
                // The left button depends on status. Status 1 cancels the order by its numeric id.
                // Statuses 2, 3, 4, 6 and 12 open the refund screen for order_type 2, passing the
                // order number and the amount as a string, and open order detail otherwise. Status
                // 5 opens a web view with the order's QR code.
                switch (list.get(position).getStatus()){
                    case 1://等待付款
                        orderCanclePost.member_id=SharedPreferencesHelper.getUserId(OrderSearchActivity.this);
                        orderCanclePost.order_id=list.get(position).getId()+"";
                        orderCanclePost.execute();
                        break;
                    case 2://已付款
                    case 3://配送中
                    case 4://配送完成待评论
                    case 6://服务中
                    case 12:
                        if(list.get(position).getOrder_type()==2){
                            startActivityForResult(new Intent(OrderSearchActivity.this,BackMoneyActivity.class).putExtra("order_number",list.get(position).getOrder_number()).putExtra("money",list.get(position).getAmount()+"").putExtra("type",BackMoneyActivity.TYPE_BACK_MONEY),CHANGE_STATUS);
                        }else{
                            startActivityForResult(new Intent(OrderSearchActivity.this,OrderDetailActivity.class).putExtra("shop_order_number",list.get(position).getShop_order_number()),CHANGE_STATUS);
                        }
                        break;
                    case 5://完成
                        // Started without a result, so coming back from the QR page does not
                        // reload the list.
                        startActivity(new Intent(OrderSearchActivity.this, WebViewActivity.class).putExtra("title","二维码").putExtra("url", "http://shop.example/index.php/index/service_order/qrcode/order_number/"+list.get(position).getOrder_number()));
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Tapping a row uses the same order_type split as the right button for status 1.
                if(list.get(position).getOrder_type()==2){
                    startActivityForResult(new Intent(OrderSearchActivity.this,MessageNewOrderActivity.class).putExtra("id",list.get(position).getOrder_number()),CHANGE_STATUS);
                }else{
                    startActivityForResult(new Intent(OrderSearchActivity.this,OrderDetailActivity.class).putExtra("shop_order_number",list.get(position).getShop_order_number()),CHANGE_STATUS);
                }
            }
        });
        // Every item carries the total page count, so it is read from the first one. For example,
        // last_page 3 after a refresh allows two more load-more calls.
        if(list!=null&&list.size()>0)
            last_page = list.get(0).getLast_page();
    }

    /**
     * Confirms an order; on success it reloads from page 1 so the new status is shown.
     */
    private SureOrderPost sureOrderPost=new SureOrderPost(new AsyCallBack<String>(){
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            super.onSuccess(toast, type, s);
            UtilToast.show(toast);
            refreshList();
        }
        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Cancels an order; on success it reloads from page 1 in the same way as a confirm.
     */
    private OrderCanclePost orderCanclePost=new OrderCanclePost(new AsyCallBack<String>(){
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            super.onSuccess(toast, type, s);
            UtilToast.show(toast);
            refreshList();
        }
        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            Log.e("Orderall","onFail");
            UtilToast.show(toast);
        }
    });
    private static final int CHANGE_STATUS=1234;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search);
        setBack();
        setSearch();
        setIvRight(R.mipmap.shop_right,this);
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            refreshList();
        }
    }

    private void init(){
        // The empty layout is inflated once, scaled by the helper, made to fill its parent and
        // placed in the panel that setView shows or hides.
        empty_view= getLayoutInflater().inflate(R.layout.empty, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup)empty_view);
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        order_search_ll_empty.addView(empty_view);
        order_search_xrc.setLayoutManager(new LinearLayoutManager(this,LinearLayout.VERTICAL,false));
        order_search_xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                current_page = 1;
                last_page = 0;
                REQUEST_CODE = REFRESH;
                getMyOrderList();
            }

            @Override
            public void onLoadMore() {
                // Load-more only runs while current_page is below last_page. For example, with
                // current 1 and last 1 it shows the end-of-list toast and ends the loading state
                // at once.
                if (current_page < last_page) {
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    getMyOrderList();
                } else {
                    UtilToast.show("已经到底了");
                    order_search_xrc.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The title bar's right icon reloads page 1 using the current search text.
            case R.id.base_title_ll_right:
                refreshList();
                break;
        }
    }

    /**
     * Applies the same reset as onRefresh, for callers outside the recycler's pull gesture.
     */
    private void refreshList(){
        current_page = 1;
        last_page = 0;
        REQUEST_CODE = REFRESH;
        getMyOrderList();
    }

    private void getMyOrderList(){
        myOrderPost.page=current_page;
        myOrderPost.member_id=SharedPreferencesHelper.getUserId(this);
        // Status 0 is always sent, and the search text is sent as the title after being joined to
        // an empty string.
        myOrderPost.status=0;
        myOrderPost.title=getSearchText()+"";
        myOrderPost.execute();
    }
}
