/*
 * Robolectric tests for the staff side: login, the commission table and its filters, checking an
 * order by QR scan or typed code, writing it off, and logout. Most tests start from staffHome,
 * which saves staff id 1 and shop id 1 before StaffActivity opens, so the screen loads that staff
 * member's data. An order moves from the staff screen or the code screen to ScanResultActivity
 * through Intent extras id, shop_id and pici, and the write-off changes the order record in the
 * server state. Dialogs are driven through the latest shown dialog, so each helper acts on
 * whatever dialog the previous click opened.
 */
package donkey.little.com.littledonkey.staff;

import static donkey.little.com.littledonkey.carservice.CarServiceTest.withText;
import static donkey.little.com.littledonkey.carservice.CarServiceTest.row;
import static donkey.little.com.littledonkey.carservice.CarServiceTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.acker.simplezxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import donkey.little.com.littledonkey.AppTestBase;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.activity.HomeActivity;
import donkey.little.com.littledonkey.activity.IdentificationActivity;
import donkey.little.com.littledonkey.activity.LoginActivity;
import donkey.little.com.littledonkey.activity.ScanResultActivity;
import donkey.little.com.littledonkey.activity.StaffActivity;
import donkey.little.com.littledonkey.activity.StaffLoginActivity;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;
import server.Rec;

/** Area M: staff login, the commission table and its filters, verifying and writing off an order, logout. */
public class StaffTest extends AppTestBase {

    private static StaffActivity staffHome() {
        // The staff screen reads these preferences when it loads, so they must be set before
        // open().
        SharedPreferencesHelper.setStaffId(RuntimeEnvironment.getApplication(), "1");
        SharedPreferencesHelper.setShopId(RuntimeEnvironment.getApplication(), "1");
        return open(StaffActivity.class);
    }

    private static Rec order(String number) {
        // Looks an order up by its number in the server's order list, so tests can read or change
        // its status directly.
        return server.state.find(server.state.orders, "order_number", number);
    }

    /** Taps the dialog view of the id in the dialog showing now. */
    private static void tapInDialog(int id) {
        // Acts on whichever dialog opened last, so it must follow the click that shows the
        // intended dialog.
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    private static void pickDate(int year, int month, int day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Android's DatePicker counts months from 0, so month 1 becomes 0 here. pickDate(2024, 1,
        // 31) selects January 31.
        d.updateDate(year, month - 1, day);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Opens the scanner from the staff screen (camera allowed), reads the code and hands it back. */
    private static void scan(StaffActivity staff, String code) {
        // Granting the camera first makes the scan click start the scanner right away instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(staff, R.id.staff_tv_scan);
        Intent request = next(staff);
        assertEquals(CaptureActivity.class.getName(), request.getComponent().getClassName());
        CaptureActivity capture = open(CaptureActivity.class, request);
        // The scanner screen's first content child holds an input at index 0 and a confirm control
        // at index 1. The code is typed into the input, and the click returns it as the scanner's
        // result.
        ViewGroup root = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(code);
        click(root.getChildAt(1));
        assertTrue(capture.isFinishing());
        // Hands the scanner's result code and Intent back to the staff screen as the answer to its
        // request. settle() then lets the screen act on it.
        shadowOf(staff).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        settle();
    }

    // staff login
    @Test
    public void staffLogin() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.login_iv_staff);
        Intent i = next(login);
        assertEquals(StaffLoginActivity.class.getName(), i.getComponent().getClassName());
        StaffLoginActivity a = open(StaffLoginActivity.class, i);
        type(a, R.id.login_et_phone, "13900000101");
        type(a, R.id.login_et_pass, "123456");
        click(a, R.id.login_btn_login);
        assertEquals("登录成功", toast());
        assertEquals("1", SharedPreferencesHelper.getStaffId(a));
        assertEquals("1", SharedPreferencesHelper.getShopId(a));
        assertTrue(a.isFinishing());
        // A successful staff login also closes the member login screen that launched it.
        assertTrue(login.isFinishing());
        assertEquals(StaffActivity.class.getName(), next(a).getComponent().getClassName());
    }

