/*
 * Drives the booking pickers for a screen. showDate wraps a platform date dialog and reports year,
 * month and day. showTime chains two requests, stations first and then the slots of one station,
 * inside a full-screen popup. The fields shopId, date and station hold the state of the current
 * showTime call, and later slot requests and the slot tap read them. Results leave only through
 * the two listeners, which may be null; without them nothing is reported.
 */
package donkey.little.com.littledonkey.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.adapter.ChoosePosAdapter;
import donkey.little.com.littledonkey.adapter.ChooseTimeAdapter;
import donkey.little.com.littledonkey.beans.ChoosePosBean;
import donkey.little.com.littledonkey.beans.ChooseTimeBean;
import donkey.little.com.littledonkey.conn.ChoosePosListPost;
import donkey.little.com.littledonkey.conn.ChooseTimeListPost;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 类描述：预约日期与时间选择
 * The booking pickers: showDate offers a day from today on; showTime loads the stations of the
 * store, then the slots of the chosen station on the given date, and reports the tapped slot.
 */
public class AppointPopup {

    /**
     * context builds the dialog, the popup and the adapters; view serves only as the anchor for
     * showAtLocation.
     */
    private Context context;
    private View view;
    private OnResultListener onResultListener;
    /**
     * Each picker has its own listener, so a screen can use one picker without the other.
     */
    private OnTimeResultListener onTimeResultListener;

    /**
     * Created anew on every successful station load; the two adapters belong to that popup.
     */
    private PopupWindow mPopupWindow;
    private ChoosePosAdapter posAdapter;
    private ChooseTimeAdapter timeAdapter;
    /**
     * Each reply replaces these lists rather than clearing them. The adapters and the slot tap
     * then read the new lists through these fields.
     */
    private List<ChoosePosBean> posList = new ArrayList<>();
    private List<ChooseTimeBean> timeList = new ArrayList<>();
    /**
     * shopId and date are kept from showTime because every station tap sends a new slot request
     * that needs them.
     */
    private String shopId;
    private String date;
    /**
     * The station whose slots are shown; the first one until another is tapped.
     */
    private ChoosePosBean station;

