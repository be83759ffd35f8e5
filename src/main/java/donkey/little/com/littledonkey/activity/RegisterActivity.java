/*
 * Registers a new account by phone number. Requesting a code sends VerificationPost with type
 * "reg" and keeps the code and phone returned on success. The code button stays locked through a
 * 60-second countdown. regist() validates the form locally, including the code and phone against
 * those kept values, before sending RegisterPost. On success it stores the login flag and user id,
 * sets the push alias and opens HomeActivity; a separate button instead starts WeChat
 * authorization and closes the screen.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import donkey.little.com.littledonkey.beans.VerificationBean;
import donkey.little.com.littledonkey.conn.RegisterPost;
import donkey.little.com.littledonkey.conn.VerificationPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.register_iv_weixin, isClick = true)
    ImageView register_iv_weixin;

    @BoundView(R.id.register_et_phone)
    EditText register_et_phone;

    @BoundView(R.id.register_et_verification)
    EditText register_et_verification;//验证码

    @BoundView(value = R.id.register_tv_get_verification, isClick = true)
    TextView register_tv_get_verification;//获取验证码

    @BoundView(R.id.register_et_new_pass_word)
    EditText register_et_new_pass_word;//设置密码

    @BoundView(R.id.register_et_sure_pass_word)
    EditText register_et_sure_pass_word;//确认设置密码

    @BoundView(value = R.id.register_iv, isClick = true)
    ImageView register_iv;//协议选框

    @BoundView(value = R.id.register_tv_user, isClick = true)
    TextView register_tv_user;//超链接协议

    @BoundView(value = R.id.register_btn, isClick = true)
    Button register_btn;//注册

    /**
     * The agreement box starts checked; while it is unchecked, tapping register does nothing and
     * shows no message.
     */
    private boolean isSelect = true;

    /**
     * On success the button stays disabled and the countdown starts, and the returned code and
     * phone are kept for regist() to compare against. On failure the button is enabled again right
     * away.
     */
    private VerificationPost verificationPost=new VerificationPost(new AsyCallBack<VerificationBean>(){
        @Override
        public void onSuccess(String toast, int type, VerificationBean verificationBean) throws Exception {
            super.onSuccess(toast, type, verificationBean);
            UtilToast.show(toast);
            register_tv_get_verification.setClickable(false);
            countDownTimer.start();
            code=verificationBean.getCode();
            phone=verificationBean.getPhone();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            register_tv_get_verification.setText("获取验证码");
            register_tv_get_verification.setClickable(true);
        }
    });
    private String code,phone;

    /**
     * 60000 ms in total with a tick every 1000 ms; each tick shows whole seconds left, e.g. 42700
     * ms remaining becomes 42 S, and onFinish restores the label and allows a new request.
     */
    private CountDownTimer countDownTimer=new CountDownTimer(60000,1000){
        @Override
        public void onTick(long millisUntilFinished) {
            int time= (int) (millisUntilFinished/1000);
            register_tv_get_verification.setText(time+" S");
        }

        @Override
        public void onFinish() {
            register_tv_get_verification.setText("获取验证码");
            register_tv_get_verification.setClickable(true);
        }
    };

    /**
     * The returned id is stored as the user id and the login flag is set before HomeActivity
     * opens. CLEAR_TOP with SINGLE_TOP brings an existing HomeActivity forward and removes the
     * activities above it, then this screen finishes.
     */
    private RegisterPost registerPost=new RegisterPost(new AsyCallBack<Integer>(){
        @Override
        public void onSuccess(String toast, int type, Integer id) throws Exception {
            super.onSuccess(toast, type, id);
            UtilToast.show(toast);
            SharedPreferencesHelper.setLogin(RegisterActivity.this,true);
            SharedPreferencesHelper.setUserId(RegisterActivity.this,id);
            // The id serves both as the sequence number and, as text, as the push alias.
            JPushInterface.setAlias(RegisterActivity.this,id,id+"");
            startActivity(new Intent(RegisterActivity.this,HomeActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            // A failed registration stops the countdown and enables the code button again, so a
            // fresh code can be requested.
            if(countDownTimer!=null){
                countDownTimer.cancel();
            }
            register_tv_get_verification.setText("获取验证码");
            register_tv_get_verification.setClickable(true);
        }
    });

    @Override
    protected void onDestroy() {
        // Cancels the countdown so it stops updating the label after the screen is gone.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setBack();
        setTitle("注册");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_iv_weixin:
                if (!BaseApplication.mWxApi.isWXAppInstalled()) {//未安装微信
                    UtilToast.show("您还未安装微信客户端");
                    return;
                }
                // 授权登录
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "diandi_wx_login";
                BaseApplication.mWxApi.sendReq(req);
                // The screen closes right after sending the auth request, so the WeChat reply is
                // not handled in this class.
                finish();
                break;

            case R.id.register_iv://选框
                if (isSelect) {
                    isSelect = false;
                    register_iv.setImageResource(R.mipmap.baodan_default);//未选
                } else {
                    isSelect = true;
                    register_iv.setImageResource(R.mipmap.baodan_select);//选中
                }
                break;

            case R.id.register_btn://注册
                if (isSelect) {
                    regist();
                }
                break;

            case R.id.register_tv_get_verification://获取验证码
                if(TextUtils.isEmpty(register_et_phone.getText().toString().trim())){
                    UtilToast.show("请输入电话号码");
                    return;
                }
                // The trimmed phone must be exactly 11 characters long; no digit check is made.
                if(register_et_phone.getText().toString().trim().length()!=11){
                    UtilToast.show("请输入正确的电话号");
                    return;
                }
                // Disabled before the request so repeated taps cannot send duplicates; only
                // verificationPost's onFail, registerPost's onFail or the countdown's onFinish
                // enable it again.
                register_tv_get_verification.setClickable(false);
                verificationPost.phone=register_et_phone.getText().toString().trim();
                verificationPost.type="reg";
                verificationPost.execute();
                break;

            case R.id.register_tv_user://协议
                startActivity(new Intent(this, WebViewActivity.class).putExtra("title", "用户协议").putExtra("url","http://agreement.example/index.php/index/config/reg"));
                break;
        }
    }

    /**
     * Checks run in order, and the first failure shows its message and stops: empty fields, then
     * matching passwords, then code and phone against the last verification response, then a
     * length of 6 to 18 characters. Only when all pass is registerPost filled and sent.
     */
    private void regist() {
        if(TextUtils.isEmpty(register_et_phone.getText().toString().trim())){
            UtilToast.show("请输入电话号码");
            return;
        }
        if(register_et_phone.getText().toString().trim().length()!=11){
            UtilToast.show("请输入正确的电话号");
            return;
        }
        if(TextUtils.isEmpty(register_et_verification.getText().toString().trim())){
            UtilToast.show("请输入验证码");
            return;
        }
        if(TextUtils.isEmpty(register_et_new_pass_word.getText().toString().trim())){
            UtilToast.show("请输入新密码");
            return;
        }
        if(TextUtils.isEmpty(register_et_sure_pass_word.getText().toString().trim())){
            UtilToast.show("请输入确认新密码");
            return;
        }
        if(!register_et_sure_pass_word.getText().toString().trim().equals(register_et_new_pass_word.getText().toString().trim())){
            UtilToast.show("请确认两次密码一致");
            return;
        }
        // The typed code must equal the code kept from the last successful verification request,
        // with the stored code turned into text for the comparison.
        if(!(code+"").equals(register_et_verification.getText().toString().trim())){
            UtilToast.show("请输入正确的验证码");
            return;
        }
        // Rejects a phone number edited after the code was sent, since the stored phone is the one
        // the code went to.
        if(!phone.equals(register_et_phone.getText().toString().trim())){
            UtilToast.show("请输入正确的电话号");
            return;
        }
        // Length is checked on the confirmation, which at this point equals the new password; e.g.
        // 5 or 19 characters are refused.
        if(register_et_sure_pass_word.getText().toString().trim().length()>18||register_et_sure_pass_word.getText().toString().trim().length()<6) {
            UtilToast.show("密码必须为6-18位");
            return;
        }

        registerPost.username=register_et_phone.getText().toString().trim();
        registerPost.password=register_et_new_pass_word.getText().toString().trim();
        registerPost.confirm_password=register_et_sure_pass_word.getText().toString().trim();
        registerPost.code=register_et_verification.getText().toString().trim();
        registerPost.execute();

    }

}
