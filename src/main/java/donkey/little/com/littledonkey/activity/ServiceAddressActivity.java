/*
 * Shows, and in edit mode submits, the shipping contact for one order passed in as a
 * MessageDetailBean. The "type" extra only decides whether the submit button is visible, and the
 * fields are prefilled from the bean when one is given. In edit mode the region comes from a
 * three-level city wheel, and the form is checked field by field. ServiceAddressPost then sends
 * the values with the order id and the stored user id. A successful send returns RESULT_OK to the
 * caller and closes the screen, while a failure only shows the server message and leaves the form
 * for another try.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.MessageDetailBean;
import donkey.little.com.littledonkey.conn.ServiceAddressPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

public class ServiceAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Compared with the "type" int extra; any value other than TYPE_LOOK shows the submit button.
     */
    public static final int TYPE_EDIT = 0x54, TYPE_LOOK = 0x55;
    @BoundView(value = R.id.service_address_et_name)
    EditText service_address_et_name;
    @BoundView(value = R.id.service_address_et_phone)
    EditText service_address_et_phone;
    @BoundView(value = R.id.service_address_tv_city, isClick = true)
    TextView service_address_tv_city;
    @BoundView(value = R.id.service_address_et_address)
    EditText service_address_et_address;
    @BoundView(value = R.id.service_address_btn, isClick = true)
    Button service_address_btn;
    /**
     * Created with the activity, and initialised in onCreate before any click can call
     * showCityPicker.
     */
    CityPickerView mPicker = new CityPickerView();
    private MessageDetailBean bean;
    private Intent intent;
    /**
     * View-only unless the launching intent supplies another type.
     */
    private int type = TYPE_LOOK;
    /**
     * Success finishes with RESULT_OK so the caller can tell the address was saved; failure keeps
     * the entered values on screen.
     */
    private ServiceAddressPost serviceAddressPost = new ServiceAddressPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            super.onSuccess(toast, type, s);
            ServiceAddressActivity.this.setResult(RESULT_OK);
            ServiceAddressActivity.this.finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);

        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPicker.init(this);
        setContentView(R.layout.activity_service_address);
        setBack();
        setTitle("填写地址");
        intent = this.getIntent();
        if (intent != null) {
            // Both extras are optional; a missing "type" falls back to TYPE_LOOK through the
            // default argument.
            bean = (MessageDetailBean) intent.getSerializableExtra("bean");
            type=intent.getIntExtra("type",TYPE_LOOK);
        }

        if(type==TYPE_LOOK){
            service_address_btn.setVisibility(View.GONE);
        }else {
            service_address_btn.setVisibility(View.VISIBLE);
        }
        // Without a bean the fields stay blank. Button visibility has already been applied, so
        // returning here still leaves the mode set.
        if(bean==null){
            return;
        }
        service_address_et_name.setText(bean.getShipping_name());
        service_address_et_phone.setText(bean.getShipping_phone());
        // The bean's province field holds the whole region text, which the city view shows and
        // setAddress sends back unchanged.
        service_address_tv_city.setText(bean.getShipping_province());
        service_address_et_address.setText(bean.getShipping_address());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_address_tv_city:
                // Configures the wheel with a preset starting region, cyclic wheels and the
                // dialog's colours and texts before each show.
                CityConfig cityConfig = new CityConfig.Builder()
                        .title("选择城市")
                        .titleTextSize(18)
                        .titleTextColor("#585858")
                        .titleBackgroundColor("#efeff4")
                        .confirTextColor("#ff6a10")
                        .confirmText("确定")
                        .confirmTextSize(16)
                        .cancelTextColor("#888888")
                        .cancelText("取消")
                        .cancelTextSize(16)
                        .showBackground(false)
                        .visibleItemsCount(5)
                        .province("北京")
                        .city("北京")
                        .district("朝阳区")
                        .provinceCyclic(true)
                        .cityCyclic(true)
                        .districtCyclic(true)
                        .drawShadows(false)
                        .setLineColor("#dedede")
                        .setLineHeigh(5)
                        .setShowGAT(true)
                        .build();

                mPicker.setConfig(cityConfig);
                mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        // Joins the toString of each non-null level in province, city, district
                        // order with no separator.
                        String address = "";
                        if (province != null) {
                            address += province;
                        }
                        if (city != null) {
                            address += city;
                        }
                        if (district != null) {
                            address += district;

                        }
                        service_address_tv_city.setText(address);
                        // When all three levels are null the joined text is empty, so the
                        // placeholder replaces it.
                        if (TextUtils.isEmpty(address)) {
                            service_address_tv_city.setText("请选择");
                        }
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.showLongToast(ServiceAddressActivity.this, "已取消");
                    }
                });
                mPicker.showCityPicker();


                // Hides the soft keyboard only when the input method is active and the focused
                // view has a window token, so every call in the chain has a value.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                if (imm.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                break;
            case R.id.service_address_btn:
                setAddress();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast, all on trimmed text. The
     * phone check only counts characters: "13800000000" passes with 11, while "138 0000 0000" has
     * 13 after trimming and is rejected.
     */
    private void setAddress() {
        if (TextUtils.isEmpty(service_address_et_name.getText().toString().trim())) {
            UtilToast.show("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(service_address_et_phone.getText().toString().trim())) {
            UtilToast.show("请输入电话号码");
            return;
        }
        if (service_address_et_phone.getText().toString().trim().length() != 11) {
            UtilToast.show("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(service_address_tv_city.getText().toString().trim())) {
            UtilToast.show("请选择省市区");
            return;
        }
        if (TextUtils.isEmpty(service_address_et_address.getText().toString().trim())) {
            UtilToast.show("请输入详细地址");
            return;
        }
        // Member id comes from stored preferences and order id from the bean passed in; shipping
        // is always sent as 1.
        serviceAddressPost.member_id = SharedPreferencesHelper.getUserId(this);
        serviceAddressPost.order_id = bean.getId();
        serviceAddressPost.shipping = 1;
        serviceAddressPost.shipping_name = service_address_et_name.getText().toString().trim();
        serviceAddressPost.shipping_phone = service_address_et_phone.getText().toString().trim();
        serviceAddressPost.shipping_province = service_address_tv_city.getText().toString().trim();
        serviceAddressPost.shipping_address = service_address_et_address.getText().toString().trim();
        serviceAddressPost.execute();
    }
}
