/*
 * Books, views and cancels service appointments through AppointmentActivity and
 * ShowAppointmentActivity, reading results from server.state.appointments. Helpers from
 * CarServiceTest lay out rows, tap rows by their text and drive the date dialog. The booking form
 * is filled in a fixed order, store, then service, then date, then time, and the date is always
 * tomorrow. The city 南京市 is written to shared preferences before the booking screen opens.
 */
package donkey.little.com.littledonkey.carservice;

import static donkey.little.com.littledonkey.carservice.CarServiceTest.date;
import static donkey.little.com.littledonkey.carservice.CarServiceTest.row;
import static donkey.little.com.littledonkey.carservice.CarServiceTest.rowText;
import static donkey.little.com.littledonkey.carservice.CarServiceTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Locale;

import donkey.little.com.littledonkey.AppTestBase;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.activity.AppointmentActivity;
import donkey.little.com.littledonkey.activity.HomeActivity;
import donkey.little.com.littledonkey.activity.MessageActivity;
import donkey.little.com.littledonkey.activity.ShowAppointmentActivity;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;
import server.Rec;

/** Booking a service appointment through the store, service, date and time pickers; viewing and cancelling it. */
public class AppointmentTest extends AppTestBase {
    /**
     * Shared by all tests; the static block moves it one day ahead, so every booking uses the day
     * after the class was loaded.
     */
    private static final Calendar TOMORROW = Calendar.getInstance();

    static {
        TOMORROW.add(Calendar.DATE, 1);
    }

    private static AppointmentActivity openBooking() {
        loginAsSeededMember();
        SharedPreferencesHelper.setCity(RuntimeEnvironment.getApplication(), "南京市");
        return open(AppointmentActivity.class);
    }

    private static void pickDate(AppointmentActivity a) {
        // Calendar months count from 0 while date takes a month counted from 1 and subtracts one
        // itself, hence the +1; January is MONTH 0 and is passed as 1.
        date(a, R.id.appoint_ll_date, TOMORROW.get(Calendar.YEAR), TOMORROW.get(Calendar.MONTH) + 1, TOMORROW.get(Calendar.DATE));
    }

    /** The time popup that is showing. */
    private static ViewGroup popup() {
        // Only the latest popup is checked; after a tap on the time row it is the station and slot
        // picker.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return (ViewGroup) p.getContentView();
    }

