/*
 * Runs a booking screen where the user picks a store, then a service, then a date, then a time
 * slot, and submits the booking. Clicks arrive in onClick, which checks the earlier choices before
 * opening the next picker. The store and service lists are fetched from the server on first open,
 * cached in their list fields and shown in collapsible RecyclerViews. Picking a store or service
 * clears the date and slot, and picking a date clears the slot. The slot comes back from an
 * AppointPopup listener into appointTime and stationID, which appointment() sends with shopID,
 * serviceID and the date text.
 */
package donkey.little.com.littledonkey.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.adapter.ChooseServicesAdapter;
import donkey.little.com.littledonkey.adapter.ChooseStoreAdapter;
import donkey.little.com.littledonkey.beans.ChoosePosBean;
import donkey.little.com.littledonkey.beans.ChooseServiceBean;
import donkey.little.com.littledonkey.beans.ChooseStoreBean;
import donkey.little.com.littledonkey.beans.ChooseTimeBean;
import donkey.little.com.littledonkey.conn.AppointmentPost;
import donkey.little.com.littledonkey.conn.ChoosePosListPost;
import donkey.little.com.littledonkey.conn.ChooseServiceListPost;
import donkey.little.com.littledonkey.conn.ChooseStoreListPost;
import donkey.little.com.littledonkey.conn.ChooseTimeListPost;
import donkey.little.com.littledonkey.utils.AppointPopup;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class AppointmentActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.appoint_iv_choose_store)
    ImageView appoint_iv_choose_store;
    @BoundView(isClick = true, value = R.id.appoint_ll_choose_store)
    LinearLayout appoint_ll_choose_store;
    @BoundView(value = R.id.appoint_tv_choose_store)
    TextView appoint_tv_choose_store;
    @BoundView(value = R.id.appoint_rv_choose_store)
    RecyclerView appoint_rv_choose_store;
    @BoundView(value = R.id.appoint_iv_choose_services)
    ImageView appoint_iv_choose_services;
    @BoundView(isClick = true, value = R.id.appoint_ll_choose_services)
    LinearLayout appoint_ll_choose_services;
    @BoundView(value = R.id.appoint_tv_choose_services)
    TextView appoint_tv_choose_services;
    @BoundView(value = R.id.appoint_rv_choose_services)
    RecyclerView appoint_rv_choose_services;
    @BoundView(value = R.id.appoint_iv_date)
    ImageView appoint_iv_date;
    @BoundView(isClick = true, value = R.id.appoint_ll_date)
    LinearLayout appoint_ll_date;
    @BoundView(value = R.id.appoint_tv_date)
    TextView appoint_tv_date;
    @BoundView(value = R.id.appoint_iv_time)
    ImageView appoint_iv_time;
    @BoundView(isClick = true, value = R.id.appoint_ll_time)
    LinearLayout appoint_ll_time;
    @BoundView(value = R.id.appoint_tv_time)
    TextView appoint_tv_time;
    @BoundView(isClick = true, value = R.id.appoint_btn)
    Button appoint_btn;

    /**
     * Both adapters are created once in onCreate and get the same list objects again through
     * setList whenever selection or contents change.
     */
    private ChooseStoreAdapter chooseStoreAdapter;
    private ChooseServicesAdapter chooseServicesAdapter;
    /**
     * Cached store list. Its selected flags mark the one chosen store, and while it is empty the
     * next click on the store header fetches it from the server.
     */
    List<ChooseStoreBean> storeBeanList = new ArrayList<>();
    List<ChooseServiceBean> serviceBeanList = new ArrayList<>();
    /**
     * Filled only by getTime and getPosList; showTime does not read either list and passes the
     * popup just the store id and date text.
     */
    List<ChooseTimeBean> chooseTimeBeanList = new ArrayList<>();
    List<ChoosePosBean> posBeanList = new ArrayList<>();
    /**
     * Stays null until a store is tapped. Every later picker and the submit button check it first.
     */
    private String shopID;
    private String serviceID;
    /**
     * Set only by the show and close methods. onClick reads these flags to decide whether a header
     * click expands or collapses its list.
     */
    private boolean isStoreOpen;
    private boolean isServiceOpen;
    /**
     * Starts empty rather than null, so the submit check blocks booking until a slot is picked. It
     * is reset to empty whenever an earlier choice changes.
     */
    private String appointTime = "";
