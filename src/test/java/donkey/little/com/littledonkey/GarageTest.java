/*
 * Covers the garage list, the add and edit car forms, deleting a car and the move-car code screen,
 * all reached from the profile grid after logging in as member 1. car() seeds server.state.cars
 * with every field the forms show, and the garage list is measured and laid out before rows are
 * read. Add and edit forms are started for a result, so each test hands the finished form's result
 * back to MyStockActivity. It then checks that the reloaded list and the server record agree.
 * Photos and dates are set with ProfileTest's pickPhoto and pickDate.
 */
package donkey.little.com.littledonkey;

import static donkey.little.com.littledonkey.ProfileTest.jpeg;
import static donkey.little.com.littledonkey.ProfileTest.pickDate;
import static donkey.little.com.littledonkey.ProfileTest.pickPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import donkey.little.com.littledonkey.activity.AddCarActivity;
import donkey.little.com.littledonkey.activity.CarPortActivity;
import donkey.little.com.littledonkey.activity.HomeActivity;
import donkey.little.com.littledonkey.activity.MoveCarActivity;
import donkey.little.com.littledonkey.activity.MyStockActivity;
import server.Rec;

/** My garage and the move-car code. */
public class GarageTest extends AppTestBase {

    private static Rec car(String number, String model) {
        // member_id 1 ties the car to the seeded member, so both the garage and cars() see it.
        // Dates use the 年月日 format the forms produce, and photo fields hold upload paths.
        Rec c = Rec.of("id", server.state.newId(), "member_id", 1, "car_number", number, "car_model", model,
                "id_code", "LFV2A21K123456789", "test_time", "2026年03月31日", "destory_time", "2025年06月01日",
                "car_name", "张三", "engine_number", "E123456", "brand_number", "大众牌FV7160",
                "register_time", "2020年03月05日", "phone", "13800000000", "id_number", "11010519491231002X",
                "car_business_time", "2025年06月02日", "car_face", "uploads/1.jpg", "car_back", "uploads/2.jpg",
                "id_face", "uploads/3.jpg", "id_back", "uploads/4.jpg", "create_time", "2024-01-01 10:00:00");
        server.state.cars.add(c);
        return c;
    }

    private static List<Rec> cars() {
        // Reads the server again on each call, so it reflects cars added or deleted through the
        // app.
        return server.state.all(server.state.cars, "member_id", 1);
    }

