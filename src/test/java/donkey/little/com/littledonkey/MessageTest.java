/*
 * Exercises the message screen and its three tabs (all, system, order) against the fake server's
 * state in `server.state`. Each test logs in as the seeded member, opens `MessageActivity` and
 * reads rows through the `list`, `row` and `title` helpers. Those helpers only work after `list`
 * has laid the tab's `RecyclerView` out. Actions are checked on both sides: the rows and toasts on
 * screen, and the records in `server.state.messages`. `messageRefusals` is the one test that
 * starts with an unknown user id before logging in.
 */
package donkey.little.com.littledonkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import donkey.little.com.littledonkey.activity.GiftMakeSureActivity;
import donkey.little.com.littledonkey.activity.GiftTwoSureActivity;
import donkey.little.com.littledonkey.activity.MessageActivity;
import donkey.little.com.littledonkey.activity.MessageNewOrderActivity;
import donkey.little.com.littledonkey.activity.ShowAppointmentActivity;
import donkey.little.com.littledonkey.activity.WebViewActivity;
import donkey.little.com.littledonkey.fragment.MessageAllFragment;
import donkey.little.com.littledonkey.fragment.MessageOrderFragment;
import donkey.little.com.littledonkey.fragment.MessageSystemFragment;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Rec;

/** Message jobs on MessageActivity and its three tabs. */
public class MessageTest extends AppTestBase {

