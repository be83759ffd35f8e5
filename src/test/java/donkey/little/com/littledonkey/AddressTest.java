/*
 * Drives the member's address list and editor against the server: paging the list, adding and
 * editing with the city picker, deleting, changing the default, and the editor's checks. Addresses
 * are seeded straight into the server's state for member 1, and the list is opened logged in as
 * that member. The editor is started for a result, and that result is fed back into the list so it
 * reloads. Outcomes are checked both on screen, by laying out rows, and in the server's records.
 */
package donkey.little.com.littledonkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import donkey.little.com.littledonkey.activity.AddressMangerActivity;
import donkey.little.com.littledonkey.activity.EditAddressActivity;
import donkey.little.com.littledonkey.activity.PersonActivity;
import donkey.little.com.littledonkey.conn.PersonInfoBean;
import server.Rec;

/** The member's addresses. */
public class AddressTest extends AppTestBase {

    private static Rec address(String name, int status) {
        // Status 1 marks the default address and 2 any other, as setDefault shows by swapping
        // them.
        Rec a = Rec.of("id", server.state.newId(), "member_id", 1, "name", name, "phone", "13900000009",
                "area_id", "", "area_info", "江苏省南京市玄武区", "address", "中山路1号", "status", status);
        server.state.addresses.add(a);
        return a;
    }

    private static List<Rec> mine() {
        // Only addresses of member 1 are returned, the member that list logs in as.
        return server.state.all(server.state.addresses, "member_id", 1);
    }

    private static AddressMangerActivity list() {
        // Logging in before opening means the first load, which open waits for, runs as member 1.
        loginAsSeededMember();
        return open(AddressMangerActivity.class);
    }

    private static View row(AddressMangerActivity list, int pos) {
        RecyclerView rv = list.findViewById(R.id.address_manger_rv);
        // A RecyclerView makes no rows until it is measured and laid out. A fixed 720 by 1280 size
        // lets it create the holders asked for, and a position without a laid-out holder gives
        // null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String rowText(AddressMangerActivity list, int pos, int id) {
        return ((TextView) row(list, pos).findViewById(id)).getText().toString();
    }

    /** Opens the editor the list started for a result. */
    private static EditAddressActivity editor(AddressMangerActivity list, IntentForResult[] request) {
        // The array carries the started request back to the caller, which later needs it to return
        // the editor's result.
        request[0] = shadowOf(list).getNextStartedActivityForResult();
        return open(EditAddressActivity.class, request[0].intent);
    }

    private static void back(AddressMangerActivity list, IntentForResult request, EditAddressActivity editor) {
        assertTrue(editor.isFinishing());
        // The editor's result code and intent are delivered to the list as if the editor had
        // returned, and settle waits for the reload this starts.
        shadowOf(list).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        settle();
    }

    private static void views(View v, List<View> out) {
        // Views are collected depth-first, parent before children, so the picker's list columns
        // come out in view-tree order.
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
    }

