/*
 * Drives the customer, feedback, help and car-news screens through taps and typing, then checks
 * toasts, started intents and the records kept in server.state. Small static helpers do the
 * repeated work: one lays out a RecyclerView at a fixed size to reach a row, one reads a
 * TextView's text, one checks which class a tap opens, and one runs the call prompt through to the
 * dial intent. Tests that send feedback log in as the seeded member first; the branch test skips
 * the login on purpose so the server refuses.
 */
package donkey.little.com.littledonkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meiqia.meiqiasdk.activity.MQChatActivity;

import donkey.little.com.littledonkey.activity.AdviceActivity;
import donkey.little.com.littledonkey.activity.CarInformationActivity;
import donkey.little.com.littledonkey.activity.CustomerActivity;
import donkey.little.com.littledonkey.activity.HelpActivity;
import donkey.little.com.littledonkey.activity.HelpDetailActivity;
import donkey.little.com.littledonkey.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Rec;

/** Support and content jobs: customer service, feedback, help and car news. */
public class SupportTest extends AppTestBase {

    /** Row i of a list, laid out on the 720x1280 screen. */
    private static View row(View root, int listId, int i) {
        RecyclerView rv = root.findViewById(listId);
        // The list is measured at exactly 720x1280 and laid out at that size on every call, so
        // only rows that fit within one screen get view holders.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        // findViewHolderForAdapterPosition returns null for a position that got no holder in this
        // layout, so asking for a row below the first 1280 pixels throws NullPointerException on
        // itemView.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static int count(View root, int listId) {
        // Counts adapter items rather than laid-out children, so rows off screen are included; the
        // list must already have an adapter or this throws.
        return ((RecyclerView) root.findViewById(listId)).getAdapter().getItemCount();
    }

