/*
 * Shows the logged-in staff member's profile and a scrollable commission table for a chosen date
 * range, and lets them filter that table, scan a QR code, or log out. The shop and staff ids saved
 * in shared preferences feed both staffInfoPost, which fills the name, job and shop labels once,
 * and staffHomeInfoPost, which loads the table. Every filter control first updates one of the
 * filter fields, and getData then copies all of them into the shared request and runs it. The
 * table response is split into a header column (the first cell of each row) and a body (the
 * remaining cells) before it reaches the adapter. Scanning runs through a camera permission check,
 * CaptureActivity, and then reCode, which parses the scanned URL's query string and opens
 * ScanResultActivity.
 */
package donkey.little.com.littledonkey.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acker.simplezxing.activity.CaptureActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.BaseApplication;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.adapter.ScrollablePanelAdapter;
import donkey.little.com.littledonkey.beans.SearchBean;
import donkey.little.com.littledonkey.conn.SelectPost;
import donkey.little.com.littledonkey.conn.StaffHomeInfoPost;
import donkey.little.com.littledonkey.conn.StaffInfoPost;
import donkey.little.com.littledonkey.dialog.ChangeDialog;
import donkey.little.com.littledonkey.dialog.ChangeOrderDialog;
import donkey.little.com.littledonkey.dialog.Empty2Dialog;
import donkey.little.com.littledonkey.dialog.SelectOrderDialog;
import donkey.little.com.littledonkey.event.Event;
import donkey.little.com.littledonkey.utils.BeanCloneUtil;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;
import donkey.little.com.littledonkey.utils.TimeUtils;
import donkey.little.com.littledonkey.widget.ScrollableNewPanel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 员工页面
 */
