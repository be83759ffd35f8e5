/*
 * Covers the lucky-draw flow: the home advert opens the rules page, the page's JavaScript bridge
 * starts registration, and the registration form checks its fields and submits them. signUp does
 * what the page's button would, by calling the bridge object registered on the WebView under the
 * name android directly and then settling. Tests change the server's config and the saved lottery
 * flag before calling signUp, so each reply depends on that state at the time of the call.
 */
package donkey.little.com.littledonkey;

import static donkey.little.com.littledonkey.GiftTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import donkey.little.com.littledonkey.activity.DrawRegistrationActivity;
import donkey.little.com.littledonkey.activity.HomeActivity;
import donkey.little.com.littledonkey.activity.LoginActivity;
import donkey.little.com.littledonkey.activity.LuckyDrawNotesActivity;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;
import donkey.little.com.littledonkey.widget.AndroidtoJs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Rec;

/** Area I, the lucky draw: its rules page and the registration its page starts; the gate and the form's checks. */
public class LotteryTest extends AppTestBase {

    /** The rules page, reached from the home screen's draw advert. */
    private static LuckyDrawNotesActivity openNotes() {
        HomeActivity home = open(HomeActivity.class);
        // The advert lives in the home list's single row, so that row is laid out through row
        // before the image is found.
        click(row((RecyclerView) home.findViewById(R.id.home_xrc), 0).findViewById(R.id.home_iv_ad2));
        return open(LuckyDrawNotesActivity.class, next(home));
    }

    /** Taps the page's sign-up button: its script calls android.lottery(). */
    private static void signUp(LuckyDrawNotesActivity notes) {
        ((AndroidtoJs) shadowOf((WebView) notes.findViewById(R.id.webview_wb)).getJavascriptInterface("android")).lottery();
        // settle() runs so that any work the bridge call posted has finished before the replies
        // are checked.
        settle();
    }

    private static void fill(DrawRegistrationActivity form, String name, String id, String phone) {
        type(form, R.id.draw_register_et_name, name);
        type(form, R.id.draw_register_et_id, id);
        type(form, R.id.draw_register_et_phone, phone);
        // All three fields are typed before the button is pressed, so each call submits exactly
        // the given values.
        click(form, R.id.draw_register_btn);
    }

    // read the lucky-draw rules
    @Test
    public void readDrawRules() {
        loginAsSeededMember();
        LuckyDrawNotesActivity notes = openNotes();
        assertEquals("抽奖说明", text(notes, R.id.base_title_tv_title));
        assertEquals("http://app.example/index.php/index/draw/detail",
                shadowOf((WebView) notes.findViewById(R.id.webview_wb)).getLastLoadedUrl());
    }

    // register for the lucky draw through the page's bridge
    @Test
    public void registerForDraw() {
        loginAsSeededMember();
        LuckyDrawNotesActivity notes = openNotes();
        signUp(notes);
        DrawRegistrationActivity form = open(DrawRegistrationActivity.class, next(notes));
        fill(form, "张三", "11010519491231002X", "13800000000");
        assertEquals("报名成功", toast());
        assertTrue(form.isFinishing());
        // The server stores the draw under the logged-in member, id 1.
        Rec draw = server.state.find(server.state.draws, "member_id", 1);
        assertEquals("张三", draw.s("name"));
        assertEquals("11010519491231002X", draw.s("id_card"));
        // Once a draw row exists for the member, signing up again is refused with a toast instead
        // of opening the form.
        signUp(notes);
        assertEquals("您已报名,敬请期待开奖!", toast());
    }

    // The gate before the form: a guest is sent to login, no draws left, registration not yet open
    @Test
    public void gateReplies() {
        HomeActivity home = open(HomeActivity.class);
        click(row((RecyclerView) home.findViewById(R.id.home_xrc), 0).findViewById(R.id.home_iv_ad2));
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
        loginAsSeededMember();
        LuckyDrawNotesActivity notes = openNotes();
        // With draw_count at 0 the bridge refuses at once. With it set back to 1, the saved
        // lottery flag N gives the not-yet-open reply instead.
        server.state.config.put("draw_count", 0);
        signUp(notes);
        assertEquals("您还没有抽奖次数,请购买礼包获得抽奖次数", toast());
        server.state.config.put("draw_count", 1);
        SharedPreferencesHelper.setLottery(RuntimeEnvironment.getApplication(), "N");
        signUp(notes);
        assertEquals("未到抽奖时间,敬请期待!", toast());
        // Neither refusal opened the form.
        assertNull(next(notes));
    }

    // The form: its checks in order, then the server refusing a member already registered
    @Test
    public void formChecks() {
        loginAsSeededMember();
        DrawRegistrationActivity form = open(DrawRegistrationActivity.class);
        // Each later call adds one more valid field, so each toast shows the first check that
        // fails, in the order name, ID, ID format, phone, phone format.
        fill(form, "", "", "");
        assertEquals("姓名不能为空", toast());
        fill(form, "张三", "", "");
        assertEquals("身份证号不能为空", toast());
        // This ID differs from the accepted one only in its last character: this one is rejected
        // while the one ending in X passes.
        fill(form, "张三", "110105194912310021", "");
        assertEquals("请输入正确的身份证号", toast());
        fill(form, "张三", "11010519491231002X", "");
        assertEquals("电话号码不能为空", toast());
        // A seven-digit number fails the phone check.
        fill(form, "张三", "11010519491231002X", "1380000");
        assertEquals("请输入正确的电话号", toast());
        // None of the refused forms reached the server.
        assertTrue(server.state.draws.isEmpty());
        // An existing draw for member 1 makes the server refuse the otherwise valid form, so the
        // screen stays open and no second row is added.
        server.state.draws.add(Rec.of("id", 5, "member_id", 1, "name", "李四", "phone", "13800000000", "id_card", "x"));
        fill(form, "张三", "11010519491231002X", "13800000000");
        assertEquals("您已报名", toast());
        assertFalse(form.isFinishing());
        assertEquals(1, server.state.draws.size());
    }
}
