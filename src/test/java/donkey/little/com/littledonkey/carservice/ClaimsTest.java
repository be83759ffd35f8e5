/*
 * Robolectric tests that drive the claim screens against the in-memory test server and then check
 * both the UI and the server's stored claims. Every test logs in as the seeded member first. The
 * mine-tab entry leads to the form when the member has no open claim, and to the progress screen
 * when one exists. A seeded open claim in server.state.claims switches that route, and it also
 * makes the server refuse a new claim.
 */
package donkey.little.com.littledonkey.carservice;

import static donkey.little.com.littledonkey.carservice.CarServiceTest.tapRow;
import static donkey.little.com.littledonkey.carservice.CarServiceTest.date;
import static donkey.little.com.littledonkey.carservice.CarServiceTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import donkey.little.com.littledonkey.AppTestBase;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.activity.ClaimsActivity;
import donkey.little.com.littledonkey.activity.ClaimsProcessActivity;
import donkey.little.com.littledonkey.activity.HomeActivity;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;
import server.Rec;

/** Area J: applying for an insurance claim and tracking it, routed by the reply code of lipei/is_create. */
public class ClaimsTest extends AppTestBase {

    /** Taps 理赔跟踪 in the mine tab and returns the screen it opens (null when none). */
    private static Intent claimTracking() {
        // The home screen is opened fresh on every call, so a claim filed in between changes where
        // the same tap leads.
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.home_rl_mine);
        tapRow((RecyclerView) home.findViewById(R.id.mine_rl), "理赔跟踪");
        // Returns the Intent the home activity started after the tap. The tests compare its
        // component with the form or the progress screen.
        return next(home);
    }

    /**
     * Puts a valid value in every field the form checks except the city, which the tests take from
     * the saved preference. Dates go through the picker helper with 1-based months, so 2026, 3, 14
     * shows as 2026年03月14日.
     */
    private static void fill(ClaimsActivity a) {
        type(a, R.id.claims_et_protect_name, "张三");
        type(a, R.id.claims_et_tel, "13800000000");
        type(a, R.id.claims_et_car_name, "张三");
        type(a, R.id.claims_et_car_number, "苏A12345");
        type(a, R.id.claims_et_car_code, "LSVAU2180N2183456");
        type(a, R.id.claims_et_engine_number, "E123456");
        type(a, R.id.claims_et_brand_type, "大众朗逸");
        date(a, R.id.claims_tv_register_time, 2020, 3, 15);
        date(a, R.id.claims_tv_expiration_time, 2026, 3, 14);
    }

    // apply for an insurance claim
    @Test
    public void applyForClaim() {
        loginAsSeededMember();
        // The form reads the saved city into its city field, and the stored claim's tb_city comes
        // from that field.
        SharedPreferencesHelper.setCity(RuntimeEnvironment.getApplication(), "南京市");
        Intent i = claimTracking();
        // There is no claim yet, so the entry opens the application form.
        assertEquals(ClaimsActivity.class.getName(), i.getComponent().getClassName());
        ClaimsActivity a = open(ClaimsActivity.class, i);
        assertEquals("南京市", text(a, R.id.claims_et_city));
        fill(a);
        assertEquals("2026年03月14日", text(a, R.id.claims_tv_expiration_time));
        click(a, R.id.claims_btn);
        assertEquals("理赔申请已提交", toast());
        // The form closes itself only on a successful submit. A refused submit leaves it open.
        assertTrue(a.isFinishing());
        // The claim is stored by the server with status 1 and the logged-in member's id 1. That
        // record is what turns the next claimTracking call toward progress.
        Rec c = server.state.claims.get(0);
        assertEquals(1, c.i("member_id"));
        assertEquals(1, c.i("status"));
        assertEquals("苏A12345", c.s("car_number"));
        assertEquals("南京市", c.s("tb_city"));
        // The filed claim is in progress: the same entry now shows its progress.
        ClaimsProcessActivity p = open(ClaimsProcessActivity.class, claimTracking());
        assertEquals("理赔申请已提交，等待审核", rowText((RecyclerView) p.findViewById(R.id.claims_process_rv), 0, R.id.item_claims_process_tv_stats));
    }

    // track claim progress
    @Test
    public void trackClaimProgress() {
        loginAsSeededMember();
        // A claim with status 1 counts as open, so claimTracking has to route to the progress
        // screen.
        Rec claim = Rec.of("id", 50, "member_id", 1, "status", 1, "create_time", "2024-03-01 10:00:00");
        claim.list("progress").add(Rec.of("id", "1", "create_time", "2024-03-01 10:00:00", "title", "理赔申请已提交，等待审核"));
        claim.list("progress").add(Rec.of("id", "2", "create_time", "2024-03-02 09:00:00", "title", "保险公司已受理"));
        server.state.claims.add(claim);
        Intent i = claimTracking();
        assertEquals(ClaimsProcessActivity.class.getName(), i.getComponent().getClassName());
        ClaimsProcessActivity a = open(ClaimsProcessActivity.class, i);
        RecyclerView steps = a.findViewById(R.id.claims_process_rv);
        assertEquals(2, steps.getAdapter().getItemCount());
        // Row 0 is the later step dated 03-02 even though it was added second. The progress list
        // is shown newest first.
        assertEquals("保险公司已受理", rowText(steps, 0, R.id.item_claims_process_tv_stats));
        assertEquals("2024-03-02 09:00:00", rowText(steps, 0, R.id.item_claims_process_tv_time));
    }

    /** The claim form's checks, in order, each with its toast; the server refuses a second open claim. */
    @Test
    public void claimInputChecksAndRefusal() {
        loginAsSeededMember();
        // Clearing the city means the city check, the last one in the form, also gets reached.
        SharedPreferencesHelper.setCity(RuntimeEnvironment.getApplication(), "");
        ClaimsActivity a = open(ClaimsActivity.class);
        // Each step means: submit, expect the toast for the first field still failing, then type a
        // value that clears it. A step's toast therefore belongs to the state left by the previous
        // step.
        Object[][] steps = {
                {R.id.claims_et_protect_name, "张三", "被保险人不能为空"},
                {R.id.claims_et_tel, "1380000", "电话号码不能为空"},
                {R.id.claims_et_tel, "13800000000", "请输入正确的电话号"},
                {R.id.claims_et_car_name, "张三", "车主姓名不能为空"},
                {R.id.claims_et_car_number, "苏A12345", "车牌号不能为空"},
                {R.id.claims_et_car_code, "VIN1", "车辆识别码不能为空"},
                {R.id.claims_et_engine_number, "E1", "发动机号不能为空"},
                {R.id.claims_et_brand_type, "朗逸", "品牌型号不能为空"},
                {R.id.claims_tv_register_time, "2020年03月15日", "注册日期不能为空"},
                {R.id.claims_tv_expiration_time, "2026年03月14日", "保险到期时间不能为空"},
                {R.id.claims_et_city, "南京市", "投保城市不能为空"},
        };
        for (Object[] step : steps) {
            click(a, R.id.claims_btn);
            assertEquals(step[2], toast());
            type(a, (Integer) step[0], (String) step[1]);
        }
        // No submit that failed a check reached the server.
        assertTrue(server.state.claims.isEmpty());
        // With an open claim seeded for member 1, the last submit passes every field check and is
        // refused by the server instead.
        server.state.claims.add(Rec.of("id", 50, "member_id", 1, "status", 1));
        click(a, R.id.claims_btn);
        assertEquals("您有理赔正在处理中", toast());
        assertFalse(a.isFinishing());
        // The refusal added nothing, so only the seeded claim remains.
        assertEquals(1, server.state.claims.size());
    }

    /** MineFragment opens nothing on a reply code other than 200 and 400 (here an unknown member). */
    @Test
    public void otherReplyCodeOpensNothing() {
        loginAsSeededMember();
        // Member 999 does not exist on the server, so its reply code is neither of the two routed
        // ones.
        SharedPreferencesHelper.setUserId(RuntimeEnvironment.getApplication(), 999);
        assertNull(claimTracking());
    }
}
