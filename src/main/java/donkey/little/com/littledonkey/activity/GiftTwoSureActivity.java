/*
 * Shows the details of one second-level gift record and lets the user confirm it. onCreate reads
 * the "id" and "m_id" extras, and getDate sends them through GiftView2Post. When the reply
 * arrives, setView copies the returned bean into the text views and keeps its id in giftID. The
 * confirm button sends that stored giftID through GiftAgreeTwoPost, and a successful reply closes
 * the screen. The button is hidden when the record's status is "2", so confirmation is offered
 * only for other status values.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.GiftView2Bean;
import donkey.little.com.littledonkey.conn.GiftAgreeTwoPost;
import donkey.little.com.littledonkey.conn.GiftView2Post;

public class GiftTwoSureActivity extends BaseActivity {
    @BoundView(R.id.gift_two_tv_account)
    TextView gift_two_tv_account;
    @BoundView(R.id.gift_two_make_tv_numb)
    TextView gift_two_make_tv_numb;
    @BoundView(R.id.gift_two_tv_people)
    TextView gift_two_tv_people;
    @BoundView(R.id.gift_two_tv_phone)
    TextView gift_two_tv_phone;
    @BoundView(R.id.gift_two_tv_name)
    TextView gift_two_tv_name;
    @BoundView(R.id.gift_two_tv_owner_numb)
    TextView gift_two_tv_owner_numb;
    @BoundView(R.id.gift_two_tv_car_numb)
    TextView gift_two_tv_car_numb;
    @BoundView(R.id.gift_two_tv_car_identification)
    TextView gift_two_tv_car_identification;
    @BoundView(R.id.gift_two_tv_engire)
    TextView gift_two_tv_engire;
    @BoundView(R.id.gift_two_tv_size)
    TextView gift_two_tv_size;
    @BoundView(R.id.gift_two_tv_time)
    TextView gift_two_tv_time;
    @BoundView(R.id.gift_two_make_sure_btn)
    Button gift_two_make_sure_btn;
    /**
     * These come from the launching intent and go into the detail request unchanged, so each is
     * null if the caller left it out.
     */
    private String id,m_id;
    /**
     * This is assigned only in setView, so it stays null until a detail request succeeds.
     */
    private String giftID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_two);
        setBack();
        setTitle("二级礼包");
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        m_id = intent.getStringExtra("m_id");
        // The request is asynchronous, so setView runs later from its callback, after onCreate has
        // already attached the click listener.
        getDate();
        gift_two_make_sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // giftID is read when the button is clicked, not when the listener is built, so
                // the click uses the id from the latest successful load.
                setSure(giftID);
            }
        });
    }

    private void getDate() {
        GiftView2Post mGiftView2Post = new GiftView2Post(new AsyCallBack<GiftView2Bean>() {
            @Override
            public void onSuccess(String toast, int type, Object o, GiftView2Bean name) throws Exception {
                super.onSuccess(toast, type, o, name);
                setView(name);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                UtilToast.show(toast);
            }
        });
        mGiftView2Post.id = id;
        mGiftView2Post.m_id = m_id;
        mGiftView2Post.execute(true);
    }

    private void setView(GiftView2Bean name) {
        // The account line joins the username and the plate in parentheses; for example, "user"
        // and "AB123" display as "user(AB123)".
        gift_two_tv_account.setText(name.getUsername()+"("+name.getCar_number()+")");
        gift_two_make_tv_numb.setText(name.getOrder_number_two());
        gift_two_tv_people.setText(name.getSjyr());
        gift_two_tv_phone.setText(name.getTel());
        gift_two_tv_name.setText(name.getCar_name());
        gift_two_tv_owner_numb.setText(name.getCar_tel());
        gift_two_tv_car_numb.setText(name.getCar_number2());
        gift_two_tv_car_identification.setText(name.getCar_code());
        gift_two_tv_engire.setText(name.getEgine_number());
        gift_two_tv_size.setText(name.getBrand_models());
        gift_two_tv_time.setText(name.getRegister_time());
        // The confirm request sends the id from the server's record, not the "id" extra the screen
        // was opened with.
        giftID = name.getId();
        // A status of "2" hides the confirm button, and any other value shows it.
        if (name.getStatus().equals("2")) {
            gift_two_make_sure_btn.setVisibility(View.GONE);
        } else {
            gift_two_make_sure_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This parameter shadows the field id; the click handler passes giftID here, not the intent
     * extra.
     */
    private void setSure(String id) {
        GiftAgreeTwoPost mGiftAgreeTwoPost=new GiftAgreeTwoPost(new AsyCallBack<String>() {
            @Override
            public void onSuccess(String toast, int type, Object o, String name) throws Exception {
                super.onSuccess(toast, type, o, name);
                // A successful confirmation closes this screen and returns to the previous
                // activity.
                finish();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
                // The message is shown from onEnd rather than from onFail.
                UtilToast.show(toast);
            }
        });
        mGiftAgreeTwoPost.id=id;
        mGiftAgreeTwoPost.execute(true);
    }
}
