/*
 * Collects an insurance claim: the user fills in the insured person, the phone and the car fields,
 * and can pick a photo of the driving licence so that OCR fills the car fields. The album returns
 * the photo to onActivityResult, which previews it and hands the path to OrcUtil, whose success
 * listener feeds setInfo. Submitting runs createClaim, which validates the fields, copies their
 * trimmed texts into the shared LiPeiCreatePost and executes it. Success shows the server's toast
 * and closes the screen.
 */
package donkey.little.com.littledonkey.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yanzhenjie.album.Album;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.DrivingPermitBean;
import donkey.little.com.littledonkey.conn.LiPeiCreatePost;
import donkey.little.com.littledonkey.orc.OrcUtil;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;
import donkey.little.com.littledonkey.utils.TimeUtils;

import java.util.Calendar;

/**
 * 理赔申请: the claim form. Scanning the driving licence fills the car fields by OCR, as on the car
 * forms.
 */
public class ClaimsActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.claims_ll_scanning)
    LinearLayout claims_ll_scanning;
    /**
     * onActivityResult loads the picked photo here and makes the view visible.
     */
    @BoundView(R.id.claims_iv_licence)
    ImageView claims_iv_licence;
    @BoundView(R.id.claims_et_protect_name)
    EditText claims_et_protect_name;
    @BoundView(R.id.claims_et_tel)
    EditText claims_et_tel;
    @BoundView(R.id.claims_et_car_name)
    EditText claims_et_car_name;
    @BoundView(R.id.claims_et_car_number)
    EditText claims_et_car_number;
    @BoundView(R.id.claims_et_car_code)
    EditText claims_et_car_code;
    @BoundView(R.id.claims_et_engine_number)
    EditText claims_et_engine_number;
    @BoundView(R.id.claims_et_brand_type)
    EditText claims_et_brand_type;
    /**
     * The date picker in showTime writes this text, and a successful OCR scan also fills it.
     */
    @BoundView(isClick = true, value = R.id.claims_tv_register_time)
    TextView claims_tv_register_time;
    @BoundView(isClick = true, value = R.id.claims_tv_expiration_time)
    TextView claims_tv_expiration_time;
    @BoundView(R.id.claims_et_city)
    EditText claims_et_city;
    @BoundView(isClick = true, value = R.id.claims_btn)
    Button claims_btn;

    /**
     * Links the album call in onClick to the result handled in onActivityResult.
     */
    private static final int ACTIVITY_REQUEST_SELECT_PHOTO_SCANNING = 1238;

    /**
     * One request object is reused for every submit, and createClaim overwrites all its fields
     * before each execute.
     */
    private LiPeiCreatePost liPeiCreatePost = new LiPeiCreatePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            super.onSuccess(toast, type, s);
            UtilToast.show(toast);
            // Only success closes the form; a failure keeps the entered data so the user can try
            // again.
            finish();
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
        setContentView(R.layout.activity_claims);
        setBack();
        setTitle("理赔申请");
        // The located city is the likely place of insurance; it can be changed.
        claims_et_city.setText(SharedPreferencesHelper.getCity(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.claims_ll_scanning:
                Album.startAlbum(this, ACTIVITY_REQUEST_SELECT_PHOTO_SCANNING, 1, ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimary));
                break;
            case R.id.claims_tv_register_time:
                showTime(claims_tv_register_time);
                break;
            case R.id.claims_tv_expiration_time:
                showTime(claims_tv_expiration_time);
                break;
            case R.id.claims_btn:
                createClaim();
                break;
        }
    }

    private void showTime(final TextView textView) {
        // The picker opens on today's date, and the same Calendar then holds the chosen day; the
        // picker's zero-based month is what Calendar.set expects, so it is passed through
        // unchanged.
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                textView.setText(TimeUtils.clanderTodatetime(calendar, "yyyy年MM月dd日"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Checks run in the order of the form and stop at the first empty field.
     */
    private void createClaim() {
        if (isEmpty(claims_et_protect_name, "被保险人不能为空") || isEmpty(claims_et_tel, "电话号码不能为空"))
            return;
        // The phone must be exactly 11 characters once trimmed; 10 or 12 characters stop the
        // submit with a toast.
        if (claims_et_tel.getText().toString().trim().length() != 11) {
            UtilToast.show("请输入正确的电话号");
            return;
        }
        if (isEmpty(claims_et_car_name, "车主姓名不能为空") || isEmpty(claims_et_car_number, "车牌号不能为空")
                || isEmpty(claims_et_car_code, "车辆识别码不能为空") || isEmpty(claims_et_engine_number, "发动机号不能为空")
                || isEmpty(claims_et_brand_type, "品牌型号不能为空") || isEmpty(claims_tv_register_time, "注册日期不能为空")
                || isEmpty(claims_tv_expiration_time, "保险到期时间不能为空") || isEmpty(claims_et_city, "投保城市不能为空"))
            return;
        // member_id comes from the stored login, not from the form.
        liPeiCreatePost.member_id = SharedPreferencesHelper.getUserId(this);
        liPeiCreatePost.protect_name = text(claims_et_protect_name);
        liPeiCreatePost.tel = text(claims_et_tel);
        liPeiCreatePost.car_name = text(claims_et_car_name);
        liPeiCreatePost.car_number = text(claims_et_car_number);
        liPeiCreatePost.car_code = text(claims_et_car_code);
        liPeiCreatePost.engine_number = text(claims_et_engine_number);
        liPeiCreatePost.brand_type = text(claims_et_brand_type);
        liPeiCreatePost.register_time = text(claims_tv_register_time);
        liPeiCreatePost.insurance_expiration_time = text(claims_tv_expiration_time);
        liPeiCreatePost.tb_city = text(claims_et_city);
        liPeiCreatePost.execute();
    }

    /**
     * Trimming makes fields that hold only spaces count as empty in isEmpty, and the values are
     * sent without padding.
     */
    private String text(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * Shows the toast when the field is empty.
     */
    private boolean isEmpty(TextView textView, String toast) {
        if (TextUtils.isEmpty(text(textView))) {
            UtilToast.show(toast);
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns another result code and is ignored.
        if (resultCode == RESULT_OK && requestCode == ACTIVITY_REQUEST_SELECT_PHOTO_SCANNING) {
            // Only the first returned path is used.
            String path = Album.parseResult(data).get(0);
            GlideBindAdapter.loadLocationRectResImage(claims_iv_licence, R.mipmap.default_long, path);
            claims_iv_licence.setVisibility(View.VISIBLE);
            getDrivingPermit(path);
        }
    }

    /**
     * 识别解读行驶证
     */
    private void getDrivingPermit(String path) {
        OrcUtil orcUtil = new OrcUtil();
        // Both listeners are attached before main starts the recognition.
        orcUtil.setRequestonFailureListener(new OrcUtil.RequestonFailureListener() {
            @Override
            public void onFailure(String mes) {
                UtilToast.show(mes);
            }
        });
        orcUtil.setRequestonSuccessListener(new OrcUtil.RequestonSuccessListener() {
            @Override
            public void onSuccess(DrivingPermitBean bean) {
                setInfo(bean);
            }
        });
        orcUtil.main(path);
    }

    /**
     * The OCR reply may come on another thread, so the fields are filled on the UI thread; a null
     * bean leaves the form as it is.
     */
    private void setInfo(final DrivingPermitBean bean) {
        if (bean == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                claims_et_car_name.setText(bean.getOwner());
                claims_et_car_number.setText(bean.getPlate_num());
                claims_et_car_code.setText(bean.getVin());
                claims_et_engine_number.setText(bean.getEngine_num());
                claims_et_brand_type.setText(bean.getModel());
                // The register date comes from OCR in its own format and is converted by
                // TimeUtils.getStringByString; the expiration date and the city are never filled
                // by OCR.
                claims_tv_register_time.setText(TimeUtils.getStringByString(bean.getRegister_date()));
            }
        });
    }
}
