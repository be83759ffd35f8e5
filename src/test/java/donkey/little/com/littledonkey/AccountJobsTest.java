/*
 * Runs the account jobs end to end against the server: registering, and logging in with a password
 * or through a WeChat reply. It also covers binding a phone to a WeChat account, resetting and
 * changing the password, opening the agreement page and logging out. Screens are opened and driven
 * through AppTestBase. Outcomes are read back from toasts, started intents, the login preferences,
 * the push alias and the server's state. In the input-check tests typed text stays in place, so
 * each tap that types one more field reaches the next check in the screen's order.
 */
package donkey.little.com.littledonkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import cn.jpush.android.api.JPushInterface;
import donkey.little.com.littledonkey.activity.BindPhoneActivity;
import donkey.little.com.littledonkey.activity.HomeActivity;
import donkey.little.com.littledonkey.activity.LoginActivity;
import donkey.little.com.littledonkey.activity.MySettingActivity;
import donkey.little.com.littledonkey.activity.PassWordActivity;
import donkey.little.com.littledonkey.activity.RegisterActivity;
import donkey.little.com.littledonkey.activity.WebViewActivity;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;
import donkey.little.com.littledonkey.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import server.Rec;

/** Account jobs and the input checks and server refusals they rest on. */
public class AccountJobsTest extends AppTestBase {
    private static final String NEW_PHONE = "13900001111";
    private static final String MEMBER_PHONE = "13800000000";

    /** Types the fields (ids and texts in pairs), taps the button and returns the toast, or null for none. */
    private static String submit(Activity activity, int button, Object... fields) {
        // Fields come in id/text pairs: (idA, "x", idB, "y") is typed at i = 0 and i = 2. An odd
        // count fails on fields[i + 1], and a non-Integer id fails the cast.
        for (int i = 0; i < fields.length; i += 2) type(activity, (Integer) fields[i], (String) fields[i + 1]);
        // Earlier toasts are cleared first, so a null result means this tap showed none, not that
        // an older toast was left over.
        ShadowToast.reset();
        click(activity, button);
        return ShadowToast.shownToastCount() == 0 ? null : toast();
    }

    /** Asks for an SMS code from the screen and returns the code the server made. */
    private static String getCode(Activity activity, int phoneField, int button, String phone) {
        // The toast confirms the request, and a button label ending in " S" shows the countdown
        // has started.
        assertEquals("验证码已发送", submit(activity, button, phoneField, phone));
        assertTrue(text(activity, button).endsWith(" S"));
        // The code is read from the server's record for that phone, so the test never needs the
        // SMS itself.
        return server.state.codes.get(phone);
    }

    /** The opened screen's intent, checked to be of the given class. */
    private static Intent opened(Activity from, Class<?> cls) {
        // next consumes one started intent, so each call checks the following screen the activity
        // opened.
        Intent intent = next(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opened Home as the login screens do, logged in as the member, with the push alias set. */
    private static void assertLoggedIn(Activity from, Intent home, int memberId) {
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The login flag and user id come from the preferences the screen wrote. The push alias
        // must equal the member id as text, e.g. member 1 gives "1".
        assertTrue(SharedPreferencesHelper.getIsLogin(from));
        assertEquals(memberId, SharedPreferencesHelper.getUserId(from));
        assertEquals(String.valueOf(memberId), JPushInterface.getAlias());
    }

    /** Delivers WeChat's reply to a login request to WXEntryActivity, as the WeChat app would. */
    private static void weChatReplies(String openId) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // An error code of 0 is the SDK's success value, so onResp takes the login branch and
        // posts the openid with an "auth-" code.
        resp.errCode = 0;
        resp.openId = openId;
        resp.code = "auth-" + openId;
        // The reply is handed straight to onResp, and a LoginActivity must already be open to
        // receive the event it posts.
        open(WXEntryActivity.class).onResp(resp);
        // Settling waits for the server login that the event starts.
        settle();
    }

    private static PassWordActivity changePassword(Intent intent, String phone, String password) {
        PassWordActivity screen = open(PassWordActivity.class, intent);
        String code = getCode(screen, R.id.pass_et_phone, R.id.pass_tv_get_verification, phone);
        assertEquals("密码修改成功", submit(screen, R.id.pass_btn, R.id.pass_et_verification, code,
                R.id.pass_et_new_pass_word, password, R.id.pass_et_sure_pass_word, password));
        assertTrue(screen.isFinishing());
        // Reading the server's record proves the change reached it, not only that the toast
        // showed.
        assertEquals(password, server.state.memberByPhone(phone).s("password"));
        return screen;
    }

    @Test
    public void registerWithPhoneAndSmsCode() {
        // get a code, register, and come back logged in as the new member
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.login_tv_register);
        // The register screen is built from the intent login started, so it runs with whatever
        // login passed it.
        RegisterActivity register = open(RegisterActivity.class, opened(login, RegisterActivity.class));
        String code = getCode(register, R.id.register_et_phone, R.id.register_tv_get_verification, NEW_PHONE);
        assertEquals("注册成功", submit(register, R.id.register_btn, R.id.register_et_verification, code,
                R.id.register_et_new_pass_word, "abc123", R.id.register_et_sure_pass_word, "abc123"));
        Rec member = server.state.memberByPhone(NEW_PHONE);
        assertEquals("abc123", member.s("password"));
        Intent home = next(register);
        assertLoggedIn(register, home, member.i("id"));
        // With both flags, an existing Home is reused and the screens above it are cleared.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
        assertTrue(register.isFinishing());
    }

