/*
 * Resets a password with an SMS code. The user requests a code for an 11-digit number, and the
 * server's reply gives the code and phone, which are kept in fields. On submit, the input is
 * checked locally against those fields before UpDatePassWordPost is sent. A 60-second timer keeps
 * the request button locked between code requests, and the "type" extra only chooses the title.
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

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.VerificationBean;
import donkey.little.com.littledonkey.conn.UpDatePassWordPost;
import donkey.little.com.littledonkey.conn.VerificationPost;

public class PassWordActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.pass_et_phone)
    EditText pass_et_phone;
    @BoundView(value = R.id.pass_tv_get_verification,isClick = true)
    TextView pass_tv_get_verification;
    @BoundView(R.id.pass_et_verification)
    EditText pass_et_verification;
    @BoundView(R.id.pass_et_new_pass_word)
    EditText pass_et_new_pass_word;
    @BoundView(R.id.pass_et_sure_pass_word)
    EditText pass_et_sure_pass_word;
    @BoundView(value = R.id.pass_btn,isClick = true)
    Button pass_btn;

    /**
     * On success it locks the button, starts the countdown and stores code and phone, which
     * change() later checks against.
     */
    private VerificationPost verificationPost=new VerificationPost(new AsyCallBack<VerificationBean>(){
        @Override
        public void onSuccess(String toast, int type, VerificationBean verificationBean) throws Exception {
            super.onSuccess(toast, type, verificationBean);
            UtilToast.show(toast);
            pass_tv_get_verification.setClickable(false);
            countDownTimer.start();
            code=verificationBean.getCode();
            phone=verificationBean.getPhone();
        }
        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            // On failure the timer is cancelled and the button restored, so the user can ask again
            // straight away.
            if(countDownTimer!=null){
                countDownTimer.cancel();
            }
            pass_tv_get_verification.setText("获取验证码");
            pass_tv_get_verification.setClickable(true);
        }
    });

    private UpDatePassWordPost upDatePassWordPost=new UpDatePassWordPost(new AsyCallBack<String>(){
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            super.onSuccess(toast, type, s);
            UtilToast.show(toast);
            // A successful update closes the screen.
            finish();
        }
        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Runs for 60 seconds with a tick every second, and re-enables the button when it finishes.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 42800 ms left is shown as "42 S".
            int time = (int) (millisUntilFinished / 1000);
            pass_tv_get_verification.setText(time + " S");
        }

        @Override
        public void onFinish() {
            pass_tv_get_verification.setText("获取验证码");
            pass_tv_get_verification.setClickable(true);
        }
    };

    private String code;
    private String phone;
    private int type;
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_word);
        setBack();
        intent=getIntent();
        if(intent!=null){
            // If the extra is missing, type defaults to 1, which gives the change-password title.
            type=intent.getIntExtra("type",1);
        }
        if(type==1){
            setTitle("修改密码");
        }else if(type==2){
            setTitle("忘记密码");
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so that no tick touches the views after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pass_tv_get_verification:
                if (TextUtils.isEmpty(pass_et_phone.getText().toString().trim())) {
                    UtilToast.show("请输入电话号码");
                   return;
                }
                if (pass_et_phone.getText().toString().trim().length() != 11) {
                    UtilToast.show("请输入正确的电话号");
                    return;
                }
                // The button is disabled before sending, so repeated taps cannot queue duplicate
                // requests; the failure callback enables it again.
                pass_tv_get_verification.setClickable(false);
                verificationPost.phone=pass_et_phone.getText().toString().trim();
                // The type sent is always "update", whatever title the screen shows.
                verificationPost.type="update";
                verificationPost.execute();
                break;
            case R.id.pass_btn:
                change();
                break;
        }
    }

    private void change(){
        // The checks run in order; the first rule that fails shows its toast and returns, and
        // nothing is sent until all of them pass.
        if (TextUtils.isEmpty(pass_et_phone.getText().toString().trim())) {
            UtilToast.show("请输入电话号码");
            return;
        }
        if (pass_et_phone.getText().toString().trim().length() != 11) {
            UtilToast.show("请输入正确的电话号");
            return;
        }
        if (TextUtils.isEmpty(pass_et_verification.getText().toString().trim())) {
            UtilToast.show("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(pass_et_new_pass_word.getText().toString().trim())) {
            UtilToast.show("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(pass_et_sure_pass_word.getText().toString().trim())) {
            UtilToast.show("请输入确认新密码");
            return;
        }
        if (!pass_et_sure_pass_word.getText().toString().trim().equals(pass_et_new_pass_word.getText().toString().trim())) {
            UtilToast.show("请确认两次密码一致");
            return;
        }
        // The code is compared as a string. The code field is only set by a successful code
        // request.
        if (!(code+"").equals(pass_et_verification.getText().toString().trim())) {
            UtilToast.show("请输入正确的验证码");
            return;
        }
        // The phone must equal the number the code was sent to, so editing the field after
        // requesting a code blocks the submit.
        if (!phone.equals(pass_et_phone.getText().toString().trim())) {
            UtilToast.show("请输入正确的电话号");
            return;
        }
        // The length is measured on the trimmed confirm text, which already equals the new
        // password, so both must be 6 to 18 characters. For example, 5 characters are rejected and
        // 18 are accepted.
        if (pass_et_sure_pass_word.getText().toString().trim().length() > 18||pass_et_sure_pass_word.getText().toString().trim().length() < 6) {
            UtilToast.show("密码必须为6-18位");
            return;
        }
        // The trimmed values are sent, and the phone number serves as the username.
        upDatePassWordPost.username=pass_et_phone.getText().toString().trim();
        upDatePassWordPost.code=pass_et_verification.getText().toString().trim();
        upDatePassWordPost.password=pass_et_sure_pass_word.getText().toString().trim();
        upDatePassWordPost.confirm_password=pass_et_new_pass_word.getText().toString().trim();
        upDatePassWordPost.execute();
    }
}
