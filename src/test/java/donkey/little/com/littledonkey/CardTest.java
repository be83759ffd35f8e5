/*
 * Checks the membership-card screen against the seeded member's data. The first card row must show
 * its kind, title, remaining count and opening time, and tapping it must start the usage-record
 * screen for wash cards. That started intent is then opened by hand, and the first record row is
 * compared with the seeded usage.
 */
package donkey.little.com.littledonkey;

import static donkey.little.com.littledonkey.GiftTest.label;
import static donkey.little.com.littledonkey.GiftTest.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import donkey.little.com.littledonkey.activity.UseRecordActivity;
import donkey.little.com.littledonkey.activity.WashMembershipActvity;

import org.junit.Test;

/** Area I, membership cards: the card list and one card's usage. */
public class CardTest extends AppTestBase {

    // view membership cards and their usage
    @Test
    public void viewCardsAndUsage() {
        loginAsSeededMember();
        WashMembershipActvity cards = open(WashMembershipActvity.class);
        View card = row((RecyclerView) cards.findViewById(R.id.membership_xrv), 0);
        assertEquals("次卡", label(card, R.id.item_membership_tv_title));
        assertEquals("洗车次卡", label(card, R.id.item_membership_tv_voice_title));
        assertEquals("剩余次数 5次", label(card, R.id.item_membership_tv_count));
        assertEquals("开卡时间  2024-01-01 10:00:00", label(card, R.id.item_membership_tv_create_time));
        // The tap only records the start; next(cards) returns that intent so its type extra can be
        // checked before the record screen is opened with it.
        click(card);
        Intent intent = next(cards);
        assertEquals(UseRecordActivity.TYPE_WASH, intent.getIntExtra("type", 0));
        UseRecordActivity records = open(UseRecordActivity.class, intent);
        // Row 0 is the list's header.
        View used = row((RecyclerView) records.findViewById(R.id.use_record_xrv), 1);
        // The first record row holds the seeded wash use: its time and the service it went to.
        assertEquals("2024-02-01 10:00:00", label(used, R.id.item_use_record_tv_time));
        assertEquals("精致洗车", label(used, R.id.item_use_record_tv_content));
    }
}