    @Test
    public void logIn() {
        // tick the agreement, log in with phone and password
        LoginActivity login = open(LoginActivity.class);
        // The agreement box must be ticked first, or the agreement check refuses the login, as
        // loginInputChecks shows.
        click(login, R.id.login_iv_check);
        assertEquals("登录成功", submit(login, R.id.login_btn_login, R.id.login_et_phone, MEMBER_PHONE,
                R.id.login_et_pass, "123456"));
        Intent home = next(login);
        assertLoggedIn(login, home, 1);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
        assertTrue(login.isFinishing());
    }

    @Test
    public void weChatLogin() {
        // WeChat's reply logs a bound account in (200) and sends an unbound one to binding (403)
        Intent fromPush = new Intent().putExtra("type", 2);
        LoginActivity login = open(LoginActivity.class, fromPush);
        click(login, R.id.login_iv_login);
        // No WeChat app is present here, so the button only shows the not-installed toast, and the
        // reply is delivered directly instead.
        assertEquals("您还未安装微信客户端", toast());
        weChatReplies("wx-new");
        assertEquals("微信登录中", toast());
        // wx-new matches no member's wx_unionid, so the server's 403 sends login to binding
        // without logging in.
        Intent bind = opened(login, BindPhoneActivity.class);
        assertEquals(2, bind.getIntExtra("type", 0));
        assertFalse(SharedPreferencesHelper.getIsLogin(login));
        // Giving member 1 this unionid makes the next reply, with openid wx-bound, match. The
        // server then answers 200 and Home opens.
        server.state.member(1).put("wx_unionid", "wx-bound");
        weChatReplies("wx-bound");
        Intent home = next(login);
        assertLoggedIn(login, home, 1);
        assertEquals(2, home.getIntExtra("type", 0));
        assertTrue(login.isFinishing());
    }

    @Test
    public void bindPhoneToWeChat() {
        // after a 403 the new WeChat account binds a phone and is logged in; WeChat then logs it in
        LoginActivity login = open(LoginActivity.class);
        weChatReplies("wx-new");
        BindPhoneActivity bind = open(BindPhoneActivity.class, opened(login, BindPhoneActivity.class));
        String code = getCode(bind, R.id.bind_phone_et_phone, R.id.bind_phone_tv_get_verification, NEW_PHONE);
        assertEquals("绑定成功", submit(bind, R.id.bind_phone_btn, R.id.bind_phone_et_verification, code,
                R.id.bind_phone_et_new_pass_word, "abc123", R.id.bind_phone_et_sure_pass_word, "abc123"));
        Rec member = server.state.memberByPhone(NEW_PHONE);
        // The new member keeps the WeChat openid as wx_unionid, which lets the later reply log
        // straight in.
        assertEquals("wx-new", member.s("wx_unionid"));
        assertEquals("abc123", member.s("password"));
        assertLoggedIn(bind, next(bind), member.i("id"));
        // Binding closes both its own screen and the login screen beneath it.
        assertTrue(bind.isFinishing() && login.isFinishing());
        // A fresh login screen is needed to receive the event, since the first one has finished.
        login = open(LoginActivity.class);
        weChatReplies("wx-new");
        assertLoggedIn(login, next(login), member.i("id"));
    }