    // view and filter commission records
    @Test
    public void viewAndFilterCommissions() {
        StaffActivity a = staffHome();
        assertEquals("张师傅", text(a, R.id.staff_tv_name));
        assertEquals("技师", text(a, R.id.staff_tv_job));
        assertEquals("Little Donkey新街口店", text(a, R.id.staff_tv_shop));
        View table = a.findViewById(R.id.scrollable);
        // The period total covers every row: 30.00 of service commission plus 268.00 of goods,
        // which is 298.00. It is shown with two leading spaces.
        assertEquals("  298.00", text(a, R.id.staff_tv_money_month));
        assertNotNull(withText(table, "精致洗车"));
        assertNotNull(withText(table, "保养用品"));
        click(a, R.id.staff_ll_type);
        // Choosing the service commission type leaves only the 30.00 and drops the goods row from
        // the table.
        tapInDialog(R.id.head_album);
        assertEquals("服务提成", text(a, R.id.staff_tv_type));
        assertEquals("  30.00", text(a, R.id.staff_tv_money_month));
        assertNull(withText(table, "保养用品"));
        click(a, R.id.staff_ll_type);
        // The type filter is reset to all before the order-type filter is tried, so the 268.00
        // below comes from the order type alone.
        tapInDialog(R.id.head_all);
        click(a, R.id.staff_ll_type_order);
        tapInDialog(R.id.head_shangpin);
        assertEquals("商品订单", text(a, R.id.staff_tv_type_order));
        assertEquals("  268.00", text(a, R.id.staff_tv_money_month));
        click(a, R.id.staff_ll_shaixuan);
        RecyclerView groups = ShadowDialog.getLatestDialog().findViewById(R.id.back_reason_rv);
        assertEquals("汽车用品", rowText(groups, 0, R.id.item_back_reason_tv));
        // Picks the first item of the first group in the filter dialog. The goods total stays
        // 268.00, so the seeded goods commission belongs to that item.
        click(row((RecyclerView) row(groups, 0).findViewById(R.id.item_search_rv), 0));
        assertEquals("保养用品", text(a, R.id.staff_tv_shaixuan));
        assertEquals("  268.00", text(a, R.id.staff_tv_money_month));
        click(a, R.id.staff_tv_change_month);
        pickDate(2024, 1, 1);
        // The two picks set the start and then the end of the range. Nothing reloads until the
        // confirm click.
        pickDate(2024, 1, 31);
        assertEquals("2024-01-01 - 2024-01-31", text(a, R.id.staff_tv_month));
        click(a, R.id.staff_tv_sure);
        // None of the seeded commissions fall in January 2024, so the total becomes 0.00 and the
        // goods row disappears.
        assertEquals("  0.00", text(a, R.id.staff_tv_money_month));
        assertNull(withText(table, "保养用品"));
    }

    // verify an order by scanning its QR code
    @Test
    public void verifyOrderByScanning() {
        StaffActivity staff = staffHome();
        // The scanned link carries the order id, shop id and pici as query parameters. The staff
        // screen passes the id on as a String extra.
        scan(staff, "http://app.example/index.php/index/service_order/qrcode?id=1&shop_id=1&pici=1");
        Intent i = next(staff);
        assertEquals(ScanResultActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("id"));
        ScanResultActivity a = open(ScanResultActivity.class, i);
        RecyclerView content = a.findViewById(R.id.scan_result_rv_order), product = a.findViewById(R.id.scan_result_rv_service);
        // In the order rows, row 0 holds the order number and row 3 the plate. The service rows
        // list the order's items.
        assertEquals("D202401010001", rowText(content, 0, R.id.scan_result_tv_value));
        assertEquals("苏A12345", rowText(content, 3, R.id.scan_result_tv_value));
        assertEquals("精致洗车", rowText(product, 0, R.id.scan_result_tv_name));
        assertFalse(a.isFinishing());
    }

