/*
 * Lets the user pick an invoice kind and header and enter its content, phone and email. onCreate
 * reads a SureOrderBean, a mode and an order number from the intent. init then pre-selects the
 * stored choices by simulating clicks, so onClick sets both the icons and the billType and
 * billTitle fields. The save button validates the three text fields. In TYPE_OTHER mode it writes
 * the values into the bean and returns that bean as the activity result; in any other mode it
 * sends them through UpDateBillPost, whose success callback sets RESULT_OK and closes the screen.
 * TYPE_LOOK hides the save button.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.SureOrderBean;
import donkey.little.com.littledonkey.conn.UpDateBillPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

/**
 * 类描述： 发票信息
 */
public class InvoiceInfoActivity extends BaseActivity implements OnClickListener
{
    @BoundView(value = R.id.invoice_info_iv_electron, isClick = true)
    ImageView invoice_info_iv_electron;
    @BoundView(value = R.id.invoice_info_iv_common, isClick = true)
    ImageView invoice_info_iv_common;
    @BoundView(value = R.id.invoice_info_iv_increment, isClick = true)
    ImageView invoice_info_iv_increment;
    @BoundView(value = R.id.invoice_info_iv_person, isClick = true)
    ImageView invoice_info_iv_person;
    @BoundView(value = R.id.invoice_info_iv_company, isClick = true)
    ImageView invoice_info_iv_company;
    @BoundView(value = R.id.invoice_info_tv_electron, isClick = true)
    TextView invoice_info_tv_electron;
    @BoundView(value = R.id.invoice_info_tv_common, isClick = true)
    TextView invoice_info_tv_common;
    @BoundView(value = R.id.invoice_info_tv_increment, isClick = true)
    TextView invoice_info_tv_increment;
    @BoundView(value = R.id.invoice_info_tv_person, isClick = true)
    TextView invoice_info_tv_person;
    @BoundView(value = R.id.invoice_info_tv_company, isClick = true)
    TextView invoice_info_tv_company;

    @BoundView(value = R.id.invoice_info_et_content)
    EditText invoice_info_et_content;
    @BoundView(value = R.id.invoice_info_et_email)
    EditText invoice_info_et_email;
    @BoundView(value = R.id.invoice_info_et_phone)
    EditText invoice_info_et_phone;
    @BoundView(value = R.id.invoice_info_btn, isClick = true)
    Button invoice_info_btn;

    /**
     * Modes passed in the "type" extra. TYPE_OTHER returns the edited bean to the caller,
     * TYPE_SERVICE uploads the choice, and TYPE_LOOK only displays it because the save button is
     * hidden.
     */
    public static final int TYPE_OTHER = 1;
    public static final int TYPE_SERVICE = 2;
    public static final int TYPE_LOOK = 3;

    /**
     * Defaults to TYPE_OTHER, both here and when the extra is missing.
     */
    private int type = 1;
    private String orderNumb;
    private SureOrderBean bean;

    /**
     * These stay at 1 and 1 when the bean carries no bill data, since init then simulates no
     * click.
     */
    private int billType = 1;//发票类型 1:电子，2：纸质  3:增值

    private int billTitle = 1;//1个人，2公司

