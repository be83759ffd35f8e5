/*
 * Robolectric tests for the member's own pages: the 我的 tab of HomeActivity, the profile screen and
 * the PersonSettingActivity forms it opens for a result, the invite screen, and physical card
 * binding. Forms are opened from the intent their caller started and filled with the type, click
 * and picker helpers. Their result is handed back through answer before the caller is checked, and
 * the server's member record, read through me(), is checked after that. Picked photos are served
 * as real JPEG bytes through the content resolver, and uploads are recognised by their leading
 * bytes.
 */
package donkey.little.com.littledonkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import donkey.little.com.littledonkey.activity.BandCardActivity;
import donkey.little.com.littledonkey.activity.HomeActivity;
import donkey.little.com.littledonkey.activity.InviteActivity;
import donkey.little.com.littledonkey.activity.PersonActivity;
import donkey.little.com.littledonkey.activity.PersonSettingActivity;
import donkey.little.com.littledonkey.conn.PersonInfoBean;
import server.Rec;

/** My page, the profile screen and its forms, invitations and the physical card. */
public class ProfileTest extends AppTestBase {
    /**
     * Counts photo picks across all tests so that every pick gets a new content Uri.
     */
    private static int picks;

    /**
     * Fetches member 1's record from the server state on every call.
     */
    private Rec me() {
        return server.state.member(1);
    }

