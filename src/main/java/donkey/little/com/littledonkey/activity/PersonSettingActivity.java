/*
 * Edits one part of the signed-in member's profile, chosen by the launching intent: a nickname, a
 * sex, or a real-name certification form with owner, vehicle and insurance details and photos.
 * onCreate reads the mode, a prior profile and a status, then init lays out the matching section.
 * For certification, init also fetches a server flag into isShow, which decides which fields are
 * shown and required. Taps open a single-image album picker (whose result onActivityResult stores
 * as a local path), open a date picker, or toggle sex; a scanned permit is also run through OCR to
 * prefill fields. setField validates and sends SetFieldPost or CertificationPost, and each success
 * callback returns RESULT_OK with a "vaule" extra and finishes.
 */
package donkey.little.com.littledonkey.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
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
import donkey.little.com.littledonkey.conn.CertificationPost;
import donkey.little.com.littledonkey.conn.ConfigShowPost;
import donkey.little.com.littledonkey.conn.PersonInfoBean;
import donkey.little.com.littledonkey.conn.SetFieldPost;
import donkey.little.com.littledonkey.orc.OrcUtil;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;
import donkey.little.com.littledonkey.utils.IDCard;
import donkey.little.com.littledonkey.utils.PictureUtil2;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;
import donkey.little.com.littledonkey.utils.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * description:个人信息设置详情页
 */