    /** In the city picker dialog: taps the named place in each column, then the named button. */
    static void pickCity(String button, String... places) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> all = new ArrayList<>();
        views(dialog.getWindow().getDecorView(), all);
        int column = 0;
        for (View v : all) {
            // The nth ListView met is column n, and ListViews beyond the places given are passed
            // over, so a call with only a button name taps no place.
            if (v instanceof ListView && column < places.length) {
                ListView lv = (ListView) v;
                for (int i = 0; i < lv.getCount(); i++)
                    if (places[column].equals(lv.getItemAtPosition(i))) lv.performItemClick(null, i, i);
                column++;
            }
        }
        // The button is found by its text, e.g. the confirm or cancel label.
        for (View v : all) if (v instanceof Button && button.equals(((Button) v).getText().toString())) v.performClick();
        // Idling the main looper runs the work the taps posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test // view my addresses, paged, to the end
    public void viewAddresses() {
        // Twelve addresses are seeded, the first being the default. A page shows ten, so the other
        // two come only after scrolling.
        for (int i = 1; i <= 12; i++) address("收货人" + i, i == 1 ? 1 : 2);
        loginAsSeededMember();
        PersonActivity person = open(PersonActivity.class, new Intent().putExtra("personinfo", new PersonInfoBean()));
        click(person, R.id.person_ll_address);
        AddressMangerActivity list = open(AddressMangerActivity.class, next(person));
        RecyclerView rv = list.findViewById(R.id.address_manger_rv);
        assertEquals(10, rv.getAdapter().getItemCount());
        assertEquals("收货人1", rowText(list, 0, R.id.item_address_manger_tv_name));
        assertEquals("江苏省南京市玄武区中山路1号", rowText(list, 0, R.id.item_address_manger_tv_address));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.item_address_manger_tv_default).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.item_address_manger_tv_default).getVisibility());
        // Scrolling far past the end asks for the next page, which brings the count from 10 to 12.
        rv.scrollBy(0, 100000);
        settle();
        assertEquals(12, rv.getAdapter().getItemCount());
        // Moving up and back to the end asks again, and with nothing more the list shows the
        // reached-the-end toast.
        rv.scrollBy(0, -100);
        rv.scrollBy(0, 100000);
        settle();
        assertEquals("已经到底了", toast());
    }

    @Test // add an address with the city picker
    public void addAddressWithCityPicker() {
        AddressMangerActivity list = list();
        click(list, R.id.address_manger_btn);
        IntentForResult[] request = new IntentForResult[1];
        EditAddressActivity e = editor(list, request);
        assertEquals(7566, request[0].intent.getIntExtra("type", 0));
        type(e, R.id.edit_address_et_name, "王五");
        type(e, R.id.edit_address_et_phone, "13912345678");
        click(e, R.id.edit_address_tv_city);
        // The picker columns are province, city and district, and the chosen names are joined
        // without separators in the city field.
        pickCity("确定", "江苏省", "南京市", "鼓楼区");
        assertEquals("江苏省南京市鼓楼区", text(e, R.id.edit_address_tv_city));
        type(e, R.id.edit_address_et_address, "北京西路2号");
        click(e, R.id.base_title_ll_right);
        assertEquals("添加成功", toast());
        // Returning the result reloads the list, which then shows the new address first.
        back(list, request[0], e);
        assertEquals("王五", rowText(list, 0, R.id.item_address_manger_tv_name));
        Rec a = mine().get(0);
        assertEquals("江苏省南京市鼓楼区", a.s("area_info"));
        assertEquals("北京西路2号", a.s("address"));
        // The saved address has status 1, the default marker.
        assertEquals(1, a.i("status"));
    }

    @Test // edit an address
    public void editAddress() {
        Rec a = address("赵六", 1);
        AddressMangerActivity list = list();
        // The change icon in a row opens the editor filled from that address.
        click(row(list, 0).findViewById(R.id.item_address_manger_iv_change));
        IntentForResult[] request = new IntentForResult[1];
        EditAddressActivity e = editor(list, request);
        assertEquals("赵六", text(e, R.id.edit_address_et_name));
        type(e, R.id.edit_address_et_name, "赵七");
        click(e, R.id.edit_address_tv_city);
        pickCity("确定", "浙江省", "杭州市", "西湖区");
        click(e, R.id.base_title_ll_right);
        assertEquals("修改成功", toast());
        back(list, request[0], e);
        assertEquals("赵七", rowText(list, 0, R.id.item_address_manger_tv_name));
        // a is the server's own record, so its fields show the update directly.
        assertEquals("浙江省杭州市西湖区", a.s("area_info"));
        assertEquals(1, a.i("status"));
    }

    @Test // delete an address
    public void deleteAddress() {
        address("赵六", 1);
        Rec other = address("孙八", 2);
        AddressMangerActivity list = list();
        click(row(list, 0).findViewById(R.id.item_address_manger_iv_change));
        IntentForResult[] request = new IntentForResult[1];
        EditAddressActivity e = editor(list, request);
        // The editor's delete button removes the address and finishes with a result.
        click(e, R.id.edit_address_btn);
        assertEquals("删除成功", toast());
        back(list, request[0], e);
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.address_manger_rv)).getAdapter().getItemCount());
        assertEquals("孙八", rowText(list, 0, R.id.item_address_manger_tv_name));
        // The remaining record is the same object that was seeded, so the delete removed only the
        // first.
        assertEquals(other, mine().get(0));
        assertEquals(1, mine().size());
    }

    @Test // set the default address
    public void setDefault() {
        Rec first = address("赵六", 1);
        Rec second = address("孙八", 2);
        AddressMangerActivity list = list();
        // Tapping the second row's default icon moves the default to it at once, without opening
        // the editor.
        click(row(list, 1).findViewById(R.id.item_address_manger_iv_default));
        assertEquals("修改成功", toast());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.item_address_manger_tv_default).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.item_address_manger_tv_default).getVisibility());
        assertEquals(1, second.i("status"));
        assertEquals(2, first.i("status"));
    }

    @Test // form checks in order, the picker's cancel, and the server's refusal
    public void addressFormChecks() {
        AddressMangerActivity list = list();
        click(list, R.id.address_manger_btn);
        EditAddressActivity e = editor(list, new IntentForResult[1]);
        // Each step gives the toast expected for the current tap, then the field and text that get
        // past that check. A null text means the city field, which is filled through the picker.
        String[][] steps = {
                {"请输入收货人", "edit_address_et_name", "王五"},
                {"请输入手机号", "edit_address_et_phone", "1391234567"},
                {"请输入正确的手机号", "edit_address_et_phone", "23912345678"},
                {"请选择省市区", "edit_address_tv_city", null},
                {"请输入详细地址", "edit_address_et_address", "北京西路2号"},
        };
        for (String[] step : steps) {
            click(e, R.id.base_title_ll_right);
            assertEquals(step[0], toast());
            // Field names are turned into ids at run time, since the steps hold them as strings.
            if (step[2] != null) type(e, e.getResources().getIdentifier(step[1], "id", e.getPackageName()), step[2]);
            else {
                click(e, R.id.edit_address_tv_city);
                // Cancelling the picker shows its own toast, and the city is then picked for real.
                pickCity("取消");
                assertEquals("已取消", toast());
                click(e, R.id.edit_address_tv_city);
                pickCity("确定", "上海市", "上海市", "徐汇区");
            }
        }
        // Eleven characters pass the screen; the server wants a mobile number.
        click(e, R.id.base_title_ll_right);
        // The phone 23912345678 has eleven characters but starts with 2. The editor stays open and
        // nothing is saved.
        assertEquals("请输入正确的手机号", toast());
        assertTrue(!e.isFinishing());
        assertTrue(mine().isEmpty());
    }
}