    /**
     * Used only for reading extras in onCreate. setInvoice builds its own local result intent.
     */
    private Intent intent;
    /**
     * Built once with the activity and reused on every save. On success it shows the returned
     * text, reports RESULT_OK with no data and finishes. On failure it shows the error and stays
     * open, so saving can be tried again.
     */
    private UpDateBillPost upDateBillPost = new UpDateBillPost(new AsyCallBack<String>()
    {
        @Override
        public void onSuccess(String s, int i, String msg) throws Exception
        {
            super.onSuccess(s, i, msg);
            UtilToast.show(s);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFail(String ex, int errorNo) throws Exception
        {
            super.onFail(ex, errorNo);
            UtilToast.show(ex);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_info);
        setBack();
        setTitle("发票信息");
        // The extra below replaces this placeholder and is null when no "bean" was passed. init
        // tolerates that, but the TYPE_OTHER save path reads the bean's bill data and needs it
        // present.
        bean = new SureOrderBean();
        intent = getIntent();
        if (intent != null)
        {
            bean = (SureOrderBean) intent.getSerializableExtra("bean");
            type = intent.getIntExtra("type", 1);
            orderNumb = intent.getStringExtra("order_numb");
        }
        init();
    }

    private void init()
    {
        // Each level of the bean is checked because any of them may be absent. With no bill data,
        // the form starts empty with the default selection.
        if (bean != null && bean.getOrder_others() != null && bean.getOrder_others().getBill_data() != null)
        {
            // performClick goes through the same click handling as a tap, so the highlighted icon
            // and billType stay in step. Example: a stored bill_type of 3 clicks the increment
            // icon, which gives billType 3 with only that icon selected. Values outside 1 to 3
            // select nothing and leave billType at 1.
            if (bean.getOrder_others().getBill_data().getBill_type() == 1)
                invoice_info_iv_electron.performClick();
            else if (bean.getOrder_others().getBill_data().getBill_type() == 2)
                invoice_info_iv_common.performClick();
            else if (bean.getOrder_others().getBill_data().getBill_type() == 3)
                invoice_info_iv_increment.performClick();

            // Header values other than 1 or 2 leave billTitle at its default of 1.
            if (bean.getOrder_others().getBill_data().getBill_header() == 1)
                invoice_info_iv_person.performClick();
            else if (bean.getOrder_others().getBill_data().getBill_header() == 2)
                invoice_info_iv_company.performClick();

            // Only non-empty stored text overwrites the fields.
            if (!TextUtils.isEmpty(bean.getOrder_others().getBill_data().getBill_content()))
                invoice_info_et_content.setText(bean.getOrder_others().getBill_data().getBill_content());
            if (!TextUtils.isEmpty(bean.getOrder_others().getBill_data().getBill_email()))
                invoice_info_et_email.setText(bean.getOrder_others().getBill_data().getBill_email());
            if (!TextUtils.isEmpty(bean.getOrder_others().getBill_data().getBill_phone()))
                invoice_info_et_phone.setText(bean.getOrder_others().getBill_data().getBill_phone());
        }
        // Runs after the pre-selection, so the stored values are still shown while saving is
        // unavailable.
        if (type == TYPE_LOOK)
            invoice_info_btn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Each option answers to both its icon and its label. Every case sets its field and
            // repaints every icon of its group, so exactly one icon per group shows as selected.
            case R.id.invoice_info_iv_common:
            case R.id.invoice_info_tv_common:
                //纸质发票
                billType = 2;
                invoice_info_iv_electron.setImageResource(R.mipmap.baodan_default);
                invoice_info_iv_common.setImageResource(R.mipmap.baodan_select);
                invoice_info_iv_increment.setImageResource(R.mipmap.baodan_default);
                break;
            case R.id.invoice_info_iv_electron:
            case R.id.invoice_info_tv_electron:
                //电子发票
                billType = 1;
                invoice_info_iv_electron.setImageResource(R.mipmap.baodan_select);
                invoice_info_iv_common.setImageResource(R.mipmap.baodan_default);
                invoice_info_iv_increment.setImageResource(R.mipmap.baodan_default);
                break;
            case R.id.invoice_info_iv_increment:
            case R.id.invoice_info_tv_increment:
                //增值税发票
                billType = 3;
                invoice_info_iv_electron.setImageResource(R.mipmap.baodan_default);
                invoice_info_iv_common.setImageResource(R.mipmap.baodan_default);
                invoice_info_iv_increment.setImageResource(R.mipmap.baodan_select);
                break;
            case R.id.invoice_info_iv_person:
            case R.id.invoice_info_tv_person:
                //个人
                billTitle = 1;
                invoice_info_iv_person.setImageResource(R.mipmap.baodan_select);
                invoice_info_iv_company.setImageResource(R.mipmap.baodan_default);
                break;
            case R.id.invoice_info_iv_company:
            case R.id.invoice_info_tv_company:
                //公司
                billTitle = 2;
                invoice_info_iv_company.setImageResource(R.mipmap.baodan_select);
                invoice_info_iv_person.setImageResource(R.mipmap.baodan_default);
                break;
            case R.id.invoice_info_btn:
                //保存
                setInvoice();
                break;
        }
    }

    private void setInvoice()
    {
        // Checks run in a fixed order and stop at the first empty field: content, then phone, then
        // email. Each value is trimmed, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(invoice_info_et_content.getText().toString().trim()))
        {
            UtilToast.show("请输入发票内容");
        } else if (TextUtils.isEmpty(invoice_info_et_phone.getText().toString().trim()))
        {
            UtilToast.show("请输入电话号");
        } else if (TextUtils.isEmpty(invoice_info_et_email.getText().toString().trim()))
        {
            UtilToast.show("请输入邮箱");
        } else
        {
            // The only email format check is the presence of '@'. For example, "a@b" passes, while
            // "user.example.com" is rejected with a toast.
            if (invoice_info_et_email.getText().toString().trim().indexOf("@") < 0)
            {
                UtilToast.show("请输入正确的邮箱");
                return;
            }
            // In this mode the values go into the bean the caller passed in, with bill set to "1"
            // (the same value the server path sends as bill = 1). The whole bean comes back in the
            // result extra "bean".
            if (type == TYPE_OTHER)
            {
                bean.getOrder_others().getBill_data().setBill_type(billType);
                bean.getOrder_others().getBill_data().setBill_header(billTitle);
                bean.getOrder_others().getBill_data().setBill_email(invoice_info_et_email.getText().toString().trim());
                bean.getOrder_others().getBill_data().setBill_phone(invoice_info_et_phone.getText().toString().trim());
                bean.getOrder_others().getBill_data().setBill_content(invoice_info_et_content.getText().toString().trim());
                bean.getOrder_others().setBill("1");

                Intent intent = new Intent();
                intent.putExtra("bean", bean);
                setResult(RESULT_OK, intent);
                // Hides the keyboard before finishing, using the focused view's window token. The
                // step is skipped if nothing has focus or the token is null.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive() && getCurrentFocus() != null)
                {

                    if (getCurrentFocus().getWindowToken() != null)
                    {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    }
                }
                finish();
            } else
            {
                // The member id from SharedPreferences and the order number from the intent
                // identify the order, and the trimmed texts are sent as entered. The callback on
                // the upDateBillPost field handles the outcome.
                upDateBillPost.member_id = SharedPreferencesHelper.getUserId(this);
                upDateBillPost.order_number = orderNumb;
                upDateBillPost.bill = 1;
                upDateBillPost.bill_type = billType;
                upDateBillPost.bill_header = billTitle;
                upDateBillPost.bill_content = invoice_info_et_content.getText().toString().trim();
                upDateBillPost.bill_email = invoice_info_et_email.getText().toString().trim();
                upDateBillPost.bill_phone = invoice_info_et_phone.getText().toString().trim();
                upDateBillPost.execute();
            }

        }
    }

}
