/*
 * Fetches order-cancellation reasons from the server, shows them in a full-screen popup that
 * slides up from the bottom, and sends the cancel request for the tapped reason. cancelOrder
 * starts the flow: the reasons callback calls showReason with the context, order id and view set
 * in the constructor. A tap fills and executes the instance's single OrderCanclePost, whose
 * callbacks show a toast and report to OnResultListener. The popup, its view, its animation and
 * the chosen reason id are static, so every instance shares them and each showReason call replaces
 * them.
 */
package donkey.little.com.littledonkey.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.adapter.BackReasonAdapter;
import donkey.little.com.littledonkey.beans.BackReasonBean;
import donkey.little.com.littledonkey.conn.CancelReasonPost;
import donkey.little.com.littledonkey.conn.OrderCanclePost;

import java.util.List;

/**
 * 类描述：订单取消原因
 */
public class PopupUtil {

    private static PopupWindow mPopupWindow;
    private static TranslateAnimation animation;
    private static View popupView;
    private Context context;
    private View view;

    private String order_id;
    /**
     * Id of the last tapped reason, shared across all instances, and -999 until a reason is
     * tapped.
     */
    private static int reason_id = -999;
    OnResultListener onResultListener;

    public PopupUtil(Context context, String order_id, View view, OnResultListener onResultListener) {
        this.context = context;
        this.view = view;
        this.onResultListener = onResultListener;
        this.order_id = order_id;
    }

    public void cancelOrder() {
        cancelReasonPost.execute();
    }

    /**
     * Built in a field initializer, its callback reads context, order_id and view only when the
     * response arrives, after the constructor has set them.
     */
    private CancelReasonPost cancelReasonPost = new CancelReasonPost(new AsyCallBack<List<BackReasonBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<BackReasonBean> backReasonBeanList) throws Exception {
            super.onSuccess(toast, type, backReasonBeanList);
            showReason(context, order_id, backReasonBeanList, view);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    public void showReason(final Context context, final String order_id, final List<BackReasonBean> list, View view) {
        // With no reasons nothing is shown and no message is given.
        if (null == list || list.size() == 0) {    //数据为空
            return;
        }

        popupView = View.inflate(context, R.layout.popup_back_reason, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) popupView);
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final RecyclerView ryc_back_reason = (RecyclerView) popupView.findViewById(R.id.back_reason_rv);
        TextView textView = (TextView) popupView.findViewById(R.id.back_reason_tv_cancel);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        ryc_back_reason.setLayoutManager(manager);

        BackReasonAdapter adapter = new BackReasonAdapter(context, list);
        ryc_back_reason.setAdapter(adapter);
        adapter.setOnItemClickListener(new BackReasonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clears every item and then marks only the tapped one, keeping a single selection
                // in the list the adapter shows.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setSelect(false);
                }
                list.get(position).setSelect(true);
                reason_id = list.get(position).getId();

                // The same request object is refilled on each tap, so a later tap overwrites the
                // fields of an earlier one.
                orderCanclePost.member_id = SharedPreferencesHelper.getUserId(context);
                orderCanclePost.cancel_reason_id = list.get(position).getId();
                orderCanclePost.cancel_content = list.get(position).getTite();
                orderCanclePost.order_id = order_id;
                orderCanclePost.execute();

                // The popup closes right after the request is sent; the outcome arrives later
                // through orderCanclePost's callbacks.
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });

        // Focusable lets the popup take key input such as back, while outside touches are not
        // delivered to it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);

        //****************动画************************

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                1, Animation.RELATIVE_TO_SELF, 0);
        // Moves the content from one view height below its place up to its place, so it slides up
        // from the bottom, speeding up over 200 ms.
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
        //****************动画************************

        mPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The animation starts on the content view only after the window is shown at the bottom of
        // the given view's window.
        popupView.startAnimation(animation);
    }

    /**
     * 用户取消订单
     */
    private OrderCanclePost orderCanclePost = new OrderCanclePost(new AsyCallBack<String>() {
        // Shows the server's message and then notifies the listener, which may be null when none
        // was supplied.
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            super.onSuccess(toast, type, s);
            UtilToast.show(toast);
            if (null != onResultListener)
                onResultListener.onSuccess();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            if (null != onResultListener)
                onResultListener.onFail();
        }
    });

    /**
     * Replaces any listener passed to the constructor; the next request outcome goes to this one.
     */
    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public interface OnResultListener {
        void onSuccess();

        void onFail();
    }
}
