/*
 * Transfers one coupon, given by the "id" extra, to another user identified by phone number. The
 * button checks that the trimmed input is non-empty and exactly 11 characters long, then posts the
 * current user id, the number and the coupon id. On success the server message is shown, RESULT_OK
 * is set and the screen closes; on failure only the message is shown.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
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
import donkey.little.com.littledonkey.conn.CouponGivePost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

public class CouponGiveActivit extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.coupon_give_et_phone)
    EditText coupon_give_et_phone;

    @BoundView(isClick = true, value = R.id.coupon_give_btn)
    Button coupon_give_btn;

    private Intent intent;
    /**
     * Stays -1 when the intent has no "id" extra, and it is then sent as it is.
     */
    private int id = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activit_coupon_give);
        setBack();
        setTitle("转赠");

        intent = getIntent();
        if (intent != null) {
            id = intent.getIntExtra("id", -1);
        }
    }

    private CouponGivePost givePost = new CouponGivePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            super.onSuccess(toast, type, s);
            UtilToast.show(toast);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFail(String toast, int error) throws Exception {
            super.onFail(toast, error);
            UtilToast.show(toast);
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coupon_give_btn:
                if (TextUtils.isEmpty(coupon_give_et_phone.getText().toString().trim())) {
                    UtilToast.show("请输入电话号码");
                    return;
                }

                // Only the length is checked, so any 11 characters pass, while a 10-character
                // entry is rejected.
                if (coupon_give_et_phone.getText().toString().trim().length() != 11) {
                    UtilToast.show("请输入正确的电话号");
                    return;
                }

                givePost.member_id = SharedPreferencesHelper.getUserId(this);
                givePost.username = coupon_give_et_phone.getText().toString().trim();
                givePost.id = id;
                givePost.execute();
                break;
        }
    }
}
