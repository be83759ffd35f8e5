/*
 * Handles sign-in by phone number and password or by WeChat authorization, and sends the user on
 * to the home screen once the server accepts them. Taps on the bound views go through onClick,
 * which checks the form in login() before firing loginPost, or starts a WeChat auth request in
 * wxLogin(). The WeChat result comes back later as an event in receiveEvent, which fills and runs
 * wxChatPost. Both success callbacks take the same steps: save the login flag and user id, set the
 * push alias, open HomeActivity and finish this screen.
 */
package donkey.little.com.littledonkey.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.BaseApplication;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.WXLoginBean;
import donkey.little.com.littledonkey.conn.LoginPost;
import donkey.little.com.littledonkey.conn.WXChatPost;
import donkey.little.com.littledonkey.event.Event;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.login_et_phone)
    EditText login_et_phone;

    @BoundView(value = R.id.login_et_pass)
    EditText login_et_pass;

    @BoundView(value = R.id.login_btn_login, isClick = true)
    Button login_btn_login;

    @BoundView(value = R.id.login_iv_back, isClick = true)
    ImageView login_iv_back;

    @BoundView(value = R.id.login_iv_check, isClick = true)
    ImageView login_iv_check;

    @BoundView(value = R.id.login_tv_check, isClick = true)
    TextView login_tv_check;

    @BoundView(value = R.id.login_tv_forget, isClick = true)
    TextView login_tv_forget;

    @BoundView(value = R.id.login_iv_login, isClick = true)
    ImageView login_iv_login;

    @BoundView(value = R.id.login_iv_staff, isClick = true)
    ImageView login_iv_staff;

    @BoundView(value = R.id.login_tv_register, isClick = true)
    TextView login_tv_register;

    /**
     * Holds the user-agreement checkbox state; login() refuses to submit while it is false, and it
     * starts false each time the activity is created, so the box must be ticked on every visit.
     */
    private boolean isChecked = false;

    Intent intent;
    /**
     * The Integer handed to onSuccess is used as the user id: it is saved, pushed as the alias and
     * logged. Failure only shows the server's message, and the user stays on this screen.
     */
    private LoginPost loginPost = new LoginPost(new AsyCallBack<Integer>() {
        @Override
        public void onSuccess(String toast, int type, Integer integer) throws Exception {
            super.onSuccess(toast, type, integer);
            UtilToast.show(toast);
            SharedPreferencesHelper.setLogin(LoginActivity.this, true);
            SharedPreferencesHelper.setUserId(LoginActivity.this, integer);
            Log.e("LoginAct", integer+"");
            // The id serves as both the sequence number and the alias string, so user 42 registers
            // with sequence 42 and alias "42".
            JPushInterface.setAlias(LoginActivity.this, integer, integer + "");
            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity in the task and drops
            // whatever sits above it, and finish() then removes this screen so Back cannot return
            // to the login form.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });


    /**
     * The callback branches on the code inside the bean, not only on transport success: 200
     * finishes sign-in, 403 goes to phone binding, and any other code does nothing visible here.
     */
    private WXChatPost wxChatPost = new WXChatPost(new AsyCallBack<WXLoginBean>() {
        @Override
        public void onSuccess(String toast, int type, WXLoginBean wxLoginBean) throws Exception {
            super.onSuccess(toast, type, wxLoginBean);
            if (wxLoginBean.getCode() == 200) {
                UtilToast.show(toast);
                SharedPreferencesHelper.setLogin(LoginActivity.this, true);
                SharedPreferencesHelper.setUserId(LoginActivity.this, wxLoginBean.getUser_id());
                JPushInterface.setAlias(LoginActivity.this, wxLoginBean.getUser_id(), wxLoginBean.getUser_id() + "");
                // Passes along the type read from the launch intent in init(), so Home gets the
                // same value this screen was opened with.
                Intent intent = new Intent(LoginActivity.this, HomeActivity.class).putExtra("type", LoginActivity.this.type);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            } else if (wxLoginBean.getCode() == 403) {
                // Hands the whole bean to BindPhoneActivity and does not call finish(), so this
                // screen stays under the binding screen in the back stack.
                Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class).putExtra("type", LoginActivity.this.type).putExtra("wxLoginBean", wxLoginBean);
                startActivity(intent);
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Launch mode taken from the starting intent's "type" extra, 0 when the extra is absent; only
     * the WeChat path passes it on.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Runtime permissions exist only from API 23 on; if even one of the eight is missing, all
        // eight are requested together under request code 3.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(
                    this, Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(
                    this, Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(
                    this, Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(
                    this, Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(
                    this, Manifest.permission.READ_CALENDAR
            ) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(
                    this, Manifest.permission.WRITE_CALENDAR
            ) != PackageManager.PERMISSION_GRANTED) {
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
        // Runs after setContentView so the launch intent is read once the layout is in place.
        init();


    }

    private void init() {
        intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Gets events because isRegisterEventBus returns true; only the event code checked below is
     * acted on, and its data must be a WXLoginBean or the cast fails.
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // WeChat authorization result
        if (event.getCode() == 4756560) {
            WXLoginBean wxLoginBean = (WXLoginBean) event.getData();
            // openid and token have to be set on the shared wxChatPost before execute, since the
            // request reads them from these fields.
            wxChatPost.openid = wxLoginBean.getOpenId();
            wxChatPost.token = wxLoginBean.getToken();

            UtilToast.show("微信登录中");
            wxChatPost.execute(true);
        }
    }

    /**
     * Each case id matches a field bound with isClick = true; taps on any other id fall through
     * the switch and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_iv_back:
                finish();
                break;
            case R.id.login_iv_check:
                // The icon and the flag always change together, so the image always shows whether
                // login() will be allowed.
                if (isChecked) {
                    login_iv_check.setImageResource(R.mipmap.login_check);
                    isChecked = false;
                } else {
                    login_iv_check.setImageResource(R.mipmap.login_checked);
                    isChecked = true;
                }

                break;
            case R.id.login_tv_check:
                // Opens the user agreement in WebViewActivity, which receives the page title and
                // address as extras.
                startActivity(new Intent(LoginActivity.this, WebViewActivity.class).putExtra("title","用户协议").putExtra("url","http://app.example/index.php/index/config/reg"));
                break;
            case R.id.login_tv_forget:
                // PassWordActivity is started with type 2; the meaning of that value is set inside
                // PassWordActivity.
                startActivity(new Intent(LoginActivity.this, PassWordActivity.class).putExtra("type", 2));
                break;
            case R.id.login_btn_login:
                login();
                break;
            case R.id.login_iv_login:
                wxLogin();
                break;
            case R.id.login_iv_staff:
                startVerifyActivity(StaffLoginActivity.class);
                break;
            case R.id.login_tv_register:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
        }
    }

    /**
     * 发送授权请求到微信终端
     */
    public void wxLogin() {
        // 首先判断是否安装了微信终端
        if (!BaseApplication.mWxApi.isWXAppInstalled()) {
            UtilToast.show("您还未安装微信客户端");
        } else {
            // snsapi_userinfo asks for access to the user's profile; sendReq only hands the
            // request to the WeChat app, and the result reaches this screen later through
            // receiveEvent.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_login";
            BaseApplication.mWxApi.sendReq(req);
        }
    }

    /**
     * The checks run in a set order and stop at the first failure with a toast: agreement, empty
     * phone, phone length, empty password, password length. All of them use trimmed text.
     */
    private void login() {
        if (!isChecked) {
            UtilToast.show("请阅读并同意用户协议");
            return;
        }
        if (TextUtils.isEmpty(login_et_phone.getText().toString().trim())) {
            UtilToast.show("请输入手机号码");
            return;
        }
        // Only the length is checked, not the digits: "13800000000" (11 characters) passes, and so
        // would any other 11 characters.
        if (login_et_phone.getText().toString().trim().length() != 11) {
            UtilToast.show("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(login_et_pass.getText().toString().trim())) {
            UtilToast.show("请输入密码");
            return;
        }
        // The range is inclusive: a trimmed length of 6 or 18 passes, 5 or 19 fails; "  abc123  "
        // trims to 6 and passes.
        if (login_et_pass.getText().toString().trim().length() > 18 || login_et_pass.getText().toString().trim().length() < 6) {
            UtilToast.show("密码必须为6-18位");
            return;
        }

        // The trimmed values are written onto the single shared loginPost before execute, so a
        // second tap reuses the same object with fresh fields.
        loginPost.username = login_et_phone.getText().toString().trim();
        loginPost.password = login_et_pass.getText().toString().trim();
        loginPost.execute();
    }


}
