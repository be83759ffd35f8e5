/*
 * Drives the member's message list into the screens for confirming shop-assigned services, and
 * checks both what those screens show and what the fake server's records hold after each
 * confirmation. Each test logs in as the seeded member and opens a message through tapMessage,
 * which replays the intent the tap started. It then reads server.state directly to see what the
 * confirm call changed. The last test edits that state before opening a screen, so the screen's
 * reply depends on the record as it stands when the screen loads.
 */
package donkey.little.com.littledonkey;

import static donkey.little.com.littledonkey.GiftTest.label;
import static donkey.little.com.littledonkey.GiftTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import donkey.little.com.littledonkey.activity.GiftMakeSureActivity;
import donkey.little.com.littledonkey.activity.GiftTwoSureActivity;
import donkey.little.com.littledonkey.activity.MessageActivity;

import org.junit.Test;

import server.Rec;

/** Area I, services a shop assigns: confirming a gift or wash service, a second-level gift. */
public class GiftConfirmTest extends AppTestBase {

    /** Taps the message of the id in the message list and returns the screen it starts. */
    private static Intent tapMessage(int id) {
        MessageActivity messages = open(MessageActivity.class);
        RecyclerView rv = (RecyclerView) messages.findViewById(R.id.message_all_xrc);
        // The list is newest first: messages 4, 3, 2, 1.
        click(row(rv, 4 - id));
        // next gives the intent the tap started; callers pass it to open so the target screen
        // starts with the same extras.
        return next(messages);
    }

    // confirm a gift service assigned by a shop
    @Test
    public void confirmGiftService() {
        loginAsSeededMember();
        GiftMakeSureActivity sure = open(GiftMakeSureActivity.class, tapMessage(2));
        assertEquals("D202401010002", text(sure, R.id.gift_make_sure_tv_numb));
        assertEquals("礼包服务：精致洗车1次", text(sure, R.id.gift_make_sure_tv_type));
        assertEquals("苏A12345", text(sure, R.id.gift_make_sure_tv_car_numb));
        View service = row((RecyclerView) sure.findViewById(R.id.gift_make_sure_rv), 0);
        assertEquals("精致洗车(剩余-总量)", label(service, R.id.gift_make_sure_tv_name));
        assertEquals("4-5", label(service, R.id.gift_make_sure_tv_numb));
        click(sure, R.id.gift_make_sure_btn);
        assertEquals("确认成功", toast());
        assertTrue(sure.isFinishing());
        Rec order = server.state.find(server.state.orders, "order_number", "D202401010002");
        // Before the tap, the screen showed 4 remaining of 5. Confirming one use leaves sycs at 3
        // in the order's gift_order_count entry, and moves the assignment's is_agree to 2, the
        // value viewReplies uses to mark it as done.
        assertEquals(3, server.state.find(order.list("gift_order_count"), "title", "精致洗车").i("sycs"));
        assertEquals(2, server.state.find(server.state.assignments, "id", 1).i("is_agree"));
    }

    // confirm a wash service assigned by a shop
    @Test
    public void confirmWashService() {
        loginAsSeededMember();
        GiftMakeSureActivity sure = open(GiftMakeSureActivity.class, tapMessage(3));
        assertEquals("洗车服务", text(sure, R.id.base_title_tv_title));
        assertEquals("精致洗车", text(sure, R.id.gift_make_sure_tv_type));
        // A wash-service message hides the plate-number row that the gift case fills.
        assertEquals(View.GONE, sure.findViewById(R.id.gift_make_sure_ll_car_numb).getVisibility());
        click(sure, R.id.gift_make_sure_btn);
        assertEquals("确认成功", toast());
        assertTrue(sure.isFinishing());
        // Confirming the wash takes one use from member card 1, leaving count at 4, and writes a
        // second card record for that card.
        assertEquals(4, server.state.find(server.state.memberCards, "id", 1).i("count"));
        assertEquals(2, server.state.all(server.state.cardRecords, "card_id", 1).size());
    }

    // confirm a second-level gift
    @Test
    public void confirmSecondLevelGift() {
        loginAsSeededMember();
        GiftTwoSureActivity two = open(GiftTwoSureActivity.class, tapMessage(4));
        assertEquals("13800000000(苏A12345)", text(two, R.id.gift_two_tv_account));
        assertEquals("G202403010001", text(two, R.id.gift_two_make_tv_numb));
        assertEquals("E123456", text(two, R.id.gift_two_tv_engire));
        assertEquals(View.VISIBLE, two.findViewById(R.id.gift_two_make_sure_btn).getVisibility());
        click(two, R.id.gift_two_make_sure_btn);
        assertEquals("确认成功", toast());
        assertTrue(two.isFinishing());
        // status is held as a string on gift2 records, so it is compared as "2" and not as an int.
        assertEquals("2", server.state.find(server.state.gift2, "id", 1).s("status"));
        // Confirmed: the screen opened again offers no button.
        two = open(GiftTwoSureActivity.class, tapMessage(4));
        assertEquals(View.GONE, two.findViewById(R.id.gift_two_make_sure_btn).getVisibility());
    }

    // The view replies: a service already confirmed offers no button; a record the server lacks is told
    @Test
    public void viewReplies() {
        loginAsSeededMember();
        // Marking assignment 1 as agreed before the screen opens makes it load as already
        // confirmed: it still shows the order data but hides the button.
        server.state.find(server.state.assignments, "id", 1).put("is_agree", 2);
        GiftMakeSureActivity sure = open(GiftMakeSureActivity.class, tapMessage(2));
        assertEquals("D202401010002", text(sure, R.id.gift_make_sure_tv_numb));
        assertEquals(View.GONE, sure.findViewById(R.id.gift_make_sure_btn).getVisibility());
        // With no assignments left, message 3 points to a record the server no longer has, so the
        // screen answers with a toast instead of content.
        server.state.assignments.clear();
        open(GiftMakeSureActivity.class, tapMessage(3));
        assertEquals("记录不存在", toast());
    }
}
