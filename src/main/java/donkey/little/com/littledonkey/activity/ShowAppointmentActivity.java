/*
 * Shows one service appointment and lets the user cancel it. The id comes from the intent's "id"
 * extra and is sent as service_id to fetch the appointment, whose callback fills the store,
 * service, date, time and status views through setView. The cancel button is visible only when
 * status_id is 1. Pressing it sends the same id as yuyue_id in a delete request and closes the
 * screen when that succeeds. showAppointMentPost is a field initializer, so it already exists when
 * onCreate sets its id and executes it.
 */
package donkey.little.com.littledonkey.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.AppointmentBean;
import donkey.little.com.littledonkey.conn.DeleteAppointmentPost;
import donkey.little.com.littledonkey.conn.ShowAppointMentPost;

public class ShowAppointmentActivity extends BaseActivity {
    @BoundView(R.id.appoint_iv_time)
    ImageView appoint_iv_time;
    @BoundView(R.id.appoint_iv_date)

    ImageView appoint_iv_date;
    @BoundView(R.id.appoint_iv_choose_services)

    ImageView appoint_iv_choose_services;
    @BoundView(R.id.appoint_iv_choose_store)

    ImageView appoint_iv_choose_store;
    @BoundView(isClick = true, value = R.id.appoint_ll_time)
    LinearLayout appoint_ll_time;
    @BoundView(isClick = true, value = R.id.appoint_ll_date)

    LinearLayout appoint_ll_date;
    @BoundView(isClick = true, value = R.id.appoint_ll_choose_services)

    LinearLayout appoint_ll_choose_services;
    @BoundView(isClick = true, value = R.id.appoint_ll_choose_store)

    LinearLayout appoint_ll_choose_store;
    @BoundView(R.id.appoint_tv_time)

    TextView appoint_tv_time;
    @BoundView(R.id.appoint_tv_date)

    TextView appoint_tv_date;
    @BoundView(R.id.appoint_tv_choose_services)

    TextView appoint_tv_choose_services;
    @BoundView(R.id.appoint_tv_choose_store)

    TextView appoint_tv_choose_store;
    @BoundView(R.id.appoint_tv_status)


    TextView appoint_tv_status;
    @BoundView(R.id.appoint_rv_choose_store)
    RecyclerView appoint_rv_choose_store;
    @BoundView(R.id.appoint_rv_choose_services)
    RecyclerView appoint_rv_choose_services;
    @BoundView(isClick = true, value = R.id.show_appoint_btn)
    Button show_appoint_btn;

    /**
     * Null if the extra is missing; both the fetch and the delete request use this value.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_appoint);
        setBack();
        setTitle("服务预约");
        id = getIntent().getStringExtra("id");
        // service_id has to be assigned before execute, because the request reads it when it is
        // sent.
        showAppointMentPost.service_id = id;
        showAppointMentPost.execute(true);
        show_appoint_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAppointment();
            }
        });
    }

    /**
     * A new request is built on each press, so repeated presses send separate deletes.
     */
    private void deleteAppointment() {
        DeleteAppointmentPost post = new DeleteAppointmentPost(new AsyCallBack<String>(){
            @Override
            public void onSuccess(String toast, int type, Object o, String s) throws Exception {
                super.onSuccess(toast, type, o, s);
                UtilToast.show(toast);
                // The screen closes only after a successful delete; on failure the toast is shown
                // and the user stays here to try again.
                finish();
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                UtilToast.show(toast);
            }
        });
        post.yuyue_id = id;
        post.execute(true);
    }

    private void setView(AppointmentBean appointmentBean){
        // A null result leaves every view with its layout content.
        if(appointmentBean == null){
            return;
        }
        appoint_tv_choose_store.setText(appointmentBean.getShop_name());
        appoint_tv_choose_services.setText(appointmentBean.getCat_name());
        appoint_tv_date.setText(appointmentBean.getService_date());
        // Station name and service time are joined by one space, e.g. station "A" with time
        // "10:00" shows "A 10:00".
        appoint_tv_time.setText(appointmentBean.getStation_name()+" "+appointmentBean.getService_time());
        appoint_tv_status.setText(appointmentBean.getStatus());
        // Status 1 shows the cancel button; any other status hides it and removes it from the
        // layout.
        if(appointmentBean.getStatus_id()==1){
            show_appoint_btn.setVisibility(View.VISIBLE);
        }else {
            show_appoint_btn.setVisibility(View.GONE);
        }
    }
    private ShowAppointMentPost showAppointMentPost = new ShowAppointMentPost(new AsyCallBack<AppointmentBean>(){
        @Override
        public void onSuccess(String toast, int type, Object o, AppointmentBean appointmentBean) throws Exception {
            super.onSuccess(toast, type, o, appointmentBean);
            setView(appointmentBean);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // On failure only the message is shown; the views keep their layout content.
            UtilToast.show(toast);
        }
    });
}