    @Test
    public void resetForgottenPassword() {
        // forgot password from the login screen, then log in with the new one
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.login_tv_forget);
        PassWordActivity screen = changePassword(opened(login, PassWordActivity.class), MEMBER_PHONE, "newpass1");
        // Opened from login, the password screen shows the forgot-password title.
        assertEquals("忘记密码", text(screen, R.id.base_title_tv_title));
        // The login screen is still open beneath, and its agreement box is ticked before logging
        // in with the new password.
        click(login, R.id.login_iv_check);
        assertEquals("登录成功", submit(login, R.id.login_btn_login, R.id.login_et_phone, MEMBER_PHONE,
                R.id.login_et_pass, "newpass1"));
    }

    @Test
    public void changePassword() {
        // change the password from the settings
        loginAsSeededMember();
        MySettingActivity settings = open(MySettingActivity.class);
        click(settings, R.id.setting_ll_change_password);
        PassWordActivity screen = changePassword(opened(settings, PassWordActivity.class), MEMBER_PHONE, "changed9");
        // Opened from settings, the same password screen shows the change-password title.
        assertEquals("修改密码", text(screen, R.id.base_title_tv_title));
    }

    @Test
    public void readUserAgreement() throws Exception {
        // the agreement links of login and register open the agreement page
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.login_tv_check);
        Intent page = opened(login, WebViewActivity.class);
        RegisterActivity register = open(RegisterActivity.class);
        click(register, R.id.register_tv_user);
        // Only the URL paths are compared, so the two links may differ in host or query but must
        // name the same page.
        assertEquals(new URL(page.getStringExtra("url")).getPath(),
                new URL(opened(register, WebViewActivity.class).getStringExtra("url")).getPath());
        WebViewActivity web = open(WebViewActivity.class, page);
        assertEquals("用户协议", text(web, R.id.base_title_tv_title));
        // The web view's last loaded URL shows what the page actually requested.
        String url = shadowOf((WebView) web.findViewById(R.id.web_view_wb)).getLastLoadedUrl();
        assertTrue(url.endsWith("/index.php/index/config/reg"));
    }

    @Test
    public void logOut() {
        // log out from the settings: login and push alias cleared, back to the login screen
        loginAsSeededMember();
        // An alias is set first so that the check after logging out shows it was cleared.
        JPushInterface.setAlias(null, 1, "1");
        HomeActivity home = open(HomeActivity.class);
        MySettingActivity settings = open(MySettingActivity.class);
        click(settings, R.id.setting_btn);
        assertNull(JPushInterface.getAlias());
        assertFalse(SharedPreferencesHelper.getIsLogin(settings));
        assertEquals(0, SharedPreferencesHelper.getUserId(settings));
        // Logging out closes both settings and the Home beneath it, then opens the login screen.
        assertTrue(settings.isFinishing() && home.isFinishing());
        opened(settings, LoginActivity.class);
    }

    @Test
    public void registerInputChecks() {
        // The code request checks the phone; register checks in order, and not at all when the box is unticked
        RegisterActivity r = open(RegisterActivity.class);
        int get = R.id.register_tv_get_verification, btn = R.id.register_btn, phone = R.id.register_et_phone,
                code = R.id.register_et_verification, pw = R.id.register_et_new_pass_word, pw2 = R.id.register_et_sure_pass_word;
        // The code request checks only the phone: empty gives the enter-phone toast, and seven
        // digits give the wrong-number toast.
        assertEquals("请输入电话号码", submit(r, get, phone, ""));
        assertEquals("请输入正确的电话号", submit(r, get, phone, "1390000"));
        // With the agreement box unticked, the register tap does nothing and shows no toast.
        // Ticking it again restores the checks.
        click(r, R.id.register_iv);
        assertNull(submit(r, btn));
        click(r, R.id.register_iv);
        // From here each step adds one field to those already typed, so the tap fails at the next
        // check: phone, code, password, confirmation, match.
        assertEquals("请输入电话号码", submit(r, btn, phone, ""));
        assertEquals("请输入正确的电话号", submit(r, btn, phone, "1390000"));
        assertEquals("请输入验证码", submit(r, btn, phone, NEW_PHONE));
        assertEquals("请输入新密码", submit(r, btn, code, "000000"));
        assertEquals("请输入确认新密码", submit(r, btn, pw, "abc123"));
        assertEquals("请确认两次密码一致", submit(r, btn, pw2, "abc124"));
        String sent = getCode(r, phone, get, NEW_PHONE);
        // The wrong code is chosen to differ from the sent one: if the server sent 000000 the test
        // types 000001, otherwise 000000.
        assertEquals("请输入正确的验证码", submit(r, btn, pw2, "abc123", code, sent.equals("000000") ? "000001" : "000000"));
        // With the right code but another phone, the screen refuses the number, so a code holds
        // only for the phone it was sent to.
        assertEquals("请输入正确的电话号", submit(r, btn, code, sent, phone, "13900002222"));
        assertEquals("密码必须为6-18位", submit(r, btn, phone, NEW_PHONE, pw, "abc12", pw2, "abc12"));
        assertEquals("密码必须为6-18位", submit(r, btn, pw, "abcdefghij123456789", pw2, "abcdefghij123456789"));
        // None of the refused attempts reached the server as a registration.
        assertNull(server.state.memberByPhone(NEW_PHONE));
    }

    @Test
    public void loginInputChecks() {
        // Login checks in order: agreement, phone, password length
        LoginActivity l = open(LoginActivity.class);
        int btn = R.id.login_btn_login, phone = R.id.login_et_phone, pw = R.id.login_et_pass;
        // The agreement check comes first: a valid phone and password still fail while the box is
        // unticked.
        assertEquals("请阅读并同意用户协议", submit(l, btn, phone, MEMBER_PHONE, pw, "123456"));
        click(l, R.id.login_iv_check);
        assertEquals("请输入手机号码", submit(l, btn, phone, ""));
        assertEquals("请输入正确的手机号码", submit(l, btn, phone, "138000"));
        assertEquals("请输入密码", submit(l, btn, phone, MEMBER_PHONE, pw, ""));
        assertEquals("密码必须为6-18位", submit(l, btn, pw, "12345"));
        assertEquals("密码必须为6-18位", submit(l, btn, pw, "1234567890123456789"));
        // No refusal closes the screen or logs the user in.
        assertFalse(l.isFinishing() || SharedPreferencesHelper.getIsLogin(l));
    }

    @Test
    public void passwordAndBindInputChecks() {
        // The password screen checks as register does; binding checks the password length before the confirmation
        PassWordActivity p = open(PassWordActivity.class, new Intent().putExtra("type", 2));
        int btn = R.id.pass_btn, phone = R.id.pass_et_phone, code = R.id.pass_et_verification,
                pw = R.id.pass_et_new_pass_word, pw2 = R.id.pass_et_sure_pass_word;
        assertEquals("请输入电话号码", submit(p, R.id.pass_tv_get_verification, phone, ""));
        assertEquals("请输入正确的电话号", submit(p, R.id.pass_tv_get_verification, phone, "1380000"));
        assertEquals("请输入电话号码", submit(p, btn, phone, ""));
        assertEquals("请输入正确的电话号", submit(p, btn, phone, "1380000"));
        assertEquals("请输入验证码", submit(p, btn, phone, MEMBER_PHONE));
        assertEquals("请输入新密码", submit(p, btn, code, "000000"));
        assertEquals("请输入确认新密码", submit(p, btn, pw, "abc123"));
        assertEquals("请确认两次密码一致", submit(p, btn, pw2, "abc124"));
        String sent = getCode(p, phone, R.id.pass_tv_get_verification, MEMBER_PHONE);
        assertEquals("请输入正确的验证码", submit(p, btn, pw2, "abc123", code, sent.equals("000000") ? "000001" : "000000"));
        // As on register, the right code with another phone is refused.
        assertEquals("请输入正确的电话号", submit(p, btn, code, sent, phone, "13800009999"));
        assertEquals("密码必须为6-18位", submit(p, btn, phone, MEMBER_PHONE, pw, "abc12", pw2, "abc12"));
        // The seeded password is unchanged, so no refused attempt reached the server.
        assertEquals("123456", server.state.member(1).s("password"));

        BindPhoneActivity b = open(BindPhoneActivity.class);
        btn = R.id.bind_phone_btn;
        phone = R.id.bind_phone_et_phone;
        pw = R.id.bind_phone_et_new_pass_word;
        pw2 = R.id.bind_phone_et_sure_pass_word;
        assertEquals("请输入电话号码", submit(b, R.id.bind_phone_tv_get_verification, phone, ""));
        assertEquals("请输入正确的电话号", submit(b, R.id.bind_phone_tv_get_verification, phone, "1390000"));
        // Binding's empty-phone toast differs from the one the code request shows.
        assertEquals("请输入手机号", submit(b, btn, phone, ""));
        assertEquals("请输入验证码", submit(b, btn, phone, NEW_PHONE));
        // Binding accepts any code on the screen, and only the server refuses a wrong one, as the
        // last test shows.
        assertEquals("请输入密码", submit(b, btn, R.id.bind_phone_et_verification, "123456"));
        // The length is checked before the confirmation: five characters fail here while the
        // confirmation is still empty.
        assertEquals("密码必须为6-18位", submit(b, btn, pw, "abc12"));
        assertEquals("请输入确认密码", submit(b, btn, pw, "abc123"));
        assertEquals("请确认两次密码一致", submit(b, btn, pw2, "abc124"));
    }

    @Test
    public void serverRefusesWrongPasswordUnknownUserAndTakenPhone() {
        // The server refuses a wrong password, an unknown user, and a code for a phone already registered
        LoginActivity l = open(LoginActivity.class);
        click(l, R.id.login_iv_check);
        // Both login refusals come from the server, since the inputs pass every screen check.
        assertEquals("密码错误", submit(l, R.id.login_btn_login, R.id.login_et_phone, MEMBER_PHONE, R.id.login_et_pass, "654321"));
        assertEquals("用户不存在", submit(l, R.id.login_btn_login, R.id.login_et_phone, NEW_PHONE, R.id.login_et_pass, "123456"));
        assertFalse(l.isFinishing() || SharedPreferencesHelper.getIsLogin(l));
        RegisterActivity r = open(RegisterActivity.class);
        // The server refuses a code for a registered phone. The button becomes clickable again and
        // no code is stored.
        assertEquals("该手机号已注册", submit(r, R.id.register_tv_get_verification, R.id.register_et_phone, MEMBER_PHONE));
        assertTrue(r.findViewById(R.id.register_tv_get_verification).isClickable());
        assertNull(server.state.codes.get(MEMBER_PHONE));
    }

    @Test
    public void wrongSmsCodeOnBindingIsRefusedByServer() {
        // Binding does not check the code on the phone: the server refuses a wrong one and the countdown resets
        LoginActivity login = open(LoginActivity.class);
        weChatReplies("wx-new");
        // login's next started intent is the binding screen opened after the 403.
        BindPhoneActivity bind = open(BindPhoneActivity.class, next(login));
        String code = getCode(bind, R.id.bind_phone_et_phone, R.id.bind_phone_tv_get_verification, NEW_PHONE);
        assertEquals("验证码错误", submit(bind, R.id.bind_phone_btn, R.id.bind_phone_et_verification,
                code.equals("000000") ? "000001" : "000000", R.id.bind_phone_et_new_pass_word, "abc123",
                R.id.bind_phone_et_sure_pass_word, "abc123"));
        // The button shows its initial label again, so the countdown was reset after the refusal.
        assertEquals("获取验证码", text(bind, R.id.bind_phone_tv_get_verification));
        assertNull(server.state.memberByPhone(NEW_PHONE));
        // The sent code is still stored, so the refusal did not remove it.
        assertNotNull(server.state.codes.get(NEW_PHONE));
        assertFalse(SharedPreferencesHelper.getIsLogin(bind));
    }
}
