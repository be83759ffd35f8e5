/*
 * Collects a vehicle owner's details, four document photos and four dates, checks them, and sends
 * them to the server through AddCarPost. Every click goes through onClick. Photo tiles open the
 * Album picker with a request code per slot, and onActivityResult stores the chosen path and swaps
 * the placeholder for a preview. The scanning tile also passes its image to OrcUtil, whose success
 * callback fills form fields through setInfo on the UI thread. The submit button runs addCar,
 * which stops at the first failed check, then fills the shared addCarPost, converts the images and
 * executes it; on success the activity finishes with RESULT_OK.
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
import donkey.little.com.littledonkey.conn.AddCarPost;
import donkey.little.com.littledonkey.orc.OrcUtil;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;
import donkey.little.com.littledonkey.utils.IDCard;
import donkey.little.com.littledonkey.utils.PictureUtil2;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;
import donkey.little.com.littledonkey.utils.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.Calendar;

/**
 * 新增车辆 - 车辆认证
 */
public class AddCarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Scanning entry point: the image picked here is stored in the same main slot as
     * add_car_ll_mian and is also sent to recognition to prefill the form.
     */
    @BoundView(isClick = true, value = R.id.add_car_ll_scanning)
    LinearLayout add_car_ll_scanning;


    /**
     * Placeholder tile for the main photo; onActivityResult hides it and shows add_car_iv_mian in
     * its place once a picture is chosen. The vice, up and down pairs below follow the same swap.
     */
    @BoundView(isClick = true, value = R.id.add_car_ll_mian)
    LinearLayout add_car_ll_mian;
    /**
     * Also clickable, so tapping a shown preview opens the picker again and the new choice
     * overwrites the stored path.
     */
    @BoundView(isClick = true, value = R.id.add_car_iv_mian)
    ImageView add_car_iv_mian;
    @BoundView(isClick = true, value = R.id.add_car_ll_vice)
    LinearLayout add_car_ll_vice;
    @BoundView(isClick = true, value = R.id.add_car_iv_vice)
    ImageView add_car_iv_vice;
    @BoundView(R.id.add_car_et_car_user_name)
    EditText add_car_et_car_user_name;
    @BoundView(isClick = true, value = R.id.add_car_ll_up)
    LinearLayout add_car_ll_up;
    @BoundView(isClick = true, value = R.id.add_car_iv_up)
    ImageView add_car_iv_up;
    @BoundView(isClick = true, value = R.id.add_car_ll_down)
    LinearLayout add_car_ll_down;
    @BoundView(isClick = true, value = R.id.add_car_iv_down)
    ImageView add_car_iv_down;
    @BoundView(R.id.add_car_et_car_ID)
    EditText add_car_et_car_ID;
    @BoundView(R.id.add_car_et_phone_numb)
    EditText add_car_et_phone_numb;
    @BoundView(R.id.add_car_et_car_numb)
    EditText add_car_et_car_numb;
    @BoundView(R.id.add_car_et_car_size)
    EditText add_car_et_car_size;
    @BoundView(R.id.add_car_et_car_engine_numb)
    EditText add_car_et_car_engine_numb;
    @BoundView(R.id.add_car_et_brand_model)
    EditText add_car_et_brand_model;
    @BoundView(R.id.add_car_et_car_Idnumb)
    EditText add_car_et_car_Idnumb;
    /**
     * The four date fields are TextViews with click binding rather than EditTexts, so their text
     * comes only from showTime or, for the register date, from setInfo.
     */
    @BoundView(isClick = true, value = R.id.add_car_et_register_time)
    TextView add_car_et_register_time;
    @BoundView(isClick = true, value = R.id.add_car_et_car_effective_time)
    TextView add_car_et_car_effective_time;
    @BoundView(isClick = true, value = R.id.add_car_et_car_discarded_time)
    TextView add_car_et_car_discarded_time;
    @BoundView(isClick = true, value = R.id.add_car_et_car_business_discarded_time)
    TextView add_car_et_car_business_discarded_time;
    @BoundView(R.id.add_car_et_notes)
    EditText add_car_et_notes;

    @BoundView(isClick = true, value = R.id.carport_btn)
    Button carport_btn;
    /**
     * Request codes tell onActivityResult which slot a picked image belongs to, so each must stay
     * distinct from the others.
     */
    private static final int ACTIVITY_REQUEST_SELECT_PHOTO_MAIN = 1234;
    private static final int ACTIVITY_REQUEST_SELECT_PHOTO_VICE = 1235;
    private static final int ACTIVITY_REQUEST_SELECT_PHOTO_UP = 1236;
    private static final int ACTIVITY_REQUEST_SELECT_PHOTO_DOWN = 1237;

    /**
     * Fills the same ivPath_Main slot as ACTIVITY_REQUEST_SELECT_PHOTO_MAIN but additionally
     * triggers getDrivingPermit.
     */
    private static final int ACTIVITY_REQUEST_SELECT_PHOTO_MAIN_SCANNING = 1238;
    /**
     * Each path stays null until its slot gets a picture; addCar refuses to submit while any of
     * the four is empty.
     */
    private String ivPath_Main;
    private String ivPath_Vice;
    private String ivPath_Up;
    private String ivPath_Down;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);
        setBack();
        setTitle("新增车辆");
    }

    @Override
    public void onClick(View v) {
        // Each image view shares a case with its placeholder tile, so both open the picker for the
        // same slot.
        switch (v.getId()) {
            case R.id.add_car_iv_mian:
            case R.id.add_car_ll_mian:
                Album.startAlbum(this, ACTIVITY_REQUEST_SELECT_PHOTO_MAIN, 1, ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimary));
                break;
            case R.id.add_car_iv_vice:
            case R.id.add_car_ll_vice:
                Album.startAlbum(this, ACTIVITY_REQUEST_SELECT_PHOTO_VICE, 1, ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimary));
                break;
            case R.id.add_car_iv_up:
            case R.id.add_car_ll_up:
                Album.startAlbum(this, ACTIVITY_REQUEST_SELECT_PHOTO_UP, 1, ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimary));
                break;
            case R.id.add_car_iv_down:
            case R.id.add_car_ll_down:
                Album.startAlbum(this, ACTIVITY_REQUEST_SELECT_PHOTO_DOWN, 1, ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimary));
                break;
            case R.id.add_car_ll_scanning:
                Album.startAlbum(this, ACTIVITY_REQUEST_SELECT_PHOTO_MAIN_SCANNING, 1, ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimary));
                break;
            case R.id.carport_btn:
                addCar();
                break;
            case R.id.add_car_et_register_time:
                showTime(add_car_et_register_time);
                break;
            case R.id.add_car_et_car_effective_time:
                showTime(add_car_et_car_effective_time);
                break;
            case R.id.add_car_et_car_discarded_time:
                showTime(add_car_et_car_discarded_time);
                break;
            case R.id.add_car_et_car_business_discarded_time:
                showTime(add_car_et_car_business_discarded_time);
                break;


        }
    }

    /**
     * Opens a date picker preset to the current day and writes the picked date into the given
     * TextView using the pattern yyyy年MM月dd日.
     */
    private void showTime(final TextView textView) {
        // This Calendar supplies the dialog's initial date and is reused inside the listener, so
        // the formatted result keeps the current time of day and changes only year, month and day.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, 3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                // DatePicker reports months zero-based, the same as Calendar.MONTH, so the value
                // is passed through unchanged.
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                textView.setText(TimeUtils.clanderTodatetime(calendar, "yyyy年MM月dd日"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    /**
     * Checks run top to bottom: owner name, ID number, phone, plate, model, engine number, brand,
     * VIN, the four dates, then the four photos. The first failure shows a toast and returns, so
     * the user sees one problem at a time.
     */
    private void addCar() {

        if (TextUtils.isEmpty(add_car_et_car_user_name.getText().toString().trim())) {
            UtilToast.show("车主姓名不能为空");
            return;
        }

        try {
            if (!IDCard.IDCardValidate(add_car_et_car_ID.getText().toString().trim())) {
                UtilToast.show("请输入正确的身份证号");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(add_car_et_phone_numb.getText().toString().trim())) {
            UtilToast.show("电话号码不能为空");
            return;
        }
        // Beyond being non-empty, the trimmed phone number must be exactly 11 characters; a
        // 10-digit entry fails here.
        if (add_car_et_phone_numb.getText().toString().trim().length() != 11) {
            UtilToast.show("请输入正确的电话号");
            return;
        }
        if (TextUtils.isEmpty(add_car_et_car_numb.getText().toString().trim())) {
            UtilToast.show("车牌号不能为空");
            return;
        }
        if (TextUtils.isEmpty(add_car_et_car_size.getText().toString().trim())) {
            UtilToast.show("车辆型号不能为空");
            return;
        }
        if (TextUtils.isEmpty(add_car_et_car_engine_numb.getText().toString().trim())) {
            UtilToast.show("发动机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(add_car_et_brand_model.getText().toString().trim())) {
            UtilToast.show("品牌型号不能为空");
            return;
        }
        if (TextUtils.isEmpty(add_car_et_car_Idnumb.getText().toString().trim())) {
            UtilToast.show("车辆识别码不能为空");
            return;
        }
        if (TextUtils.isEmpty(add_car_et_register_time.getText().toString().trim())) {
            UtilToast.show("注册日期不能为空");
            return;
        }
        if (TextUtils.isEmpty(add_car_et_car_effective_time.getText().toString().trim())) {
            UtilToast.show("检测有效期不能为空");
            return;
        }
        if (TextUtils.isEmpty(add_car_et_car_discarded_time.getText().toString().trim())) {
            UtilToast.show("机动车强险承保日期不能为空");
            return;
        }
        if (TextUtils.isEmpty(add_car_et_car_business_discarded_time.getText().toString().trim())) {
            UtilToast.show("机动车商业险承保日期不能为空");
            return;
        }

        // Photo checks come after all text checks, so a form with missing text never reports a
        // missing picture first.
        if (TextUtils.isEmpty(ivPath_Up)) {
            UtilToast.show("请上身份证正本");
            return;
        }
        if (TextUtils.isEmpty(ivPath_Down)) {
            UtilToast.show("请上传身份证副本");
            return;
        }
        if (TextUtils.isEmpty(ivPath_Main)) {
            UtilToast.show("请上传驾驶证正本");
            return;
        }
        if (TextUtils.isEmpty(ivPath_Vice)) {
            UtilToast.show("请上传驾驶证副本");
            return;
        }


        // addCarPost is one field instance, so each attempt overwrites the values set by the
        // previous one before executing again.
        addCarPost.member_id = SharedPreferencesHelper.getUserId(this);
        addCarPost.car_number = add_car_et_car_numb.getText().toString().trim();
        addCarPost.car_model = add_car_et_car_size.getText().toString().trim();
        addCarPost.id_code = add_car_et_car_Idnumb.getText().toString().trim();
        addCarPost.test_time = add_car_et_car_effective_time.getText().toString().trim();
        addCarPost.destory_time = add_car_et_car_discarded_time.getText().toString().trim();
        addCarPost.car_name = add_car_et_car_user_name.getText().toString().trim();
        addCarPost.phone = add_car_et_phone_numb.getText().toString().trim();
        addCarPost.engine_number = add_car_et_car_engine_numb.getText().toString().trim();
        addCarPost.brand_number = add_car_et_brand_model.getText().toString().trim();

        // Dates are sent exactly as displayed, that is in the yyyy年MM月dd日 form from showTime or
        // whatever TimeUtils.getStringByString produced for the register date.
        addCarPost.register_time = add_car_et_register_time.getText().toString().trim();
        addCarPost.id_number = add_car_et_car_ID.getText().toString().trim();
        addCarPost.car_business_time = add_car_et_car_business_discarded_time.getText().toString().trim();
        // Each chosen image goes through PictureUtil2.bitmapToPath before upload. If any one of
        // them throws IOException, a message is shown and the request is not sent.
        try {
            addCarPost.car_face = new File(PictureUtil2.bitmapToPath(ivPath_Main));
            addCarPost.car_back = new File(PictureUtil2.bitmapToPath(ivPath_Vice));
            addCarPost.id_face = new File(PictureUtil2.bitmapToPath(ivPath_Up));
            addCarPost.id_back = new File(PictureUtil2.bitmapToPath(ivPath_Down));
        } catch (IOException e) {
            e.printStackTrace();
            UtilToast.show("图片处理失败，请重新选择图片");
            return;
        }
        // The request runs through the AsyCallBack given to addCarPost, so the outcome is handled
        // there rather than here.
        addCarPost.execute();


    }


    /**
     * On success the server message is shown, RESULT_OK is set so a caller that started this
     * screen for a result can tell a car was added, and the activity closes. On failure only the
     * message is shown and the form stays filled for another try.
     */
    private AddCarPost addCarPost = new AddCarPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String cache, int flag_onSuccess_type, String message) throws Exception {
            super.onSuccess(cache, flag_onSuccess_type, message);
            UtilToast.show(message);
            setResult(RESULT_OK);
            AddCarActivity.this.finish();
        }

        @Override
        public void onFail(String message, int code) throws Exception {
            super.onFail(message, code);
            UtilToast.show(message);
        }
    });

    /**
     * Results whose code is not RESULT_OK, such as a cancelled picker, are ignored, so the slot
     * keeps any earlier picture. Each branch takes the first path from the picker result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO_MAIN) {
                ivPath_Main = Album.parseResult(data).get(0);
                // The chosen file is loaded into the preview, with R.mipmap.default_long as the
                // placeholder resource.
                GlideBindAdapter.loadLocationRectResImage(add_car_iv_mian, R.mipmap.default_long, ivPath_Main);
                add_car_iv_mian.setVisibility(View.VISIBLE);
                add_car_ll_mian.setVisibility(View.GONE);
            }
            if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO_VICE) {
                ivPath_Vice = Album.parseResult(data).get(0);
                GlideBindAdapter.loadLocationRectResImage(add_car_iv_vice, R.mipmap.default_long, ivPath_Vice);
                add_car_iv_vice.setVisibility(View.VISIBLE);
                add_car_ll_vice.setVisibility(View.GONE);
            }
            if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO_UP) {
                ivPath_Up = Album.parseResult(data).get(0);
                GlideBindAdapter.loadLocationRectResImage(add_car_iv_up, R.mipmap.default_long, ivPath_Up);
                add_car_iv_up.setVisibility(View.VISIBLE);
                add_car_ll_up.setVisibility(View.GONE);
            }
            if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO_DOWN) {
                ivPath_Down = Album.parseResult(data).get(0);
                GlideBindAdapter.loadLocationRectResImage(add_car_iv_down, R.mipmap.default_long, ivPath_Down);
                add_car_iv_down.setVisibility(View.VISIBLE);
                add_car_ll_down.setVisibility(View.GONE);
            }

            // Same as the main branch, then the picked image is handed to recognition; recognition
            // results only fill text fields and do not change the stored path.
            if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO_MAIN_SCANNING) {
                ivPath_Main = Album.parseResult(data).get(0);
                GlideBindAdapter.loadLocationRectResImage(add_car_iv_mian, R.mipmap.default_long, ivPath_Main);
                add_car_iv_mian.setVisibility(View.VISIBLE);
                add_car_ll_mian.setVisibility(View.GONE);
                getDrivingPermit(ivPath_Main);
            }
        }
    }


    /**
     * 识别解读驾驶证
     */
    private void getDrivingPermit(String ivPath_Main) {
        // A new OrcUtil is created per scan, so listeners from an earlier scan are not shared with
        // this one.
        OrcUtil orcUtil = new OrcUtil();
        orcUtil.setRequestonFailureListener(new OrcUtil.RequestonFailureListener() {
            @Override
            public void onFailure(String mes) {
                UtilToast.show(mes);
            }
        });
        // Both listeners are registered before main is called, so a result that arrives quickly
        // still finds them set.
        orcUtil.setRequestonSuccessListener(new OrcUtil.RequestonSuccessListener() {
            @Override
            public void onSuccess(final DrivingPermitBean bean) {
                setInfo(bean);
            }
        });
        // The path parameter hides the field of the same name; the value passed in is what gets
        // recognised.
        orcUtil.main(ivPath_Main);
    }

    /**
     * Copies recognised values into the form: owner, plate, vehicle type, VIN, engine number,
     * model and register date. The ID number, phone and other dates still have to be entered by
     * hand.
     */
    private void setInfo(final DrivingPermitBean bean) {
        // A null bean leaves the form untouched instead of clearing fields.
        if (bean == null) {
            return;
        }
        // View updates are posted to the main thread because this is reached from the OrcUtil
        // success callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                add_car_et_car_user_name.setText(bean.getOwner());
                add_car_et_car_numb.setText(bean.getPlate_num());
                add_car_et_car_size.setText(bean.getVehicle_type());
                add_car_et_car_Idnumb.setText(bean.getVin());
                add_car_et_car_engine_numb.setText(bean.getEngine_num());
                add_car_et_brand_model.setText(bean.getModel());
                // The recognised register date goes through TimeUtils.getStringByString before
                // display, so the text written here may differ from the raw value in the bean.
                add_car_et_register_time.setText(TimeUtils.getStringByString(bean.getRegister_date()));
            }
        });
    }
}
