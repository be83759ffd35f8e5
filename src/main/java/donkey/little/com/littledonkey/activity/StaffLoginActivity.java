/*
 * Signs a staff member in with a phone number and password. login checks the input locally before
 * sending loginPost. On success the returned staff and shop ids are saved to shared preferences,
 * every open activity is closed, and StaffActivity is opened, which reads those ids. On Android
 * 6.0 and later, onCreate asks for a fixed set of runtime permissions if any of them is missing.
 */
package donkey.little.com.littledonkey.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.BaseApplication;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.conn.StaffLoginPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

/**
 * 员工登录页面
 */
public class StaffLoginActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.login_et_phone)
    EditText login_et_phone;

    @BoundView(R.id.login_et_pass)
    EditText login_et_pass;

    @BoundView(isClick = true, value = R.id.login_btn_login)
    Button login_btn_login;

    @BoundView(isClick = true, value = R.id.login_iv_back)
    ImageView login_iv_back;

    /**
     * Reused for every login attempt; login sets the username and password before each execute. A
     * failure only shows the server's message.
     */
    private StaffLoginPost loginPost = new StaffLoginPost(new AsyCallBack<StaffLoginPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, StaffLoginPost.Info t) throws Exception {
            super.onSuccess(toast, type, t);
            UtilToast.show(toast);
            // These stored ids are what StaffActivity reads for all its requests, and logging out
            // there clears them.
            SharedPreferencesHelper.setStaffId(StaffLoginActivity.this,t.user_id);
            SharedPreferencesHelper.setShopId(StaffLoginActivity.this,t.shop_id);
            // Closing everything first means the back action from StaffActivity cannot return to
            // this login form.
            BaseApplication.INSTANCE.finishAllActivity();
            startVerifyActivity(StaffActivity.class);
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
        setContentView(R.layout.activity_login_staff);

        // Runtime permissions exist only from Android 6.0 (M). If even one of the eight is
        // missing, all eight are requested together with request code 3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR}, 3);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_login:          //登录
                login();
                break;
            case R.id.login_iv_back:          //关闭
                finish();
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        if (TextUtils.isEmpty(login_et_phone.getText().toString().trim())) {
            UtilToast.show("请输入手机号码");
            return;
        }
        // Only the length is checked. For example, "138 0013 8000" trims to 13 characters and is
        // rejected, while any 11 characters pass.
        if (login_et_phone.getText().toString().trim().length() != 11) {
            UtilToast.show("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(login_et_pass.getText().toString().trim())) {
            UtilToast.show("请输入密码");
            return;
        }
        // Accepts 6 to 18 characters inclusive. For example, "12345" is rejected and "123456"
        // passes.
        if (login_et_pass.getText().toString().trim().length() > 18 || login_et_pass.getText().toString().trim().length() < 6) {
            UtilToast.show("密码必须为6-18位");
            return;
        }
        loginPost.username = login_et_phone.getText().toString().trim();
        loginPost.password = login_et_pass.getText().toString().trim();
        loginPost.execute();
    }

}
