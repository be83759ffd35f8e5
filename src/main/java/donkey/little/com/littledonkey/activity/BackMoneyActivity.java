/*
 * Collects a refund reason and an optional note for an order, then submits one of two requests.
 * The intent supplies type, order_number, money and goods_id. TYPE_BACK_MONEY sends BackMoneyPost;
 * any other type sends BackMoneyGoodsPost, which also carries goods_id. Reasons are fetched on
 * demand: the first tap on the reason row runs BackReasonPost, and its success callback calls
 * showReason again to open a popup that slides up from the bottom. Picking a reason stores its id
 * in reason_id, which must be set before submitting. Either successful submit reports RESULT_OK
 * and closes the screen.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.adapter.BackReasonAdapter;
import donkey.little.com.littledonkey.beans.BackReasonBean;
import donkey.little.com.littledonkey.conn.BackMoneyGoodsPost;
import donkey.little.com.littledonkey.conn.BackMoneyPost;
import donkey.little.com.littledonkey.conn.BackReasonPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class BackMoneyActivity extends BaseActivity implements View.OnClickListener {
    public static final int TYPE_BACK_GOODS = 1;
    public static final int TYPE_BACK_MONEY = 2;
    @BoundView(R.id.back_money_tv_price)
    TextView back_money_tv_price;

    @BoundView(R.id.back_money_tv_reason)
    TextView back_money_tv_reason;

    @BoundView(isClick = true, value = R.id.back_money_ll_reason)
    LinearLayout back_money_ll_reason;

    @BoundView(R.id.back_money_et_content)
    EditText back_money_et_content;

    @BoundView(isClick = true, value = R.id.back_money_btn)
    Button back_money_btn;

    /**
     * Refuses to submit while reason_id still holds the -999 sentinel, meaning no reason has been
     * picked yet.
     */
    private void setBackMoney() {
        if (reason_id == -999) {
            UtilToast.show("请选择退款原因");
            return;
        }
        // Only TYPE_BACK_MONEY takes this branch. Every other type value, including the
        // TYPE_BACK_GOODS default, sends the goods request with goods_id.
        if (type == TYPE_BACK_MONEY) {
            backMoneyPost.member_id = SharedPreferencesHelper.getUserId(this);
            backMoneyPost.reason_id = reason_id;
            // The note is trimmed and may be empty; only the reason is required.
            backMoneyPost.explain = back_money_et_content.getText().toString().trim();
            backMoneyPost.order_number = order_number;
            backMoneyPost.execute();
        } else {
            backMoneyGoodsPost.goods_id = goods_id;
            backMoneyGoodsPost.explain = back_money_et_content.getText().toString().trim();
            backMoneyGoodsPost.member_id = SharedPreferencesHelper.getUserId(this);
            backMoneyGoodsPost.order_number = order_number;
            backMoneyGoodsPost.reason_id = reason_id;
            backMoneyGoodsPost.execute();
        }
    }


    /**
     * Stays TYPE_BACK_GOODS unless the intent supplies a type.
     */
    private int type = TYPE_BACK_GOODS;
    private Intent intent;
    private PopupWindow mPopupWindow;
    private View popupView;
    private TranslateAnimation animation;
    private String money;
    private String order_number;
    private String goods_id;

    private BackMoneyPost backMoneyPost = new BackMoneyPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String o) throws Exception {
            super.onSuccess(toast, type, o);
            // The success message shown is the returned payload o, not the toast argument.
            UtilToast.show(o);
            // Lets a caller that started this screen for a result learn that the request went
            // through.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    private BackMoneyGoodsPost backMoneyGoodsPost = new BackMoneyGoodsPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String o) throws Exception {
            super.onSuccess(toast, type, o);
            UtilToast.show(o);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    private List<BackReasonBean> list = new ArrayList<>();
    private BackReasonPost backReasonPost = new BackReasonPost(new AsyCallBack<List<BackReasonBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<BackReasonBean> o) throws Exception {
            super.onSuccess(toast, type, o);
            // The old list is emptied, then replaced by the server's list. The popup adapter is
            // built from this field, so it shows the new items.
            list.clear();
            list = o;
            // Calls back into showReason() when the list is filled, so the popup opens without
            // a second tap.
            if (list.size() > 0) {
                showReason();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * -999 means no reason has been chosen yet; setBackMoney checks for it.
     */
    private int reason_id = -999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_money);
        setBack();
        setTitle("申请退款");
        intent = getIntent();
        if (intent != null) {
            // Defaults to TYPE_BACK_GOODS when the extra is absent.
            type = intent.getIntExtra("type", TYPE_BACK_GOODS);
            order_number = intent.getStringExtra("order_number");
            money = intent.getStringExtra("money");
            goods_id = intent.getStringExtra("goods_id");
        }
        // String concatenation turns a missing money extra into the text "null" after the currency
        // sign.
        back_money_tv_price.setText("￥" + money);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_money_btn) {
            setBackMoney();
        } else if (id == R.id.back_money_ll_reason) {
            showReason();
        }
    }

    /**
     * 显示理由
     */
    private void showReason() {
        // With no reasons cached, this only starts the fetch; no popup appears until the callback
        // re-enters here. If the server returns an empty list, nothing opens, and the next tap
        // fetches again.
        if (list.size() == 0) {
            backReasonPost.execute();
        } else {
            // Each call inflates a new view and creates a new PopupWindow. mPopupWindow always
            // refers to the most recent one, which is the one the handlers below dismiss.
            popupView = View.inflate(this, R.layout.popup_back_reason, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) popupView);
            mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.back_reason_rv);
            TextView back_reason_tv_cancel = (TextView) popupView.findViewById(R.id.back_reason_tv_cancel);
            back_reason_tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            BackReasonAdapter backReasonAdapter = new BackReasonAdapter(this, list);
            recyclerView.setAdapter(backReasonAdapter);
            backReasonAdapter.setOnItemClickListener(new BackReasonAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Enforces a single selection: every item is cleared before the tapped one is
                    // marked.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelect(false);
                    }
                    list.get(position).setSelect(true);
                    // The chosen bean's id becomes the reason sent on submit, and its title is
                    // shown in the reason row.
                    reason_id = list.get(position).getId();
                    back_money_tv_reason.setText(list.get(position).getTite());
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
            });
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setFocusable(true);// 获取焦点
            mPopupWindow.setOutsideTouchable(false);// PopupWindow以外不可操作
            animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF,
                    0.0f);// 从底部滑入到其位置
            animation.setInterpolator(new AccelerateInterpolator());// 设置插入器
            animation.setDuration(200);// 设置动画时长
            // The popup is placed at the bottom of the window that holds the reason row. The
            // slide-in starts on its content view after it is shown.
            mPopupWindow.showAtLocation(back_money_ll_reason, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            popupView.startAnimation(animation);
        }
    }
}