    // verify an order by typing its code
    @Test
    public void verifyOrderByCode() {
        StaffActivity staff = staffHome();
        click(staff, R.id.staff_tv_identification);
        IdentificationActivity a = open(IdentificationActivity.class, next(staff));
        assertEquals("识别码", text(a, R.id.base_title_tv_title));
        // A typed order number resolves to the same id, shop_id and pici extras a scan would give.
        type(a, R.id.identification_et, "D202401010001");
        click(a, R.id.identification_btn);
        Intent i = next(a);
        assertEquals(ScanResultActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("id"));
        assertEquals("1", i.getStringExtra("shop_id"));
        assertEquals("1", i.getStringExtra("pici"));
        assertTrue(a.isFinishing());
    }

    // confirm the write-off
    @Test
    public void confirmWriteOff() {
        StaffActivity staff = staffHome();
        // This 298.00 total is read before the write-off, so the later 328.00 shows the reload.
        assertEquals("  298.00", text(staff, R.id.staff_tv_money_month));
        ScanResultActivity a = open(ScanResultActivity.class, new Intent(staff, ScanResultActivity.class)
                .putExtra("id", "1").putExtra("shop_id", "1").putExtra("pici", "1"));
        click(a, R.id.scan_result_btn);
        assertEquals("核销成功", toast());
        assertTrue(a.isFinishing());
        Rec o = order("D202401010001");
        // After the write-off the order has status 5 and records which staff member did it.
        // Exactly one commission record is added under the shop order number.
        assertEquals(5, o.i("status"));
        assertEquals(1, o.i("verify_staff"));
        assertEquals(1, server.state.all(server.state.records, "shop_order_number", "S202401010001").size());
        // The staff screen reloads its table on the write-off event: the period total adds the order's 30.00.
        assertEquals("  328.00", text(staff, R.id.staff_tv_money_month));
    }

    // staff logout
    @Test
    public void staffLogout() {
        StaffActivity a = staffHome();
        click(a, R.id.base_title_iv_back);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("是否退出?", ((android.widget.TextView) d.findViewById(R.id.dialog_empty_content)).getText().toString());
        tapInDialog(R.id.dialog_right_tv);
        assertEquals("退出成功", toast());
        // Logout empties both saved ids, so a later staffHome-free screen would find no staff
        // logged in.
        assertEquals("", SharedPreferencesHelper.getStaffId(a));
        assertEquals("", SharedPreferencesHelper.getShopId(a));
        assertTrue(a.isFinishing());
        Intent home = next(a);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is started with CLEAR_TOP and SINGLE_TOP together, and no other flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
    }

    /** The login form's checks in order; the server refuses an unknown account. */
    @Test
    public void staffLoginChecksAndUnknownLogin() {
        StaffLoginActivity a = open(StaffLoginActivity.class);
        // Each row is phone, password and the expected toast. The checks run in this order: phone
        // empty, phone format, password empty, password length 6 to 18, then the server. The 5-
        // and 19-character passwords fall just outside the length range.
        String[][] steps = {
                {"", "", "请输入手机号码"},
                {"1390000010", "", "请输入正确的手机号码"},
                {"13900000101", "", "请输入密码"},
                {"13900000101", "12345", "密码必须为6-18位"},
                {"13900000101", "1234567890123456789", "密码必须为6-18位"},
                {"13911112222", "123456", "账号或密码错误"},
                {"13900000101", "654321", "账号或密码错误"},
        };
        for (String[] step : steps) {
            type(a, R.id.login_et_phone, step[0]);
            type(a, R.id.login_et_pass, step[1]);
            click(a, R.id.login_btn_login);
            assertEquals(step[2], toast());
        }
        assertEquals("", SharedPreferencesHelper.getStaffId(a));
        assertFalse(a.isFinishing());
    }

