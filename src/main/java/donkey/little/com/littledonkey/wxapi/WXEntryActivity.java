/*
 * Receives WeChat's callbacks for login and share requests. The intent that started or reached the
 * screen is handed to the shared WeChat API, which calls back onReq or onResp on this screen. A
 * successful login reply becomes an event carrying the openid and the authorization code. A
 * cancelled or failed login shows a toast, and a share reply is passed on to WXShare. The screen
 * finishes once the reply is handled.
 */
package donkey.little.com.littledonkey.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenrilio.helper.util.UtilToast;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import donkey.little.com.littledonkey.BaseApplication;
import donkey.little.com.littledonkey.beans.WXLoginBean;
import donkey.little.com.littledonkey.event.Event;
import donkey.little.com.littledonkey.event.EventBusUtil;
import donkey.little.com.littledonkey.event.EventbusCaseCode;
import donkey.little.com.littledonkey.utils.share.WXShare;

/**
 * WeChat calls this screen back with the reply to a login or share request. A login reply is
 * posted as an Event for LoginActivity, which does the server login; a share reply goes to WXShare.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent now being handled.
        setIntent(intent);
        handle(intent);
    }

    /**
     * An intent WeChat did not send is not handled, and the screen closes.
     */
    private void handle(Intent intent) {
        // When handleIntent returns false no callback will follow, so the screen closes here
        // instead.
        if (!BaseApplication.mWxApi.handleIntent(intent, this)) finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The authorization code goes to the server as the token, with the openid.
                WXLoginBean bean = new WXLoginBean();
                bean.setOpenId(resp.openId);
                // The type check above ensures resp is a SendAuth.Resp, so the cast holds. The
                // authorization code, not an access token, is what gets stored as the token.
                bean.setToken(((SendAuth.Resp) resp).code);
                EventBusUtil.sendEvent(new Event<>(EventbusCaseCode.EventCode.LOGIN_SUCCESS, bean));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                UtilToast.show("已取消微信登录");
            } else {
                UtilToast.show("微信授权失败");
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            WXShare.sendResponse(this, resp);
        }
        finish();
    }
}
