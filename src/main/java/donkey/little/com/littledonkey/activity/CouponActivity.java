/*
 * Shows the user's coupons in three tabs (not used, used, expired), each backed by its own
 * fragment in one container. On creation it builds the three fragments, adds only the first, and
 * sends a count request whose callback writes each tab's total into its label. A tab click hides
 * the fragment at prePos, adds the chosen one the first time it is needed, shows it and restyles
 * the labels and underline views. index and prePos together track which fragment is visible. A
 * nested callback lets another screen make this one switch the home screen's tab and close.
 */
package donkey.little.com.littledonkey.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.CouponCountBean;
import donkey.little.com.littledonkey.conn.GetCouponCountpost;
import donkey.little.com.littledonkey.fragment.CouponNotUsedFragment;
import donkey.little.com.littledonkey.fragment.CouponOverTimeFragment;
import donkey.little.com.littledonkey.fragment.CouponUsedFragment;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

public class CouponActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.coupon_ll_not_use)
    RelativeLayout coupon_ll_not_use;
    @BoundView(isClick = true, value = R.id.coupon_ll_used)
    RelativeLayout coupon_ll_used;
    @BoundView(isClick = true, value = R.id.coupon_ll_over_time)
    RelativeLayout coupon_ll_over_time;

    @BoundView(value = R.id.coupon_tv_not_use)
    TextView coupon_tv_not_use;
    @BoundView(value = R.id.coupon_tv_used)
    TextView coupon_tv_used;
    @BoundView(value = R.id.coupon_tv_over_time)
    TextView coupon_tv_over_time;

    @BoundView(value = R.id.coupon_line_over_time)
    TextView coupon_line_over_time;
    @BoundView(value = R.id.coupon_line_used)
    TextView coupon_line_used;
    @BoundView(value = R.id.coupon_line_not_use)
    TextView coupon_line_not_use;

    /**
     * Fixed order: 0 not used, 1 used, 2 expired. The index values set in onClick rely on this
     * order.
     */
    private Fragment[] fragments;

    public int index;// 当前选中的
    /**
     * Both fields start at 0, which matches the not-used fragment that init shows, so a first
     * click on that tab changes nothing.
     */
    public int prePos;// 上一个页面选中的

    /**
     * Count request shared by the whole screen. Its member_id is filled in init just before
     * execute.
     */
    private GetCouponCountpost getCouponCountpost = new GetCouponCountpost(new AsyCallBack<CouponCountBean>() {
        @Override
        public void onSuccess(String toast, int type, CouponCountBean couponCountBean) throws Exception {
            super.onSuccess(toast, type, couponCountBean);
            // Each count is appended in parentheses to the tab label, e.g. not_use_count 3 gives
            // "未使用(3)". A count of zero or below is written as 0 rather than as the raw number.
            if (couponCountBean.getNot_use_count() > 0) {
                coupon_tv_not_use.setText("未使用(" + couponCountBean.getNot_use_count() + ")");
            } else {
                coupon_tv_not_use.setText("未使用(0)");
            }

            if (couponCountBean.getUsed_count() > 0) {
                coupon_tv_used.setText("已使用(" + couponCountBean.getUsed_count() + ")");
            } else {
                coupon_tv_used.setText("已使用(0)");
            }

            if (couponCountBean.getOver_time_count() > 0) {
                coupon_tv_over_time.setText("已失效(" + couponCountBean.getOver_time_count() + ")");
            } else {
                coupon_tv_over_time.setText("已失效(0)");
            }
        }

        @Override
        public void onFail(String toast, int error) throws Exception {
            super.onFail(toast, error);
            // On failure the labels keep the text from the layout and only the server message is
            // shown.
            UtilToast.show(toast);
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        setBack();
        setTitle("优惠券");
        // Registers CouponCallBack as this screen's app callback, the same lookup CouponCallBack
        // itself uses to reach HomeActivity's callback.
        setAppCallBack(new CouponCallBack());
        init();
    }

    private void init() {
        CouponNotUsedFragment couponNotUsedFragment = new CouponNotUsedFragment();
        CouponUsedFragment couponUsedFragment = new CouponUsedFragment();
        CouponOverTimeFragment couponOverTimeFragment = new CouponOverTimeFragment();
        fragments = new Fragment[]{couponNotUsedFragment, couponUsedFragment, couponOverTimeFragment};

        // Only the first fragment is added here. The other two are added by onClick the first time
        // their tab is chosen.
        beginTransactionWithoutRestored(R.id.coupon_fl).add(R.id.coupon_fl, couponNotUsedFragment).show(couponNotUsedFragment).commit();

        getCouponCountpost.member_id = SharedPreferencesHelper.getUserId(this);
        getCouponCountpost.execute();
    }

    @Override
    public void onClick(View v) {
        // A transaction is started on every click, but it is committed only when the tab actually
        // changes; otherwise it is dropped unused.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.coupon_ll_not_use:
                index = 0;
                // Clicking the tab that is already selected skips all restyling and fragment work.
                if (index != prePos) {
                    coupon_tv_not_use.setTextColor(getResources().getColor(R.color.color_424242));
                    coupon_tv_used.setTextColor(getResources().getColor(R.color.color_343434));
                    coupon_tv_over_time.setTextColor(getResources().getColor(R.color.color_343434));
                    coupon_line_not_use.setVisibility(View.VISIBLE);
                    coupon_line_used.setVisibility(View.GONE);
                    coupon_line_over_time.setVisibility(View.GONE);

                    // The previous fragment is hidden before the new one is shown, so only one
                    // fragment is visible in coupon_fl at a time.
                    transaction.hide(fragments[prePos]);
                    // Adding a fragment that is already added throws an IllegalStateException, so
                    // it is added only on its first selection.
                    if (!fragments[index].isAdded()) {
                        transaction.add(R.id.coupon_fl, fragments[index]);
                    }
                    transaction.show(fragments[index]).commit();

                    // Remembered so the next tab change knows which fragment to hide.
                    prePos = index;
                }
                break;
            case R.id.coupon_ll_used:
                index = 1;
                if (index != prePos) {
                    coupon_tv_not_use.setTextColor(getResources().getColor(R.color.color_343434));
                    coupon_tv_used.setTextColor(getResources().getColor(R.color.color_424242));
                    coupon_tv_over_time.setTextColor(getResources().getColor(R.color.color_343434));
                    coupon_line_not_use.setVisibility(View.GONE);
                    coupon_line_used.setVisibility(View.VISIBLE);
                    coupon_line_over_time.setVisibility(View.GONE);

                    transaction.hide(fragments[prePos]);
                    if (!fragments[index].isAdded()) {
                        transaction.add(R.id.coupon_fl, fragments[index]);
                    }
                    transaction.show(fragments[index]).commit();

                    prePos = index;
                }
                break;
            case R.id.coupon_ll_over_time:
                index = 2;
                if (index != prePos) {
                    coupon_tv_not_use.setTextColor(getResources().getColor(R.color.color_343434));
                    coupon_tv_used.setTextColor(getResources().getColor(R.color.color_343434));
                    coupon_tv_over_time.setTextColor(getResources().getColor(R.color.color_424242));
                    coupon_line_not_use.setVisibility(View.GONE);
                    coupon_line_used.setVisibility(View.GONE);
                    coupon_line_over_time.setVisibility(View.VISIBLE);

                    transaction.hide(fragments[prePos]);
                    if (!fragments[index].isAdded()) {
                        transaction.add(R.id.coupon_fl, fragments[index]);
                    }
                    transaction.show(fragments[index]).commit();

                    prePos = index;
                }
                break;
        }
    }

    /**
     * onSelect ignores its position argument and always asks HomeActivity's callback to select 0,
     * then closes this screen. If the lookup, cast or call throws, the trace is printed and finish
     * is skipped, so the screen stays open.
     */
    public class CouponCallBack implements AppCallBack {
        public void onSelect(int position) {
            try {
                HomeActivity.HomeCallBack callBack = (HomeActivity.HomeCallBack) getAppCallBack(HomeActivity.class);
                callBack.onSelect(0);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
