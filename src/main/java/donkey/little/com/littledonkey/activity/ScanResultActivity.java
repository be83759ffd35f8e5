/*
 * Shows an order reached by scanning, using the "id", "shop_id" and "pici" extras together with
 * the staff id from preferences. StaffOrderInfoPost loads the order contents into the top list and
 * its products into the bottom list, and closes the screen if loading fails. The confirm button
 * sends StaffSurePost with the same id, pici and staff id. A successful confirmation broadcasts an
 * Event through EventBusUtil and closes the screen.
 */
package donkey.little.com.littledonkey.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.adapter.ScanResultAdapter;
import donkey.little.com.littledonkey.conn.StaffOrderInfoPost;
import donkey.little.com.littledonkey.conn.StaffSurePost;
import donkey.little.com.littledonkey.event.Event;
import donkey.little.com.littledonkey.event.EventBusUtil;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

/**
 * 扫码之后显示的订单tab页面
 */
public class ScanResultActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.scan_result_rv_order)
    RecyclerView scan_result_rv_order;
    private ScanResultAdapter adapter;

    @BoundView(R.id.scan_result_rv_service)
    RecyclerView scan_result_rv_service;
    private ScanResultAdapter adapterBottom;

    @BoundView(value = R.id.scan_result_btn, isClick = true)
    Button scan_result_btn;//确认

    private String id, shop_id,pici;

    /**
     * Fills the top list with order_content and the bottom list with order_product; any load
     * failure shows the message and closes the screen.
     */
    private StaffOrderInfoPost staffOrderInfoPost=new StaffOrderInfoPost(new AsyCallBack<StaffOrderInfoPost.Info>(){
        @Override
        public void onSuccess(String toast, int type, Object o, StaffOrderInfoPost.Info info) throws Exception {
            super.onSuccess(toast, type, o, info);
            adapter.setList(info.order_content);
            adapterBottom.setList(info.order_product);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            finish();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        setBack();
        setTitle("订单信息");

        id = getIntent().getStringExtra("id");
        shop_id =getIntent().getStringExtra("shop_id");
        pici=getIntent().getStringExtra("pici");

        //订单列表
        scan_result_rv_order.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        scan_result_rv_order.setHasFixedSize(true);
        scan_result_rv_order.setNestedScrollingEnabled(false);
        // Both adapters must exist before staffOrderInfoPost.execute() below, because its success
        // callback calls setList on them.
        adapter = new ScanResultAdapter(this);
        scan_result_rv_order.setAdapter(adapter);
        //服务清单列表
        scan_result_rv_service.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        scan_result_rv_service.setHasFixedSize(true);
        scan_result_rv_service.setNestedScrollingEnabled(false);
        adapterBottom = new ScanResultAdapter(this);
        scan_result_rv_service.setAdapter(adapterBottom);

        staffOrderInfoPost.id=id;
        staffOrderInfoPost.shop_id=shop_id;
        // The staff id from preferences is sent as user_id, both here and in the confirmation.
        staffOrderInfoPost.user_id= SharedPreferencesHelper.getStaffId(this);
        staffOrderInfoPost.pici=pici;
        staffOrderInfoPost.execute();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scan_result_btn://完成
                sure();
                break;
        }
    }

    private void sure(){
        // A new request object is built on every tap, so tapping again before a reply sends
        // another confirmation.
        StaffSurePost post=new StaffSurePost(new AsyCallBack<StaffSurePost.Info>(){
            @Override
            public void onSuccess(String toast, int type, Object o, StaffSurePost.Info info) throws Exception {
                super.onSuccess(toast, type, o, info);
                // Only a successful confirmation posts the event with this integer code and closes
                // the screen; the server message is shown from onEnd.
                EventBusUtil.sendEvent(new Event<Integer>(4756562));
                finish();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                UtilToast.show(toast);
            }
        });
        post.id=id;
        post.pici=pici;
        post.user_id=SharedPreferencesHelper.getStaffId(this);
        post.execute();
    }

}