    private static HomeActivity mine() {
        // Logs in before opening home, then taps the mine tab so the profile grid exists for
        // gridItem.
        loginAsSeededMember();
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.home_rl_mine);
        return home;
    }

    private static MyStockActivity garage() {
        return open(MyStockActivity.class, ProfileTest.gridItem(mine(), "我的车库"));
    }

    private static View row(MyStockActivity garage, int pos) {
        RecyclerView rv = garage.findViewById(R.id.stock_rv);
        // RecyclerView creates and binds view holders only during layout, so this fixed 720×1280
        // pass makes the holder at pos available to findViewHolderForAdapterPosition.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String plate(MyStockActivity garage, int pos) {
        return ((TextView) row(garage, pos).findViewById(R.id.item_stock_tv_car_numb)).getText().toString();
    }

    private static int rows(MyStockActivity garage) {
        return ((RecyclerView) garage.findViewById(R.id.stock_rv)).getAdapter().getItemCount();
    }

    /** The garage item's button opens the car for a result. */
    private static CarPortActivity carPort(MyStockActivity garage, int pos, IntentForResult[] request) {
        // The button starts CarPortActivity for a result, and the array slot hands that request
        // back to the caller, which needs it later for back().
        click(row(garage, pos).findViewById(R.id.item_stock_btn));
        request[0] = shadowOf(garage).getNextStartedActivityForResult();
        return open(CarPortActivity.class, request[0].intent);
    }

    private static void back(MyStockActivity garage, IntentForResult request, Activity form) {
        // Only a finished form has a result to pass on. Its result code and intent are delivered
        // to the garage as if the form had returned, then settle lets the reload finish.
        assertTrue(form.isFinishing());
        shadowOf(garage).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        settle();
    }

    /** Waits until Glide has loaded the view's picture (from the stand-in server). */
    private static void loaded(View view) throws InterruptedException {
        // Polls for up to 10 seconds. Each round runs the main looper's pending tasks, then reads
        // the Glide request kept in the view's tag, stopping once that request has completed or
        // failed.
        long end = System.currentTimeMillis() + 10000;
        Object request;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            request = view.getTag();
            if (request instanceof Request && (((Request) request).isComplete() || ((Request) request).isFailed())) break;
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        // A failed load and a timeout both end here; only a completed request passes.
        assertTrue("picture not loaded", request instanceof Request && ((Request) request).isComplete());
    }

    /** Types the add-car form's text fields and picks its four dates. */
    private static void fillCar(AddCarActivity a, String plate) {
        type(a, R.id.add_car_et_car_user_name, "张三");
        type(a, R.id.add_car_et_car_ID, "11010519491231002X");
        type(a, R.id.add_car_et_phone_numb, "13800000000");
        type(a, R.id.add_car_et_car_numb, plate);
        type(a, R.id.add_car_et_car_size, "小型轿车");
        type(a, R.id.add_car_et_car_engine_numb, "E123456");
        type(a, R.id.add_car_et_brand_model, "大众牌FV7160");
        type(a, R.id.add_car_et_car_Idnumb, "LFV2A21K123456789");
        // pickDate takes a zero-based month, so 2020, 2, 5 becomes 2020年03月05日, the same form
        // car() stores.
        pickDate(a, R.id.add_car_et_register_time, 2020, 2, 5);
        pickDate(a, R.id.add_car_et_car_effective_time, 2026, 2, 31);
        pickDate(a, R.id.add_car_et_car_discarded_time, 2025, 5, 1);
        pickDate(a, R.id.add_car_et_car_business_discarded_time, 2025, 5, 2);
    }

    @Test // view my garage
    public void viewGarage() {
        car("苏A12345", "小型轿车");
        car("苏B54321", "小型越野车");
        MyStockActivity garage = garage();
        assertEquals(2, rows(garage));
        assertEquals("苏A12345", plate(garage, 0));
        assertEquals("小型越野车", ((TextView) row(garage, 1).findViewById(R.id.item_stock_tv_car_time)).getText().toString());
    }

    @Test // add a car: photos, and the licence scan that fails cleanly
    public void addCar() {
        MyStockActivity garage = garage();
        assertEquals(0, rows(garage));
        click(garage, R.id.base_title_ll_right);
        IntentForResult request = shadowOf(garage).getNextStartedActivityForResult();
        AddCarActivity a = open(AddCarActivity.class, request.intent);
        // The licence-scan photo is picked first; the scan reports itself unavailable and fills no
        // field, so the name stays empty.
        pickPhoto(a, R.id.add_car_ll_scanning);
        assertEquals("驾驶证识别暂不可用，请手动填写", toast());
        assertEquals("", text(a, R.id.add_car_et_car_user_name));
        fillCar(a, "苏A12345");
        pickPhoto(a, R.id.add_car_ll_up);
        pickPhoto(a, R.id.add_car_ll_down);
        pickPhoto(a, R.id.add_car_ll_vice);
        click(a, R.id.carport_btn);
        assertEquals("添加成功", toast());
        // The form finished after the success toast; handing its result back reloads the garage,
        // which now shows the new plate.
        back(garage, request, a);
        assertEquals("苏A12345", plate(garage, 0));
        Rec c = cars().get(0);
        assertEquals("张三", c.s("car_name"));
        assertEquals("2026年03月31日", c.s("test_time"));
        // Each of the four photo fields must point to an upload that ProfileTest.jpeg accepts.
        for (String k : new String[]{"id_face", "id_back", "car_face", "car_back"}) assertTrue(k, jpeg(c.s(k)));
    }

    @Test // edit a car: changed text, one new photo, the others kept
    public void editCar() {
        Rec c = car("苏A12345", "小型轿车");
        MyStockActivity garage = garage();
        IntentForResult[] request = new IntentForResult[1];
        CarPortActivity port = carPort(garage, 0, request);
        assertEquals("苏A12345", text(port, R.id.carport_et_car_numb));
        // The edit form shows the stored photos, so the vice image view is visible from the start.
        assertEquals(View.VISIBLE, port.findViewById(R.id.carport_iv_vice).getVisibility());
        type(port, R.id.carport_et_car_numb, "苏A99999");
        // Month 0 is January, so the stored test_time becomes 2027年01月15日.
        pickDate(port, R.id.carport_et_car_effective_time, 2027, 0, 15);
        pickPhoto(port, R.id.carport_iv_vice);
        click(port, R.id.base_title_ll_right);
        assertEquals("修改成功", toast());
        back(garage, request[0], port);
        assertEquals("苏A99999", plate(garage, 0));
        assertEquals("2027年01月15日", c.s("test_time"));
        // Only the replaced photo changes: the vice pick rewrote car_back, while car_face keeps
        // its seeded path.
        assertEquals("uploads/1.jpg", c.s("car_face"));
        assertTrue(jpeg(c.s("car_back")));
    }

    @Test // delete a car
    public void deleteCar() {
        car("苏A12345", "小型轿车");
        car("苏B54321", "小型越野车");
        MyStockActivity garage = garage();
        IntentForResult[] request = new IntentForResult[1];
        CarPortActivity port = carPort(garage, 0, request);
        // On the edit screen, carport_btn deletes the car; saving is done with the title's right
        // button.
        click(port, R.id.carport_btn);
        assertEquals("删除成功", toast());
        back(garage, request[0], port);
        assertEquals(1, rows(garage));
        // The first car is gone, so the second car's plate moves up to row 0.
        assertEquals("苏B54321", plate(garage, 0));
        assertEquals(1, cars().size());
    }

    @Test // show and save the move-car code
    public void moveCarCode() throws Exception {
        car("苏A12345", "小型轿车");
        MoveCarActivity move = open(MoveCarActivity.class, ProfileTest.gridItem(mine(), "扫码挪车"));
        assertEquals("张车主", text(move, R.id.move_car_tv_name));
        // Phone and plate are shown with a leading space, and the owner line is not the raw
        // car_name.
        assertEquals(" 13800000000", text(move, R.id.move_car_tv_phone));
        assertEquals(" 苏A12345", text(move, R.id.move_car_tv_car_numb));
        // Opening the screen stores the code image on the server under this path, before the image
        // view loads it.
        assertTrue(server.state.uploads.containsKey("uploads/car_code_1.png"));
        loaded(move.findViewById(R.id.move_car_iv_code));
        // A long press opens a dialog; its item 0 saves the picture to the LittleDonkey folder in
        // external storage.
        move.findViewById(R.id.move_car_iv_code).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存成功", toast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "LittleDonkey").listFiles();
        assertEquals(1, saved.length);
        Bitmap shown = ((BitmapDrawable) ((ImageView) move.findViewById(R.id.move_car_iv_code)).getDrawable()).getBitmap();
        // The saved file is decoded from disk and compared with the shown bitmap by width.
        assertEquals(shown.getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
    }

    @Test // form checks in order (ID date and check digit, phone length, each photo, a broken photo)
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes pictures for real
    public void addCarFormChecks() {
        loginAsSeededMember();
        AddCarActivity a = open(AddCarActivity.class);
        // Each step: tap submit, see the toast, then type the value that moves on to the next check
        // (an ID with no 13th month, then one with a wrong check digit).
        String[][] steps = {
                {"车主姓名不能为空", "add_car_et_car_user_name", "张三"},
                {"请输入正确的身份证号", "add_car_et_car_ID", "110105194913310022"},
                {"请输入正确的身份证号", "add_car_et_car_ID", "110105194912310021"},
                {"请输入正确的身份证号", "add_car_et_car_ID", "11010519491231002X"},
                {"电话号码不能为空", "add_car_et_phone_numb", "1380000000"},
                {"请输入正确的电话号", "add_car_et_phone_numb", "13800000000"},
                {"车牌号不能为空", "add_car_et_car_numb", "苏A12345"},
                {"车辆型号不能为空", "add_car_et_car_size", "小型轿车"},
                {"发动机号不能为空", "add_car_et_car_engine_numb", "E123456"},
                {"品牌型号不能为空", "add_car_et_brand_model", "大众牌FV7160"},
                {"车辆识别码不能为空", "add_car_et_car_Idnumb", "LFV2A21K123456789"},
                {"注册日期不能为空", "add_car_et_register_time", "2020年03月05日"},
                {"检测有效期不能为空", "add_car_et_car_effective_time", "2026年03月31日"},
                {"机动车强险承保日期不能为空", "add_car_et_car_discarded_time", "2025年06月01日"},
                {"机动车商业险承保日期不能为空", "add_car_et_car_business_discarded_time", "2025年06月02日"},
        };
        // Each field is found by its resource name, so a step fills exactly the field its message
        // names; date fields are typed as text here, not picked. The 10-digit phone passes the
        // empty check and fails the length check.
        for (String[] step : steps) {
            click(a, R.id.carport_btn);
            assertEquals(step[0], toast());
            type(a, a.getResources().getIdentifier(step[1], "id", a.getPackageName()), step[2]);
        }
        // Photos are checked only after every text field passes, in this order, each missing one
        // with its own message.
        int[] photos = {R.id.add_car_ll_up, R.id.add_car_ll_down, R.id.add_car_ll_mian, R.id.add_car_ll_vice};
        String[] missing = {"请上身份证正本", "请上传身份证副本", "请上传驾驶证正本", "请上传驾驶证副本"};
        for (int i = 0; i < photos.length; i++) {
            click(a, R.id.carport_btn);
            assertEquals(missing[i], toast());
            pickPhoto(a, photos[i]);
        }
        // The last photo is picked without submitting again, so no car has been created yet.
        assertTrue(cars().isEmpty());
        // a chosen file that is no picture stops the upload with a message
        click(a, R.id.add_car_ll_vice);
        // Tapping the slot opens the gallery for a result; the reply is delivered by hand with a
        // content URI whose stream holds plain text.
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        Uri broken = Uri.parse("content://media/external/images/media/broken");
        shadowOf(a.getContentResolver()).registerInputStream(broken, new ByteArrayInputStream("no picture".getBytes()));
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(broken));
        settle();
        // The bad file is caught when submit tries to decode it, not when it is picked: the
        // message shows, and no car is created.
        click(a, R.id.carport_btn);
        assertEquals("图片处理失败，请重新选择图片", toast());
        assertTrue(cars().isEmpty());
    }

    @Test // edit checks (its own plate message, no photo needed), and the server's refusals to add, edit and show the code
    public void carChecksAndRefusals() {
        car("苏A12345", "小型轿车");
        MyStockActivity garage = garage();
        CarPortActivity port = carPort(garage, 0, new IntentForResult[1]);
        // A 17-character ID is refused on edit, as on add.
        type(port, R.id.carport_et_car_user_ID, "11010519491231002");
        click(port, R.id.base_title_ll_right);
        assertEquals("请输入正确的身份证号", toast());
        type(port, R.id.carport_et_car_user_ID, "11010519491231002X");
        type(port, R.id.carport_et_car_numb, "");
        click(port, R.id.base_title_ll_right);
        // The edit form's empty-plate message is worded differently from the add form's.
        assertEquals("车牌号码不能为空", toast());
        type(port, R.id.carport_et_car_numb, "苏A77777");
        // With the car gone from the server, a valid edit is refused and the form stays open.
        server.state.cars.clear();
        click(port, R.id.base_title_ll_right);
        assertEquals("车辆不存在", toast());
        assertTrue(!port.isFinishing());

        // The same plate is seeded again, so the add request is a duplicate; the server refuses
        // it, and the form keeps what was typed.
        car("苏A12345", "小型轿车");
        AddCarActivity a = open(AddCarActivity.class);
        fillCar(a, "苏A12345");
        for (int id : new int[]{R.id.add_car_ll_up, R.id.add_car_ll_down, R.id.add_car_ll_mian, R.id.add_car_ll_vice}) pickPhoto(a, id);
        click(a, R.id.carport_btn);
        assertEquals("该车辆已添加", toast());
        assertTrue(!a.isFinishing());
        assertEquals("张三", text(a, R.id.add_car_et_car_user_name));

        // With no cars, the move-car screen has nothing to show: it shows a message and finishes
        // at once.
        server.state.cars.clear();
        MoveCarActivity move = open(MoveCarActivity.class);
        assertEquals("请先添加车辆", toast());
        assertTrue(move.isFinishing());
    }
}