    private static String text(View view, int id) {
        // The found view is cast straight to TextView, so a wrong id fails with an exception
        // rather than with an assertion message.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The screen a tap on the view opens, checked to be the class. */
    private static Intent opens(Activity from, View tapped, Class<?> cls) {
        click(tapped);
        Intent to = next(from);
        assertEquals(cls.getName(), to.getComponent().getClassName());
        // The intent is returned so callers can check its extras, such as the title and url handed
        // to WebViewActivity.
        return to;
    }

    /** Taps the row, then "呼叫" in the call prompt, and returns the number the dialler got. */
    private static String call(Activity activity, int rowId) {
        click(activity, rowId);
        // The latest alert dialog is taken to be the prompt the row tap just opened; if the tap
        // opened none, this is null and getButton throws.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent dial = next(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // For a tel: URI the scheme-specific part is the bare number, so tel:400-800-1234 yields
        // 400-800-1234.
        return dial.getData().getSchemeSpecificPart();
    }

    @Test
    public void chatWithCustomerService() {
        // "立即沟通" opens the chat screen, which says the service can't be reached here
        CustomerActivity activity = open(CustomerActivity.class);
        // The text is checked on the right-hand title TextView, but the tap below goes to its
        // enclosing base_title_ll_right, which is the view that carries the click.
        assertEquals("立即沟通", text(activity, R.id.base_title_tv_right));
        Intent chat = opens(activity, activity.findViewById(R.id.base_title_ll_right), MQChatActivity.class);
        MQChatActivity screen = open(MQChatActivity.class, chat);
        // The chat screen's message is read as the first child of the content frame, so any layout
        // that puts another view before it changes what is found.
        TextView says = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("在线客服服务在此无法连接", says.getText().toString());
    }

    @Test
    public void callServiceAndComplaintLines() {
        // the platform's numbers are shown; a tap asks, then dials the number
        CustomerActivity activity = open(CustomerActivity.class);
        // The call rows sit inside customer_ll, which must be visible for them to be tapped; the
        // branch test shows that the kefu number follows the server's service_tel config entry.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.customer_ll).getVisibility());
        assertEquals("400-800-1234", text(activity, R.id.custom_tv_kefu));
        assertEquals("400-800-5678", text(activity, R.id.custom_service));
        // Each call taps the row, confirms the prompt and reads the dial data, so the same number
        // has to appear both on screen and in the dial intent.
        assertEquals("400-800-1234", call(activity, R.id.customer_ll_kefu));
        assertEquals("400-800-5678", call(activity, R.id.customer_ll_service));
    }

    @Test
    public void giveFeedback() {
        // pick a reason in the popup, write, send: the server stores it and the screen closes
        loginAsSeededMember();
        AdviceActivity activity = open(AdviceActivity.class);
        click(activity, R.id.advice_ll_feedback_reason);
        // Robolectric's application shadow keeps the last popup shown, which here is the reason
        // list the tap above opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The three reasons come from the server's feedbackReasons list; the branch test clears
        // that list to reach the empty case.
        assertEquals(3, count(popup.getContentView(), R.id.back_reason_rv));
        // Row 1 is the second reason; with this seed it is stored as type_id 2, as checked below.
        click(row(popup.getContentView(), R.id.back_reason_rv, 1));
        // Picking a row dismisses the popup and writes that reason's name into the reason field.
        assertFalse(popup.isShowing());
        assertEquals("服务投诉", text(activity, R.id.advice_tv_feedback_reason));
        type(activity, R.id.advice_et_content, "洗车排队太久");
        type(activity, R.id.advice_et_phone, "13800000000");
        click(activity, R.id.advice_btn);
        assertEquals("感谢您的反馈", toast());
        assertTrue(activity.isFinishing());
        // The first stored feedback is read, so the list must be empty before this test sends;
        // member_id 1 is the seeded member that the login used.
        Rec stored = server.state.feedback.get(0);
        assertEquals(1, stored.i("member_id"));
        assertEquals(2, stored.i("type_id"));
        assertEquals("洗车排队太久", stored.s("content"));
        assertEquals("13800000000", stored.s("contact"));
    }

    @Test
    public void viewHelpArticles() {
        // fixed rows open their pages; a category lists its articles, an article opens its page
        HelpActivity help = open(HelpActivity.class);
        // The fixed common-questions row opens WebViewActivity with its label as the title extra.
        Intent question = opens(help, help.findViewById(R.id.help_ll_question), WebViewActivity.class);
        assertEquals("常见问题", question.getStringExtra("title"));
        // Two categories come from the server; row 1 is the second of them.
        assertEquals(2, count(help.getWindow().getDecorView(), R.id.help_xrc));
        View category = row(help.getWindow().getDecorView(), R.id.help_xrc, 1);
        assertEquals("订单与售后", text(category, R.id.item_help_tv));
        // The detail screen is opened from the intent the category tap started, and its title
        // shows the category name, so the name travels in that intent.
        HelpDetailActivity detail = open(HelpDetailActivity.class, opens(help, category, HelpDetailActivity.class));
        assertEquals("订单与售后", text(detail, R.id.base_title_tv_title));
        View root = detail.getWindow().getDecorView();
        assertEquals(2, count(root, R.id.help_xrc));
        assertEquals("预约可以取消吗", text(row(root, R.id.help_xrc, 1), R.id.item_help_tv));
        // Row 0's article page keeps the category as its title and gets a url that ends in the
        // article's id, here 4.
        Intent article = opens(detail, row(root, R.id.help_xrc, 0), WebViewActivity.class);
        assertEquals("订单与售后", article.getStringExtra("title"));
        assertEquals("http://app.example/help/4", article.getStringExtra("url"));
    }

    @Test
    public void readCarNews() {
        // each of the four tabs lists its kind of news; a tap opens the article
        CarInformationActivity activity = open(CarInformationActivity.class);
        View root = activity.getWindow().getDecorView();
        // The knowledge list is shown when the screen opens, so it is read before any tab is
        // tapped.
        assertEquals("夏季用车小常识", text(row(root, R.id.knowledge_xrc, 0), R.id.item_car_information_tv_title));
        // Each entry holds the tab container id, the list id and the news type_id that list shows:
        // 2 for headline, 3 for recommend and 4 for news.
        int[][] tabs = {{R.id.car_rl_headline, R.id.headline_xrc, 2}, {R.id.car_rl_recommend, R.id.recommend_xrc, 3},
                {R.id.car_rl_news, R.id.news_xrc, 4}};
        for (int[] tab : tabs) {
            click(activity, tab[0]);
            // The seed holds exactly one article per type, so each list has one row.
            assertEquals(1, count(root, tab[1]));
            View item = row(root, tab[1], 0);
            // The expected title is looked up in server.state.news by type_id, so the check
            // follows whatever title the seed gives that type.
            assertEquals(server.state.find(server.state.news, "type_id", tab[2]).s("title"),
                    text(item, R.id.item_car_information_tv_title));
            Intent page = opens(activity, item, WebViewActivity.class);
            assertEquals("汽车资讯", page.getStringExtra("title"));
            // The url is matched against the type number itself, not against the id of the record
            // that was looked up.
            assertTrue(page.getStringExtra("url").endsWith("/index.php/index/news/view/id/" + tab[2]));
        }
    }

    @Test
    public void feedbackInputChecks() {
        // checks, in order; nothing is sent until all pass
        loginAsSeededMember();
        AdviceActivity activity = open(AdviceActivity.class);
        click(activity, R.id.advice_btn);
        // Nothing has been chosen or typed yet, so this first refusal comes from the check that
        // runs first; a reason is then picked so the next check is reached.
        assertEquals("请输入反馈内容", toast());
        click(activity, R.id.advice_ll_feedback_reason);
        click(row(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.back_reason_rv, 0));
        click(activity, R.id.advice_btn);
        assertEquals("请输入反馈信息", toast());
        type(activity, R.id.advice_et_content, "建议增加夜间服务");
        click(activity, R.id.advice_btn);
        assertEquals("请输入电话号码", toast());
        // A seven-digit number passes the empty check but fails the format check, which an
        // 11-digit number such as 13800000000 passes.
        type(activity, R.id.advice_et_phone, "1380000");
        click(activity, R.id.advice_btn);
        assertEquals("请输入正确的电话号", toast());
        // All four refusals leave the server's feedback list empty and the screen open.
        assertTrue(server.state.feedback.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void supportReplyBranches() {
        // branches: an empty number opens no prompt; refused feedback toasts and keeps the form
        server.state.config.put("service_tel", "");
        // With service_tel set to an empty string in the config, tapping the kefu row opens no
        // dialog, so getLatestAlertDialog stays null.
        CustomerActivity customer = open(CustomerActivity.class);
        click(customer, R.id.customer_ll_kefu);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // This test has no login, so the form passes its local checks and the server answers with
        // the login toast; the screen stays open and nothing is stored.
        AdviceActivity activity = open(AdviceActivity.class);
        click(activity, R.id.advice_ll_feedback_reason);
        // Row 2 is the third reason.
        click(row(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.back_reason_rv, 2));
        type(activity, R.id.advice_et_content, "其他问题");
        type(activity, R.id.advice_et_phone, "13800000000");
        click(activity, R.id.advice_btn);
        assertEquals("请先登录", toast());
        assertFalse(activity.isFinishing());
        assertTrue(server.state.feedback.isEmpty());
        // with no reasons on the server, a tap asks once and then waits (settle would time out)
        server.state.feedbackReasons.clear();
        // No assertion follows, so this part passes as long as the tap returns.
        click(open(AdviceActivity.class), R.id.advice_ll_feedback_reason);
    }
}
