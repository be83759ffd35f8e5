/*
 * Shows the user's orders split into six status tabs, each backed by its own fragment in one
 * shared container. onCreate reads an optional starting tab from the launching intent and builds
 * all six fragments. It attaches only the first one, then simulates a click on the requested tab.
 * Every tab change goes through onClick, which recolors the labels and shows one underline. It
 * then hides the fragment at prePos, adds the new one on first use, shows it, asks it to refresh
 * its list and records the new position in prePos.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.fragment.OrderAllFragment;
import donkey.little.com.littledonkey.fragment.OrderBackFragment;
import donkey.little.com.littledonkey.fragment.OrderDoingFragment;
import donkey.little.com.littledonkey.fragment.OrderWaitAppraiseFragment;
import donkey.little.com.littledonkey.fragment.OrderWaitPayFragment;
import donkey.little.com.littledonkey.fragment.OrderWaitTakeFragment;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Rows bound with isClick are the views whose ids onClick switches on; the label and underline
     * TextViews bound without it are only restyled there.
     */
    @BoundView(isClick = true, value = R.id.order_rl_all)
    RelativeLayout order_rl_all;

    @BoundView(isClick = true, value = R.id.order_rl_wait_pay)
    RelativeLayout order_rl_wait_pay;
    @BoundView(R.id.order_tv_wait_pay)
    TextView order_tv_wait_pay;

    @BoundView(isClick = true, value = R.id.order_rl_wait_take)
    RelativeLayout order_rl_wait_take;
    @BoundView(R.id.order_tv_wait_take)
    TextView order_tv_wait_take;
    @BoundView(R.id.order_tv_line_wait_take)
    TextView order_tv_line_wait_take;
    @BoundView(R.id.order_tv_line_wait_pay)
    TextView order_tv_line_wait_pay;
    @BoundView(R.id.order_tv_all)
    TextView order_tv_all;
    @BoundView(R.id.order_tv_line_all)
    TextView order_tv_line_all;

    @BoundView(isClick = true, value = R.id.order_rl_doing)
    RelativeLayout order_rl_doing;
    @BoundView(R.id.order_tv_doing)
    TextView order_tv_doing;
    @BoundView(R.id.order_tv_line_doing)
    TextView order_tv_line_doing;

    @BoundView(isClick = true, value = R.id.order_rl_wait_appraise)
    RelativeLayout order_rl_wait_appraise;
    @BoundView(R.id.order_tv_wait_appraise)
    TextView order_tv_wait_appraise;
    @BoundView(R.id.order_tv_line_wait_appraise)
    TextView order_tv_line_wait_appraise;

    @BoundView(isClick = true, value = R.id.order_rl_back)
    RelativeLayout order_rl_back;
    @BoundView(R.id.order_tv_back)
    TextView order_tv_back;
    @BoundView(R.id.order_tv_line_back)
    TextView order_tv_line_back;

    private Intent intent;
    /**
     * Starting tab from the intent: 1..5 match the fragments array indices, while 0 or any other
     * value leaves the All tab selected.
     */
    private int currentId;
    /**
     * index is the tab being switched to and prePos the one currently shown; both start at 0,
     * which matches the All fragment added in init, so a first click on All returns early.
     */
    public int index;
    public int prePos;

    /**
     * The order of this array defines the tab indices used in onClick: 0 all, 1 wait pay, 2 wait
     * take, 3 doing, 4 wait appraise, 5 back. It differs from the declaration order of the typed
     * fields below.
     */
    private Fragment[] fragments ;
    OrderAllFragment orderAllFragment;
    OrderWaitPayFragment orderWaitPayFragment;
    OrderDoingFragment orderDoingFragment;
    OrderWaitTakeFragment orderWaitTakeFragment;
    OrderWaitAppraiseFragment orderWaitAppraiseFragment;
    OrderBackFragment orderBackFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        setBack();
        setTitle("我的订单");
        // This activity is passed as the icon's listener; onClick handles it in the
        // base_title_ll_right case.
        setIvRight(R.mipmap.shop_right,this);

        intent = getIntent();
        if(intent != null){
            // getIntExtra falls back to 0 when the extra is absent, which keeps the All tab.
            currentId = intent.getIntExtra("currentId",0);
        }

        // Runs after currentId is read so init can jump straight to the requested tab.
        init();
    }

    private void init() {
        // All fragments are created up front so the array and the typed fields refer to the same
        // instances; only the All fragment is attached now, the rest are added when first selected
        // in onClick.
        orderAllFragment = new OrderAllFragment();
        orderWaitPayFragment = new OrderWaitPayFragment();
        orderDoingFragment = new OrderDoingFragment();
        orderWaitTakeFragment = new OrderWaitTakeFragment();
        orderWaitAppraiseFragment = new OrderWaitAppraiseFragment();
        orderBackFragment = new OrderBackFragment();

        fragments = new Fragment[]{orderAllFragment,orderWaitPayFragment,
                orderWaitTakeFragment,orderDoingFragment,orderWaitAppraiseFragment
                ,orderBackFragment};

        // Attaching and showing the All fragment matches prePos = 0. It must happen before
        // setViewByCurrentId, because a simulated click hides fragments[prePos].
        beginTransactionWithoutRestored(R.id.order_container_fl).add(R.id.order_container_fl,orderAllFragment)
                .show(orderAllFragment).commit();

        setViewByCurrentId(currentId);
    }

    /**
     * Reuses onClick's styling and fragment switching by simulating a row click. For example,
     * currentId 2 clicks the wait-take row, so onClick sets index 2, hides fragments[0] and adds
     * and shows fragments[2]. Case 0 is absent because All is already shown.
     */
    private void setViewByCurrentId(int currentId) {
        switch (currentId){
            case 1:
                order_rl_wait_pay.performClick();
                break;
            case 2:
                order_rl_wait_take.performClick();
                break;
            case 3:
                order_rl_doing.performClick();
                break;
            case 4:
                order_rl_wait_appraise.performClick();
                break;
            case 5:
                order_rl_back.performClick();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Every close reports RESULT_OK, whatever was done on this screen.
        setResult(RESULT_OK);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // A transaction is begun for every click, but it is committed only in the branches where
        // the tab actually changes.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (view.getId()){
            // The search icon opens another screen without touching index, prePos or the visible
            // fragment.
            case R.id.base_title_ll_right:
                startActivity(new Intent(this, OrderSearchActivity.class));
                break;
            case R.id.order_rl_all:
                index = 0;
                // Reselecting the tab already shown returns before any restyling, switching or
                // refresh.
                if (prePos == index) return;
                // The selected label gets color_363f55 and all others color_353535; exactly one
                // underline ends up VISIBLE.
                order_tv_all.setTextColor(getResources().getColor(R.color.color_363f55));
                order_tv_wait_pay.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_wait_take.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_wait_appraise.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_back.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_doing.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_line_all.setVisibility(View.VISIBLE);
                order_tv_line_wait_pay.setVisibility(View.GONE);
                order_tv_line_wait_take.setVisibility(View.GONE);
                order_tv_line_wait_appraise.setVisibility(View.GONE);
                order_tv_line_back.setVisibility(View.GONE);
                order_tv_line_doing.setVisibility(View.GONE);
                // One transaction hides the previous fragment, adds the new one only if it is not
                // yet added (adding an added fragment again throws) and shows it.
                transaction.hide(fragments[prePos]);
                if(!fragments[index].isAdded()){
                    transaction.add(R.id.order_container_fl,fragments[index]);
                }
                transaction.show(fragments[index]).commit();
                // The list is reloaded every time the tab is entered, not only the first time.
                if(orderAllFragment != null)
                orderAllFragment.refreshList();
                // prePos is updated last so the next click hides the fragment shown now.
                prePos = index;
                break;
            case R.id.order_rl_wait_pay:
                // Same sequence as the All case with index 1; here order_tv_doing is reset after
                // the underlines rather than with the other labels.
                index = 1;
                if (prePos == index) return;
                order_tv_all.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_wait_pay.setTextColor(getResources().getColor(R.color.color_363f55));
                order_tv_wait_take.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_wait_appraise.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_back.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_line_all.setVisibility(View.GONE);
                order_tv_line_wait_pay.setVisibility(View.VISIBLE);
                order_tv_line_wait_take.setVisibility(View.GONE);
                order_tv_line_wait_appraise.setVisibility(View.GONE);
                order_tv_line_back.setVisibility(View.GONE);
                order_tv_line_doing.setVisibility(View.GONE);
                order_tv_doing.setTextColor(getResources().getColor(R.color.color_353535));
                transaction.hide(fragments[prePos]);
                if(!fragments[index].isAdded()){
                    transaction.add(R.id.order_container_fl,fragments[index]);
                }
                transaction.show(fragments[index]).commit();
                if(orderWaitPayFragment != null)
                orderWaitPayFragment.refreshList();
                prePos = index;
                break;
            case R.id.order_rl_wait_take:
                // Index 2 matches orderWaitTakeFragment's slot in the fragments array, not its
                // field order.
                index = 2;
                if (prePos == index) return;
                order_tv_all.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_wait_pay.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_wait_take.setTextColor(getResources().getColor(R.color.color_363f55));
                order_tv_wait_appraise.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_back.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_line_all.setVisibility(View.GONE);
                order_tv_line_wait_pay.setVisibility(View.GONE);
                order_tv_line_wait_take.setVisibility(View.VISIBLE);
                order_tv_line_wait_appraise.setVisibility(View.GONE);
                order_tv_line_back.setVisibility(View.GONE);
                order_tv_line_doing.setVisibility(View.GONE);
                order_tv_doing.setTextColor(getResources().getColor(R.color.color_353535));
                transaction.hide(fragments[prePos]);
                if(!fragments[index].isAdded()){
                    transaction.add(R.id.order_container_fl,fragments[index]);
                }
                transaction.show(fragments[index]).commit();
                if(orderWaitTakeFragment != null)
                orderWaitTakeFragment.refreshList();
                prePos = index;
                break;
            case R.id.order_rl_doing:
                // Index 3 is the doing fragment, placed after wait take in the array.
                index = 3;
                if (prePos == index) return;
                order_tv_all.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_wait_pay.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_wait_take.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_wait_appraise.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_back.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_doing.setTextColor(getResources().getColor(R.color.color_363f55));
                order_tv_line_all.setVisibility(View.GONE);
                order_tv_line_wait_pay.setVisibility(View.GONE);
                order_tv_line_wait_take.setVisibility(View.GONE);
                order_tv_line_wait_appraise.setVisibility(View.GONE);
                order_tv_line_back.setVisibility(View.GONE);
                order_tv_line_doing.setVisibility(View.VISIBLE);
                transaction.hide(fragments[prePos]);
                if(!fragments[index].isAdded()){
                    transaction.add(R.id.order_container_fl,fragments[index]);
                }
                transaction.show(fragments[index]).commit();
                if(orderDoingFragment != null)
                orderDoingFragment.refreshList();
                prePos = index;
                break;
            case R.id.order_rl_wait_appraise:
                // Same switch for the wait-appraise slot, index 4.
                index = 4;
                if (prePos == index) return;
                order_tv_all.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_wait_pay.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_wait_take.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_wait_appraise.setTextColor(getResources().getColor(R.color.color_363f55));
                order_tv_back.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_line_all.setVisibility(View.GONE);
                order_tv_line_wait_pay.setVisibility(View.GONE);
                order_tv_line_wait_take.setVisibility(View.GONE);
                order_tv_line_wait_appraise.setVisibility(View.VISIBLE);
                order_tv_line_back.setVisibility(View.GONE);
                order_tv_line_doing.setVisibility(View.GONE);
                order_tv_doing.setTextColor(getResources().getColor(R.color.color_353535));
                transaction.hide(fragments[prePos]);
                if(!fragments[index].isAdded()){
                    transaction.add(R.id.order_container_fl,fragments[index]);
                }
                transaction.show(fragments[index]).commit();
                if(orderWaitAppraiseFragment != null)
                orderWaitAppraiseFragment.refreshList();
                prePos = index;
                break;
            case R.id.order_rl_back:
                // Last slot, index 5; the steps mirror the other tabs.
                index = 5;
                if (prePos == index) return;
                order_tv_all.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_wait_pay.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_wait_take.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_wait_appraise.setTextColor(getResources().getColor(R.color.color_353535));
                order_tv_back.setTextColor(getResources().getColor(R.color.color_363f55));
                order_tv_line_all.setVisibility(View.GONE);
                order_tv_line_wait_pay.setVisibility(View.GONE);
                order_tv_line_wait_take.setVisibility(View.GONE);
                order_tv_line_wait_appraise.setVisibility(View.GONE);
                order_tv_line_back.setVisibility(View.VISIBLE);
                order_tv_line_doing.setVisibility(View.GONE);
                order_tv_doing.setTextColor(getResources().getColor(R.color.color_353535));
                transaction.hide(fragments[prePos]);
                if(!fragments[index].isAdded()){
                    transaction.add(R.id.order_container_fl,fragments[index]);
                }
                transaction.show(fragments[index]).commit();
                // Only this fragment reloads; the others keep what they last showed until they are
                // selected again.
                if(orderBackFragment != null)
                orderBackFragment.refreshList();
                prePos = index;
                break;
        }
    }
}