    /** The message list of the tab fragment of the class (the all tab: MessageAllFragment itself). */
    private static RecyclerView list(MessageActivity activity, Class<?> tab) {
        // Only fragments already added to the activity's support manager are searched. The match
        // is on the exact class, so a subclass of the tab would not be found.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == tab) {
                // All three tabs use the same list id, so the lookup is scoped to each fragment's
                // own view rather than the activity.
                RecyclerView rv = f.getView().findViewById(R.id.message_all_xrc);
                // Measuring and laying out at a fixed 720x1280 is what makes view holders exist.
                // Without it, `findViewHolderForAdapterPosition` returns null and `row` would
                // throw. Only rows that fit in 1280 pixels get holders.
                rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 720, 1280);
                return rv;
            }
        }
        // The tab fragment may not be attached yet, for example before its tab has been selected.
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /**
     * Callers must go through `list` first, because a position that was never laid out has no
     * holder and this line throws.
     */
    private static View row(RecyclerView rv, int i) {
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String title(RecyclerView rv, int i) {
        return ((TextView) row(rv, i).findViewById(R.id.item_message_tv_title)).getText().toString();
    }

    @Test
    public void readMessage() {
        // tapping an unread system message opens its page, marks it read here and on the server
        loginAsSeededMember();
        MessageActivity activity = open(MessageActivity.class);
        RecyclerView rv = list(activity, MessageAllFragment.class);
        // The member starts with four messages. The unread count kept in shared preferences starts
        // equal to the number of rows, 4.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals(4, SharedPreferencesHelper.getMessageCount(activity));
        // Row 3 is the system message. `deleteMessage` shows row 0 is message 4, so rows run from
        // the highest id down and row 3 is message 1.
        View system = row(rv, 3);
        assertEquals("欢迎使用Little Donkey", title(rv, 3));
        assertEquals(View.VISIBLE, system.findViewById(R.id.item_message_iv_red).getVisibility());
        click(system);
        Intent page = next(activity);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("消息详情", page.getStringExtra("title"));
        assertEquals("http://app.example/index.php/index/member_message/view/id/1", page.getStringExtra("url"));
        // Only the tapped message's `is_click` becomes 2. Message 2 keeping 1 shows the mark is
        // applied per message, not to the whole list.
        assertEquals(2, server.state.find(server.state.messages, "id", 1).i("is_click"));
        assertEquals(1, server.state.find(server.state.messages, "id", 2).i("is_click"));
        // One read brings the stored count from 4 down to 3.
        assertEquals(3, SharedPreferencesHelper.getMessageCount(activity));
        // The list is fetched and laid out again because the read refreshes the adapter and the
        // old holders may be stale. The red dot becomes `INVISIBLE`, not `GONE`.
        rv = list(activity, MessageAllFragment.class);
        assertEquals(View.INVISIBLE, row(rv, 3).findViewById(R.id.item_message_iv_red).getVisibility());
    }

    @Test
    public void deleteMessage() {
        // delete on a row removes the message on the server and from the list
        loginAsSeededMember();
        MessageActivity activity = open(MessageActivity.class);
        RecyclerView rv = list(activity, MessageAllFragment.class);
        assertEquals("您有一份二级礼包待确认", title(rv, 0));
        click(row(rv, 0).findViewById(R.id.item_message_tv_delete));
        assertEquals("删除成功", toast());
        assertNull(server.state.find(server.state.messages, "id", 4));
        // The server goes from four messages to three.
        assertEquals(3, server.state.messages.size());
        rv = list(activity, MessageAllFragment.class);
        assertEquals(3, rv.getAdapter().getItemCount());
        // After the delete, the former row 1 has moved up to position 0.
        assertEquals("门店为您的洗车卡指派了服务，请确认", title(rv, 0));
    }

    @Test
    public void viewSystemAndOrderTabs() {
        // the system tab lists only system messages, the order tab only those about orders
        loginAsSeededMember();
        MessageActivity activity = open(MessageActivity.class);
        click(activity, R.id.message_rl_system);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.message_tv_line_system).getVisibility());
        RecyclerView system = list(activity, MessageSystemFragment.class);
        // The system tab shows 1 row and the order tab 3, which together make up the 4 rows of the
        // all tab.
        assertEquals(1, system.getAdapter().getItemCount());
        assertEquals("欢迎使用Little Donkey", title(system, 0));
        click(activity, R.id.message_rl_order);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.message_tv_line_order).getVisibility());
        // Selecting a tab shows its underline and hides the others with `GONE`.
        assertEquals(View.GONE, activity.findViewById(R.id.message_tv_line_system).getVisibility());
        RecyclerView order = list(activity, MessageOrderFragment.class);
        assertEquals(3, order.getAdapter().getItemCount());
        assertEquals("您有一份二级礼包待确认", title(order, 0));
        assertEquals("门店为您的礼包指派了服务，请确认", title(order, 2));
    }

    @Test
    public void messageTypesOpenTheirScreens() {
        // the type picks the screen: 4/5 -> gift confirmation, 6 -> second-level gift, 7 -> appointment, other -> order message
        server.state.messages.add(Rec.of("id", 5, "member_id", 1, "type_id", 7, "is_click", 1, "title", "预约成功",
                "create_time", "2024-03-02 10:00:00", "order_number", "9"));
        server.state.messages.add(Rec.of("id", 6, "member_id", 1, "type_id", 2, "is_click", 2, "title", "订单已提交",
                "create_time", "2024-03-02 11:00:00", "order_number", "D202401010001"));
        loginAsSeededMember();
        MessageActivity activity = open(MessageActivity.class);
        RecyclerView rv = list(activity, MessageAllFragment.class);
        // For each row, the expected screen and the value of its `id` extra. For the two added
        // rows that value is the message's `order_number`. Only the first five rows are tapped, so
        // the system message in row 5 is not checked.
        Object[][] expected = {
                {MessageNewOrderActivity.class, "D202401010001"}, {ShowAppointmentActivity.class, "9"},
                {GiftTwoSureActivity.class, "1"}, {GiftMakeSureActivity.class, "2"}, {GiftMakeSureActivity.class, "1"}};
        for (int i = 0; i < expected.length; i++) {
            click(row(rv, i));
            // Each tap is read back as the intent it started before the next row is tapped.
            Intent to = next(activity);
            assertEquals(((Class<?>) expected[i][0]).getName(), to.getComponent().getClassName());
            assertEquals(expected[i][1], to.getStringExtra("id"));
        }
    }

    @Test
    public void messageRefusals() {
        // reply branches: a refused list shows its toast and the empty view; a refused delete keeps the row
        SharedPreferencesHelper.setUserId(RuntimeEnvironment.getApplication(), 99);
        MessageActivity activity = open(MessageActivity.class);
        assertEquals("请先登录", toast());
        View empty = activity.findViewById(R.id.message_all_ll_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Login is then repeated and a fresh activity opened, so the second half runs on a normal
        // list.
        loginAsSeededMember();
        activity = open(MessageActivity.class);
        RecyclerView rv = list(activity, MessageAllFragment.class);
        // Removing message 4 on the server only, while the screen still lists it, forces the
        // delete to be refused.
        server.state.messages.remove(server.state.find(server.state.messages, "id", 4));
        click(row(rv, 0).findViewById(R.id.item_message_tv_delete));
        assertEquals("消息不存在", toast());
        // The refused delete leaves the adapter at 4 rows, although the server now holds 3.
        assertEquals(4, list(activity, MessageAllFragment.class).getAdapter().getItemCount());
    }
}