    /**
     * The view is the anchor the time popup is shown over, so it must be attached to a window.
     */
    public AppointPopup(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public void setOnTimeResultListener(OnTimeResultListener onTimeResultListener) {
        this.onTimeResultListener = onTimeResultListener;
    }

    /**
     * A date dialog starting today; days before today cannot be picked. The month reported is
     * 1-based.
     */
    public void showDate() {
        Calendar today = Calendar.getInstance();
        // The picker's month is 0-based: choosing 5 March calls back with month 2, and 3 is
        // reported.
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                if (onResultListener != null) {
                    onResultListener.onSuccess(year, month + 1, day);
                }
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // The minimum is set one second before now, so today stays within range while earlier days
        // cannot be chosen.
        dialog.getDatePicker().setMinDate(today.getTimeInMillis() - 1000);
        // Cancelling, for example with the back key, reports onFail; choosing a day reports
        // onSuccess instead.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (onResultListener != null) {
                    onResultListener.onFail();
                }
            }
        });
        dialog.show();
    }

    /**
     * Fetches the stations of the store; the popup opens once they arrive.
     */
    public void showTime(String shopId, String date) {
        this.shopId = shopId;
        this.date = date;
        // The request runs asynchronously, so nothing is shown until its callback fires.
        ChoosePosListPost post = new ChoosePosListPost(new AsyCallBack<List<ChoosePosBean>>() {
            @Override
            public void onSuccess(String toast, int type, List<ChoosePosBean> list) throws Exception {
                super.onSuccess(toast, type, list);
                // With no stations there is nothing to choose, so no popup opens and only a notice
                // is shown.
                if (list.size() == 0) {
                    UtilToast.show("该门店暂无可预约工位");
                    return;
                }
                // posList must be set before showPopup, which hands it to the new station adapter.
                posList = list;
                // showPopup has to run first, because chooseStation uses posAdapter and
                // timeAdapter, which exist only once the popup is built.
                showPopup();
                // The parser preselects the first station.
                chooseStation(0);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // The request's failure message is shown as is, and no popup opens.
                UtilToast.show(toast);
            }
        });
        post.shop_id = shopId;
        post.execute();
    }

    private void showPopup() {
        View popupView = View.inflate(context, R.layout.popup_appoint_time, null);
        // Resizes the inflated views for the screen through the scale helper before the popup
        // measures them.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) popupView);
        // MATCH_PARENT on both sides makes the popup cover the whole window over the anchor.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        RecyclerView posRv = (RecyclerView) popupView.findViewById(R.id.appoint_popup_rv_pos);
        // Stations scroll in one horizontal row; tapping one reselects it and reloads the slots.
        posRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        posAdapter = new ChoosePosAdapter(context, posList);
        posRv.setAdapter(posAdapter);
        posAdapter.setOnItemClickListener(new ChoosePosAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                chooseStation(position);
            }
        });

        RecyclerView timeRv = (RecyclerView) popupView.findViewById(R.id.appoint_popup_rv_time);
        // Slots are shown three per row.
        timeRv.setLayoutManager(new GridLayoutManager(context, 3));
        timeAdapter = new ChooseTimeAdapter(context, timeList);
        timeRv.setAdapter(timeAdapter);
        timeAdapter.setOnItemClickListener(new ChooseTimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads the field, so the position indexes the slot list that was last given to
                // the adapter together with it.
                ChooseTimeBean slot = timeList.get(position);
                // Only slots marked 1 can be booked.
                if (slot.getIs_show() != 1) {
                    UtilToast.show("该时间段不可预约");
                    return;
                }
                if (onTimeResultListener != null) {
                    // station is the last one chosen, so the slot is reported together with the
                    // station whose slots are on screen.
                    onTimeResultListener.onSuccess(slot.getTitle(), station.getId(), station.getTitle());
                }
                // The popup closes only after a bookable slot is reported; tapping an unavailable
                // slot leaves it open.
                mPopupWindow.dismiss();
            }
        });

        // Cancel only closes the popup; no listener is told.
        popupView.findViewById(R.id.appoint_popup_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // A background and focus let the back key close it, as PopupUtil does.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        // Shown at the bottom centre of the anchor's window; because the content is full size, it
        // fills the screen.
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Marks the station as the only selected one and loads its slots for the date.
     */
    private void chooseStation(int position) {
        // Clears every other flag so exactly one station is marked; for example, tapping the third
        // of four stations gives false, false, true, false.
        for (int i = 0; i < posList.size(); i++) {
            posList.get(i).setSelect(i == position);
        }
        posAdapter.setList(posList);
        station = posList.get(position);
        // Each tap sends a fresh request, and the slot grid keeps the previous list until the
        // reply replaces it.
        ChooseTimeListPost post = new ChooseTimeListPost(new AsyCallBack<List<ChooseTimeBean>>() {
            @Override
            public void onSuccess(String toast, int type, List<ChooseTimeBean> list) throws Exception {
                super.onSuccess(toast, type, list);
                timeList = list;
                timeAdapter.setList(timeList);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // On failure the previous slots stay on screen and a notice is shown.
                UtilToast.show(toast);
            }
        });
        post.shop_id = shopId;
        post.station_id = station.getId();
        post.service_date = date;
        post.execute();
    }

    /**
     * In this class onFail is sent only when the date dialog is cancelled.
     */
    public interface OnResultListener {
        void onSuccess(int year, int month, int day);

        void onFail();
    }

    public interface OnTimeResultListener {
        /**
         * time is the slot's title; station_id and name come from the chosen station.
         */
        void onSuccess(String time, String station_id, String name);
    }
}