public class PersonSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values of the "type" intent extra. init and setField test only TYPE_NAME and TYPE_SEX, so
     * TYPE_CERTIFICATION and any other number fall through to the certification form.
     */
    public static final int TYPE_NAME = 6547;
    public static final int TYPE_SEX = 6548;
    public static final int TYPE_CERTIFICATION = 6549;
    /**
     * 相册选择请求码
     **/
    private static final int ACTIVITY_REQUEST_SELECT_PHOTO_UP = 1234;
    /**
     * onActivityResult maps each picker request code to one image slot; MAIN_SCANNING fills the
     * same slot as MAIN and also starts OCR.
     */
    private static final int ACTIVITY_REQUEST_SELECT_PHOTO_DOWN = 1235;
    private static final int ACTIVITY_REQUEST_SELECT_PHOTO_MAIN = 1236;
    private static final int ACTIVITY_REQUEST_SELECT_PHOTO_VICE = 1237;
    private static final int ACTIVITY_REQUEST_SELECT_PHOTO_MAIN_SCANNING = 1238;
    /**
     * Local paths of picked images, null until the user picks one. setField always requires Main
     * and Vice, and requires Up and Down only when isShow is true. Prefilling from personInfoBean
     * in init shows server images but leaves these paths null.
     */
    private String ivPath_Up;
    private String ivPath_Down;
    private String ivPath_Main;
    private String ivPath_Vice;
    /**
     * The views bound with isClick are exactly the ids that onClick switches on; the others are
     * only read, filled, shown or hidden.
     */
    @BoundView(value = R.id.person_setting_iv_up, isClick = true)
    ImageView person_setting_iv_up;
    @BoundView(value = R.id.person_setting_iv_down, isClick = true)
    ImageView person_setting_iv_down;
    @BoundView(value = R.id.person_setting_btn, isClick = true)
    Button person_setting_btn;
    @BoundView(value = R.id.person_setting_et_real_name)
    EditText person_setting_et_real_name;
    @BoundView(value = R.id.person_setting_et_ID)
    EditText person_setting_et_ID;
    @BoundView(R.id.person_setting_et_name)
    EditText person_setting_et_name;
    @BoundView(isClick = true, value = R.id.add_car_iv_mian)
    ImageView add_car_iv_mian;
    @BoundView(isClick = true, value = R.id.add_car_iv_vice)
    ImageView add_car_iv_vice;

    @BoundView(isClick = true, value = R.id.person_setting_ll_up)
    LinearLayout person_setting_ll_up;
    @BoundView(isClick = true, value = R.id.person_setting_ll_down)
    LinearLayout person_setting_ll_down;
    @BoundView(R.id.person_setting_ll_name)
    LinearLayout person_setting_ll_name;
    @BoundView(isClick = true, value = R.id.add_car_ll_mian)
    LinearLayout add_car_ll_mian;
    @BoundView(isClick = true, value = R.id.add_car_ll_vice)
    LinearLayout add_car_ll_vice;

    @BoundView(isClick = true, value = R.id.add_car_et_car_effective_time)
    TextView add_car_et_car_effective_time;
    @BoundView(isClick = true, value = R.id.add_car_et_register_time)
    TextView add_car_et_register_time;
    @BoundView(isClick = true, value = R.id.add_car_et_car_discarded_time)
    TextView add_car_et_car_discarded_time;
    @BoundView(isClick = true, value = R.id.add_car_et_car_business_discarded_time)
    TextView add_car_et_car_business_discarded_time;
    @BoundView(R.id.person_setting_ll_sex)
    LinearLayout person_setting_ll_sex;
    @BoundView(R.id.person_setting_ll_certification)
    LinearLayout person_setting_ll_certification;
    @BoundView(R.id.person_setting_tv_notes)
    TextView person_setting_tv_notes;
    @BoundView(isClick = true, value = R.id.person_setting_iv_male)
    ImageView person_setting_iv_male;
    @BoundView(isClick = true, value = R.id.person_setting_iv_female)
    ImageView person_setting_iv_female;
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
    @BoundView(R.id.person_setting_ll_scanning_all)
    LinearLayout person_setting_ll_scanning_all;
    @BoundView(isClick = true, value = R.id.person_setting_ll_scanning)
    LinearLayout person_setting_ll_scanning;
    @BoundView(R.id.config_show_ll)
    LinearLayout config_show_ll;


    /**
     * Profile passed by the caller, possibly null; it prefills the plate number and, when status
     * is 2, the whole read-only form.
     */
    private PersonInfoBean personInfoBean;
    /**
     * Stays -1 when the extra is absent; only the value 2 has an effect, turning the certification
     * form into a filled, locked view without the submit button.
     */
    private int status = -1;
    private Intent intent;

    /**
     * Mode read in onCreate, defaulting to TYPE_NAME when the extra is missing. It is read again
     * by init, setField and the SetFieldPost callback.
     */
    private int type;
    /**
     * onClick sets 1 for male and 2 for female; setField sends it as the string "1" or "2", and
     * the success callback returns it as an int extra.
     */
    private int sex = 1;//默认男

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_setting);
        setBack();
        intent = getIntent();
        // If there is no intent, the field keeps its int default of 0, which init treats as the
        // certification branch rather than TYPE_NAME.
        if (intent != null) {
            type = intent.getIntExtra("type", TYPE_NAME);
            personInfoBean = (PersonInfoBean) intent.getSerializableExtra("personinfo");
            status = intent.getIntExtra("status", -1);
        }
        Log.e("personsetting", "type first" + type);
        // init must run after setContentView and after the extras are read, because it picks
        // sections by type and fills views from personInfoBean.
        init();
    }


    private void init() {
        // Shows exactly one of the name, sex or certification sections. The notes and the scanning
        // entry appear only for certification; in the other modes the notes are INVISIBLE, so they
        // still take up layout space.
        if (type == TYPE_NAME) {
            setTitle("设置用户名");
            person_setting_ll_name.setVisibility(View.VISIBLE);
            person_setting_ll_sex.setVisibility(View.GONE);
            person_setting_ll_certification.setVisibility(View.GONE);
            person_setting_tv_notes.setVisibility(View.INVISIBLE);
            person_setting_ll_scanning_all.setVisibility(View.GONE);
        } else if (type == TYPE_SEX) {
            setTitle("设置性别");
            person_setting_ll_name.setVisibility(View.GONE);
            person_setting_ll_sex.setVisibility(View.VISIBLE);
            person_setting_ll_certification.setVisibility(View.GONE);
            person_setting_tv_notes.setVisibility(View.INVISIBLE);
            person_setting_ll_scanning_all.setVisibility(View.GONE);
        } else {
            setTitle("实名认证");
            person_setting_ll_name.setVisibility(View.GONE);
            person_setting_ll_sex.setVisibility(View.GONE);
            person_setting_ll_certification.setVisibility(View.VISIBLE);
            person_setting_tv_notes.setVisibility(View.VISIBLE);
            person_setting_ll_scanning_all.setVisibility(View.VISIBLE);
            if (personInfoBean != null) {//车牌号默认带出
                add_car_et_car_numb.setText(personInfoBean.getCar_number());
                // The plate field is locked only when the profile brought a non-empty plate, so an
                // empty one stays editable.
                if (!TextUtils.isEmpty(personInfoBean.getCar_number())) {
                    add_car_et_car_numb.setEnabled(false);
                }
            }
            // Status 2 shows submitted data read-only: text and dates are copied in, server images
            // load over a placeholder resource, and the inputs are disabled or made unclickable.
            if (status == 2) {
                if (personInfoBean != null) {
                    person_setting_et_real_name.setText(personInfoBean.getReal_name());//填入
                    person_setting_et_ID.setText(personInfoBean.getId_number());
                    add_car_et_phone_numb.setText(personInfoBean.getPhone());
                    add_car_et_car_numb.setText(personInfoBean.getCar_number());
                    add_car_et_car_size.setText(personInfoBean.getCar_model());
                    add_car_et_car_engine_numb.setText(personInfoBean.getEngine_number());
                    add_car_et_brand_model.setText(personInfoBean.getBrand_number());
                    add_car_et_car_Idnumb.setText(personInfoBean.getId_code());
                    add_car_et_register_time.setText(personInfoBean.getRegister_time());
                    add_car_et_car_effective_time.setText(personInfoBean.getTest_time());
                    add_car_et_car_discarded_time.setText(personInfoBean.getDestory_time());
                    add_car_et_car_business_discarded_time.setText(personInfoBean.getCar_business_time());

                    // Swapping the placeholder layouts for the image views mirrors what
                    // onActivityResult does after a local pick.
                    person_setting_iv_up.setVisibility(View.VISIBLE);
                    person_setting_ll_up.setVisibility(View.GONE);
                    person_setting_iv_down.setVisibility(View.VISIBLE);
                    person_setting_ll_down.setVisibility(View.GONE);
                    GlideBindAdapter.loadRectResImage(person_setting_iv_up, R.mipmap.default_long, personInfoBean.getId_face());
                    GlideBindAdapter.loadRectResImage(person_setting_iv_down, R.mipmap.default_long, personInfoBean.getId_back());

                    add_car_iv_mian.setVisibility(View.VISIBLE);
                    add_car_ll_mian.setVisibility(View.GONE);
                    add_car_iv_vice.setVisibility(View.VISIBLE);
                    add_car_ll_vice.setVisibility(View.GONE);
                    GlideBindAdapter.loadRectResImage(add_car_iv_mian, R.mipmap.default_long, personInfoBean.getCar_face());
                    GlideBindAdapter.loadRectResImage(add_car_iv_vice, R.mipmap.default_long, personInfoBean.getCar_back());


                    // With the button hidden, setField cannot be reached from this read-only view.
                    person_setting_btn.setVisibility(View.GONE);

                    person_setting_et_real_name.setEnabled(false);
                    person_setting_et_ID.setEnabled(false);
                    person_setting_iv_up.setClickable(false);
                    person_setting_iv_down.setClickable(false);
                    person_setting_ll_scanning.setClickable(false);
                    add_car_ll_mian.setClickable(false);
                    add_car_iv_mian.setClickable(false);
                    add_car_iv_vice.setClickable(false);
                    add_car_ll_vice.setClickable(false);
                    add_car_et_car_business_discarded_time.setClickable(false);
                    add_car_et_car_effective_time.setClickable(false);
                    add_car_et_car_discarded_time.setClickable(false);
                    add_car_et_register_time.setClickable(false);
                    add_car_et_car_numb.setEnabled(false);
                    add_car_et_car_size.setEnabled(false);

                    add_car_et_phone_numb.setEnabled(false);
                    add_car_et_car_engine_numb.setEnabled(false);
                    add_car_et_brand_model.setEnabled(false);
                    add_car_et_car_Idnumb.setEnabled(false);

                }
            }
            // Requested only in certification mode. Until its callback runs, isShow stays true, so
            // a submit made before the answer arrives validates the full form.
            configShowPost.execute();
        }
    }

    //设置
    private SetFieldPost setFieldPost = new SetFieldPost(new AsyCallBack<String>() {
        // The callback's own type parameter shadows the activity field, which is why the mode is
        // read as PersonSettingActivity.this.type.
        @Override
        public void onSuccess(String toast, int type, String t) throws Exception {
            super.onSuccess(toast, type, t);
            UtilToast.show(t);
            Intent intent = new Intent();
            Log.e("personsetting", "type" + PersonSettingActivity.this.type);
            if (PersonSettingActivity.this.type == TYPE_NAME) {//用户名
                Log.e("personsetting", "name" + person_setting_et_name.getText().toString().trim());
                // Name mode returns the trimmed nickname under "vaule"; sex mode returns the int,
                // for example 2 for female. Every result this activity sets uses that same key
                // spelling.
                intent.putExtra("vaule", person_setting_et_name.getText().toString().trim());
            } else if (PersonSettingActivity.this.type == TYPE_SEX) {//性别
                intent.putExtra("vaule", sex);
            }
            // Success returns RESULT_OK and closes; on failure the activity stays open and shows
            // only a toast.
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onFail(String t, int type) throws Exception {
            super.onFail(t, type);
            UtilToast.show(t);
        }
    });
    //实名认证
    private CertificationPost certificationPost = new CertificationPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String t) throws Exception {
            super.onSuccess(toast, type, t);
            UtilToast.show(t);
            Intent intent = new Intent();
            // Certification success returns a boolean true rather than any field value.
            intent.putExtra("vaule", true);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onFail(String t, int type) throws Exception {
            super.onFail(t, type);
            UtilToast.show(t);
            // Re-enables the submit button, which setField makes unclickable just before sending,
            // so the user can retry.
            person_setting_btn.setClickable(true);
        }
    });

    @Override
    public void onClick(View v) {
        // The placeholder layout and the image view of each photo slot open the same picker, so an
        // already picked image can be replaced by tapping it. The count of 1 limits selection to
        // one image, which onActivityResult relies on when it reads index 0.
        switch (v.getId()) {
            case R.id.person_setting_ll_up:
            case R.id.person_setting_iv_up: {
                Album.startAlbum(this, ACTIVITY_REQUEST_SELECT_PHOTO_UP, 1, ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimary));
            }
            break;
            case R.id.person_setting_ll_down:
            case R.id.person_setting_iv_down: {
                Album.startAlbum(this, ACTIVITY_REQUEST_SELECT_PHOTO_DOWN, 1, ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimary));
            }
            break;
            case R.id.person_setting_btn: {
                setField();
            }
            break;
            case R.id.person_setting_ll_scanning: {//扫描行驶证
                // Uses its own request code so that the result both fills the front permit slot
                // and triggers OCR.
                Album.startAlbum(this, ACTIVITY_REQUEST_SELECT_PHOTO_MAIN_SCANNING, 1, ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimary));
            }
            break;
            case R.id.add_car_iv_mian:
            case R.id.add_car_ll_mian: {
                Album.startAlbum(this, ACTIVITY_REQUEST_SELECT_PHOTO_MAIN, 1, ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimary));
            }
            break;
            case R.id.add_car_iv_vice:
            case R.id.add_car_ll_vice: {
                Album.startAlbum(this, ACTIVITY_REQUEST_SELECT_PHOTO_VICE, 1, ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimary));
            }
            break;
            case R.id.add_car_et_car_effective_time: {//检测有效期
                // Each date field opens a picker bound to that same view, which then receives the
                // formatted date.
                showTime(add_car_et_car_effective_time);
            }
            break;
            case R.id.add_car_et_register_time: {//注册日期
                showTime(add_car_et_register_time);
            }
            break;
            case R.id.add_car_et_car_discarded_time: {//强险承保日期
                showTime(add_car_et_car_discarded_time);
            }
            break;
            case R.id.add_car_et_car_business_discarded_time: {//商业险承保日期
                showTime(add_car_et_car_business_discarded_time);
            }
            break;
            case R.id.person_setting_iv_male: {//男
                // The checked icon follows sex; nothing is sent until the submit button runs
                // setField.
                sex = 1;
                person_setting_iv_male.setImageResource(R.mipmap.cart_checked);
                person_setting_iv_female.setImageResource(R.mipmap.cart_check);
            }
            break;
            case R.id.person_setting_iv_female: {//女
                sex = 2;
                person_setting_iv_female.setImageResource(R.mipmap.cart_checked);
                person_setting_iv_male.setImageResource(R.mipmap.cart_check);
            }
            break;
        }
    }

    /**
     * 弹出时间选择
     *
     * @param v 显示所选日期的控件
     */
    private void showTime(final TextView v) {
        // The picker opens on today's date. The same Calendar then holds the chosen date, and only
        // year, month and day are overwritten.
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(
                context,
                AlertDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker dp, int year,
                                          int month, int dayOfMonth) {
                        // DatePicker months are zero-based like Calendar.MONTH, so they pass
                        // straight through: picking 5 March 2021 delivers month 2, which Calendar
                        // also reads as March.
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, month);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        v.setText(TimeUtils.clanderTodatetime(c, "yyyy年MM月dd日"));
                    }
                },
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * 按类型设置姓名、性别或提交实名认证
     */
    private void setField() {
        // Name mode rejects a blank trimmed nickname. Sex mode always sends, because sex has a
        // default.
        if (type == TYPE_NAME) {//用户名-
            if (TextUtils.isEmpty(person_setting_et_name.getText().toString().trim())) {
                UtilToast.show("请输入用户姓名");
                return;
            }
            // Both simple modes reuse the one SetFieldPost, overwriting member_id, field and value
            // before each execute.
            setFieldPost.member_id = SharedPreferencesHelper.getUserId(PersonSettingActivity.this);
            setFieldPost.field = "nickname";
            setFieldPost.value = person_setting_et_name.getText().toString().trim();
            setFieldPost.execute();
        } else if (type == TYPE_SEX) {
            setFieldPost.member_id = SharedPreferencesHelper.getUserId(PersonSettingActivity.this);
            setFieldPost.field = "sex";
            setFieldPost.value = sex + "";
            setFieldPost.execute();
        } else {//认证-
            // Certification checks run in a fixed order and stop at the first failure with its own
            // toast, so each tap reports only one problem.
            if (TextUtils.isEmpty(person_setting_et_real_name.getText().toString().trim())) {
                UtilToast.show("请输入车主姓名");
                return;
            }

            if (TextUtils.isEmpty(add_car_et_phone_numb.getText().toString().trim())) {
                UtilToast.show("请输入手机号码");
                return;
            }
            if (TextUtils.isEmpty(add_car_et_car_numb.getText().toString().trim())) {
                UtilToast.show("请输入车辆牌号");
                return;
            }
            if (TextUtils.isEmpty(add_car_et_car_size.getText().toString().trim())) {
                UtilToast.show("请输入车辆型号");
                return;
            }
            if (TextUtils.isEmpty(add_car_et_car_engine_numb.getText().toString().trim())) {
                UtilToast.show("请输入发动机号");
                return;
            }

            if (TextUtils.isEmpty(add_car_et_brand_model.getText().toString().trim())) {
                UtilToast.show("请输入品牌型号");
                return;
            }
            if (TextUtils.isEmpty(add_car_et_car_Idnumb.getText().toString().trim())) {
                UtilToast.show("请输入车辆识别码");
                return;
            }

            if (TextUtils.isEmpty(add_car_et_register_time.getText().toString().trim())) {
                UtilToast.show("请输入注册日期");
                return;
            }
            if (TextUtils.isEmpty(add_car_et_car_effective_time.getText().toString().trim())) {
                UtilToast.show("请输入检测有效期截止");
                return;
            }
            // When the server flag hid the config section (isShow false), the insurance dates, ID
            // number and first two photos are neither required nor sent.
            if (isShow) {
                if (TextUtils.isEmpty(add_car_et_car_discarded_time.getText().toString().trim())) {
                    UtilToast.show("请输入机动车强险承保日期");
                    return;
                }

                if (TextUtils.isEmpty(add_car_et_car_business_discarded_time.getText().toString().trim())) {
                    UtilToast.show("请输入机动车商业险承保日期");
                    return;
                }
                if (TextUtils.isEmpty(person_setting_et_ID.getText().toString().trim())) {
                    UtilToast.show("请输入身份证号");
                    return;
                }

                // A ParseException from the validator is only printed, and the checks then go on
                // as though the number passed.
                try {
                    if (!IDCard.IDCardValidate(person_setting_et_ID.getText().toString().trim())) {
                        UtilToast.show("请输入正确的身份证号");
                        return;
                    }
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                if (TextUtils.isEmpty(ivPath_Up)) {
                    UtilToast.show("请输上传驾驶证正面");
                    return;
                }
                if (TextUtils.isEmpty(ivPath_Down)) {
                    UtilToast.show("请输上传驾驶证背面");
                    return;
                }
            }

            // Both driving-permit photos are required on every certification submit, whatever
            // isShow says.
            if (TextUtils.isEmpty(ivPath_Main)) {
                UtilToast.show("请输上传行驶证证正面");
                return;
            }
            if (TextUtils.isEmpty(ivPath_Vice)) {
                UtilToast.show("请输上传行驶证证背面");
                return;
            }
            // Every text value is trimmed as it is copied into the request fields.
            certificationPost.member_id = SharedPreferencesHelper.getUserId(PersonSettingActivity.this);
            certificationPost.real_name = person_setting_et_real_name.getText().toString().trim();

            certificationPost.phone = add_car_et_phone_numb.getText().toString().trim();
            certificationPost.car_number = add_car_et_car_numb.getText().toString().trim();
            certificationPost.car_model = add_car_et_car_size.getText().toString().trim();
            certificationPost.engine_number = add_car_et_car_engine_numb.getText().toString().trim();
            certificationPost.brand_number = add_car_et_brand_model.getText().toString().trim();
            certificationPost.id_code = add_car_et_car_Idnumb.getText().toString().trim();
            certificationPost.register_time = add_car_et_register_time.getText().toString().trim();
            certificationPost.test_time = add_car_et_car_effective_time.getText().toString().trim();
            // These three fields are assigned only when their inputs were validated above.
            if (isShow) {
                certificationPost.destory_time = add_car_et_car_discarded_time.getText().toString().trim();
                certificationPost.car_business_time = add_car_et_car_business_discarded_time.getText().toString().trim();
                certificationPost.id_number = person_setting_et_ID.getText().toString().trim();
            }
            // A failure converting any image shows a message and the request is not sent.
            try {
                if (isShow) {
                    // Each selected path goes through PictureUtil2.bitmapToPath, and the returned
                    // path is wrapped as the File to upload.
                    certificationPost.id_face = new File(PictureUtil2.bitmapToPath(ivPath_Up));
                    certificationPost.id_back = new File(PictureUtil2.bitmapToPath(ivPath_Down));
                }
                certificationPost.car_face = new File(PictureUtil2.bitmapToPath(ivPath_Main));
                certificationPost.car_back = new File(PictureUtil2.bitmapToPath(ivPath_Vice));
            } catch (IOException e) {
                e.printStackTrace();
                UtilToast.show("图片处理失败，请重新选择图片");
                return;
            }
            // Made unclickable before sending so repeated taps cannot fire duplicate requests;
            // onFail restores it, and success finishes the activity.
            person_setting_btn.setClickable(false);
            certificationPost.execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored, leaving the previous path and preview in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO_UP) {
                // Only the first entry is used, matching the one-image limit set in onClick.
                ArrayList<String> mSelect = Album.parseResult(data);
                ivPath_Up = mSelect.get(0);
                // The local preview replaces the placeholder layout, which is hidden.
                GlideBindAdapter.loadLocationRectResImage(person_setting_iv_up, R.mipmap.default_long, ivPath_Up);
                person_setting_iv_up.setVisibility(View.VISIBLE);
                person_setting_ll_up.setVisibility(View.GONE);
            }
            if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO_DOWN) {
                ArrayList<String> mSelect = Album.parseResult(data);
                ivPath_Down = mSelect.get(0);
                GlideBindAdapter.loadLocationRectResImage(person_setting_iv_down, R.mipmap.default_long, ivPath_Down);
                person_setting_iv_down.setVisibility(View.VISIBLE);
                person_setting_ll_down.setVisibility(View.GONE);
            }
            if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO_MAIN) {
                ArrayList<String> mSelect = Album.parseResult(data);
                ivPath_Main = mSelect.get(0);
                GlideBindAdapter.loadLocationRectResImage(add_car_iv_mian, R.mipmap.default_long, ivPath_Main);
                add_car_iv_mian.setVisibility(View.VISIBLE);
                add_car_ll_mian.setVisibility(View.GONE);
            }
            if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO_VICE) {
                ArrayList<String> mSelect = Album.parseResult(data);
                ivPath_Vice = mSelect.get(0);
                GlideBindAdapter.loadLocationRectResImage(add_car_iv_vice, R.mipmap.default_long, ivPath_Vice);
                add_car_iv_vice.setVisibility(View.VISIBLE);
                add_car_ll_vice.setVisibility(View.GONE);
            }
            // Scanning overwrites ivPath_Main, so the scanned permit also becomes the uploaded
            // front image before its path is passed to OCR.
            if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO_MAIN_SCANNING) {
                ArrayList<String> mSelect = Album.parseResult(data);
                ivPath_Main = mSelect.get(0);
                GlideBindAdapter.loadLocationRectResImage(add_car_iv_mian, R.mipmap.default_long, ivPath_Main);
                add_car_iv_mian.setVisibility(View.VISIBLE);
                add_car_ll_mian.setVisibility(View.GONE);
                getDrivingPermit(ivPath_Main);
            }

        }
    }

    /**
     * Set by the ConfigShowPost callback and read by setField to decide which fields are required
     * and sent.
     */
    private boolean isShow = true;
    private ConfigShowPost configShowPost = new ConfigShowPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, Object data, String t) throws Exception {
            super.onSuccess(toast, type, data, t);
            // The reply "N" shows the config section and keeps its fields required; any other
            // reply hides the section and drops them from validation and the request.
            if (t.equals("N")) {
                config_show_ll.setVisibility(View.VISIBLE);
                isShow = true;
            } else {
                config_show_ll.setVisibility(View.GONE);
                isShow = false;
            }
        }
    });

    private void getDrivingPermit(String ivPath_Main) {
        // A new OrcUtil is made for each scan. Failures show as a toast and results go to setInfo;
        // both listeners are set before main starts the request.
        OrcUtil orcUtil = new OrcUtil();
        orcUtil.setRequestonFailureListener(new OrcUtil.RequestonFailureListener() {
            @Override
            public void onFailure(String msg) {
                UtilToast.show(msg);
            }
        });
        orcUtil.setRequestonSuccessListener(new OrcUtil.RequestonSuccessListener() {
            @Override
            public void onSuccess(DrivingPermitBean drivingPermitBean) {
                setInfo(drivingPermitBean);
            }
        });
        orcUtil.main(ivPath_Main);
    }

    private void setInfo(final DrivingPermitBean drivingPermitBean) {
        // A null recognition result leaves the form unchanged.
        if (drivingPermitBean == null) {
            return;
        }
        Log.e("ClaimsAct", "DrivingPermitBean:" + drivingPermitBean.toString());
        // runOnUiThread makes the view updates run on the main thread, whichever thread the OCR
        // callback arrives on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Recognised values overwrite whatever the user typed, including a locked plate
                // field, because setText ignores the enabled state.
                person_setting_et_real_name.setText(drivingPermitBean.getOwner());
                add_car_et_car_numb.setText(drivingPermitBean.getPlate_num());
                add_car_et_car_size.setText(drivingPermitBean.getVehicle_type());
                add_car_et_car_Idnumb.setText(drivingPermitBean.getVin());
                add_car_et_car_engine_numb.setText(drivingPermitBean.getEngine_num());
                add_car_et_brand_model.setText(drivingPermitBean.getModel());
                // Only the registration date is converted, through TimeUtils.getStringByString;
                // the inspection and insurance dates are left for the user to pick.
                add_car_et_register_time.setText(TimeUtils.getStringByString(drivingPermitBean.getRegister_date()));
            }
        });
    }
}
