/*
 * Collects a driver's and vehicle's details and posts them with photos, either as an insurance
 * quote request when the intent type is TYPE_SAFE or as a vehicle inspection purchase when it is
 * TYPE_YEAR. onCreate reads type, id and shop_id from the intent and relabels the form for that
 * mode. It loads the insurance types in quote mode only, and in both modes asks the server whether
 * the ID-card section is shown. Photos are picked through the Album library, and onActivityResult
 * stores each path in one of four slots; the scanning entry also runs OCR on the licence photo to
 * prefill the car fields. The submit button validates the form in order and stops at the first gap
 * with a toast, otherwise it fills the matching post object and executes it, and that post's
 * success callback closes the screen.
 */
package donkey.little.com.littledonkey.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import donkey.little.com.littledonkey.adapter.SafeAskAdapter;
import donkey.little.com.littledonkey.beans.DrivingPermitBean;
import donkey.little.com.littledonkey.beans.SafeBean;
import donkey.little.com.littledonkey.conn.ConfigShowPost;
import donkey.little.com.littledonkey.conn.SafeCreatPost;
import donkey.little.com.littledonkey.conn.SafeTypePost;
import donkey.little.com.littledonkey.conn.SafeYearCreatPost;
import donkey.little.com.littledonkey.orc.OrcUtil;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;
import donkey.little.com.littledonkey.utils.PictureUtil2;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;
import donkey.little.com.littledonkey.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Screen state lives in fields shared by the click handler and the async callbacks: type chooses
 * the submit path, the four ivPath fields hold chosen photos, and safeBeanList with
 * safeBean_Strong_Risk hold the insurance choices.
 */
