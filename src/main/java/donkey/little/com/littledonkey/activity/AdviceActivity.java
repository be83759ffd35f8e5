/*
 * Collects user feedback: a reason chosen from a bottom popup list, a message and an 11-character
 * contact number, then submits them together with the stored user id. The reason list is fetched
 * lazily: the first showReason call with an empty list only starts the request, and the request's
 * callback calls showReason again to build and show the popup. Picking a reason stores its id in
 * reason_id and shows its title on the form, and advice() refuses to submit until that id and both
 * text fields are valid. A successful submission shows the server message and closes the screen.
 */
package donkey.little.com.littledonkey.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import donkey.little.com.littledonkey.adapter.FeedBackReasonAdapter;
import donkey.little.com.littledonkey.beans.FeedBackBean;
import donkey.little.com.littledonkey.conn.FeedBackPost;
import donkey.little.com.littledonkey.conn.FeedBackReasonPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class AdviceActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.advice_ll_feedback_reason)
    LinearLayout advice_ll_feedback_reason;
    @BoundView(isClick = true, value = R.id.advice_btn)
    Button advice_btn;
    @BoundView(R.id.advice_et_phone)
    EditText advice_et_phone;
    @BoundView(R.id.advice_tv_feedback_reason)
    TextView advice_tv_feedback_reason;
    @BoundView(R.id.advice_et_content)
    EditText advice_et_content;
    private PopupWindow mPopupWindow;
    private View popupView;
    private TranslateAnimation animation;
    /**
     * On failure the screen stays open with the form intact, so the user can submit again.
     */
    private FeedBackPost feedBackPost = new FeedBackPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            super.onSuccess(toast, type, s);
            UtilToast.show(s);
            finish();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
    List<FeedBackBean> list = new ArrayList<>();
    private FeedBackReasonPost feedBackReasonPost = new FeedBackReasonPost(new AsyCallBack<List<FeedBackBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<FeedBackBean> feedBackBeen) throws Exception {
            super.onSuccess(toast, type, feedBackBeen);
            // The response list becomes the list that later popups are built from.
            list.clear();
            list = feedBackBeen;
            // showReason is called again only when the list is non-empty, so it shows the popup
            // instead of fetching.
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
     * -999 means no reason has been picked yet. Only a popup selection replaces it with a real
     * reason id.
     */
    private int reason_id=-999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        setBack();
        setTitle("意见反馈");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.advice_btn) {
            advice();
        } else if (v.getId() == R.id.advice_ll_feedback_reason) {
            //选择原因
            showReason();
        }
    }

    /**
     * 校验输入并提交反馈
     */
    private void advice() {
        // The checks run in order: reason, then content, then a non-empty phone, then a phone of
        // exactly 11 characters after trimming. The first failure shows a toast and returns, so a
        // 10-character entry is stopped at the last check.
        if (reason_id==-999){
            UtilToast.show("请输入反馈内容");
            return;
        }
        if (TextUtils.isEmpty(advice_et_content.getText().toString().trim())){
            UtilToast.show("请输入反馈信息");
            return;
        }
        if (TextUtils.isEmpty(advice_et_phone.getText().toString().trim())){
            UtilToast.show("请输入电话号码");
            return;
        }
        if (advice_et_phone.getText().toString().trim().length()!=11){
            UtilToast.show("请输入正确的电话号");
            return;
        }
        // The values sent are the same trimmed strings that were validated.
        feedBackPost.member_id = SharedPreferencesHelper.getUserId(this);
        feedBackPost.content = advice_et_content.getText().toString().trim();
        feedBackPost.contact = advice_et_phone.getText().toString().trim();
        feedBackPost.type_id=reason_id;
        feedBackPost.execute();
    }

    private void showReason() {
        // If the server returns an empty list, no popup appears, and the next tap fetches again.
        if (list.size()==0){
            feedBackReasonPost.execute();
            return;
        }
        // The view, the window and the adapter are rebuilt on every call over the same list, so
        // select flags from an earlier pick are still set when the popup reopens.
        popupView = View.inflate(AdviceActivity.this, R.layout.popup_back_reason, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) popupView);
        // MATCH_PARENT in both directions makes the popup cover the whole window.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RecyclerView back_reason_rv = (RecyclerView) popupView.findViewById(R.id.back_reason_rv);
        TextView back_reason_tv_cancel = (TextView) popupView.findViewById(R.id.back_reason_tv_cancel);
        back_reason_tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });
        back_reason_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        FeedBackReasonAdapter adapter = new FeedBackReasonAdapter(this, list);
        back_reason_rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new FeedBackReasonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Single choice: every flag is cleared before the tapped row is marked, then its
                // id and title go to the form.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(false);
                }
                list.get(position).setSelect(true);
                reason_id=list.get(position).getId();
                advice_tv_feedback_reason.setText(list.get(position).getTitle());
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        // Focusable, with outside touches not dismissing, so the popup closes through the cancel
        // text or a selection.
        mPopupWindow.setOutsideTouchable(false);
        // The Y offset runs from one parent height down to 0, so the content slides up from the
        // bottom over 200 ms while accelerating.
        animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 1f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
        // The anchor view only supplies the window. The popup is placed at the bottom, centred
        // horizontally.
        mPopupWindow.showAtLocation(advice_tv_feedback_reason, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }
}