/**
 * Set in the same callback as appointTime. The submit guard on appointTime therefore also ensures
 * this holds a picked value.
 */
String stationID;

    /**
     * Only wires up the two lists and their click handlers; nothing is fetched here, and both
     * lists start empty and load on the first header click.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint);
        setBack();
        setTitle("服务预约");

        //选择门店
        appoint_rv_choose_store.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is switched off, so this list does not scroll separately inside a
        // scrolling parent.
        appoint_rv_choose_store.setNestedScrollingEnabled(false);
        appoint_rv_choose_store.setHasFixedSize(true);
        appoint_rv_choose_store.setFocusable(false);
        chooseStoreAdapter = new ChooseStoreAdapter(this);
        appoint_rv_choose_store.setAdapter(chooseStoreAdapter);
        // Single-choice selection: the tapped item is marked selected, the others are cleared and
        // its id goes to shopID. For example, tapping position 2 of 4 leaves the flags false,
        // false, true, false, and setList makes the adapter redraw them.
        chooseStoreAdapter.setOnItemClickListener(new ChooseStoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                for (int i = 0; i < storeBeanList.size(); i++) {
                    if (i == position) {
                        storeBeanList.get(i).setSelected(true);
                        shopID=storeBeanList.get(i).getId();
                    } else
                        storeBeanList.get(i).setSelected(false);
                }
                chooseStoreAdapter.setList(storeBeanList);
                appoint_tv_choose_store.setText(storeBeanList.get(position).getTitle());
                //门店更改清空所有预约日期时间
                appoint_tv_date.setText("");
                appoint_tv_time.setText("");
                appointTime="";

            }


        });

        //选择服务
        appoint_rv_choose_services.setLayoutManager(new GridLayoutManager(this,3));
        appoint_rv_choose_services.setNestedScrollingEnabled(false);
        appoint_rv_choose_services.setHasFixedSize(true);
        appoint_rv_choose_services.setFocusable(false);
        chooseServicesAdapter = new ChooseServicesAdapter(this);
        // Same single-choice pattern as the store list, recording the tapped service's id in
        // serviceID and clearing the date and slot.
        chooseServicesAdapter.setOnItemClickListener(new ChooseServicesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                for (int i = 0; i < serviceBeanList.size(); i++) {
                    if (i == position) {
                        serviceBeanList.get(i).setSelected(true);
                        serviceID=serviceBeanList.get(i).getId();
                    } else
                        serviceBeanList.get(i).setSelected(false);
                }
                chooseServicesAdapter.setList(serviceBeanList);
                appoint_tv_choose_services.setText(serviceBeanList.get(position).getTitle());
                //服务更改清空所有预约日期时间
                appoint_tv_date.setText("");
                appoint_tv_time.setText("");
                appointTime="";
            }
        });
        appoint_rv_choose_services.setAdapter(chooseServicesAdapter);


    }

    /**
     * 获取附近门店列表
     */
    private void getStore(){
        // On success the cached list is replaced wholesale and the panel opens, so the first
        // header click both loads and expands. On failure the status text is shown and the panel
        // stays closed.
        ChooseStoreListPost post=new ChooseStoreListPost(new AsyCallBack<List<ChooseStoreBean>>() {
            @Override
            public void onSuccess(String status, int flag, Object rData, List<ChooseStoreBean> data) throws Exception {
                super.onSuccess(status, flag, rData, data);
                storeBeanList.clear();
                storeBeanList.addAll(data);
                chooseStoreAdapter.setList(storeBeanList);
                showStore();
            }

            @Override
            public void onFail(String status, int flag) throws Exception {
                super.onFail(status, flag);
                UtilToast.show(status);
            }
        });
        // The store search is keyed on the city name and coordinates saved in preferences, sent as
        // they are stored.
        post.area_name= SharedPreferencesHelper.getCity(this);
        post.longitude= SharedPreferencesHelper.getLongitude(this);
        post.latitude=SharedPreferencesHelper.getLatitude(this);
        post.execute(true);
    }

    /**
     * 获取服务列表
     */
    private void getService(){
        // The request carries no store id, so the service list does not depend on the chosen
        // store. It is fetched again only while the cache is empty, for example after the server
        // returned an empty list.
        ChooseServiceListPost post=new ChooseServiceListPost(new AsyCallBack<List<ChooseServiceBean>>() {
            @Override
            public void onSuccess(String status, int flag, Object rData, List<ChooseServiceBean> data) throws Exception {
                super.onSuccess(status, flag, rData, data);
                serviceBeanList.clear();
                serviceBeanList.addAll(data);
                chooseServicesAdapter.setList(serviceBeanList);
                showService();
            }

            @Override
            public void onFail(String status, int flag) throws Exception {
                super.onFail(status, flag);
                UtilToast.show(status);
            }
        });
        post.execute(true);
    }

    /**
     * 显示附近门店列表
     */
    private void showStore() {
        // The arrow image, the visibility and isStoreOpen change together so the next header click
        // toggles correctly.
        appoint_iv_choose_store.setImageResource(R.mipmap.arrow_up);
        appoint_rv_choose_store.setVisibility(View.VISIBLE);
        isStoreOpen = true;
    }

    /**
     * 收起附近门店
     */
    private void closeStore() {
        appoint_iv_choose_store.setImageResource(R.mipmap.arrow_down);
        appoint_rv_choose_store.setVisibility(View.GONE);
        isStoreOpen = false;
    }

    /**
     * 显示服务列表
     */
    private void showService() {
        // Mirrors showStore for the service panel.
        appoint_iv_choose_services.setImageResource(R.mipmap.arrow_up);
        appoint_rv_choose_services.setVisibility(View.VISIBLE);
        isServiceOpen = true;
    }

    /**
     * 收起服务
     */
    private void closeService() {
        appoint_iv_choose_services.setImageResource(R.mipmap.arrow_down);
        appoint_rv_choose_services.setVisibility(View.GONE);
        isServiceOpen = false;
    }

    @Override
    public void onClick(View view) {
        // Each picker branch checks the earlier choices in the order store, service, date. It
        // shows a toast and returns at the first missing one, so the flow cannot skip ahead.
        switch (view.getId()) {
            case R.id.appoint_ll_choose_store://选择附近门店
                if (isStoreOpen) {
                    closeStore();
                } else {
                    // With an empty cache, the fetch's success callback opens the panel. Otherwise
                    // the cached list is shown without a request.
                    if (storeBeanList.size() == 0) {
                        getStore();
                    } else {
                        showStore();
                    }
                }
                break;
            case R.id.appoint_ll_choose_services://选择服务
                if (TextUtils.isEmpty(shopID)){
                    UtilToast.show("请先选择门店");
                    return;
                }
                if (isServiceOpen) {
                    closeService();
                } else {
                    if (serviceBeanList.size() == 0) {
                        getService();
                    } else {
                        showService();
                    }
                }
                break;
            case R.id.appoint_ll_date://日期选择
                if (TextUtils.isEmpty(shopID)){
                    UtilToast.show("请选择门店");
                    return;
                }
                if (TextUtils.isEmpty(serviceID)){
                    UtilToast.show("请选择服务");
                    return;
                }
                // A fresh popup is built on each click, anchored on the date row.
                AppointPopup appointPopup = new AppointPopup(this, appoint_ll_date);
                appointPopup.setOnResultListener(new AppointPopup.OnResultListener() {
                    @Override
                    public void onSuccess(int year, int month, int day) {
                        // The parts are joined with dashes and no zero padding, so a single-digit
                        // month stays one digit. This exact text is what the time popup and
                        // appointment() send as the date.
                        appoint_tv_date.setText(year+"-"+month+"-"+day);
                        //日期选择后清空时间
                        appoint_tv_time.setText("");
                        appointTime="";
                    }

                    // Does nothing, so the existing date and slot stay as they were.
                    @Override
                    public void onFail() {

                    }
                });
                appointPopup.showDate();
                break;
            case R.id.appoint_ll_time://时间选择
                if (TextUtils.isEmpty(shopID)){
                    UtilToast.show("请选择门店");
                    return;
                }
                if (TextUtils.isEmpty(serviceID)){
                    UtilToast.show("请选择服务");
                    return;
                }
                // The date row's text is the only place the chosen date is kept, so emptiness is
                // checked on the view itself.
                if (TextUtils.isEmpty(appoint_tv_date.getText().toString().trim())){
                    UtilToast.show("请选择预约日期");
                    return;
                }
                // Opens the popup directly with the store and date; getTime is not used on this
                // path.
                showTime();

                break;
            case R.id.appoint_btn://确认预约
                if (TextUtils.isEmpty(shopID)){
                    UtilToast.show("请选择门店");
                    return;
                }
                if (TextUtils.isEmpty(serviceID)){
                    UtilToast.show("请选择服务");
                    return;
                }
                if (TextUtils.isEmpty(appoint_tv_date.getText().toString().trim())){
                    UtilToast.show("请选择预约日期");
                    return;
                }
                // Checks appointTime rather than the time view, because the view holds the station
                // name plus the time while appointTime holds the bare slot.
                if (TextUtils.isEmpty(appointTime)) {
                    UtilToast.show("请选择预约时间");
                    return;
                }
                appointment();
                break;
        }
    }

    //获取客户预约可用时间段
    private void getTime(){
        // Loads open slots for the chosen store and date into chooseTimeBeanList, then opens the
        // time popup.
        ChooseTimeListPost post=new ChooseTimeListPost(new AsyCallBack<List<ChooseTimeBean>>() {
            @Override
            public void onSuccess(String status, int flag, Object rData, List<ChooseTimeBean> data) throws Exception {
                super.onSuccess(status, flag, rData, data);
                chooseTimeBeanList.clear();
                chooseTimeBeanList.addAll(data);
                showTime();
            }

            @Override
            public void onFail(String status, int flag) throws Exception {
                super.onFail(status, flag);
                UtilToast.show(status);
            }
        });
        post.service_date=appoint_tv_date.getText().toString().trim();
        post.shop_id=shopID;
        post.execute(true);
    }


    //获取可预约服务的车位列表
    private void getPosList(){
        // Shows the shared Http loading indicator itself and dismisses it in both the success and
        // failure callbacks.
        Http.getInstance().show();
        ChoosePosListPost post=new ChoosePosListPost(new AsyCallBack<List<ChoosePosBean>>() {
            @Override
            public void onSuccess(String status, int flag, Object rData, List<ChoosePosBean> data) throws Exception {
                super.onSuccess(status, flag, rData, data);
                Http.getInstance().dismiss();
                posBeanList.clear();
                posBeanList.addAll(data);
                showTime();
            }

            @Override
            public void onFail(String status, int flag) throws Exception {
                super.onFail(status, flag);
                Http.getInstance().dismiss();
                UtilToast.show(status);
            }
        });
        post.shop_id=shopID;
        post.execute(false);
    }

    private void showTime() {
        // The popup gets the store id and date text and reports the picked slot as time, station
        // id and name.
        AppointPopup appointPopup = new AppointPopup(this, appoint_ll_time);
        appointPopup.setOnTimeResultListener(new AppointPopup.OnTimeResultListener() {
            @Override
            public void onSuccess(String time,String station_id,String name) {
                // The label shows the name and then the time, while only the bare time and the
                // station id are kept for submission.
                appoint_tv_time.setText(name+" "+time);
                appointTime=time;
                stationID=station_id;
            }
        });
        appointPopup.showTime(shopID, appoint_tv_date.getText().toString().trim());
    }


    //确认预约
    private void appointment() {
        // On success the screen closes. onEnd shows the status text as a toast.
        AppointmentPost post=new AppointmentPost(new AsyCallBack<String>(){
            @Override
            public void onSuccess(String status, int flag, Object rData, String data) throws Exception {
                super.onSuccess(status, flag, rData, data);
                finish();
            }

            @Override
            public void onEnd(String status, int flag) throws Exception {
                super.onEnd(status, flag);
                UtilToast.show(status);
            }
        });
        // The member id comes from preferences, and the remaining fields are the values collected
        // by the pickers.
        post.member_id=SharedPreferencesHelper.getUserId(this);
        post.shop_id=shopID;
        post.single_id=serviceID;
        post.service_date=appoint_tv_date.getText().toString().trim();
        post.service_time=appointTime;
        post.station_id=stationID;
        post.execute(true);
    }
}
