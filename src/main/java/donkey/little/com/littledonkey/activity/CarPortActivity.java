/*
 * Shows one vehicle record received as the "stock" extra, lets the user edit its text fields,
 * choose dates and replace four photos, then save or delete it through two network posts. initView
 * reads the record and closes the page when it is absent; init copies it into the views. onClick
 * sends the title save item to saveCarInfo, date fields to showTime, each photo slot to the album
 * picker with its own request code, and the delete button to deleteCarPost. onActivityResult keeps
 * each picked local path in one of four fields, which saveCarInfo turns into file attachments.
 * Both posts, on success, set RESULT_OK and finish so the caller can react.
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
import donkey.little.com.littledonkey.beans.StockBean;
import donkey.little.com.littledonkey.conn.CarUpdatePost;
import donkey.little.com.littledonkey.conn.DeleteCarPost;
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
 * 我的车库  -- 详情页
 */

public class CarPortActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Views are bound to layout ids; the ones marked isClick carry the ids that onClick switches
     * on, while plain EditTexts only hold free text read back in init and saveCarInfo.
     */
    @BoundView(R.id.carport_et_car_numb)
    EditText carport_et_car_numb;
    @BoundView(R.id.carport_et_car_size)
    EditText carport_et_car_size;
    @BoundView(R.id.carport_et_car_code)
    EditText carport_et_car_code;
    /**
     * The four date TextViews are written only by showTime and by init, and read as trimmed
     * strings when saving.
     */
    @BoundView(value = R.id.carport_et_car_effective_time, isClick = true)
    TextView carport_et_car_effective_time;
    @BoundView(value = R.id.carport_et_car_discarded_time, isClick = true)
    TextView carport_et_car_discarded_time;
    @BoundView(R.id.carport_et_car_user_name)
    EditText carport_et_car_user_name;
    @BoundView(R.id.carport_et_phone_numb)
    EditText carport_et_phone_numb;
    @BoundView(R.id.carport_et_energy_numb)
    EditText carport_et_energy_numb;
    @BoundView(R.id.carport_et_brand_code)
    EditText carport_et_brand_code;
    @BoundView(value = R.id.carport_et_car_register_time, isClick = true)
    TextView carport_et_car_register_time;
    @BoundView(R.id.carport_et_car_user_ID)
    EditText carport_et_car_user_ID;
    @BoundView(value = R.id.carport_et_car_business_discarded_time, isClick = true)
    TextView carport_et_car_business_discarded_time;
    /**
     * Each photo slot is an ImageView plus a LinearLayout placeholder; whichever is visible, both
     * ids open the same picker, and showing an image always hides the matching placeholder.
     */
    @BoundView(value = R.id.carport_iv, isClick = true)
    ImageView carport_iv;
    @BoundView(value = R.id.carport_ll_up_iv, isClick = true)
    LinearLayout carport_ll_up_iv;
    @BoundView(value = R.id.carport_iv_vice, isClick = true)
    ImageView carport_iv_vice;
    @BoundView(value = R.id.carport_ll_vice_iv, isClick = true)
    LinearLayout carport_ll_vice_iv;
    @BoundView(value = R.id.carport_iv_up, isClick = true)
    ImageView carport_iv_up;
    @BoundView(value = R.id.carport_ll_up, isClick = true)
    LinearLayout carport_ll_up;
    @BoundView(value = R.id.carport_iv_down, isClick = true)
    ImageView carport_iv_down;
    @BoundView(value = R.id.carport_ll_down, isClick = true)
    LinearLayout carport_ll_down;
    @BoundView(value = R.id.carport_btn, isClick = true)
    Button carport_btn;

    /**
     * Kept so initView can read the "stock" extra; not used after that.
     */
    private Intent intent;
    /**
     * Record being edited; its id keys both update and delete, and its four image URLs are resent
     * with every update.
     */
    private StockBean bean;

    /**
     * Local paths picked during this visit, null until a pick succeeds: ivPath feeds car_face,
     * ivPathVice car_back, ivPath_Up id_face and ivPath_Down id_back.
     */
    private String ivPath;
    private String ivPathVice;
    private String ivPath_Up;
    private String ivPath_Down;

    /**
     * On success the server message is shown, RESULT_OK is set and the page closes; on failure
     * only the message is shown and the page stays open.
     */
    private DeleteCarPost deleteCarPost = new DeleteCarPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String t, int c, String m) throws Exception {
            super.onSuccess(t, c, m);
            UtilToast.show(m);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFail(String m, int c) throws Exception {
            super.onFail(m, c);
            UtilToast.show(m);
        }
    });

    /**
     * One instance is reused for every save attempt; saveCarInfo overwrites its fields each time
     * before calling execute.
     */
    private CarUpdatePost carUpdatePost = new CarUpdatePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String t, int c, String m) throws Exception {
            super.onSuccess(t, c, m);
            UtilToast.show(m);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFail(String m, int c) throws Exception {
            super.onFail(m, c);
            UtilToast.show(m);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carport);
        setBack();
        setTitle("我的车库");
        setTvRight("保存", this);
        initView();
    }

    /**
     * Returning right after finish keeps init from reading a null bean, since finish does not stop
     * the rest of this method.
     */
    private void initView() {
        intent = getIntent();
        if (null != intent) {
            bean = (StockBean) intent.getSerializableExtra("stock");
        }
        if (null == bean) {
            finish();
            return;
        }
        init();
    }

    /**
     * Text fields take the bean values as they are; a photo slot switches from placeholder to the
     * remote image only when its URL is non-empty, so an empty or null URL leaves the placeholder
     * showing.
     */
    private void init() {
        carport_et_car_numb.setText(bean.getCar_number());
        carport_et_car_size.setText(bean.getCar_model());
        carport_et_car_code.setText(bean.getCode());
        carport_et_car_effective_time.setText(bean.getTest_time());
        carport_et_car_discarded_time.setText(bean.getDestory_time());
        carport_et_car_user_name.setText(bean.getCar_name());
        carport_et_phone_numb.setText(bean.getPhone());
        carport_et_energy_numb.setText(bean.getEngine_number());
        carport_et_brand_code.setText(bean.getBrand_number());
        carport_et_car_register_time.setText(bean.getRegister_time());
        carport_et_car_user_ID.setText(bean.getId_number());
        carport_et_car_business_discarded_time.setText(bean.getCar_business_time());
        if (!TextUtils.isEmpty(bean.getCar_back())) {
            GlideBindAdapter.loadRectResImage(carport_iv_vice, R.mipmap.default_long, bean.getCar_back());
            carport_iv_vice.setVisibility(View.VISIBLE);
            carport_ll_vice_iv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getCar_face())) {
            GlideBindAdapter.loadRectResImage(carport_iv, R.mipmap.default_long, bean.getCar_face());
            carport_iv.setVisibility(View.VISIBLE);
            carport_ll_up_iv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getId_face())) {
            GlideBindAdapter.loadRectResImage(carport_iv_up, R.mipmap.default_long, bean.getId_face());
            carport_iv_up.setVisibility(View.VISIBLE);
            carport_ll_up.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getId_back())) {
            GlideBindAdapter.loadRectResImage(carport_iv_down, R.mipmap.default_long, bean.getId_back());
            carport_iv_down.setVisibility(View.VISIBLE);
            carport_ll_down.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Paired cases let both the image and its placeholder open the picker; the request code
        // alone decides which slot the result fills in onActivityResult.
        switch (v.getId()) {
            case R.id.base_title_ll_right://保存
                saveCarInfo();
                break;
            case R.id.carport_et_car_effective_time://检测有效期
                showTime(carport_et_car_effective_time);
                break;
            case R.id.carport_et_car_discarded_time://交强险承保日期
                showTime(carport_et_car_discarded_time);
                break;
            case R.id.carport_et_car_register_time://注册日期
                showTime(carport_et_car_register_time);
                break;
            case R.id.carport_et_car_business_discarded_time://商业险承保日期
                showTime(carport_et_car_business_discarded_time);
                break;
            case R.id.carport_iv://行驶证正面
            case R.id.carport_ll_up_iv:
                // The chosen result is later read with get(0), so only the first returned path is
                // used.
                Album.startAlbum(CarPortActivity.this, ACTIVITY_REQUEST_SELECT_PHOTO, 1, ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimary));
                break;
            case R.id.carport_iv_vice://行驶证副页
            case R.id.carport_ll_vice_iv:
                Album.startAlbum(CarPortActivity.this, ACTIVITY_REQUEST_SELECT_PHOTO_VICE, 1, ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimary));
                break;
            case R.id.carport_iv_up://身份证正面
            case R.id.carport_ll_up:
                Album.startAlbum(CarPortActivity.this, ACTIVITY_REQUEST_SELECT_PHOTO_UP, 1, ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimary));
                break;
            case R.id.carport_iv_down://身份证反面
            case R.id.carport_ll_down:
                Album.startAlbum(CarPortActivity.this, ACTIVITY_REQUEST_SELECT_PHOTO_DOWN, 1, ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimary));
                break;
            case R.id.carport_btn://删除车库
                // Delete is sent at once with the stored user id and the record id; the page
                // closes only when the server reports success.
                deleteCarPost.member_id = SharedPreferencesHelper.getUserId(CarPortActivity.this);
                deleteCarPost.id = bean.getId();
                deleteCarPost.execute();
                break;
            default:
                break;
        }
    }

    /**
     * 时间选择
     *
     * @param t
     */
    private void showTime(final TextView t) {
        // A fresh Calendar per dialog starts the picker on the current day; the listener writes
        // into the same instance.
        final Calendar calendar = Calendar.getInstance();
        // 创建一个DatePickerDialog对话框实例,并将它显示出来
        new DatePickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker reports the month zero-based, matching Calendar.MONTH, so it
                        // is stored without adjustment; the pattern then prints it as a two-digit
                        // month counted from 01.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // The formatted text is what saveCarInfo sends, so the date format the
                        // server receives is fixed by this pattern.
                        t.setText(TimeUtils.clanderTodatetime(calendar, "yyyy年MM月dd日"));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }


    /**
     * 保存车辆信息
     */
    private void saveCarInfo() {
        // Checks run in this order and the first failure shows its toast and returns, so nothing
        // is sent until every field passes.
        if (TextUtils.isEmpty(carport_et_car_user_name.getText().toString().trim())) {
            UtilToast.show("车主姓名不能为空");
            return;
        }
        // If IDCardValidate throws ParseException, the exception is only printed and the flow
        // falls through to the phone checks, so that number is not rejected here.
        try {
            if (!IDCard.IDCardValidate(carport_et_car_user_ID.getText().toString().trim())) {
                UtilToast.show("请输入正确的身份证号");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(carport_et_phone_numb.getText().toString().trim())) {
            UtilToast.show("电话号码不能为空");
            return;
        }
        // The trimmed phone text must be exactly 11 characters; for example 10 or 12 characters
        // are rejected, and no digit check is done.
        if (carport_et_phone_numb.getText().toString().trim().length() != 11) {
            UtilToast.show("请输入正确的电话号");
            return;
        }

        if (TextUtils.isEmpty(carport_et_car_numb.getText().toString().trim())) {
            UtilToast.show("车牌号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(carport_et_car_size.getText().toString().trim())) {
            UtilToast.show("车辆型号不能为空");
            return;
        }
        if (TextUtils.isEmpty(carport_et_energy_numb.getText().toString().trim())) {
            UtilToast.show("发动机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(carport_et_brand_code.getText().toString().trim())) {
            UtilToast.show("品牌型号不能为空");
            return;
        }
        if (TextUtils.isEmpty(carport_et_car_code.getText().toString().trim())) {
            UtilToast.show("车辆识别码不能为空");
            return;
        }
        if (TextUtils.isEmpty(carport_et_car_register_time.getText().toString().trim())) {
            UtilToast.show("注册日期不能为空");
            return;
        }
        if (TextUtils.isEmpty(carport_et_car_effective_time.getText().toString().trim())) {
            UtilToast.show("检测有效期不能为空");
            return;
        }
        if (TextUtils.isEmpty(carport_et_car_discarded_time.getText().toString().trim())) {
            UtilToast.show("机动车强险承保日期不能为空");
            return;
        }
        if (TextUtils.isEmpty(carport_et_car_business_discarded_time.getText().toString().trim())) {
            UtilToast.show("机动车商业险承保日期不能为空");
            return;
        }

        // Identity fields come from the bean and the stored user id; every text value is taken
        // trimmed from the views, matching what was validated above.
        carUpdatePost.id = bean.getId();
        carUpdatePost.member_id = SharedPreferencesHelper.getUserId(CarPortActivity.this);
        // The stored image URLs are sent even when a new local file is attached for the same slot
        // below.
        carUpdatePost.car_face_url = bean.getCar_face();
        carUpdatePost.car_back_url = bean.getCar_back();
        carUpdatePost.id_face_url = bean.getId_face();
        carUpdatePost.id_back_url = bean.getId_back();
        carUpdatePost.car_number = carport_et_car_numb.getText().toString().trim();
        carUpdatePost.car_model = carport_et_car_size.getText().toString().trim();
        carUpdatePost.id_code = carport_et_car_code.getText().toString().trim();
        carUpdatePost.test_time = carport_et_car_effective_time.getText().toString().trim();
        carUpdatePost.destory_time = carport_et_car_discarded_time.getText().toString().trim();
        carUpdatePost.car_name = carport_et_car_user_name.getText().toString().trim();
        carUpdatePost.phone = carport_et_phone_numb.getText().toString().trim();
        carUpdatePost.engine_number = carport_et_energy_numb.getText().toString().trim();
        carUpdatePost.brand_number = carport_et_brand_code.getText().toString().trim();
        carUpdatePost.register_time = carport_et_car_register_time.getText().toString().trim();
        carUpdatePost.id_number = carport_et_car_user_ID.getText().toString().trim();
        carUpdatePost.car_business_time = carport_et_car_business_discarded_time.getText().toString().trim();

        // A local picture is attached only when one was picked during this visit. The matching
        // *_url fields above always carry the bean's stored address, so an untouched slot keeps
        // its server image. If bitmapToPath throws, a message is shown and the post is not sent.
        if (!TextUtils.isEmpty(ivPath)) {
            try {
                carUpdatePost.car_face = new File(PictureUtil2.bitmapToPath(ivPath));
            } catch (IOException e) {
                e.printStackTrace();
                UtilToast.show("图片处理失败，请重新选择图片");
                return;
            }
        }
        if (!TextUtils.isEmpty(ivPathVice)) {
            try {
                carUpdatePost.car_back = new File(PictureUtil2.bitmapToPath(ivPathVice));
            } catch (IOException e) {
                e.printStackTrace();
                UtilToast.show("图片处理失败，请重新选择图片");
                return;
            }
        }

        if (!TextUtils.isEmpty(ivPath_Up)) {
            try {
                carUpdatePost.id_face = new File(PictureUtil2.bitmapToPath(ivPath_Up));
            } catch (IOException e) {
                e.printStackTrace();
                UtilToast.show("图片处理失败，请重新选择图片");
                return;
            }
        }

        if (!TextUtils.isEmpty(ivPath_Down)) {
            try {
                carUpdatePost.id_back = new File(PictureUtil2.bitmapToPath(ivPath_Down));
            } catch (IOException e) {
                e.printStackTrace();
                UtilToast.show("图片处理失败，请重新选择图片");
                return;
            }
        }
        // Sent only when every check passed and all picked images were converted; the result is
        // handled by the callback on carUpdatePost.
        carUpdatePost.execute();
    }

    /**
     * Four distinct request codes route picker results back to their slots; they only need to
     * differ from one another within this activity.
     */
    private int ACTIVITY_REQUEST_SELECT_PHOTO = 45678;
    private int ACTIVITY_REQUEST_SELECT_PHOTO_VICE = 45679;
    private static final int ACTIVITY_REQUEST_SELECT_PHOTO_UP = 1236;
    private static final int ACTIVITY_REQUEST_SELECT_PHOTO_DOWN = 1237;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO) {
                ivPath = Album.parseResult(data).get(0);
                GlideBindAdapter.loadLocationRectResImage(carport_iv, R.mipmap.default_long, ivPath);
                carport_iv.setVisibility(View.VISIBLE);
                carport_ll_up_iv.setVisibility(View.GONE);
            }
            if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO_VICE) {
                ivPathVice = Album.parseResult(data).get(0);
                GlideBindAdapter.loadLocationRectResImage(carport_iv_vice, R.mipmap.default_long, ivPathVice);
                carport_iv_vice.setVisibility(View.VISIBLE);
                carport_ll_vice_iv.setVisibility(View.GONE);
            }
            if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO_UP) {
                ivPath_Up = Album.parseResult(data).get(0);
                GlideBindAdapter.loadLocationRectResImage(carport_iv_up, R.mipmap.default_long, ivPath_Up);
                carport_iv_up.setVisibility(View.VISIBLE);
                carport_ll_up.setVisibility(View.GONE);
            }
            if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO_DOWN) {
                ivPath_Down = Album.parseResult(data).get(0);
                GlideBindAdapter.loadLocationRectResImage(carport_iv_down, R.mipmap.default_long, ivPath_Down);
                carport_iv_down.setVisibility(View.VISIBLE);
                carport_ll_down.setVisibility(View.GONE);
            }
        }
    }
}
