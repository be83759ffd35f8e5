package donkey.little.com.littledonkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.acker.simplezxing.activity.CaptureActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import donkey.little.com.littledonkey.activity.AddCarActivity;
import donkey.little.com.littledonkey.activity.HomeActivity;
import donkey.little.com.littledonkey.activity.InviteActivity;
import donkey.little.com.littledonkey.activity.LoginActivity;
import donkey.little.com.littledonkey.activity.MySettingActivity;
import donkey.little.com.littledonkey.activity.PersonActivity;
import donkey.little.com.littledonkey.beans.WXLoginBean;
import donkey.little.com.littledonkey.conn.PersonInfoBean;
import donkey.little.com.littledonkey.event.Event;
import donkey.little.com.littledonkey.event.EventBusUtil;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;
import donkey.little.com.littledonkey.wxapi.Constants;
import donkey.little.com.littledonkey.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Platform callbacks and device services (N1, N2, N4-N8). */
public class PlatformTest extends AppTestBase {

    /** Collects the app's EventBus events while registered. */
    public static class Events {
        final List<Event> got = new ArrayList<>();

        @Subscribe
        public void on(Event event) {
            got.add(event);
        }
    }

    private final Events events = new Events();

    @After
    public void cleanUp() {
        EventBusUtil.unregister(events);
        System.clearProperty("amap.location");
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Delivers WeChat's reply to the app's wxapi entry screen as the WeChat app does. */
    private static WXEntryActivity fromWeChat(BaseResp resp) {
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

    /** A small real PNG, offered by the gallery under a content Uri. */
    private static byte[] galleryImage(Uri uri) {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        byte[] bytes = out.toByteArray();
        shadowOf(app().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        return bytes;
    }

    /** Answers the screen's open system image pick with the image at the content Uri. */
    private static Intent pick(Activity activity, Uri uri) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
        return request.intent;
    }

    private static PersonActivity personScreen() {
        PersonInfoBean info = new PersonInfoBean();
        info.setNickname("小驴");
        info.setUsername("13800000000");
        info.setYwy_name("王经理");
        info.setYwy_tel("13900000001");
        return open(PersonActivity.class, new Intent(app(), PersonActivity.class).putExtra("personinfo", info));
    }

    @Test
    public void n1_weChatLoginCallback() {
        // N1: WeChat's SendAuth reply reaches WXEntryActivity.onResp, which posts the login Event
        EventBusUtil.register(events);
        WXEntryActivity entry = fromWeChat(auth(BaseResp.ErrCode.ERR_OK));
        assertEquals(1, events.got.size());
        assertEquals(4756560, events.got.get(0).getCode());
        WXLoginBean bean = (WXLoginBean) events.got.get(0).getData();
        assertEquals("o_wx_1", bean.getOpenId());
        assertEquals("auth-code-1", bean.getToken());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void n2_weChatShareCallback() {
        // N2: WeChat's share reply reaches the invite screen's WXShare listener, which toasts
        open(InviteActivity.class);
        WXEntryActivity entry = fromWeChat(shared(BaseResp.ErrCode.ERR_OK));
        settle();
        assertEquals("分享成功", toast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void n4_pushAliasSetAtLoginClearedAtLogout() {
        // N4: login gives JPush the member id as alias; logout clears it
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.login_iv_check);
        type(login, R.id.login_et_phone, "13800000000");
        type(login, R.id.login_et_pass, "123456");
        click(login, R.id.login_btn_login);
        assertEquals("1", JPushInterface.getAlias());
        MySettingActivity setting = open(MySettingActivity.class);
        click(setting, R.id.setting_btn);
        assertNull(JPushInterface.getAlias());
    }

    // N5 (location: the stand-in's setting and its failure path) is HomeJobsTest.a3_locateTheCity.

    @Test
    public void n6_pickAnImage() throws Exception {
        // N6: the avatar tap starts the system pick; the picked image comes back as a local copy
        loginAsSeededMember();
        PersonActivity person = personScreen();
        click(person, R.id.person_iv_head);
        Uri uri = Uri.parse("content://media.example/images/7");
        byte[] bytes = galleryImage(uri);
        List<String> before = Arrays.asList(app().getCacheDir().list());
        pick(person, uri);
        File[] copies = app().getCacheDir().listFiles((dir, name) -> name.startsWith("album_") && !before.contains(name));
        assertEquals(1, copies.length);
        assertArrayEquals(bytes, Files.readAllBytes(copies[0].toPath()));
    }

    @Test
    public void n7_ocrFailsAndTheFormStaysUsable() {
        // N7: a scanned licence photo fills the front slot; recognition is unavailable, so the form is typed
        loginAsSeededMember();
        AddCarActivity activity = open(AddCarActivity.class);
        click(activity, R.id.add_car_ll_scanning);
        Uri uri = Uri.parse("content://media.example/images/8");
        galleryImage(uri);
        pick(activity, uri);
        assertEquals("驾驶证识别暂不可用，请手动填写", toast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_car_iv_mian).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.add_car_ll_mian).getVisibility());
        assertEquals("", text(activity, R.id.add_car_et_car_user_name));
        click(activity, R.id.carport_btn);
        assertEquals("车主姓名不能为空", toast());
        type(activity, R.id.add_car_et_car_user_name, "张三");
        click(activity, R.id.carport_btn);
        assertEquals("请输入正确的身份证号", toast());
    }

    @Test
    public void n8_scanQrCodeAndCall() {
        // N8: the scanner returns the code read as SCAN_RESULT; a call opens the dialler with the number
        CaptureActivity scanner = open(CaptureActivity.class);
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("http://app.example/scan?id=5&shop_id=1&pici=2");
        click(form.getChildAt(1));
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("http://app.example/scan?id=5&shop_id=1&pici=2",
                shadowOf(scanner).getResultIntent().getStringExtra(CaptureActivity.EXTRA_SCAN_RESULT));
        assertTrue(scanner.isFinishing());
        PersonActivity person = personScreen();
        click(person, R.id.person_tv_manger_phone);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent dial = next(person);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
    }

    @Test
    public void weChatReplyBranches() {
        // N1/N2 branches: a cancelled or refused login toasts and posts nothing; share cancel/fail toast; a stray intent closes
        EventBusUtil.register(events);
        fromWeChat(auth(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("已取消微信登录", toast());
        fromWeChat(auth(BaseResp.ErrCode.ERR_AUTH_DENIED));
        assertEquals("微信授权失败", toast());
        assertTrue(events.got.isEmpty());
        open(InviteActivity.class);
        fromWeChat(shared(BaseResp.ErrCode.ERR_USER_CANCEL));
        settle();
        assertEquals("已取消分享", toast());
        fromWeChat(shared(BaseResp.ErrCode.ERR_SENT_FAILED));
        settle();
        assertEquals("分享失败", toast());
        assertTrue(open(WXEntryActivity.class, new Intent(app(), WXEntryActivity.class)).isFinishing());
        assertTrue(events.got.isEmpty());
    }
}
