/*
 * Shows one form that either edits an existing shipping address or creates a new one, depending on
 * the "type" extra read in onCreate. init sets the title and the right-hand title action for that
 * mode, chooses which controls are visible and, when editing, fills the fields from the
 * AddressBean passed in the intent. The title action runs editAddress or addAddress, which
 * validate the fields in the same order and then fill and execute the matching reusable request.
 * The delete button executes a third request with the bean's id. Each request's success callback
 * toasts s1, returns RESULT_OK to the caller and finishes.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import donkey.little.com.littledonkey.beans.AddressBean;
import donkey.little.com.littledonkey.conn.AddAddressPost;
import donkey.little.com.littledonkey.conn.DeleteAddressPost;
import donkey.little.com.littledonkey.conn.EditAddressPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

/**
 * 修改/添加地址
 */

public class EditAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Mode codes compared against the "type" intent extra; any other value makes init apply
     * neither mode's title or visibility changes, and the title action then does nothing.
     */
    public static final int TYPE_EDIT = 7565;
    public static final int TYPE_ADD = 7566;
    @BoundView(value = R.id.edit_address_et_name)
    EditText edit_address_et_name;
    @BoundView(value = R.id.edit_address_et_phone)
    EditText edit_address_et_phone;
    @BoundView(value = R.id.edit_address_tv_city, isClick = true)
    TextView edit_address_tv_city;
    @BoundView(value = R.id.edit_address_et_address)
    EditText edit_address_et_address;
    @BoundView(value = R.id.edit_address_iv_default, isClick = true)
    ImageView edit_address_iv_default;
    @BoundView(value = R.id.edit_address_ll_default)
    LinearLayout edit_address_ll_default;
    @BoundView(value = R.id.edit_address_btn, isClick = true)
    Button edit_address_btn;

    private Intent intent;
    private int type;
    /**
     * Address being edited, taken from the "addressBean" serializable extra; editAddress and the
     * delete button read its id, so edit mode depends on it being supplied.
     */
    private AddressBean bean;

    /**
     * City wheel picker; init(this) is called in onCreate before setContentView, and each tap on
     * the city field reconfigures it before showing it.
     */
    CityPickerView mPicker = new CityPickerView();
    /**
     * Default-address flag, sent as status 1 when true and 2 when false. It starts true, so a new
     * address is the default unless the user taps the icon; in edit mode it is reset from
     * bean.getStatus().
     */
    private boolean isDefault = true;
    /**
     * The three requests are created once and reused; each submit overwrites their fields before
     * execute, and their callbacks differ only in which request they serve.
     */
    private AddAddressPost addAddressPost = new AddAddressPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String s, int i, String s1) throws Exception {
            super.onSuccess(s, i, s1);
            UtilToast.show(s1);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFail(String s, int i) throws Exception {
            super.onFail(s, i);
            UtilToast.show(s);
        }
    });

    private EditAddressPost editAddressPost = new EditAddressPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String s, int i, String s1) throws Exception {
            super.onSuccess(s, i, s1);
            UtilToast.show(s1);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFail(String s, int i) throws Exception {
            super.onFail(s, i);
            UtilToast.show(s);
        }
    });

    private DeleteAddressPost deleteAddressPost = new DeleteAddressPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String s, int i, String s1) throws Exception {
            super.onSuccess(s, i, s1);
            UtilToast.show(s1);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFail(String s, int i) throws Exception {
            super.onFail(s, i);
            UtilToast.show(s);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPicker.init(this);
        setContentView(R.layout.activity_edit_address);
        setBack();
        intent = getIntent();
        if (intent != null) {
            // A missing "type" extra falls back to TYPE_EDIT; bean stays null if "addressBean" is
            // absent, and the whole block is skipped when there is no intent.
            type = intent.getIntExtra("type", TYPE_EDIT);
            bean = (AddressBean) intent.getSerializableExtra("addressBean");
        }
        init();
    }

    private void init() {

        if (type == TYPE_EDIT) {
            setTitle("修改地址");
            setTvRight("保存", this);
            // Edit mode hides the default-toggle row and shows the delete button; the default
            // state is still loaded below and sent with the edit.
            edit_address_ll_default.setVisibility(View.GONE);
            edit_address_btn.setVisibility(View.VISIBLE);
            if (bean != null) {
                edit_address_et_name.setText(bean.getName());
                edit_address_et_phone.setText(bean.getPhone());
                edit_address_tv_city.setText(bean.getArea_info());
                edit_address_et_address.setText(bean.getAddress());
                // Status 1 means default; any other value, such as 2, is shown as not default.
                if (bean.getStatus() == 1) {
                    isDefault = true;
                    edit_address_iv_default.setImageResource(R.mipmap.address_default);
                } else {
                    isDefault = false;
                    edit_address_iv_default.setImageResource(R.mipmap.address_undefault);
                }
            }
        } else if (type == TYPE_ADD) {
            setTitle("新增地址");
            setTvRight("添加", this);
            edit_address_ll_default.setVisibility(View.VISIBLE);
            edit_address_btn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Right-hand title action set up by setTvRight in init; it dispatches on the mode,
            // saving changes in edit mode or creating the address in add mode.
            case R.id.base_title_ll_right:
                if (type == TYPE_EDIT) {
                    editAddress();
                } else if (type == TYPE_ADD) {
                    addAddress();
                }
                break;
            case R.id.edit_address_iv_default:
                // Toggles the flag and swaps the icon, so the image always matches what will be
                // sent as status.
                if (isDefault) {
                    isDefault = false;
                    edit_address_iv_default.setImageResource(R.mipmap.address_undefault);
                } else {
                    isDefault = true;
                    edit_address_iv_default.setImageResource(R.mipmap.address_default);
                }
                break;
            case R.id.edit_address_tv_city:
                // The picker opens on 北京 / 北京 / 朝阳区, with all three wheels cyclic, five visible
                // rows and setShowGAT(true).
                CityConfig cityConfig = new CityConfig.Builder().title("选择城市").titleTextSize
                        (18).titleTextColor
                        ("#585858").titleBackgroundColor("#efeff4").confirTextColor("#ff6a10")
                        .confirmText("确定").confirmTextSize(16).cancelTextColor
                        ("#888888")
                        .cancelText("取消").cancelTextSize(16).showBackground(false).visibleItemsCount(5)
                        .province("北京").city
                        ("北京").district("朝阳区").provinceCyclic(true).cityCyclic(true).districtCyclic(true)
                        .drawShadows(false).setLineColor("#dedede").setLineHeigh(5)
                        .setShowGAT(true).build();
                mPicker.setConfig(cityConfig);
                mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        // Builds the label by concatenating the string forms of whichever beans
                        // are non-null, in province, city, district order; if all are null, the
                        // field shows the "请选择" prompt instead of an empty string.
                        String str = "";
                        if (province != null) {
                            str += province;
                        }
                        if (city != null) {
                            str += city;
                        }
                        if (district != null) {
                            str += district;
                        }
                        edit_address_tv_city.setText(str);
                        if (TextUtils.isEmpty(str)) {
                            edit_address_tv_city.setText("请选择");
                        }
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.showLongToast(EditAddressActivity.this, "已取消");
                    }
                });
                //显示
                mPicker.showCityPicker();

                // Hides the soft keyboard after opening the picker, but only when the input method
                // is active and a focused view with a window token exists, so no null token is
                // passed to hideSoftInputFromWindow.
                InputMethodManager manager = ((InputMethodManager) getSystemService
                        (INPUT_METHOD_SERVICE));
                if (manager.isActive()) {
                    if (getCurrentFocus() != null) {
                        if (getCurrentFocus().getWindowToken() != null) {
                            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
                break;
            case R.id.edit_address_btn:
                // Deletes the address being edited by its id; this button is made visible only in
                // edit mode, where bean is expected to be set.
                deleteAddressPost.id = bean.getId();
                deleteAddressPost.execute();
                break;
        }
    }


    /**
     * Checks run in order and stop at the first failure: receiver name, phone present, phone
     * exactly 11 characters after trimming, region text, detailed address. For example,
     * "1380000000" (10 characters) passes the empty check but is refused with the second phone
     * message.
     */
    private void addAddress() {
        if (TextUtils.isEmpty(edit_address_et_name.getText().toString().trim())) {
            UtilToast.show("请输入收货人");
            return;
        } else if (TextUtils.isEmpty(edit_address_et_phone.getText().toString().trim())) {
            UtilToast.show("请输入手机号");
            return;
        } else if (edit_address_et_phone.getText().toString().trim().length() != 11) {
            UtilToast.show("请输入正确的手机号");
            return;
        } else if (TextUtils.isEmpty(edit_address_tv_city.getText().toString().trim())) {
            UtilToast.show("请选择省市区");
            return;
        } else if (TextUtils.isEmpty(edit_address_et_address.getText().toString().trim())) {
            UtilToast.show("请输入详细地址");
            return;
        }
        // member_id comes from the locally stored user id rather than the form, and every text
        // value is sent trimmed.
        addAddressPost.member_id = SharedPreferencesHelper.getUserId(this);
        addAddressPost.name = edit_address_et_name.getText().toString().trim();
        addAddressPost.phone = edit_address_et_phone.getText().toString().trim();
        addAddressPost.area_info = edit_address_tv_city.getText().toString().trim();
        addAddressPost.address = edit_address_et_address.getText().toString().trim();
        if (isDefault) {
            addAddressPost.status = 1;
        } else {
            addAddressPost.status = 2;
        }
        addAddressPost.execute();
    }

    /**
     * Uses the same validation sequence as addAddress; the request also carries the id of the
     * address being edited, so a second save re-sends the current form for that same id.
     */
    private void editAddress() {
        if (TextUtils.isEmpty(edit_address_et_name.getText().toString().trim())) {
            UtilToast.show("请输入收货人");
            return;
        } else if (TextUtils.isEmpty(edit_address_et_phone.getText().toString().trim())) {
            UtilToast.show("请输入手机号");
            return;
        } else if (edit_address_et_phone.getText().toString().trim().length() != 11) {
            UtilToast.show("请输入正确的手机号");
            return;
        } else if (TextUtils.isEmpty(edit_address_tv_city.getText().toString().trim())) {
            UtilToast.show("请选择省市区");
            return;
        } else if (TextUtils.isEmpty(edit_address_et_address.getText().toString().trim())) {
            UtilToast.show("请输入详细地址");
            return;
        }
        editAddressPost.member_id = SharedPreferencesHelper.getUserId(this);
        editAddressPost.name = edit_address_et_name.getText().toString().trim();
        editAddressPost.phone = edit_address_et_phone.getText().toString().trim();
        editAddressPost.area_info = edit_address_tv_city.getText().toString().trim();
        editAddressPost.address = edit_address_et_address.getText().toString().trim();
        editAddressPost.id = bean.getId();
        if (isDefault) {
            editAddressPost.status = 1;
        } else {
            editAddressPost.status = 2;
        }
        editAddressPost.execute();
    }

}