    /** Logs in and shows the 我的 tab. */
    private HomeActivity mine() {
        loginAsSeededMember();
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.home_rl_mine);
        return home;
    }

    /** Taps the 我的 grid item of the label and returns the screen it starts. */
    static Intent gridItem(HomeActivity home, String label) {
        RecyclerView rv = home.findViewById(R.id.mine_rl);
        // An exact width of 720 with an unspecified height (spec 0) lets the grid take its whole
        // content height, so every item has a view holder after layout.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        rv.layout(0, 0, 720, rv.getMeasuredHeight());
        // The position is the label's index in mine_rl_name, so the grid must follow that array's
        // order; an unknown label gives -1 and no view holder.
        int pos = Arrays.asList(home.getResources().getStringArray(R.array.mine_rl_name)).indexOf(label);
        click(rv.findViewHolderForAdapterPosition(pos).itemView);
        return next(home);
    }

    /** 我的 -> header -> 个人资料. */
    private PersonActivity person() {
        HomeActivity home = mine();
        click(home, R.id.mine_ll_mine);
        return open(PersonActivity.class, next(home));
    }

    /** Taps the row, opens the form it starts for a result and returns it with its request. */
    private static <T extends Activity> T form(Activity from, int id, Class<T> cls, IntentForResult[] request) {
        click(from, id);
        // The request is stored in the caller's array so answer can later deliver the result under
        // it.
        request[0] = shadowOf(from).getNextStartedActivityForResult();
        return open(cls, request[0].intent);
    }

    /** Hands the closed form's result back to the screen that started it. */
    private static void answer(Activity caller, IntentForResult request, Activity form) {
        // The form must already have finished; its result code and intent are then delivered to
        // the caller under the original request, and settle runs before the caller is checked.
        assertTrue(form.isFinishing());
        shadowOf(caller).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        settle();
    }

    /**
     * Taps the view that opens the Album picker and answers it with a small JPEG made here, served
     * by the content resolver under a fresh content Uri.
     */
    static void pickPhoto(Activity activity, int id) {
        click(activity, id);
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Only a GET_CONTENT request is answered here.
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // A one-colour 64x48 bitmap, compressed at quality 90, gives real JPEG bytes that jpeg()
        // can recognise after upload.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 90, 200));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Each registered stream is a single ByteArrayInputStream that is read once, so every pick
        // gets its own Uri.
        Uri uri = Uri.parse("content://media/external/images/media/" + (++picks));
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
    }

    /** Opens the date picker of the view and sets the date. */
    static void pickDate(Activity activity, int id, int year, int month, int day) {
        click(activity, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so updateDate(2020, 2, 5) is 5 March 2020, shown by
        // the form as 2020年03月05日.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the date listener posted before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True when the stored upload is a JPEG. */
    static boolean jpeg(String path) {
        byte[] b = server.state.uploads.get(path);
        // An upload counts as JPEG when it exists, has more than two bytes and starts with 0xFF
        // 0xD8, the JPEG start-of-image marker.
        return b != null && b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
    }

    @Test // view my page
    public void viewMyPage() {
        HomeActivity home = mine();
        assertEquals("张车主", text(home, R.id.mine_tv_name));
        assertEquals("会员等级 ：V1", text(home, R.id.mine_tv_member_grade));
        // The doing badge shows 2 and the dsh badge 1, while the dfk badge and the tab's red dot
        // stay hidden.
        assertEquals("2", text(home, R.id.my_red_tv_doing));
        assertEquals("1", text(home, R.id.my_red_tv_dsh));
        assertEquals(View.GONE, home.findViewById(R.id.my_red_tv_dfk).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_mine_red_tv).getVisibility());
        // Raising versions to 2 and tapping the tab again makes the red dot appear, so the tab
        // rereads the config when it is shown again.
        server.state.config.put("versions", 2);
        click(home, R.id.home_rl_mine);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_mine_red_tv).getVisibility());
        click(home, R.id.mine_ll_mine);
        Intent person = next(home);
        assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("13800000000", text(open(PersonActivity.class, person), R.id.person_tv_phone));
    }

    @Test // change the avatar
    public void changeAvatar() {
        PersonActivity person = person();
        // The picked JPEG must be uploaded, and its path stored as both head_pic and avatar.
        pickPhoto(person, R.id.person_iv_head);
        assertEquals("头像已更新", toast());
        String path = me().s("head_pic");
        assertTrue(path, path.startsWith("uploads/") && jpeg(path));
        assertEquals(path, me().s("avatar"));
    }

    @Test // change the nickname
    public void changeNickname() {
        PersonActivity person = person();
        IntentForResult[] request = new IntentForResult[1];
        PersonSettingActivity setting = form(person, R.id.person_ll_name, PersonSettingActivity.class, request);
        type(setting, R.id.person_setting_et_name, "李四");
        click(setting, R.id.person_setting_btn);
        assertEquals("修改成功", toast());
        // The new nickname shows on the profile only after the form's result is handed back.
        answer(person, request[0], setting);
        assertEquals("李四", text(person, R.id.person_tv_name));
        assertEquals("李四", me().s("nickname"));
    }

    @Test // change the gender
    public void changeGender() {
        PersonActivity person = person();
        assertEquals("男", text(person, R.id.person_tv_sex));
        IntentForResult[] request = new IntentForResult[1];
        PersonSettingActivity setting = form(person, R.id.person_ll_sex, PersonSettingActivity.class, request);
        // Choosing the female option stores sex 2, and the profile shows 女.
        click(setting, R.id.person_setting_iv_female);
        click(setting, R.id.person_setting_btn);
        answer(person, request[0], setting);
        assertEquals("女", text(person, R.id.person_tv_sex));
        assertEquals(2, me().i("sex"));
    }

    /** Fills the certification form's text fields and dates (the ID section is shown). */
    private static void fillCertification(PersonSettingActivity s) {
        type(s, R.id.person_setting_et_real_name, "张三");
        type(s, R.id.add_car_et_phone_numb, "13800000000");
        type(s, R.id.add_car_et_car_numb, "苏A12345");
        type(s, R.id.add_car_et_car_size, "小型轿车");
        type(s, R.id.add_car_et_car_engine_numb, "E123456");
        type(s, R.id.add_car_et_brand_model, "大众牌FV7160");
        type(s, R.id.add_car_et_car_Idnumb, "LFV2A21K123456789");
        // With zero-based months, (2026, 2, 31) is 31 March 2026 and (2025, 5, 1) is 1 June 2025,
        // the value later stored as destory_time.
        pickDate(s, R.id.add_car_et_register_time, 2020, 2, 5);
        pickDate(s, R.id.add_car_et_car_effective_time, 2026, 2, 31);
        pickDate(s, R.id.add_car_et_car_discarded_time, 2025, 5, 1);
        pickDate(s, R.id.add_car_et_car_business_discarded_time, 2025, 5, 2);
        type(s, R.id.person_setting_et_ID, "11010519491231002X");
    }

    @Test // car-owner certification: the licence scan fails cleanly, fields are typed
    public void certification() {
        PersonActivity person = person();
        assertEquals("认证有好礼", text(person, R.id.person_tv_certification));
        IntentForResult[] request = new IntentForResult[1];
        PersonSettingActivity s = form(person, R.id.person_ll_certification, PersonSettingActivity.class, request);
        assertEquals(View.VISIBLE, s.findViewById(R.id.config_show_ll).getVisibility());
        // The licence photo is sent for recognition, which fails with a toast; the form stays
        // usable and the photo shows in the mian slot.
        pickPhoto(s, R.id.person_setting_ll_scanning);
        assertEquals("驾驶证识别暂不可用，请手动填写", toast());
        assertEquals(View.VISIBLE, s.findViewById(R.id.add_car_iv_mian).getVisibility());
        fillCertification(s);
        assertEquals("2020年03月05日", text(s, R.id.add_car_et_register_time));
        // Only three photos are picked after this, because the scan photo already fills the mian
        // slot that the form requires.
        pickPhoto(s, R.id.person_setting_ll_up);
        pickPhoto(s, R.id.person_setting_ll_down);
        pickPhoto(s, R.id.add_car_ll_vice);
        // Submitting stores is_certification 3, which the profile shows as 待审核 once the result is
        // handed back.
        click(s, R.id.person_setting_btn);
        assertEquals("认证信息已提交", toast());
        answer(person, request[0], s);
        assertEquals("待审核", text(person, R.id.person_tv_certification));
        Rec m = me();
        assertEquals(3, m.i("is_certification"));
        assertEquals("张三", m.s("real_name"));
        assertEquals("11010519491231002X", m.s("id_number"));
        assertEquals("2025年06月01日", m.s("destory_time"));
        // Each of the four photo fields must hold the path of an uploaded JPEG.
        for (String k : new String[]{"id_face", "id_back", "car_face", "car_back"}) assertTrue(k, jpeg(m.s(k)));
    }

    @Test // view my certification
    public void viewCertification() {
        // With status 2 and stored values, the form opens filled in and read-only: its button is
        // hidden and the ID field disabled.
        me().with("is_certification", 2).with("real_name", "张三").with("id_number", "11010519491231002X")
                .with("car_number", "苏A12345").with("register_time", "2020年03月05日").put("car_face", "uploads/9.jpg");
        PersonActivity person = person();
        assertEquals("已认证", text(person, R.id.person_tv_certification));
        click(person, R.id.person_ll_certification);
        PersonSettingActivity s = open(PersonSettingActivity.class, next(person));
        assertEquals("张三", text(s, R.id.person_setting_et_real_name));
        assertEquals("苏A12345", text(s, R.id.add_car_et_car_numb));
        assertEquals("2020年03月05日", text(s, R.id.add_car_et_register_time));
        assertEquals(View.GONE, s.findViewById(R.id.person_setting_btn).getVisibility());
        assertTrue(!s.findViewById(R.id.person_setting_et_ID).isEnabled());
    }

    @Test // call my account manager
    public void callAccountManager() {
        PersonActivity person = person();
        assertEquals("王经理", text(person, R.id.person_tv_manger_name));
        click(person, R.id.person_tv_manger_phone);
        // The manager's number is dialled only after the dialog's positive button, and as
        // ACTION_DIAL rather than a direct call.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = next(person);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
    }

    @Test // invite friends and share to WeChat (not installed here)
    public void inviteAndShare() {
        HomeActivity home = mine();
        Intent invite = gridItem(home, "邀请有礼");
        // The invite link is built for the logged-in member, id 1.
        assertTrue(invite.getStringExtra("url").endsWith("/member/qrcode/member_id/1"));
        InviteActivity activity = open(InviteActivity.class, invite);
        click(activity, R.id.base_title_ll_right);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Both share icons toast that WeChat is not installed, because the test device has no
        // WeChat app.
        click(popup.getContentView().findViewById(R.id.share_iv_weixin));
        assertEquals("您还未安装微信客户端", toast());
        click(popup.getContentView().findViewById(R.id.share_iv_pengyouquan));
        assertEquals("您还未安装微信客户端", toast());

        PersonActivity person = person();
        // The account manager row opens the same invite screen with the same member link.
        click(person, R.id.person_ll_manger_name);
        Intent managers = next(person);
        assertEquals(InviteActivity.class.getName(), managers.getComponent().getClassName());
        assertTrue(managers.getStringExtra("url").endsWith("/member/qrcode/member_id/1"));
    }

    @Test // bind a physical card
    public void bindCard() {
        // The member is made certified first; an uncertified member is sent to the certification
        // form instead, as bindCardChecksAndRefusals shows.
        me().put("is_certification", 2);
        BandCardActivity band = open(BandCardActivity.class, gridItem(mine(), "实体卡绑定"));
        type(band, R.id.band_card_et_numb, "88880002");
        type(band, R.id.band_card_et_pass, "123456");
        click(band, R.id.band_card_btn);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        // Success is shown as a dialog titled 绑定成功, and its positive button closes the screen.
        assertEquals("绑定成功", shadowOf(done).getTitle().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(band.isFinishing());
        // The card now belongs to member 1; get(1) expects the card it grants to be member 1's
        // second card, 洗车次卡 with count 10.
        assertEquals(1, server.state.find(server.state.cards, "card_num", "88880002").i("member_id"));
        Rec card = server.state.all(server.state.memberCards, "member_id", 1).get(1);
        assertEquals("洗车次卡", card.s("title"));
        assertEquals(10, card.i("count"));
    }

    @Test // form checks, in the order the screens run them
    public void profileFormChecks() {
        loginAsSeededMember();
        // Opened with type 6547, the form checks the nickname.
        PersonSettingActivity name = open(PersonSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonSettingActivity.class).putExtra("type", 6547));
        click(name, R.id.person_setting_btn);
        assertEquals("请输入用户姓名", toast());
        // Twenty-one characters, one more than the 1-20 range in the toast.
        type(name, R.id.person_setting_et_name, "一二三四五六七八九十一二三四五六七八九十一");
        click(name, R.id.person_setting_btn);
        assertEquals("请输入1-20个字的昵称", toast());
        assertTrue(!name.isFinishing());

        // An empty PersonInfoBean with type 6549 gives a blank certification form, so every check
        // fires in turn.
        PersonSettingActivity s = open(PersonSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PersonSettingActivity.class).putExtra("type", 6549).putExtra("personinfo", new PersonInfoBean()));
        // Each step: tap submit, see the toast, then type the value that moves on to the next check.
        String[][] steps = {
                {"请输入车主姓名", "person_setting_et_real_name", "张三"},
                {"请输入手机号码", "add_car_et_phone_numb", "13800000000"},
                {"请输入车辆牌号", "add_car_et_car_numb", "苏A12345"},
                {"请输入车辆型号", "add_car_et_car_size", "小型轿车"},
                {"请输入发动机号", "add_car_et_car_engine_numb", "E123456"},
                {"请输入品牌型号", "add_car_et_brand_model", "大众牌FV7160"},
                {"请输入车辆识别码", "add_car_et_car_Idnumb", "LFV2A21K123456789"},
                {"请输入注册日期", "add_car_et_register_time", "2020年03月05日"},
                {"请输入检测有效期截止", "add_car_et_car_effective_time", "2026年03月31日"},
                {"请输入机动车强险承保日期", "add_car_et_car_discarded_time", "2025年06月01日"},
                {"请输入机动车商业险承保日期", "add_car_et_car_business_discarded_time", "2025年06月02日"},
                // 1949-02-30 is no date; then a real date with a wrong check digit.
                {"请输入身份证号", "person_setting_et_ID", "110105194902300020"},
                {"请输入正确的身份证号", "person_setting_et_ID", "110105194912310021"},
                {"请输入正确的身份证号", "person_setting_et_ID", "11010519491231002X"},
        };
        // Each check is reached only once the field before it is filled. Field ids are looked up
        // by name, so the table can hold them as strings; by the end of the loop the valid ID
        // number is in place.
        for (String[] step : steps) {
            click(s, R.id.person_setting_btn);
            assertEquals(step[0], toast());
            type(s, s.getResources().getIdentifier(step[1], "id", s.getPackageName()), step[2]);
        }
        int[] photos = {R.id.person_setting_ll_up, R.id.person_setting_ll_down, R.id.add_car_ll_mian, R.id.add_car_ll_vice};
        String[] missing = {"请输上传驾驶证正面", "请输上传驾驶证背面", "请输上传行驶证证正面", "请输上传行驶证证背面"};
        // Photos are checked after all text fields, in the order up, down, mian, vice.
        for (int i = 0; i < photos.length; i++) {
            click(s, R.id.person_setting_btn);
            assertEquals(missing[i], toast());
            pickPhoto(s, photos[i]);
        }
        // The screen takes any phone text; the server refuses it and the button works again.
        type(s, R.id.add_car_et_phone_numb, "1380000");
        click(s, R.id.person_setting_btn);
        assertEquals("请输入正确的手机号", toast());
        assertTrue(s.findViewById(R.id.person_setting_btn).isClickable() && !s.isFinishing());
        assertEquals(1, me().i("is_certification"));
    }

    @Test // card checks and the server's refusals (not certified -> certification form)
    public void bindCardChecksAndRefusals() {
        loginAsSeededMember();
        BandCardActivity band = open(BandCardActivity.class);
        // Checks run in order: card number, then activation code, then certification. An
        // uncertified member gets a toast, and the certification form is started with type 6549.
        click(band, R.id.band_card_btn);
        assertEquals("请输入实体卡卡号", toast());
        type(band, R.id.band_card_et_numb, "88880001");
        click(band, R.id.band_card_btn);
        assertEquals("请输入激活码", toast());
        type(band, R.id.band_card_et_pass, "123456");
        click(band, R.id.band_card_btn);
        assertEquals("请申请实名认证", toast());
        Intent certify = next(band);
        assertEquals(PersonSettingActivity.class.getName(), certify.getComponent().getClassName());
        assertEquals(6549, certify.getIntExtra("type", 0));

        me().put("is_certification", 2);
        // Once the member is certified, a wrong code gets the card-or-password error.
        type(band, R.id.band_card_et_pass, "654321");
        click(band, R.id.band_card_btn);
        assertEquals("卡号或密码错误", toast());
        // Giving the card to member 7 makes the correct code fail as already bound, and the screen
        // stays open.
        server.state.find(server.state.cards, "card_num", "88880001").put("member_id", 7);
        type(band, R.id.band_card_et_pass, "123456");
        click(band, R.id.band_card_btn);
        assertEquals("该卡已被绑定", toast());
        assertTrue(!band.isFinishing());
    }
}
