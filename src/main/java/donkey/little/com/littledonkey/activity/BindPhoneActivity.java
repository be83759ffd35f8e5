/*
 * Attaches a phone number and password to an account described by a WXLoginBean passed in the
 * launching Intent. The user first asks for a verification code: onClick checks the number,
 * disables the code button and runs verificationPost, whose success starts a 60-second
 * countDownTimer that relabels the button and later re-enables it. The bind button runs bind(),
 * which validates all four fields and then copies the bean data and the typed values into
 * wxChatBindPhonePost. On success the returned user id becomes the stored login state and the push
 * alias, and every activity is finished before HomeActivity opens with the type_msg value received
 * at launch.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.BaseApplication;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.VerificationBean;
import donkey.little.com.littledonkey.beans.WXLoginBean;
import donkey.little.com.littledonkey.conn.VerificationPost;
import donkey.little.com.littledonkey.conn.WXChatBindPhonePost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.bind_phone_et_phone)
    EditText bind_phone_et_phone;
    @BoundView(R.id.bind_phone_et_verification)
    EditText bind_phone_et_verification;
    @BoundView(R.id.bind_phone_et_new_pass_word)
    EditText bind_phone_et_new_pass_word;
    @BoundView(R.id.bind_phone_et_sure_pass_word)
    EditText bind_phone_et_sure_pass_word;
    @BoundView(value = R.id.bind_phone_btn, isClick = true)
    Button bind_phone_btn;
    @BoundView(value = R.id.bind_phone_tv_get_verification, isClick = true)
    TextView bind_phone_tv_get_verification;
    private String phone;
    private String code;
    private Intent intent;
    private WXLoginBean bean;

    /**
     * Success keeps the code button disabled and starts the countdown, which takes over
     * re-enabling it; the code and phone returned by the server are kept in fields. Failure
     * restores the label and re-enables the button that onClick disabled before sending.
     */
    private VerificationPost verificationPost = new VerificationPost(new AsyCallBack<VerificationBean>() {
        @Override
        public void onSuccess(String toast, int type, VerificationBean content) throws Exception {
            super.onSuccess(toast, type, content);
            UtilToast.show(toast);
            bind_phone_tv_get_verification.setClickable(false);
            countDownTimer.start();
            code = content.getCode();
            phone = content.getPhone();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            bind_phone_tv_get_verification.setText("获取验证码");
            bind_phone_tv_get_verification.setClickable(true);
        }
    });
    /**
     * Runs 60 s with 1 s ticks. onTick shows whole seconds by integer division, e.g. 59999 ms /
     * 1000 = 59, so the label reads "59 S".
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            int secend = (int) (millisUntilFinished / 1000);
            bind_phone_tv_get_verification.setText(secend + " S");
        }

        @Override
        public void onFinish() {
            bind_phone_tv_get_verification.setText("获取验证码");
            bind_phone_tv_get_verification.setClickable(true);
        }
    };
    /**
     * The launch "type" extra, 0 when absent, passed unchanged to HomeActivity after a successful
     * bind.
     */
    private int type_msg = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        setBack();
        setTitle("绑定手机");
        intent = getIntent();
        if (intent != null) {
            // bind() reads unionid, headimgurl, sex and nickname from this bean, so the screen
            // that starts this one must supply the "wxLoginBean" extra.
            bean = (WXLoginBean) intent.getSerializableExtra("wxLoginBean");
            type_msg = intent.getIntExtra("type", 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from writing to the button after the activity is
        // destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bind_phone_btn) {
            bind();
        } else if (v.getId() == R.id.bind_phone_tv_get_verification) {
            if (TextUtils.isEmpty(bind_phone_et_phone.getText().toString().trim())) {
                UtilToast.show("请输入电话号码");
                return;
            }
            // Only the length is checked: exactly 11 characters after trimming, with no check that
            // they are digits.
            if (bind_phone_et_phone.getText().toString().trim().length() != 11) {
                UtilToast.show("请输入正确的电话号");
                return;
            }
            // Disabled before the request so repeated taps don't send it again while it is
            // running; the callbacks decide when the button becomes clickable again.
            bind_phone_tv_get_verification.setClickable(false);
            verificationPost.phone = bind_phone_et_phone.getText().toString().trim();
            verificationPost.type = "bind_tel";
            verificationPost.execute();

        }
    }

    private void bind() {
        if (TextUtils.isEmpty(bind_phone_et_phone.getText().toString().trim())) {
            UtilToast.show("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(bind_phone_et_verification.getText().toString().trim())) {
            UtilToast.show("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(bind_phone_et_new_pass_word.getText().toString().trim())) {
            UtilToast.show("请输入密码");
            return;
        }
        // The bounds are inclusive: 6 and 18 characters pass, 5 or 19 fail.
        if (bind_phone_et_new_pass_word.getText().toString().trim().length() > 18 || bind_phone_et_new_pass_word.getText().toString().trim().length() < 6) {
            UtilToast.show("密码必须为6-18位");
            return;
        }
        if (TextUtils.isEmpty(bind_phone_et_sure_pass_word.getText().toString().trim())) {
            UtilToast.show("请输入确认密码");
            return;
        }
        // Both fields are compared after trimming, so surrounding spaces don't cause a mismatch
        // and are not part of the password that is sent.
        if (!bind_phone_et_new_pass_word.getText().toString().trim().equals(bind_phone_et_sure_pass_word.getText().toString().trim())) {
            UtilToast.show("请确认两次密码一致");
            return;
        }


        // wxChatBindPhonePost is declared below but set up by a field initialiser, which runs at
        // construction, so it already exists when a click reaches this line.
        wxChatBindPhonePost.unionid = bean.getUnionid();
        wxChatBindPhonePost.headimgurl = bean.getHeadimgurl();
        // sex is sent as text, built by string concatenation.
        wxChatBindPhonePost.sex = bean.getSex() + "";
        wxChatBindPhonePost.nickname = bean.getNickname();
        wxChatBindPhonePost.code = bind_phone_et_verification.getText().toString().trim();
        wxChatBindPhonePost.tel = bind_phone_et_phone.getText().toString().trim();
        wxChatBindPhonePost.password = bind_phone_et_new_pass_word.getText().toString().trim();
        wxChatBindPhonePost.execute();
    }

    /**
     * On success content is the user id. It is saved together with the login flag and passed to
     * JPush both as the integer argument and, as text, as the alias. finishAllActivity then clears
     * the other screens before HomeActivity starts. Failure cancels any running countdown and
     * re-enables the code button so a fresh code can be requested.
     */
    private WXChatBindPhonePost wxChatBindPhonePost = new WXChatBindPhonePost(new AsyCallBack<Integer>() {
        @Override
        public void onSuccess(String toast, int type, Integer content) throws Exception {
            super.onSuccess(toast, type, content);
            UtilToast.show(toast);
            SharedPreferencesHelper.setLogin(BindPhoneActivity.this, true);
            SharedPreferencesHelper.setUserId(BindPhoneActivity.this, content);
            JPushInterface.setAlias(BindPhoneActivity.this, content, content + "");
            BaseApplication.INSTANCE.finishAllActivity();
            startActivity(new Intent(BindPhoneActivity.this, HomeActivity.class).putExtra("type", type_msg));
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            bind_phone_tv_get_verification.setText("获取验证码");
            bind_phone_tv_get_verification.setClickable(true);
        }
    });
}
