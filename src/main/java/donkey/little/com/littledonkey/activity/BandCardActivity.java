/*
 * Binds a physical card to the current member. onClick checks that the card number and the
 * activation code are both non-empty after trimming, then bandCard sends them with the stored
 * member id. The success callback branches on the returned integer. 200 shows a success dialog
 * that closes this screen when dismissed. 401 asks for real-name verification and opens
 * PersonSettingActivity in certification mode with an empty PersonInfoBean. Any other code
 * produces no visible response, and a failure shows the server's message.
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
import donkey.little.com.littledonkey.conn.BandCardPost;
import donkey.little.com.littledonkey.conn.PersonInfoBean;
import donkey.little.com.littledonkey.dialog.PhoneDialog;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

public class BandCardActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.band_card_et_numb)
    EditText band_card_et_numb;
    @BoundView(R.id.band_card_et_pass)
    EditText band_card_et_pass;
    @BoundView(isClick = true, value = R.id.band_card_btn)
    Button band_card_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_card);
        setBack();
        setTitle("实体卡绑定");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.band_card_btn) {
            // Input is trimmed before the check, so a field of only spaces counts as empty.
            if (TextUtils.isEmpty(band_card_et_numb.getText().toString().trim())) {
                UtilToast.show("请输入实体卡卡号");
                return;
            }
            if (TextUtils.isEmpty(band_card_et_pass.getText().toString().trim())) {
                UtilToast.show("请输入激活码");
                return;
            }
            bandCard();
        }
    }

    private void bandCard() {
        // A new request and callback are built on every submit instead of being held in a field.
        BandCardPost bandCardPost = new BandCardPost(new AsyCallBack<Integer>() {
            @Override
            public void onSuccess(String toast, int type, Object o, Integer integer) throws Exception {
                super.onSuccess(toast, type, o, integer);
                // Only the codes 200 and 401 are handled; any other value leaves the screen as it
                // is, with no message.
                if (integer == 200) {
                    PhoneDialog.showBandSuccess(BandCardActivity.this, new PhoneDialog.OnClickCloseListener() {
                        @Override
                        public void onClose() {
                            finish();
                        }
                    });
                } else if (integer == 401) {
                    UtilToast.show("请申请实名认证");
                    // A blank PersonInfoBean is passed under "personinfo" so the settings screen
                    // opens with no prefilled identity data.
                    startActivity(new Intent(BandCardActivity.this, PersonSettingActivity.class).putExtra("type", PersonSettingActivity.TYPE_CERTIFICATION).putExtra("personinfo", new PersonInfoBean()));
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                UtilToast.show(toast);
            }
        });
        bandCardPost.member_id = SharedPreferencesHelper.getUserId(this);
        bandCardPost.card_num = band_card_et_numb.getText().toString().trim();
        bandCardPost.card_password = band_card_et_pass.getText().toString().trim();
        // Uses the boolean form of execute, unlike the other requests in this package, which call
        // execute with no argument.
        bandCardPost.execute(true);
    }
}