    /** An empty code, a code that doesn't exist, one already written off; a result screen for a used order closes. */
    @Test
    public void codeChecksAndRefusals() {
        staffHome();
        IdentificationActivity a = open(IdentificationActivity.class);
        // A code of spaces only is treated as empty.
        type(a, R.id.identification_et, "  ");
        click(a, R.id.identification_btn);
        assertEquals("请输入识别码", toast());
        type(a, R.id.identification_et, "D209912319999");
        click(a, R.id.identification_btn);
        assertEquals("订单不存在", toast());
        // Setting status 5 marks the order as already written off. The code screen then refuses it
        // and stays open without starting anything.
        order("D202401010001").put("status", 5);
        type(a, R.id.identification_et, "D202401010001");
        click(a, R.id.identification_btn);
        assertEquals("该订单已核销", toast());
        assertNull(next(a));
        assertFalse(a.isFinishing());
        ScanResultActivity used = open(ScanResultActivity.class, new Intent(a, ScanResultActivity.class)
                .putExtra("id", "1").putExtra("shop_id", "1").putExtra("pici", "1"));
        // Opened directly for that order, the result screen shows the same refusal and closes
        // itself.
        assertEquals("该订单已核销", toast());
        assertTrue(used.isFinishing());
    }

    /** Camera refused, a code of the wrong shape, a cancelled scan. */
    @Test
    public void scanBranches() {
        StaffActivity staff = staffHome();
        click(staff, R.id.staff_tv_scan);
        // The camera permission has not been granted here, so the click asks for it. The test
        // answers that request with a denial.
        assertEquals(Manifest.permission.CAMERA, shadowOf(staff).getLastRequestedPermission().requestedPermissions[0]);
        staff.onRequestPermissionsResult(shadowOf(staff).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertEquals("请开启照相权限", toast());
        // The first next() result is ignored. What matters is that the check after it finds
        // nothing started.
        next(staff);
        assertNull(next(staff));
        // A plain order number in place of the expected link is rejected after the scan, and no
        // result screen opens.
        scan(staff, "D202401010001");
        assertEquals("请扫描正确的二维码", toast());
        assertNull(next(staff));
        click(staff, R.id.staff_tv_scan);
        // A cancelled scan with no result Intent is ignored.
        shadowOf(staff).receiveResult(next(staff), Activity.RESULT_CANCELED, null);
        assertNull(next(staff));
        // The order still has status 6 rather than the written-off 5, so none of these branches
        // wrote it off.
        assertEquals(6, order("D202401010001").i("status"));
    }

    /** Filtering needs an order type; the dialog's search needs a word; a failed table load hides the table. */
    @Test
    public void filterChecksAndFailedTable() {
        StaffActivity a = staffHome();
        // The filter dialog will not open until an order type is chosen.
        click(a, R.id.staff_ll_shaixuan);
        assertEquals("请选择订单类型", toast());
        click(a, R.id.staff_ll_type_order);
        tapInDialog(R.id.head_fuwu);
        click(a, R.id.staff_ll_shaixuan);
        tapInDialog(R.id.select_tv_sure);
        assertEquals("请输入筛选词汇", toast());
        // Cancelling the dialog leaves the filter label at its default.
        tapInDialog(R.id.back_reason_tv_cancel);
        assertEquals("筛选", text(a, R.id.staff_tv_shaixuan));
        assertEquals(View.VISIBLE, a.findViewById(R.id.scrollable).getVisibility());
        // With the staff list emptied, the next table load fails. The screen asks to log in and
        // hides the table.
        server.state.staff.clear();
        click(a, R.id.staff_tv_sure);
        assertEquals("请先登录", toast());
        assertEquals(View.GONE, a.findViewById(R.id.scrollable).getVisibility());
    }
}
