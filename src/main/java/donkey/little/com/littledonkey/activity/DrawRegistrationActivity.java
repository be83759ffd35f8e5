/*
 * Collects a name, an ID card number and a phone number for a lottery sign-up and submits them
 * through one reusable DrawApplyPost. The three EditText fields and the button are injected by
 * @BoundView, and the button's clicks are routed to onClick, which calls drawRegiste. drawRegiste
 * checks the fields in order and stops at the first failure with a toast. If all checks pass, it
 * copies the trimmed values plus the stored user id into the request and executes it. The
 * request's callback toasts the returned message and closes the screen on success, or toasts the
 * failure and keeps the form open.
 */
package donkey.little.com.littledonkey.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.conn.DrawApplyPost;
import donkey.little.com.littledonkey.utils.IDCard;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.text.ParseException;

/**
 * 抽奖报名
 */

public class DrawRegistrationActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.draw_register_et_name)
    EditText draw_register_et_name;
    @BoundView(value = R.id.draw_register_et_id)
    EditText draw_register_et_id;
    @BoundView(value = R.id.draw_register_et_phone)
    EditText draw_register_et_phone;
    @BoundView(value = R.id.draw_register_btn, isClick = true)
    Button draw_register_btn;

    /**
     * Created once with the activity and reused for every submit; its fields are overwritten
     * before each execute, so a retry after a failure sends the current form values.
     */
    private DrawApplyPost drawApplyPost = new DrawApplyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String s, int i, String s1) throws Exception {
            super.onSuccess(s, i, s1);
            UtilToast.show(s);
            finish();

        }

        @Override
        public void onFail(String s, int i) throws Exception {
            super.onFail(s, i);
            UtilToast.show(s);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_registe);
        setBack();
        setTitle("抽奖报名");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.draw_register_btn:
                drawRegiste();
                break;
        }
    }

    private void drawRegiste() {
        if (TextUtils.isEmpty(draw_register_et_name.getText().toString().trim())) {
            UtilToast.show("姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(draw_register_et_id.getText().toString().trim())) {
            UtilToast.show("身份证号不能为空");
            return;
        } else {
            try {
                // If IDCardValidate throws ParseException, the trace is printed and no toast is
                // shown, so the method carries on to the phone checks.
                if (!IDCard.IDCardValidate(draw_register_et_id.getText().toString().trim())) {
                    UtilToast.show("请输入正确的身份证号");
                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        if (TextUtils.isEmpty(draw_register_et_phone.getText().toString().trim())) {
            UtilToast.show("电话号码不能为空");
            return;
        } else if (draw_register_et_phone.getText().toString().trim().length() != 11) {
            UtilToast.show("请输入正确的电话号");
            return;
        }
        drawApplyPost.member_id = SharedPreferencesHelper.getUserId(this);
        drawApplyPost.name = draw_register_et_name.getText().toString().trim();
        drawApplyPost.phone = draw_register_et_phone.getText().toString().trim();
        drawApplyPost.id_card = draw_register_et_id.getText().toString().trim();
        drawApplyPost.execute();
    }
}