public class SafeAskActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values of the intent's "type" extra; onClick only handles these two, so any other value
     * leaves the submit button doing nothing.
     */
    public static final int TYPE_SAFE = 0;
    public static final int TYPE_YEAR = 1;
    /**
     * Request codes for the album picker; each code maps to one photo slot in onActivityResult, so
     * they must stay distinct. The scanning code fills the same slot as CAR_MAIN but also triggers
     * OCR.
     */
    private final int ACTIVITY_REQUEST_SELECT_PHOTO_ID_MAIN = 9654;
    private final int ACTIVITY_REQUEST_SELECT_PHOTO_ID_VICE = 9655;
    private final int ACTIVITY_REQUEST_SELECT_PHOTO_CAR_MAIN = 9656;
    private final int ACTIVITY_REQUEST_SELECT_PHOTO_CAR_VICE = 9657;
    private final int ACTIVITY_REQUEST_SELECT_PHOTO_CAR_MAIN_SCANNING = 9658;

    private Intent intent;
    private int type;
    /**
     * id and shop_id are sent as single_id and shop_id on either post; both default to -1 when the
     * intent omits the extra, and stay 0 if there is no intent.
     */
    private int id;
    private int shop_id;
    /**
     * Built only in safeCreat, as the comma-joined ids of the selected insurance types.
     */
    private String type_id_str;

    /**
     * Views are bound by the BoundView annotation; those marked isClick route taps to onClick, so
     * a new clickable view needs both isClick and a matching case there.
     */
    @BoundView(isClick = true, value = R.id.safe_ask_ll_scanning)
    LinearLayout safe_ask_ll_scanning;
    @BoundView(R.id.safe_ask_rv)
    RecyclerView safe_ask_rv;
    @BoundView(isClick = true, value = R.id.safe_ask_ll_business)
    LinearLayout safe_ask_ll_business;
    @BoundView(isClick = true, value = R.id.safe_ask_tv_strong_risk)
    TextView safe_ask_tv_strong_risk;
    @BoundView(isClick = true, value = R.id.safe_ask_iv_strong_risk)
    ImageView safe_ask_iv_strong_risk;
    @BoundView(R.id.safe_ask_iv_business)
    ImageView safe_ask_iv_business;
    @BoundView(R.id.safe_ask_tv_business)
    TextView safe_ask_tv_business;
    /**
     * Insurance type section, made visible only in quote mode.
     */
    @BoundView(R.id.safe_ask_ll_safe_kind)
    LinearLayout safe_ask_ll_safe_kind;
    @BoundView(R.id.safe_ask_et_person)
    EditText safe_ask_et_person;
    @BoundView(R.id.safe_ask_tv_person)
    TextView safe_ask_tv_person;
    @BoundView(R.id.safe_ask_et_phone)
    EditText safe_ask_et_phone;
    @BoundView(R.id.safe_ask_tv_phone)
    TextView safe_ask_tv_phone;
    /**
     * The ID label, the safe_ll_id_card container and the safe_ask_line_ID divider are shown or
     * hidden together by configShowPost.
     */
    @BoundView(R.id.safe_ask_tv_ID)
    TextView safe_ask_tv_ID;
    @BoundView(isClick = true, value = R.id.safe_ask_ll_ID_main)
    LinearLayout safe_ask_ll_ID_main;
    @BoundView(isClick = true, value = R.id.safe_ask_iv_ID_main)
    ImageView safe_ask_iv_ID_main;
    @BoundView(isClick = true, value = R.id.safe_ask_ll_ID_vice)
    LinearLayout safe_ask_ll_ID_vice;
    @BoundView(isClick = true, value = R.id.safe_ask_iv_ID_vice)
    ImageView safe_ask_iv_ID_vice;
    @BoundView(isClick = true, value = R.id.safe_ask_ll_car_main)
    LinearLayout safe_ask_ll_car_main;
    @BoundView(isClick = true, value = R.id.safe_ask_iv_car_main)
    ImageView safe_ask_iv_car_main;
    @BoundView(isClick = true, value = R.id.safe_ask_ll_car_vice)
    LinearLayout safe_ask_ll_car_vice;
    @BoundView(isClick = true, value = R.id.safe_ask_iv_car_vice)
    ImageView safe_ask_iv_car_vice;
    @BoundView(R.id.safe_ask_tv_car)
    TextView safe_ask_tv_car;
    @BoundView(R.id.safe_ask_et_car_user_name)
    EditText safe_ask_et_car_user_name;
    @BoundView(R.id.safe_ask_et_car_numb)
    EditText safe_ask_et_car_numb;
    @BoundView(R.id.safe_ask_et_car_identification_code)
    EditText safe_ask_et_car_identification_code;
    @BoundView(R.id.safe_ask_et_car_size)
    EditText safe_ask_et_car_size;
    @BoundView(R.id.safe_ask_et_car_engine_code)
    EditText safe_ask_et_car_engine_code;
    @BoundView(R.id.safe_ask_line_ID)
    TextView safe_ask_line_ID;
    @BoundView(R.id.safe_ll_id_card)
    LinearLayout safe_ll_id_card;
    /**
     * A TextView rather than an EditText: tapping it opens the date picker, and its text is later
     * read as register_time.
     */
    @BoundView(isClick = true, value = R.id.safe_ask_et_register_time)
    TextView safe_ask_et_register_time;

    @BoundView(isClick = true, value = R.id.safe_ask_btn)
    Button safe_ask_btn;

    //ID main vice  Car main vice
    private String ivPath_ID_Main, ivPath_ID_Vice, ivPath_Car_Main, ivPath_Car_Vice;

    /**
     * Created only when the server returns more than one insurance type; stays null otherwise.
     */
    SafeAskAdapter adapter;
    /**
     * Starts empty so the loop in safeCreat has a list before any load; after setView splits it,
     * it holds only the optional types, without the first entry.
     */
    List<SafeBean> safeBeanList = new ArrayList<>();
    /**
     * Tracks whether safe_ask_rv is visible; it starts false, so the first tap on the business row
     * shows the list.
     */
    private boolean isShow = false;

    /**
     * First type from the server, held apart from the list and toggled by its own row; null until
     * the types load.
     */
    private SafeBean safeBean_Strong_Risk; // 强制险

    /**
     * Executed once in onCreate, in quote mode only; success replaces safeBeanList with the server
     * list and lets setView split it.
     */
    private SafeTypePost safeTypePost = new SafeTypePost(new AsyCallBack<List<SafeBean>>() {

        @Override
        public void onSuccess(String toast, int type, List<SafeBean> safeBeanList) throws Exception {
            super.onSuccess(toast, type, safeBeanList);
            SafeAskActivity.this.safeBeanList = safeBeanList;
            setView();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }

    });


    /**
     * Quote submission; on success it shows the server message and closes the screen.
     */
    private SafeCreatPost safeCreatPost = new SafeCreatPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String worker_order_id) throws Exception {
            super.onSuccess(toast, type, worker_order_id);
            UtilToast.show(toast);
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }

    });
    /**
     * Inspection submission; success opens MessageNewOrderActivity with the returned order id as
     * the "id" extra, then finishes so Back does not return to the filled form.
     */
    private SafeYearCreatPost safeYearCreatPost = new SafeYearCreatPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String worker_order_id) throws Exception {
            super.onSuccess(toast, type, worker_order_id);
            UtilToast.show(toast);
            startActivity(new Intent(SafeAskActivity.this, MessageNewOrderActivity.class).putExtra("id", worker_order_id));
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }

    });

    /**
     * Runs in both modes. Only the exact value "N" shows the ID-card label, container and divider;
     * any other value hides all three.
     */
    private ConfigShowPost configShowPost = new ConfigShowPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, Object o, String safe_id_card) throws Exception {
            super.onSuccess(toast, type, o, safe_id_card);
            if (safe_id_card.equals("N")) {
                safe_ask_tv_ID.setVisibility(View.VISIBLE);
                safe_ll_id_card.setVisibility(View.VISIBLE);
                safe_ask_line_ID.setVisibility(View.VISIBLE);
            } else {
                safe_ask_tv_ID.setVisibility(View.GONE);
                safe_ll_id_card.setVisibility(View.GONE);
                safe_ask_line_ID.setVisibility(View.GONE);
            }
        }
    });

    /**
     * Splits the server list: entry 0 becomes safeBean_Strong_Risk with its own row, entries 1 to
     * n-1 go to the adapter. For four types, the strong-risk row shows type 0 and the adapter gets
     * types 1 to 3. With a single type no adapter is made and safeBeanList keeps that entry, which
     * safeCreat's identity check then skips. A null or empty list changes nothing.
     */
    private void setView() {
        if (safeBeanList != null && safeBeanList.size()>0 ){
            safe_ask_tv_strong_risk.setText(safeBeanList.get(0).getTitle());
            safeBean_Strong_Risk = safeBeanList.get(0);
            if (safeBeanList.size() > 1) {
                // subList returns a view backed by the server list, so selection flags set through
                // it change the same SafeBean objects.
                safeBeanList = safeBeanList.subList(1, safeBeanList.size());
                // The business row icon switches to the selected image whenever optional types
                // exist.
                safe_ask_iv_business.setImageResource(R.mipmap.baodan_select);
                adapter = new SafeAskAdapter(this, safeBeanList);
                safe_ask_rv.setAdapter(adapter);
                // Each tap flips that item's select flag and redraws the whole list; safeCreat
                // reads these flags at submit time.
                adapter.setOnItemClickListener(new SafeAskAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (safeBeanList.get(position).isSelect()) {
                            safeBeanList.get(position).setSelect(false);
                        } else {
                            safeBeanList.get(position).setSelect(true);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Order matters: the layout is set before any bound view is touched, and type is read from the
     * intent before the mode branch uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_ask);
        intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", TYPE_SAFE);
            id = intent.getIntExtra("id", -1);
            shop_id = intent.getIntExtra("shop_id", -1);
        }
        setBack();
        // The layout manager is set up front so the adapter attached later in setView can render.
        safe_ask_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Quote mode shows the type section and requests the insurance types; their arrival fills
        // the strong-risk row and the list.
        if (type == TYPE_SAFE) {
            setTitle("基本信息");
            safe_ask_ll_safe_kind.setVisibility(View.VISIBLE);
            safe_ask_btn.setText("立即报价");
            safeTypePost.execute();
        } else {
            setTitle("检测车辆信息");
            safe_ask_ll_safe_kind.setVisibility(View.GONE);
            safe_ask_btn.setText("立即购买");
            safe_ask_tv_person.setText("姓名");
            safe_ask_tv_ID.setText("身份证");
            safe_ask_tv_car.setText("检测车辆行驶证");
        }
        // Both modes ask whether the ID-card section is shown.
        configShowPost.execute();
        init();
    }

    private void init() {

    }

    /**
     * Paired image and layout ids share a request code: the layout is the empty placeholder and
     * the image is the preview shown after a pick, so either one reopens the picker for the same
     * slot.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.safe_ask_btn:
                if (type == TYPE_SAFE) {
                    safeCreat();
                } else if (type == TYPE_YEAR) {
                    safeYearCreat();
                }
                break;

            // Toggles the optional type list; the flag and the visibility change together so they
            // stay in step.
            case R.id.safe_ask_ll_business:
                if (isShow) {
                    safe_ask_rv.setVisibility(View.GONE);
                    isShow = false;
                } else {
                    isShow = true;
                    safe_ask_rv.setVisibility(View.VISIBLE);
                }

                break;

            // The text and the icon of the first type both flip its select flag and swap the icon;
            // before the types load this does nothing.
            case R.id.safe_ask_tv_strong_risk:
            case R.id.safe_ask_iv_strong_risk:
                if (safeBean_Strong_Risk != null) {
                    if (safeBean_Strong_Risk.isSelect()) {
                        safeBean_Strong_Risk.setSelect(false);
                        safe_ask_iv_strong_risk.setImageResource(R.mipmap.baodan_default);
                    } else {
                        safeBean_Strong_Risk.setSelect(true);
                        safe_ask_iv_strong_risk.setImageResource(R.mipmap.baodan_select);
                    }
                }
                break;


            case R.id.safe_ask_iv_ID_main:
                setPhotoByAlbum(ACTIVITY_REQUEST_SELECT_PHOTO_ID_MAIN);
                break;

            case R.id.safe_ask_ll_ID_main:
                setPhotoByAlbum(ACTIVITY_REQUEST_SELECT_PHOTO_ID_MAIN);
                break;

            case R.id.safe_ask_iv_ID_vice:
                setPhotoByAlbum(ACTIVITY_REQUEST_SELECT_PHOTO_ID_VICE);
                break;

            case R.id.safe_ask_ll_ID_vice:
                setPhotoByAlbum(ACTIVITY_REQUEST_SELECT_PHOTO_ID_VICE);
                break;

            case R.id.safe_ask_ll_car_main:
                setPhotoByAlbum(ACTIVITY_REQUEST_SELECT_PHOTO_CAR_MAIN);
                break;

            case R.id.safe_ask_iv_car_main:
                setPhotoByAlbum(ACTIVITY_REQUEST_SELECT_PHOTO_CAR_MAIN);
                break;

            case R.id.safe_ask_iv_car_vice:
                setPhotoByAlbum(ACTIVITY_REQUEST_SELECT_PHOTO_CAR_VICE);
                break;

            case R.id.safe_ask_ll_car_vice:
                setPhotoByAlbum(ACTIVITY_REQUEST_SELECT_PHOTO_CAR_VICE);
                break;

            // Scanning fills the car front slot just like safe_ask_ll_car_main, and
            // onActivityResult then sends that photo to OCR.
            case R.id.safe_ask_ll_scanning:
                setPhotoByAlbum(ACTIVITY_REQUEST_SELECT_PHOTO_CAR_MAIN_SCANNING);
                break;

            case R.id.safe_ask_et_register_time:
                showTime(safe_ask_et_register_time);
                break;
        }
    }

    /**
     * Opens a date picker starting at today's date and writes the chosen date, formatted by
     * TimeUtils, back into textView. DatePicker's monthOfYear and Calendar.MONTH are both
     * zero-based, so the month is copied directly: picking 5 March yields monthOfYear 2, stored as
     * Calendar.MONTH 2.
     */
    private void showTime(final TextView textView){
        // A fresh Calendar per dialog, final so the listener can reuse it; only year, month and
        // date are set, the time of day stays at the moment the dialog opened.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR,year);
                calendar.set(Calendar.MONTH,monthOfYear);
                calendar.set(Calendar.DATE,dayOfMonth);
                textView.setText(TimeUtils.clanderTodatetime(calendar,"yyyy年MM月dd日"));
            }

        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Checks run in order and the first failing one shows a toast and returns, so nothing is sent.
     * Here the ID photos are optional and no insurance types are sent, while both licence photos
     * are required.
     */
    private void safeYearCreat() {
        if (TextUtils.isEmpty(safe_ask_et_person.getText().toString().trim())) {
            UtilToast.show(safe_ask_tv_person.getText().toString() + "不能为空");
            return;
        }
        if (TextUtils.isEmpty(safe_ask_et_phone.getText().toString().trim())) {
            UtilToast.show("电话号码不能为空");
            return;
        }
        // Only the length is checked: the trimmed phone must be exactly 11 characters, so 10 or 12
        // fail.
        if (safe_ask_et_phone.getText().toString().trim().length() != 11) {
            UtilToast.show("请输入正确的电话号");
            return;
        }

        if (TextUtils.isEmpty(safe_ask_et_car_user_name.getText().toString().trim())) {
            UtilToast.show("车主姓名不能为空");
            return;
        }

        if (TextUtils.isEmpty(safe_ask_et_car_numb.getText().toString().trim())) {
            UtilToast.show("车牌号不能为空");
            return;
        }

        if (TextUtils.isEmpty(safe_ask_et_car_identification_code.getText().toString().trim())) {
            UtilToast.show("车辆识别码不能为空");
            return;
        }
        if (TextUtils.isEmpty(safe_ask_et_car_size.getText().toString().trim())) {
            UtilToast.show("品牌型号不能为空");
            return;
        }
        if (TextUtils.isEmpty(safe_ask_et_car_engine_code.getText().toString().trim())) {
            UtilToast.show("发动机号不能为空");
            return;
        }

        if (TextUtils.isEmpty(safe_ask_et_register_time.getText().toString().trim())) {
            UtilToast.show("注册日期不能为空");
            return;
        }


        if (TextUtils.isEmpty(ivPath_Car_Main)) {
            UtilToast.show("请上传行驶份证正面");
            return;
        }

        if (TextUtils.isEmpty(ivPath_Car_Vice)) {
            UtilToast.show("请上传行驶份证背面");
            return;
        }

        // The post object is a reused field, so each submit overwrites its values before execute.
        safeYearCreatPost.member_id = SharedPreferencesHelper.getUserId(this);
        safeYearCreatPost.single_id = id;
        safeYearCreatPost.shop_id = shop_id;
        safeYearCreatPost.protecteder = safe_ask_et_person.getText().toString().trim();
        safeYearCreatPost.phone = safe_ask_et_phone.getText().toString().trim();
        safeYearCreatPost.plat_number = safe_ask_et_car_numb.getText().toString().trim();
        safeYearCreatPost.plat_name = safe_ask_et_car_user_name.getText().toString().trim();
        safeYearCreatPost.engine_number = safe_ask_et_car_engine_code.getText().toString().trim();
        safeYearCreatPost.brand_number = safe_ask_et_car_size.getText().toString().trim();
        safeYearCreatPost.plat_code = safe_ask_et_car_identification_code.getText().toString().trim();
        safeYearCreatPost.register_time = safe_ask_et_register_time.getText().toString().trim();
        // Each chosen path goes through PictureUtil2.bitmapToPath and the returned path is wrapped
        // in a File. Any exception ends the submit with a toast before execute is called.
        try {
            // ID photos are attached only when chosen; when a slot is empty its field is not
            // assigned here.
            if (!TextUtils.isEmpty(ivPath_ID_Main)) {
                safeYearCreatPost.protecter_face = new File(PictureUtil2.bitmapToPath(ivPath_ID_Main));
            }
            if (!TextUtils.isEmpty(ivPath_ID_Vice)) {
                safeYearCreatPost.protecter_back = new File(PictureUtil2.bitmapToPath(ivPath_ID_Vice));
            }
            safeYearCreatPost.car_face = new File(PictureUtil2.bitmapToPath(ivPath_Car_Main));
            safeYearCreatPost.car_back = new File(PictureUtil2.bitmapToPath(ivPath_Car_Vice));
        } catch (Exception e) {
            Log.e("SafeAskAct", "Exception:" + e.toString());
            UtilToast.show("图片处理失败，请重新选择图片");
            return;
        }
        safeYearCreatPost.execute();
    }

    /**
     * Quote submission: the same field checks as safeYearCreat, plus all four photos and at least
     * one selected insurance type are required.
     */
    private void safeCreat() {

        if (TextUtils.isEmpty(safe_ask_et_person.getText().toString().trim())) {
            UtilToast.show(safe_ask_tv_person.getText().toString() + "不能为空");
            return;
        }
        if (TextUtils.isEmpty(safe_ask_et_phone.getText().toString().trim())) {
            UtilToast.show("电话号码不能为空");
            return;
        }
        if (safe_ask_et_phone.getText().toString().trim().length() != 11) {
            UtilToast.show("请输入正确的电话号");
            return;
        }

        if (TextUtils.isEmpty(safe_ask_et_phone.getText().toString().trim())) {
            UtilToast.show("电话号码不能为空");
            return;
        }

        if (TextUtils.isEmpty(safe_ask_et_car_user_name.getText().toString().trim())) {
            UtilToast.show("车主姓名不能为空");
            return;
        }

        if (TextUtils.isEmpty(safe_ask_et_car_numb.getText().toString().trim())) {
            UtilToast.show("车牌号不能为空");
            return;
        }

        if (TextUtils.isEmpty(safe_ask_et_car_identification_code.getText().toString().trim())) {
            UtilToast.show("车辆识别码不能为空");
            return;
        }
        if (TextUtils.isEmpty(safe_ask_et_car_size.getText().toString().trim())) {
            UtilToast.show("品牌型号不能为空");
            return;
        }
        if (TextUtils.isEmpty(safe_ask_et_car_engine_code.getText().toString().trim())) {
            UtilToast.show("发动机号不能为空");
            return;
        }

        if (TextUtils.isEmpty(safe_ask_et_register_time.getText().toString().trim())) {
            UtilToast.show("注册日期不能为空");
            return;
        }

        if (TextUtils.isEmpty(ivPath_ID_Main)) {
            UtilToast.show("请上传身份证正面");
            return;
        }
        if (TextUtils.isEmpty(ivPath_ID_Vice)) {
            UtilToast.show("请上传身份证背面");
            return;
        }

        if (TextUtils.isEmpty(ivPath_Car_Main)) {
            UtilToast.show("请上传行驶份证正面");
            return;
        }

        if (TextUtils.isEmpty(ivPath_Car_Vice)) {
            UtilToast.show("请上传行驶份证背面");
            return;
        }

        safeCreatPost.member_id = SharedPreferencesHelper.getUserId(this);
        safeCreatPost.single_id = id;
        safeCreatPost.shop_id = shop_id;
        safeCreatPost.protecteder = safe_ask_et_person.getText().toString().trim();
        safeCreatPost.phone = safe_ask_et_phone.getText().toString().trim();
        safeCreatPost.plat_number = safe_ask_et_car_numb.getText().toString().trim();
        safeCreatPost.plat_name = safe_ask_et_car_user_name.getText().toString().trim();
        safeCreatPost.engine_number = safe_ask_et_car_engine_code.getText().toString().trim();
        safeCreatPost.brand_number = safe_ask_et_car_size.getText().toString().trim();
        safeCreatPost.plat_code = safe_ask_et_car_identification_code.getText().toString().trim();
        safeCreatPost.register_time = safe_ask_et_register_time.getText().toString().trim();

        // Reset on each submit so earlier attempts do not leak in. Optional selected ids are
        // appended each with a comma, the strong-risk id is prepended, and the trailing comma is
        // dropped. With strong-risk id 3 and optional ids 5 and 7 selected: the loop gives "5,7,",
        // the prefix gives "3,5,7,", trimming gives "3,5,7".
        type_id_str = "";
        if (safeBeanList.size() > 0) {
            for (int i = 0; i < safeBeanList.size(); i++) {
                // The identity check keeps the strong-risk entry out of the loop when the list was
                // not split (only one type), so its id is not added twice.
                if (safeBeanList.get(i).isSelect() && safeBeanList.get(i) != safeBean_Strong_Risk) {
                    type_id_str += safeBeanList.get(i).getId() + ",";
                }
            }
        }

        if (safeBean_Strong_Risk != null && safeBean_Strong_Risk.isSelect()) {
            type_id_str = safeBean_Strong_Risk.getId() + "," + type_id_str;
        }

        // Empty means nothing was selected; a non-empty string always ends with a comma at this
        // point, which the substring removes.
        if (TextUtils.isEmpty(type_id_str)) {
            UtilToast.show("请上选择保险类型");
            return;
        } else {
            type_id_str = type_id_str.substring(0, type_id_str.length() - 1);
            safeCreatPost.type_id_str = type_id_str;
        }
        // All four paths are known non-empty from the checks above, so every photo field is
        // assigned.
        try {
            safeCreatPost.protecter_face = new File(PictureUtil2.bitmapToPath(ivPath_ID_Main));
            safeCreatPost.protecter_back = new File(PictureUtil2.bitmapToPath(ivPath_ID_Vice));
            safeCreatPost.car_face = new File(PictureUtil2.bitmapToPath(ivPath_Car_Main));
            safeCreatPost.car_back = new File(PictureUtil2.bitmapToPath(ivPath_Car_Vice));
        } catch (Exception e) {
            Log.e("SafeAskAct", "Exception:" + e.toString());
            UtilToast.show("图片处理失败，请重新选择图片");
            return;
        }
        safeCreatPost.execute();

    }


    //选择图片
    private void setPhotoByAlbum(final int ACTIVITY_REQUEST) {
            // Opens the album picker for a single image; the request code comes back in
            // onActivityResult to choose which slot receives the path.
            Album.startAlbum(SafeAskActivity.this, ACTIVITY_REQUEST
                    , 1            // 指定选择数量。
                    , ContextCompat.getColor(this, R.color.colorPrimary)        // 指定Toolbar的颜色。
                    , ContextCompat.getColor(this, R.color.colorPrimary));     // 指定状态栏的颜色。
    }

    /**
     * Cancelled picks are ignored and leave the slot as it was. For each request code the first
     * returned path is stored, previewed through Glide with a default placeholder, and the
     * placeholder layout is hidden so the image view takes its place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO_ID_MAIN) {
                //拿到返回值
                ArrayList<String> pathList = Album.parseResult(data);
                ivPath_ID_Main = pathList.get(0);
                GlideBindAdapter.loadLocationRectResImage(safe_ask_iv_ID_main, R.mipmap.default_long, ivPath_ID_Main);
                safe_ask_iv_ID_main.setVisibility(View.VISIBLE);
                safe_ask_ll_ID_main.setVisibility(View.GONE);
            }
            if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO_ID_VICE) {
                //拿到返回值
                ArrayList<String> pathList = Album.parseResult(data);
                ivPath_ID_Vice = pathList.get(0);
                GlideBindAdapter.loadLocationRectResImage(safe_ask_iv_ID_vice, R.mipmap.default_long, ivPath_ID_Vice);
                safe_ask_iv_ID_vice.setVisibility(View.VISIBLE);
                safe_ask_ll_ID_vice.setVisibility(View.GONE);
            }
            if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO_CAR_MAIN) {
                //拿到返回值
                ArrayList<String> pathList = Album.parseResult(data);
                ivPath_Car_Main = pathList.get(0);
                GlideBindAdapter.loadLocationRectResImage(safe_ask_iv_car_main, R.mipmap.default_long, ivPath_Car_Main);
                safe_ask_iv_car_main.setVisibility(View.VISIBLE);
                safe_ask_ll_car_main.setVisibility(View.GONE);
            }

            if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO_CAR_VICE) {
                //拿到返回值
                ArrayList<String> pathList = Album.parseResult(data);
                ivPath_Car_Vice = pathList.get(0);
                GlideBindAdapter.loadLocationRectResImage(safe_ask_iv_car_vice, R.mipmap.default_long, ivPath_Car_Vice);
                safe_ask_iv_car_vice.setVisibility(View.VISIBLE);
                safe_ask_ll_car_vice.setVisibility(View.GONE);
            }

            // Same handling as CAR_MAIN, then the photo goes to OCR to fill the vehicle fields.
            if (requestCode == ACTIVITY_REQUEST_SELECT_PHOTO_CAR_MAIN_SCANNING) {
                //拿到返回值
                ArrayList<String> pathList = Album.parseResult(data);
                ivPath_Car_Main = pathList.get(0);
                GlideBindAdapter.loadLocationRectResImage(safe_ask_iv_car_main, R.mipmap.default_long, ivPath_Car_Main);
                safe_ask_iv_car_main.setVisibility(View.VISIBLE);
                safe_ask_ll_car_main.setVisibility(View.GONE);
                getDrivingPermit(ivPath_Car_Main);

            }
        }
    }

    /**
     * A new OrcUtil per scan; both listeners are set before main(path) starts the recognition.
     * Failure shows the tip it returns, success hands the parsed licence to setInfo.
     */
    private void getDrivingPermit(final String path) {
        final OrcUtil orcUtil = new OrcUtil();

        orcUtil.setRequestonFailureListener(new OrcUtil.RequestonFailureListener() {
            @Override
            public void onFailure(String tips) {
                UtilToast.show(tips);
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
     * Null results are dropped. Field writes go through runOnUiThread so they run on the UI thread
     * whatever thread delivers the OCR result. Each field is overwritten, including any text typed
     * or date picked earlier; the registration date is converted with TimeUtils.getStringByString
     * before display.
     */
    private void setInfo(final DrivingPermitBean bean) {
        if (bean == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                safe_ask_et_car_user_name.setText(bean.getOwner());
                safe_ask_et_car_numb.setText(bean.getPlate_num());
                safe_ask_et_car_identification_code.setText(bean.getVin());
                safe_ask_et_car_engine_code.setText(bean.getEngine_num());
                safe_ask_et_car_size.setText(bean.getModel());
                safe_ask_et_register_time.setText(TimeUtils.getStringByString(bean.getRegister_date()));
            }
        });


    }
}
