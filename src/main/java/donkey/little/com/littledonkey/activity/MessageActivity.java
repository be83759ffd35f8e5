/*
 * Runs a three-tab message screen (all, system, order) in which each tab header swaps the fragment
 * shown in one container. The fragments are created once in init(), but only the first is added
 * there; the others are added the first time their tab is tapped. After that they are hidden and
 * shown instead of replaced, so each keeps its state, and prePos tracks which one is visible.
 */
package donkey.little.com.littledonkey.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.fragment.MessageAllFragment;
import donkey.little.com.littledonkey.fragment.MessageOrderFragment;
import donkey.little.com.littledonkey.fragment.MessageSystemFragment;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.message_rl_all, isClick = true)
    RelativeLayout message_rl_all;

    @BoundView(value = R.id.message_rl_system, isClick = true)
    RelativeLayout message_rl_system;

    @BoundView(value = R.id.message_rl_order, isClick = true)
    RelativeLayout message_rl_order;

    @BoundView(R.id.message_tv_all)
    TextView message_tv_all;

    @BoundView(R.id.message_tv_line_all)
    TextView message_tv_line_all;

    @BoundView(R.id.message_tv_system)
    TextView message_tv_system;

    @BoundView(R.id.message_tv_line_system)
    TextView message_tv_line_system;

    @BoundView(R.id.message_tv_order)
    TextView message_tv_order;

    @BoundView(R.id.message_tv_line_order)
    TextView message_tv_line_order;


    /**
     * index is the tab just tapped and prePos the visible one; both start at 0, which matches the
     * "all" fragment that init() shows first.
     */
    public int index;
    public int prePos;

    /**
     * The array order is the tab index: 0 all, 1 system, 2 order.
     */
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setBack();
        setTitle("站内消息");
        init();

    }

    private void init() {
        MessageAllFragment messageAllFragment = new MessageAllFragment();
        MessageSystemFragment messageSystemFragment = new MessageSystemFragment();
        MessageOrderFragment messageOrderFragment = new MessageOrderFragment();
        fragments = new Fragment[]{messageAllFragment, messageSystemFragment, messageOrderFragment};
        // Only the first fragment is attached at start-up; the rest wait for their first tap.
        beginTransactionWithoutRestored(R.id.message_container_fl).add(R.id.message_container_fl, messageAllFragment).show(messageAllFragment).commit();
    }

    @Override
    public void onClick(View view) {
        // A new transaction is opened on every tap, but it is committed only when the tab changes,
        // so tapping the current tab changes nothing.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.message_rl_all:
                index = 0;
                // The selected tab gets color_363f55 and a visible underline, and the other two
                // get color_353535 with their underlines gone.
                if (index != prePos) {
                    message_tv_all.setTextColor(getResources().getColor(R.color.color_363f55));
                    message_tv_system.setTextColor(getResources().getColor(R.color.color_353535));
                    message_tv_order.setTextColor(getResources().getColor(R.color.color_353535));
                    message_tv_line_all.setVisibility(View.VISIBLE);
                    message_tv_line_system.setVisibility(View.GONE);
                    message_tv_line_order.setVisibility(View.GONE);

                    // Hide the old fragment, add the new one if this is its first time, show it
                    // and commit in one step. From "all" to "order" this hides fragments[0], adds
                    // and shows fragments[2], then sets prePos to 2.
                    transaction.hide(fragments[prePos]);
                    if (!fragments[index].isAdded()) {
                        transaction.add(R.id.message_container_fl, fragments[index]);
                    }
                    transaction.show(fragments[index]).commit();
                    prePos = index;
                }
                break;
            case R.id.message_rl_system:
                index = 1;
                if (index != prePos) {
                    message_tv_all.setTextColor(getResources().getColor(R.color.color_353535));
                    message_tv_system.setTextColor(getResources().getColor(R.color.color_363f55));
                    message_tv_order.setTextColor(getResources().getColor(R.color.color_353535));

                    message_tv_line_all.setVisibility(View.GONE);
                    message_tv_line_system.setVisibility(View.VISIBLE);
                    message_tv_line_order.setVisibility(View.GONE);

                    transaction.hide(fragments[prePos]);
                    if (!fragments[index].isAdded()) {
                        transaction.add(R.id.message_container_fl, fragments[index]);
                    }
                    transaction.show(fragments[index]).commit();
                    // prePos must change after the commit so the next tap hides the fragment that
                    // is now visible.
                    prePos = index;
                }
                break;
            case R.id.message_rl_order:
                index = 2;
                if (index != prePos) {
                    message_tv_all.setTextColor(getResources().getColor(R.color.color_353535));
                    message_tv_system.setTextColor(getResources().getColor(R.color.color_353535));
                    message_tv_order.setTextColor(getResources().getColor(R.color.color_363f55));

                    message_tv_line_all.setVisibility(View.GONE);
                    message_tv_line_system.setVisibility(View.GONE);
                    message_tv_line_order.setVisibility(View.VISIBLE);

                    transaction.hide(fragments[prePos]);
                    if (!fragments[index].isAdded()) {
                        transaction.add(R.id.message_container_fl, fragments[index]);
                    }
                    transaction.show(fragments[index]).commit();
                    prePos = index;
                }
                break;
        }
    }
}
