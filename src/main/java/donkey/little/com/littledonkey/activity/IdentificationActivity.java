/*
 * Lets the user enter a code and submit it. Empty or blank input shows a prompt; otherwise getCode
 * sends the code with the staff id read from preferences. On success, the returned order id, shop
 * id and pici go to ScanResultActivity through startVerifyActivity, and this screen closes. The
 * server's toast text is shown from onEnd.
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
import donkey.little.com.littledonkey.conn.CodeSurePost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

public class IdentificationActivity extends BaseActivity implements View.OnClickListener {


    @BoundView(value = R.id.identification_btn, isClick = true)
    Button identification_btn;

    @BoundView(R.id.identification_et)
    EditText identification_et;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification);

        setBack();
        setTitle("识别码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.identification_btn:
                // The input is trimmed first, so input of only spaces counts as empty.
                String code = identification_et.getText().toString().trim();
                if (TextUtils.isEmpty(code)){
                    UtilToast.show("请输入识别码");
                }else {
                    getCode(code);
                }
                break;
        }
    }

    /**
     * A new request object is built for each submit, and its fields are set before execute.
     */
    private void getCode(String code){
            CodeSurePost codeSurePost = new CodeSurePost(new AsyCallBack<CodeSurePost.Info>() {
                @Override
                public void onSuccess(String toast, int type, Object o, CodeSurePost.Info info) throws Exception {
                    super.onSuccess(toast, type, o, info);
                    startVerifyActivity(ScanResultActivity.class,new Intent().putExtra("id",info.order_id)
                    .putExtra("shop_id",info.shop_id)
                            .putExtra("pici",info.pici));
                    // finish runs after the start, so going back from the result screen skips this
                    // one.
                    finish();
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                    UtilToast.show(toast);
                }
            });
            codeSurePost.id = code;
            codeSurePost.user_id = SharedPreferencesHelper.getStaffId(this);
            codeSurePost.execute();
    }

}
