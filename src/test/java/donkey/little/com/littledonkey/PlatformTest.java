/*
 * Robolectric tests that feed WeChat SDK replies to the app's wxapi entry screen the way the SDK
 * delivers them: an MMessageActV2 message is sent to the app's own package and the activity it
 * starts is opened. A login reply is checked through the EventBus Event it posts, which the
 * registered Events subscriber collects; @After unregisters it. A share reply is checked through
 * the toast the open invite screen shows. Every case also expects the entry screen to finish.
 */
package donkey.little.com.littledonkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import donkey.little.com.littledonkey.activity.InviteActivity;
import donkey.little.com.littledonkey.beans.WXLoginBean;
import donkey.little.com.littledonkey.event.Event;
import donkey.little.com.littledonkey.event.EventBusUtil;
import donkey.little.com.littledonkey.wxapi.Constants;
import donkey.little.com.littledonkey.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Platform callbacks and device services. */
public class PlatformTest extends AppTestBase {

    /** Collects the app's EventBus events while registered. */
    public static class Events {
        /**
         * Every Event posted while this object is registered is added here in posting order.
         */
        final List<Event> got = new ArrayList<>();

        @Subscribe
        public void on(Event event) {
            got.add(event);
        }
    }

    private final Events events = new Events();

    @After
    public void cleanUp() {
        // Unregisters so this instance gets no events from later tests, and clears the
        // amap.location property so a value set for location does not carry into other tests.
        EventBusUtil.unregister(events);
        System.clearProperty("amap.location");
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Delivers WeChat's reply to the app's wxapi entry screen as the WeChat app does. */
    private static WXEntryActivity fromWeChat(BaseResp resp) {
        // The reply is written into a Bundle with a token key and sent as a sendresp message to
        // this app's package under APP_ID. send must succeed and start WXEntryActivity, which is
        // then opened with that intent so the reply is handled.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.content = "weixin://sendresp?appid=" + Constants.APP_ID;
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app(), args));
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        return open(WXEntryActivity.class, intent);
    }

    /**
     * A login reply with fixed openId, code and state; the test expects openId and code to come
     * back as the bean's open id and token.
     */
    private static SendAuth.Resp auth(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.openId = "o_wx_1";
        resp.code = "auth-code-1";
        resp.state = "diandi_wx_login";
        return resp;
    }

    private static SendMessageToWX.Resp shared(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void weChatLoginCallback() {
        // WeChat's SendAuth reply reaches WXEntryActivity.onResp, which posts the login Event
        EventBusUtil.register(events);
        // A successful login posts exactly one Event whose data holds the reply's values, and the
        // entry screen closes.
        WXEntryActivity entry = fromWeChat(auth(BaseResp.ErrCode.ERR_OK));
        assertEquals(1, events.got.size());
        assertEquals(4756560, events.got.get(0).getCode());
        WXLoginBean bean = (WXLoginBean) events.got.get(0).getData();
        assertEquals("o_wx_1", bean.getOpenId());
        assertEquals("auth-code-1", bean.getToken());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatShareCallback() {
        // WeChat's share reply reaches the invite screen's WXShare listener, which toasts
        open(InviteActivity.class);
        // With the invite screen already open, a successful share reply toasts after settle and
        // closes the entry screen.
        WXEntryActivity entry = fromWeChat(shared(BaseResp.ErrCode.ERR_OK));
        settle();
        assertEquals("分享成功", toast());
        assertTrue(entry.isFinishing());
    }

    // Push (the alias set at login, cleared at logout) is AccountJobsTest.logIn and logOut;
    // opening a notification is HomeJobsTest.openFromPush.
    // Location (the stand-in's setting and its failure path) is HomeJobsTest.locateTheCity.

    // Picking an image is ProfileTest.changeAvatar; the OCR failure, with the form still typed, is
    // GarageTest.addCar; the QR scan is StaffTest.verifyOrderByScanning, and the calls are
    // ProfileTest.callAccountManager and SupportTest.callServiceAndComplaintLines.

    @Test
    public void weChatReplyBranches() {
        // branches: a cancelled or refused login toasts and posts nothing; share cancel/fail toast; a stray intent closes
        EventBusUtil.register(events);
        // Cancelled and denied logins each show their own toast and post no Event.
        fromWeChat(auth(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("已取消微信登录", toast());
        fromWeChat(auth(BaseResp.ErrCode.ERR_AUTH_DENIED));
        assertEquals("微信授权失败", toast());
        assertTrue(events.got.isEmpty());
        open(InviteActivity.class);
        // Share cancel and failure each toast; settle runs before each toast is read, as in the
        // success case.
        fromWeChat(shared(BaseResp.ErrCode.ERR_USER_CANCEL));
        settle();
        assertEquals("已取消分享", toast());
        fromWeChat(shared(BaseResp.ErrCode.ERR_SENT_FAILED));
        settle();
        assertEquals("分享失败", toast());
        // An intent with no WeChat reply extras still finishes the entry screen at once, and no
        // Event was posted in any of these branches.
        assertTrue(open(WXEntryActivity.class, new Intent(app(), WXEntryActivity.class)).isFinishing());
        assertTrue(events.got.isEmpty());
    }
}
