/*
 * Builds a WeChat webpage share that points at the invite page for the saved member id and sends
 * it through the app-wide API object. WeChat replies later in another component, so sendResponse
 * broadcasts the reply locally. A receiver added by register then turns the error code into a
 * listener call. register must run before share for the outcome to be heard, and unregister
 * releases the receiver held by LocalBroadcastManager. The listener may be set or replaced at any
 * time, because it is read only when each broadcast arrives.
 */
package donkey.little.com.littledonkey.utils.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import donkey.little.com.littledonkey.BaseApplication;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.conn.Conn;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

/**
 * Shares the member's invite page to WeChat and hands the reply, which WeChat delivers to
 * WXEntryActivity, to the listener through a local broadcast.
 */
public class WXShare {

    /**
     * The action and extra keys are private, so only sendResponse and the receiver built in
     * register write and read them, and the two must agree.
     */
    private static final String ACTION_SHARE_RESPONSE = "donkey.little.com.littledonkey.WX_SHARE_RESPONSE";
    private static final String EXTRA_ERR_CODE = "err_code";
    private static final String EXTRA_ERR_STR = "err_str";

    private final Context context;
    private OnResponseListener listener;
    private BroadcastReceiver receiver;

    public WXShare(Context context) {
        this.context = context;
    }

    public void setListener(OnResponseListener listener) {
        this.listener = listener;
    }

    /**
     * A second call before unregister keeps the one receiver, so each reply is reported once.
     */
    public void register() {
        if (receiver != null) return;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (listener == null) return;
                // A missing code defaults to ERR_COMM, so such an intent is reported through
                // onFail.
                int errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                if (errCode == BaseResp.ErrCode.ERR_OK) {
                    listener.onSuccess();
                } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    listener.onCancel();
                } else {
                    // getStringExtra gives null when no text was put, so onFail can receive null.
                    listener.onFail(intent.getStringExtra(EXTRA_ERR_STR));
                }
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_SHARE_RESPONSE));
    }

    public void unregister() {
        if (receiver == null) return;
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        // Clearing the field lets a later register create and add a new receiver.
        receiver = null;
    }

    /**
     * @param scene 0 = a WeChat friend, 1 = Moments
     */
    public void share(int scene) {
        WXWebpageObject page = new WXWebpageObject();
        // With no saved member the id reads 0, so the link still builds and ends in member_id/0.
        page.webpageUrl = Conn.DOWN_SERVICE + "index.php/index/member/qrcode/member_id/" + SharedPreferencesHelper.getUserId(context);
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = context.getString(R.string.app_name);
        message.description = "邀请有礼";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // "share" plus the current milliseconds gives each request its own transaction tag.
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        // Any value other than 1, including 0 and out-of-range numbers, sends to a friend chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        BaseApplication.mWxApi.sendReq(req);
    }

    /**
     * Called by WXEntryActivity with WeChat's reply to a share.
     */
    public static void sendResponse(Context context, BaseResp resp) {
        Intent intent = new Intent(ACTION_SHARE_RESPONSE);
        intent.putExtra(EXTRA_ERR_CODE, resp.errCode);
        intent.putExtra(EXTRA_ERR_STR, resp.errStr);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