public class StaffActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The launching intent, kept so onCreate can read the "type" extra from it.
     */
    Intent intent;
    /**
     * Request code for the camera permission prompt; onRequestPermissionsResult matches on it
     * before opening the scanner.
     */
    private static final int REQ_CODE_PERMISSION = 0x1111;
    @BoundView(isClick = true, value = R.id.base_title_iv_back)
    ImageView base_title_iv_back;
    @BoundView(R.id.staff_tv_month)
    TextView staff_tv_month;
    @BoundView(R.id.scrollable)
    ScrollableNewPanel scrollable;          //表格

    @BoundView(R.id.staff_tv_name)
    TextView staff_tv_name;                 //姓名
    @BoundView(R.id.staff_tv_job)
    TextView staff_tv_job;                  //职位

    @BoundView(R.id.staff_tv_shop)
    TextView staff_tv_shop;                 //门店
    @BoundView(isClick = true, value = R.id.staff_tv_identification)
    TextView staff_tv_identification;       //身份核验
    @BoundView(isClick = true, value = R.id.staff_tv_scan)
    TextView staff_tv_scan;                 //扫一扫

    @BoundView(isClick = true, value = R.id.staff_ll_type)
    LinearLayout staff_ll_type;
    @BoundView(R.id.staff_tv_type)
    TextView staff_tv_type;

    @BoundView(isClick = true, value = R.id.staff_ll_type_order)
    LinearLayout staff_ll_type_order;
    @BoundView(R.id.staff_tv_type_order)
    TextView staff_tv_type_order;

    @BoundView(R.id.staff_tv_shaixuan)
    TextView staff_tv_shaixuan;
    @BoundView(isClick = true, value = R.id.staff_ll_shaixuan)
    LinearLayout staff_ll_shaixuan;

    @BoundView(R.id.staff_tv_money_month)
    TextView staff_tv_money_month;          //月收入统计
    @BoundView(isClick = true, value = R.id.staff_tv_change_month)
    TextView staff_tv_change_month;         //修改月份

    @BoundView(isClick = true, value = R.id.staff_tv_sure)
    TextView staff_tv_sure;                 //确定 提交时间查询

    private ScrollablePanelAdapter tablePanelAdapter;

    /**
     * An empty string means no commission filter. Only the ChangeDialog callbacks change it, and
     * getData sends it as the request's type.
     */
    private String dataType = "";            // 不传为全部  提成类型，1：服务，2：销售
    /**
     * Note that the dialog's second choice stores "3" (gift pack) and its third stores "2"
     * (service). The filter button refuses to open while this is empty.
     */
    private String dataOrderType = "";            // 售卖类型，1：商品，2：服务，3：礼包

    /**
     * Set together with parent_id only by SelectOrderDialog's onSelect. Both stay empty, so no
     * filter is applied, until an entry is picked.
     */
    private String assignor_content = "";            //搜索内容（名称、id 默认为空）....分配人弹窗搜索
    private String parent_id = "";            // 选中分配人的id

    /**
     * Holds the start date picked in the first picker until an end date is confirmed. If the
     * second picker is dismissed, startTime keeps its old value.
     */
    private String dataTime = ""; //显示的时间
    /**
     * startTime and endTime both start as today's date in yyyy-MM-dd, so the first load covers a
     * single day. They change only when an end date is confirmed.
     */
    private String startTime = ""; //获取数据时候时间范围
    private String endTime = ""; //获取数据时候时间范围

    /**
     * Body rows handed to the adapter: the server rows minus their first cell. tableLsAll keeps
     * the rows as received.
     */
    private List<List<String>> alterTable = new ArrayList<>();
    private List<List<String>> tableLsAll = new ArrayList<>();
    /**
     * The picked start date, used as the lower limit of the end-date picker.
     */
    private Calendar startCalendar;

    /**
     * Column header titles from the last table response.
     */
    private List<String> child = new ArrayList<>();

    /**
     * Runs once from onCreate and only fills the three profile labels; on failure the server
     * message is shown as a toast.
     */
    private StaffInfoPost staffInfoPost = new StaffInfoPost(new AsyCallBack<StaffInfoPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object info, StaffInfoPost.Info t) throws Exception {
            super.onSuccess(toast, type, info, t);
            staff_tv_name.setText(t.name);
            staff_tv_job.setText(t.job_title);
            staff_tv_shop.setText(t.shop_title);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });


    /**
     * Reused for every table load. getData overwrites all of its request fields before each
     * execute, so no filter from an earlier call can linger.
     */
    private StaffHomeInfoPost staffHomeInfoPost = new StaffHomeInfoPost(new AsyCallBack<StaffHomeInfoPost.Info>() {
        @Override
        public void onSuccess(String toast, int type, Object info, StaffHomeInfoPost.Info t) throws Exception {
            super.onSuccess(toast, type, info, t);
            // Makes the table visible again in case an earlier failure hid it.
            scrollable.setVisibility(View.VISIBLE);
            staff_tv_money_month.setText("  " + t.order_amount);
            child.clear();
            child.addAll(t.title);
            tablePanelAdapter.setDateInfoList(child);

            tableLsAll.clear();
            tableLsAll.addAll(t.tableLs);
            // The rows are shortened in place below, so they are taken from
            // BeanCloneUtil.cloneTo's result rather than from tableLsAll itself.
            alterTable = BeanCloneUtil.cloneTo(tableLsAll);

            // Collects each row's first cell as the fixed left-hand header. For example, a row
            // ["Alice","10","20"] puts "Alice" into left and leaves ["10","20"] as the body row.
            List<String> left = new ArrayList<>();
            for (int i = 0; i < alterTable.size(); i++) {
                List<String> right = alterTable.get(i);
                for (int j = 0; j < right.size(); j++) {
                    if (j == 0) {
                        left.add(right.get(0));
                    }
                }
                // Dropping the first cell keeps the header value from appearing a second time in
                // the scrolling body.
                right.remove(0);
            }
            tablePanelAdapter.setOrdersList(alterTable);
            tablePanelAdapter.setRoomInfoList(left);
            // Runs only after titles, body and header column are all set, so the panel redraws
            // from one consistent data set.
            scrollable.notifyDataSetChanged();

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            // Hides the table on failure so rows from the previous query are not left on screen.
            scrollable.setVisibility(View.GONE);
        }
    });

    /**
     * The screen this one was opened from, read from the "type" extra (0 if absent) and passed
     * back to HomeActivity on logout.
     */
    private int type = 0;      //type 表示 从哪个页面过来

    /**
     * Filled by getTypeOrder's success callback and handed to SelectOrderDialog by showDialog.
     */
    List<SearchBean> searchBeanArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff);
        intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
        }
        dataTime = TimeUtils.longToString(System.currentTimeMillis(), "yyyy-MM-dd");
        startTime = TimeUtils.longToString(System.currentTimeMillis(), "yyyy-MM-dd");
        endTime = TimeUtils.longToString(System.currentTimeMillis(), "yyyy-MM-dd");
        startCalendar = Calendar.getInstance();
        tablePanelAdapter = new ScrollablePanelAdapter(StaffActivity.this);
        // The adapter is attached while still empty; staffHomeInfoPost's callback fills its lists
        // later.
        scrollable.setPanelAdapter(tablePanelAdapter);
        staff_tv_month.setText(startTime + " - " + endTime);
        // Both requests use the ids that StaffLoginActivity stores after login. An empty id is
        // sent as-is.
        staffInfoPost.shop_id = SharedPreferencesHelper.getShopId(this);
        staffInfoPost.user_id = SharedPreferencesHelper.getStaffId(this);
        staffInfoPost.execute();
        getData();

    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Only this event code reloads the table; any other code gets just the base handling.
        if (event.getCode() == 4756562) {
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Copies the current date range, commission type, order type and selected assignor into the
     * shared request and executes it. Callers change those fields first and then call this.
     */
    private void getData() {
        Log.e("fffffffff", "parent_id :" + parent_id);
        staffHomeInfoPost.shop_id = SharedPreferencesHelper.getShopId(this);
        staffHomeInfoPost.user_id = SharedPreferencesHelper.getStaffId(this);
        staffHomeInfoPost.begin_time = startTime;
        staffHomeInfoPost.end_time = endTime;
        staffHomeInfoPost.type = dataType;
        staffHomeInfoPost.order_type = dataOrderType;
        staffHomeInfoPost.assignor_content = assignor_content;
        staffHomeInfoPost.top_id = parent_id;
        staffHomeInfoPost.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_iv_back:
                // The back button asks for confirmation before logging out. onRight clears the
                // saved ids, closes every activity and reopens HomeActivity; onLeft changes
                // nothing.
                Empty2Dialog dialog = new Empty2Dialog(this) {
                    @Override
                    protected void onRight() {
                        // Clearing both ids is what ends the staff session, since both requests on
                        // this screen read them.
                        SharedPreferencesHelper.setStaffId(StaffActivity.this, "");
                        SharedPreferencesHelper.setShopId(StaffActivity.this, "");
                        BaseApplication.INSTANCE.finishAllActivity();
                        // The flags together with finishAllActivity leave HomeActivity as the only
                        // screen, and type tells it where the user originally came from.
                        startActivity(new Intent(StaffActivity.this, HomeActivity.class).putExtra("type", type).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        UtilToast.show("退出成功");
                    }

                    @Override
                    protected void onLeft() {

                    }
                };
                dialog.setTitle("提示");
                dialog.setContent("是否退出?");
                dialog.show();               //返回
                break;
            case R.id.staff_ll_shaixuan:
                // The assignor list is fetched and shown per order type, so an order type must be
                // chosen first.
                if (dataOrderType.equals("")){
                    UtilToast.show("请选择订单类型");
                    return;
                }
                // An empty keyword fetches the list without text filtering.
                getTypeOrder("");
                break;
            case R.id.staff_ll_type:
                // Each choice sets dataType, shows its label and reloads at once: all is "",
                // service is "1", sales is "2".
                new ChangeDialog(this) {
                    @Override
                    protected void onChooseAll() {
                        staff_tv_type.setText("全部提成");
                        dataType = "";
                        getData();
                    }

                    @Override
                    protected void onChooseOne() {
                        dataType = "1";
                        staff_tv_type.setText("服务提成");
                        getData();
                    }

                    @Override
                    protected void onChooseTwo() {
                        dataType = "2";
                        staff_tv_type.setText("销售提成");
                        getData();
                    }
                }.show();
                break;
            case R.id.staff_ll_type_order:
                // Each choice reloads immediately. The assignor filter is not reset here, so it
                // carries over to the new order type.
                new ChangeOrderDialog(this) {
                    @Override
                    protected void onChooseAll() {
                        dataOrderType = "";
                        staff_tv_type_order.setText("全部订单");
                        getData();
                    }

                    @Override
                    protected void onChooseOne() {
                        dataOrderType = "1";
                        staff_tv_type_order.setText("商品订单");
                        getData();
                    }

                    @Override
                    protected void onChooseTwo() {
                        dataOrderType = "3";
                        staff_tv_type_order.setText("礼包订单");
                        getData();
                    }

                    @Override
                    protected void onChooseThree() {
                        dataOrderType = "2";
                        staff_tv_type_order.setText("服务订单");
                        getData();
                    }
                }.show();
                break;
            // Only picks the dates; the table is reloaded when the confirm button (staff_tv_sure)
            // is pressed.
            case R.id.staff_tv_change_month:         //选择月份
                showStartTime();
                break;
            case R.id.staff_tv_identification:
                startVerifyActivity(IdentificationActivity.class);        //身份核验
                break;
            case R.id.staff_tv_scan:       //扫一扫
                // If the camera permission is missing, the prompt is shown and the scanner is
                // opened from onRequestPermissionsResult after a grant.
                if (ContextCompat.checkSelfPermission(StaffActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(StaffActivity.this, new String[]{Manifest.permission.CAMERA}, REQ_CODE_PERMISSION);
                } else {
                    startCaptureActivityForResult();
                }
                break;
            // Applies the date range picked with showStartTime and showEndTime, together with the
            // current filters.
            case R.id.staff_tv_sure:        //确定查询
                getData();
                break;
        }
    }

    /**
     * Creates a new SelectPost on each call. On success the cached list is replaced and the
     * selection dialog opens, and on failure only a toast is shown.
     */
    private void getTypeOrder(String key) {
        SelectPost selectPost = new SelectPost(new AsyCallBack<List<SearchBean>>() {
            @Override
            public void onSuccess(String toast, int type, Object info, List<SearchBean> t) throws Exception {
                super.onSuccess(toast, type, info, t);
                searchBeanArrayList.clear();
                searchBeanArrayList.addAll(t);
                showDialog();
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                UtilToast.show(toast);
            }
        });
        selectPost.keyword = key;
        selectPost.order_type = dataOrderType;
        selectPost.execute(true);
    }

    /**
     * The dialog is built from the current order type and the just-fetched list. onSelect stores
     * the entry's id in assignor_content and its order value in parent_id, shows its name, and
     * reloads.
     */
    private void showDialog() {
        new SelectOrderDialog(this,dataOrderType,searchBeanArrayList) {
            @Override
            protected void onSelect(String name, String id, String order) {
                assignor_content = id;
                parent_id = order;
                staff_tv_shaixuan.setText(name);
                getData();
            }
        }.show();

    }

    /**
     * The first of two chained pickers, set to show year, month and day only. Confirming stores
     * the date and opens the end picker; dismissing it leaves every field unchanged.
     */
    private void showStartTime() {
        new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                dataTime = TimeUtils.dateToString(date, "yyyy-MM-dd");
                // The end picker's range starts at this instant, so an end date before the start
                // cannot be picked.
                startCalendar.setTimeInMillis(date.getTime());
                showEndTime();
            }
        }).setTitleBgColor(Color.parseColor("#ffffff"))
                .setTitleText("")
                .setType(new boolean[]{true, true, true, false, false, false})
                .setTitleSize(17)//标题字号
                .setTitleText("选择起始时间")
                .setTextColorCenter(Color.parseColor("#333333"))
                .setSubmitColor(Color.parseColor("#cf2b37"))
                .setCancelColor(Color.parseColor("#666666"))
                .setDividerColor(Color.parseColor("#dedede"))
                .setBgColor(Color.parseColor("#ececec"))
                .build()
                .show();
    }

    /**
     * The second picker. Only its confirmation commits the range, copying dataTime into startTime
     * and setting endTime.
     */
    private void showEndTime() {
        new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                startTime = dataTime;
                endTime = TimeUtils.dateToString(date, "yyyy-MM-dd");
                // Updates the label only; nothing is fetched until staff_tv_sure is pressed.
                staff_tv_month.setText(startTime + " - " + endTime);
            }
        }).setTitleBgColor(Color.parseColor("#ffffff"))
                .setTitleText("")
                .setType(new boolean[]{true, true, true, false, false, false})
                .setTitleSize(17)//标题字号
                .setTitleText("选择结束时间")
                .setTextColorCenter(Color.parseColor("#333333"))
                .setSubmitColor(Color.parseColor("#cf2b37"))
                .setCancelColor(Color.parseColor("#666666"))
                .setDividerColor(Color.parseColor("#dedede"))
                .setBgColor(Color.parseColor("#ececec"))
                .setRangDate(startCalendar, null)
                .build()
                .show();
    }


    /**
     * Opens CaptureActivity with its settings bundle (beep, vibration, full-screen scan area, hint
     * text). The request code 0xF0F0 is the one onActivityResult checks.
     */
    private void startCaptureActivityForResult() {
        Intent intent1 = new Intent(StaffActivity.this, CaptureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("NEED_BEEP", true);
        bundle.putBoolean("NEED_VIBRATION", true);
        bundle.putBoolean("NEED_EXPOSURE", false);
        bundle.putByte("FLASHLIGHT_MODE", (byte) 0);
        bundle.putByte("ORIENTATION_MODE", (byte) 2);
        bundle.putBoolean("SCAN_AREA_FULL_SCREEN", true);
        bundle.putBoolean("KEY_NEED_SCAN_HINT_TEXT", true);
        intent1.putExtra("SETTING_BUNDLE", bundle);
        startActivityForResult(intent1, 0xF0F0);
    }


    /**
     * Opens the scanner only after a camera grant. An empty grantResults array, as when the prompt
     * is interrupted, is handled like a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQ_CODE_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCaptureActivityForResult();
                } else {
                    // Permission Denied
                    UtilToast.show("请开启照相权限");
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code get only the base handling.
        if (requestCode == 0xF0F0) {
            switch (resultCode) {
                case RESULT_OK:
                    Log.e("StaffAct", "RESULT_OK:" + data.getStringExtra("SCAN_RESULT"));
                    // The raw scan text goes to reCode, which turns it into ScanResultActivity
                    // extras.
                    reCode(data.getStringExtra("SCAN_RESULT"));
                    break;
                case RESULT_CANCELED:
                    // A cancel that still carries data shows the scan hint toast; a plain cancel
                    // with no data is silent.
                    if (data != null) {
                        Log.e("StaffAct", "canceled:" + data.getStringExtra("SCAN_RESULT"));
                        UtilToast.show("请扫描正确的二维码");
                    }
                    break;
            }
        }
    }

    /**
     * A month picker. It writes the month as "yyyy年MM月" into the given view and stores it in
     * dataTime as yyyy-MM, keeping the current day since the day field is hidden. The day column
     * is hidden by reaching into the DatePicker's view tree by child index, so it depends on the
     * platform's DatePicker layout.
     */
    private void showTime(final TextView textView) {
        //获取日历的一个实例，里面包含了当前的年月日
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String charDate = TimeUtils.clanderTodatetime(calendar, "yyyy年MM月");
                textView.setText(charDate);
                dataTime = TimeUtils.clanderTodatetime(calendar, "yyyy-MM");
            }
            //calendar.get(Calendar.MONTH)会比当前的月份少一月，也就是说calendar.get(Calendar.MONTH)获得是0-11，而不是1-12。
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        //隐藏天
        ((ViewGroup) ((ViewGroup) dialog.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        // Shows the dialog after the day column is hidden, so the user sees year and month only.
        dialog.show();
    }


    /**
     * Reads the values of the first three query parameters by position, ignoring their names. For
     * example, "x?a=5&b=7&c=9" opens ScanResultActivity with id "5", shop_id "7" and pici "9". A
     * string with no '?', fewer than three parameters, a parameter without '=', or a null raw
     * value throws inside the try block, and the user sees the "scan a valid QR code" toast
     * instead.
     */
    private void reCode(String raw) {
        Class target = ScanResultActivity.class;
        try {
            String str = raw.split("\\?")[1];
            String[] urls = str.split("&");
            String url1 = urls[0].split("=")[1];
            String url2 = urls[1].split("=")[1];
            String url3 = urls[2].split("=")[1];
            Intent intent = new Intent();
            intent.putExtra("id", url1);
            intent.putExtra("shop_id", url2);
            intent.putExtra("pici", url3);
            startVerifyActivity(target, intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Staff", "error:" + e.toString());
            UtilToast.show("请扫描正确的二维码");
        }
    }

}
