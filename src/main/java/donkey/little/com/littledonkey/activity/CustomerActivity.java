/*
 * Shows the platform's service and report phone numbers and opens a chat screen. onCreate sends
 * the phone request; on success the bean is stored and both numbers are shown, which also reveals
 * customer_ll. Tapping a number's row opens PhoneDialog for that number if it is non-empty, and
 * the right title button starts the chat activity built by a library intent builder.
 */
package donkey.little.com.littledonkey.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.conn.PlatformTelPost;
import donkey.little.com.littledonkey.conn.ServicePhoneBean;
import donkey.little.com.littledonkey.dialog.PhoneDialog;

public class CustomerActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.customer_ll)
    LinearLayout customer_ll;

    @BoundView(value = R.id.custom_tv_kefu)
    TextView custom_tv_kefu;
    @BoundView(value = R.id.custom_service)
    TextView custom_service;
    @BoundView(isClick = true, value = R.id.customer_ll_kefu)
    LinearLayout customer_ll_kefu;
    @BoundView(isClick = true, value = R.id.customer_ll_service)
    LinearLayout customer_ll_service;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        setBack();
        setTitle("在线客服");
        // The right title button uses this activity as its listener, so its clicks reach onClick
        // under the id base_title_ll_right.
        setTvRight("立即沟通", this);

        platformTelPost.execute();
    }

    /**
     * Set only by the success callback and read by the row click handlers in onClick.
     */
    ServicePhoneBean bean;
    private PlatformTelPost platformTelPost = new PlatformTelPost(new AsyCallBack<ServicePhoneBean>() {
        @Override
        public void onSuccess(String toast, int type, ServicePhoneBean servicePhoneBean) throws Exception {
            super.onSuccess(toast, type, servicePhoneBean);
            bean = servicePhoneBean;
            setView(servicePhoneBean);

        }

        @Override
        public void onFail(String toast, int error) throws Exception {
            super.onFail(toast, error);
            UtilToast.show(toast);
        }
    });

    private void setView(ServicePhoneBean bean) {
        // A null response leaves customer_ll at the visibility given by the layout.
        if (bean != null) {
            customer_ll.setVisibility(View.VISIBLE);
            custom_tv_kefu.setText(bean.getService_tel());
            custom_service.setText(bean.getReport_tel());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_ll_kefu:
                // An empty number opens no dialog.
                if (!TextUtils.isEmpty(bean.getService_tel())){
                    PhoneDialog.showDialog(this, bean.getService_tel());
                }
                break;
            case R.id.customer_ll_service:
                if (!TextUtils.isEmpty(bean.getReport_tel())){
                    PhoneDialog.showDialog(this, bean.getReport_tel());
                }
                break;
            case R.id.base_title_ll_right:
                startActivity(new MQIntentBuilder(this).build());
                break;
        }
    }
}