    // book a service appointment
    @Test
    public void bookServiceAppointment() {
        loginAsSeededMember();
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.home_rl_mine);
        // The row is found by its label because the mine tab's rows are tapped by text, not by
        // position.
        tapRow((RecyclerView) home.findViewById(R.id.mine_rl), "预约");
        Intent i = next(home);
        assertEquals(AppointmentActivity.class.getName(), i.getComponent().getClassName());
        SharedPreferencesHelper.setCity(RuntimeEnvironment.getApplication(), "南京市");
        AppointmentActivity a = open(AppointmentActivity.class, i);
        click(a, R.id.appoint_ll_choose_store);
        RecyclerView stores = a.findViewById(R.id.appoint_rv_choose_store);
        // Two stores are seeded; row 0 is the first of them.
        assertEquals(2, stores.getAdapter().getItemCount());
        click(row(stores, 0));
        assertEquals("Little Donkey新街口店", text(a, R.id.appoint_tv_choose_store));
        click(a, R.id.appoint_ll_choose_services);
        RecyclerView services = a.findViewById(R.id.appoint_rv_choose_services);
        // Services row 2 is the service stored below as single_id 3.
        click(row(services, 2));
        assertEquals("美容洗车", text(a, R.id.appoint_tv_choose_services));
        pickDate(a);
        // The screen shows month and day without zero padding, while the stored service_date uses
        // %tF, which pads them; a pick of March 5 shows -3-5 on screen and -03-05 on the server.
        String day = TOMORROW.get(Calendar.YEAR) + "-" + (TOMORROW.get(Calendar.MONTH) + 1) + "-" + TOMORROW.get(Calendar.DATE);
        assertEquals(day, text(a, R.id.appoint_tv_date));
        click(a, R.id.appoint_ll_time);
        ViewGroup p = popup();
        RecyclerView stations = p.findViewById(R.id.appoint_popup_rv_pos), slots = p.findViewById(R.id.appoint_popup_rv_time);
        assertEquals(2, stations.getAdapter().getItemCount());
        // Picking station row 1 shows that station's slots; slot row 1 is the 10:00-11:00 hour.
        click(row(stations, 1));
        assertEquals("10:00-11:00", rowText(slots, 1, R.id.item_popup_time));
        click(row(slots, 1));
        // The time field joins the station name and the slot with a space; the booking stores
        // station_id 12 for this second station.
        assertEquals("2号工位 10:00-11:00", text(a, R.id.appoint_tv_time));
        click(a, R.id.appoint_btn);
        assertEquals("预约成功", toast());
        assertTrue(a.isFinishing());
        // The last appointment is read, so records seeded earlier do not affect the check.
        Rec booked = server.state.appointments.get(server.state.appointments.size() - 1);
        assertEquals(1, booked.i("shop_id"));
        assertEquals(3, booked.i("single_id"));
        assertEquals("12", booked.s("station_id"));
        assertEquals(String.format(Locale.US, "%tF", TOMORROW), booked.s("service_date"));
        assertEquals("10:00-11:00", booked.s("service_time"));
    }

    // view or cancel an appointment
    @Test
    public void viewAndCancelAppointment() {
        loginAsSeededMember();
        // An appointment for member 1 with status_id 1 is added directly so the view screen has
        // something to show; the object is kept so the cancel can be checked on it.
        Rec booked = Rec.of("id", 77, "member_id", 1, "shop_id", 1, "shop_name", "Little Donkey新街口店", "single_id", 3,
                "cat_name", "美容洗车", "station_id", "12", "station_name", "2号工位", "service_date", "2099-01-02",
                "service_time", "10:00-11:00", "status", "待服务", "status_id", 1);
        server.state.appointments.add(booked);
        // The message's order_number 77 matches the appointment's id, and a message of type_id 7
        // opens ShowAppointmentActivity, as the class check below confirms.
        server.state.messages.add(Rec.of("id", 78, "member_id", 1, "type_id", 7, "is_click", 1, "title", "您已成功预约新街口店的美容洗车",
                "create_time", "2099-01-01 10:00:00", "order_number", "77"));
        MessageActivity messages = open(MessageActivity.class);
        tapRow((RecyclerView) messages.findViewById(R.id.message_all_xrc), "您已成功预约新街口店的美容洗车");
        Intent i = next(messages);
        assertEquals(ShowAppointmentActivity.class.getName(), i.getComponent().getClassName());
        ShowAppointmentActivity a = open(ShowAppointmentActivity.class, i);
        assertEquals("Little Donkey新街口店", text(a, R.id.appoint_tv_choose_store));
        assertEquals("美容洗车", text(a, R.id.appoint_tv_choose_services));
        assertEquals("2号工位 10:00-11:00", text(a, R.id.appoint_tv_time));
        assertEquals("待服务", text(a, R.id.appoint_tv_status));
        click(a, R.id.show_appoint_btn);
        assertEquals("预约已取消", toast());
        assertTrue(a.isFinishing());
        // The server changes this same Rec, so reading booked shows status_id has moved from 1 to
        // 2.
        assertEquals(2, booked.i("status_id"));
        // Reopening with the same intent loads the record again; once it is cancelled, the status
        // reads cancelled and the cancel button is gone.
        ShowAppointmentActivity again = open(ShowAppointmentActivity.class, i);
        assertEquals("已取消", text(again, R.id.appoint_tv_status));
        assertEquals(View.GONE, again.findViewById(R.id.show_appoint_btn).getVisibility());
    }

    /** The steps are taken in order, each missing one with its toast. */
    @Test
    public void bookingInputChecks() {
        AppointmentActivity a = openBooking();
        click(a, R.id.appoint_ll_choose_services);
        // Before a store is chosen, the service row gives one toast, while the date row, the time
        // row and the submit button share another.
        assertEquals("请先选择门店", toast());
        for (int id : new int[]{R.id.appoint_ll_date, R.id.appoint_ll_time, R.id.appoint_btn}) {
            click(a, id);
            assertEquals("请选择门店", toast());
        }
        click(a, R.id.appoint_ll_choose_store);
        click(row((RecyclerView) a.findViewById(R.id.appoint_rv_choose_store), 0));
        for (int id : new int[]{R.id.appoint_ll_date, R.id.appoint_ll_time, R.id.appoint_btn}) {
            click(a, id);
            assertEquals("请选择服务", toast());
        }
        click(a, R.id.appoint_ll_choose_services);
        click(row((RecyclerView) a.findViewById(R.id.appoint_rv_choose_services), 0));
        // With a store and a service chosen, both the time row and the submit button stop at the
        // missing date.
        click(a, R.id.appoint_ll_time);
        assertEquals("请选择预约日期", toast());
        click(a, R.id.appoint_btn);
        assertEquals("请选择预约日期", toast());
        pickDate(a);
        click(a, R.id.appoint_btn);
        assertEquals("请选择预约时间", toast());
        // None of the refused steps sent anything, so the appointments list stays empty.
        assertTrue(server.state.appointments.isEmpty());
    }

    /** A slot booked already is marked and can't be picked; picking another store clears date and time. */
    @Test
    public void takenSlotAndStoreChange() {
        String day = String.format(Locale.US, "%tF", TOMORROW);
        // This record books station 11 at 09:00-10:00 tomorrow at shop 1 with status 1, which
        // makes slot row 0 taken for the station the popup shows first.
        server.state.appointments.add(Rec.of("id", 1, "member_id", 1, "shop_id", 1, "station_id", "11", "service_date", day,
                "service_time", "09:00-10:00", "status_id", 1));
        AppointmentActivity a = openBooking();
        click(a, R.id.appoint_ll_choose_store);
        click(row((RecyclerView) a.findViewById(R.id.appoint_rv_choose_store), 0));
        click(a, R.id.appoint_ll_choose_services);
        click(row((RecyclerView) a.findViewById(R.id.appoint_rv_choose_services), 2));
        pickDate(a);
        click(a, R.id.appoint_ll_time);
        RecyclerView slots = popup().findViewById(R.id.appoint_popup_rv_time);
        // Tapping the taken slot shows a toast and leaves the time field empty.
        click(row(slots, 0));
        assertEquals("该时间段不可预约", toast());
        assertEquals("", text(a, R.id.appoint_tv_time));
        click(row(slots, 2));
        assertFalse(text(a, R.id.appoint_tv_time).isEmpty());
        // The store list is still on screen, so tapping store row 1 switches store without
        // reopening the list, and the switch clears the date and time.
        click(row((RecyclerView) a.findViewById(R.id.appoint_rv_choose_store), 1));
        assertEquals("", text(a, R.id.appoint_tv_date));
        assertEquals("", text(a, R.id.appoint_tv_time));
        click(a, R.id.appoint_btn);
        assertEquals("请选择预约日期", toast());
    }
}
