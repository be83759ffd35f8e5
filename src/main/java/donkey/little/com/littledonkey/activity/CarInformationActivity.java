/*
 * Hosts four news tabs that share one container and switches between their fragments by hiding and
 * showing them rather than replacing them. init builds all four fragments up front but adds only
 * the first. Each of the others is added the first time its tab is clicked and then stays in the
 * fragment manager. onClick maps a tab to index 0-3, and prePos records which fragment is shown,
 * so that fragment can be hidden and a click on the active tab does nothing. Each branch also
 * recolours the four labels and shows only the chosen tab's underline view.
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
import donkey.little.com.littledonkey.fragment.CarInformationHeadLineFragment;
import donkey.little.com.littledonkey.fragment.CarInformationKnowLedgeFragment;
import donkey.little.com.littledonkey.fragment.CarInformationNewsFragment;
import donkey.little.com.littledonkey.fragment.CarInformationRecommendFragment;

public class CarInformationActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.car_tv_knowledge)
    TextView car_tv_knowledge;
    @BoundView(R.id.car_tv_headline)
    TextView car_tv_headline;
    @BoundView(R.id.car_tv_recommend)
    TextView car_tv_recommend;
    @BoundView(R.id.car_tv_news)
    TextView car_tv_news;
    @BoundView(R.id.car_tv_line_knowledge)
    TextView car_tv_line_knowledge;
    @BoundView(R.id.car_tv_line_headline)
    TextView car_tv_line_headline;
    @BoundView(R.id.car_tv_line_recommend)
    TextView car_tv_line_recommend;
    @BoundView(R.id.car_tv_line_news)
    TextView car_tv_line_news;
    @BoundView(value = R.id.car_rl_knowledge, isClick = true)
    RelativeLayout car_rl_knowledge;
    @BoundView(value = R.id.car_rl_headline, isClick = true)
    RelativeLayout car_rl_headline;
    @BoundView(value = R.id.car_rl_recommend, isClick = true)
    RelativeLayout car_rl_recommend;
    @BoundView(value = R.id.car_rl_news, isClick = true)
    RelativeLayout car_rl_news;
    /**
     * The order matches the tab indices: 0 knowledge, 1 headline, 2 recommend, 3 news.
     */
    private Fragment[] fragments;


    /**
     * prePos starts at 0, matching the knowledge fragment that init shows; index holds the tab
     * just clicked.
     */
    public int prePos, index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_information);
        setBack();
        setTitle("汽车资讯");
        init();
    }

    private void init() {

        CarInformationKnowLedgeFragment carInformationKnowLedgeFragment = new CarInformationKnowLedgeFragment();

        fragments = new Fragment[]{
                carInformationKnowLedgeFragment,
                new CarInformationHeadLineFragment(),
                new CarInformationRecommendFragment(),
                new CarInformationNewsFragment()
        };

        // Only fragment 0 is attached here; each of the others waits for the first click on its
        // tab.
        beginTransactionWithoutRestored(R.id.car_information_container_fl).add(R.id.car_information_container_fl, carInformationKnowLedgeFragment)
                .show(carInformationKnowLedgeFragment).commit();
    }

    @Override
    public void onClick(View v) {
        // A transaction is opened on every click, but it is committed only when the tab changes;
        // on a repeat click of the active tab it is left uncommitted and nothing changes.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.car_rl_knowledge:
                index = 0;
                if (prePos != index) {
                    // The active label uses color_363f55 and the rest use color_353535. Every
                    // branch follows this pattern, with the highlight moved to its own tab.
                    car_tv_knowledge.setTextColor(getResources().getColor(R.color.color_363f55));
                    car_tv_headline.setTextColor(getResources().getColor(R.color.color_353535));
                    car_tv_recommend.setTextColor(getResources().getColor(R.color.color_353535));
                    car_tv_news.setTextColor(getResources().getColor(R.color.color_353535));
                    car_tv_line_knowledge.setVisibility(View.VISIBLE);
                    car_tv_line_headline.setVisibility(View.GONE);
                    car_tv_line_recommend.setVisibility(View.GONE);
                    car_tv_line_news.setVisibility(View.GONE);

                    // Hiding the current fragment and showing the new one go into a single commit,
                    // so the switch is applied as one change.
                    transaction.hide(fragments[prePos]);
                    // A fragment is added only once: one added earlier is just shown again with
                    // its state intact, and adding it a second time would throw.
                    if (!fragments[index].isAdded()) {
                        transaction.add(R.id.car_information_container_fl, fragments[index]);
                    }
                    transaction.show(fragments[index]).commit();
                    // Record the new tab so the next click hides this one. Example: going from
                    // knowledge (0) to news (3) hides fragments[0], adds fragments[3] on its first
                    // visit, shows it and sets prePos to 3.
                    prePos = index;
                }
                break;
            case R.id.car_rl_headline:
                index = 1;
                if (prePos != index) {
                    car_tv_knowledge.setTextColor(getResources().getColor(R.color.color_353535));
                    car_tv_headline.setTextColor(getResources().getColor(R.color.color_363f55));
                    car_tv_recommend.setTextColor(getResources().getColor(R.color.color_353535));
                    car_tv_news.setTextColor(getResources().getColor(R.color.color_353535));
                    car_tv_line_knowledge.setVisibility(View.GONE);
                    car_tv_line_headline.setVisibility(View.VISIBLE);
                    car_tv_line_recommend.setVisibility(View.GONE);
                    car_tv_line_news.setVisibility(View.GONE);

                    // Same hide, add-once and show steps as the knowledge branch, for index 1.
                    transaction.hide(fragments[prePos]);
                    if (!fragments[index].isAdded()) {
                        transaction.add(R.id.car_information_container_fl, fragments[index]);
                    }
                    transaction.show(fragments[index]).commit();
                    prePos = index;
                }
                break;
            case R.id.car_rl_recommend:
                index = 2;
                if (prePos != index) {
                    car_tv_knowledge.setTextColor(getResources().getColor(R.color.color_353535));
                    car_tv_headline.setTextColor(getResources().getColor(R.color.color_353535));
                    car_tv_recommend.setTextColor(getResources().getColor(R.color.color_363f55));
                    car_tv_news.setTextColor(getResources().getColor(R.color.color_353535));
                    car_tv_line_knowledge.setVisibility(View.GONE);
                    car_tv_line_headline.setVisibility(View.GONE);
                    car_tv_line_recommend.setVisibility(View.VISIBLE);
                    car_tv_line_news.setVisibility(View.GONE);

                    // Same steps for index 2; prePos can be any of 0, 1 or 3 here.
                    transaction.hide(fragments[prePos]);
                    if (!fragments[index].isAdded()) {
                        transaction.add(R.id.car_information_container_fl, fragments[index]);
                    }
                    transaction.show(fragments[index]).commit();
                    prePos = index;
                }
                break;
            case R.id.car_rl_news:
                index = 3;
                if (prePos != index) {
                    car_tv_knowledge.setTextColor(getResources().getColor(R.color.color_353535));
                    car_tv_headline.setTextColor(getResources().getColor(R.color.color_353535));
                    car_tv_recommend.setTextColor(getResources().getColor(R.color.color_353535));
                    car_tv_news.setTextColor(getResources().getColor(R.color.color_363f55));
                    car_tv_line_knowledge.setVisibility(View.GONE);
                    car_tv_line_headline.setVisibility(View.GONE);
                    car_tv_line_recommend.setVisibility(View.GONE);
                    car_tv_line_news.setVisibility(View.VISIBLE);

                    // Same steps for index 3, the last slot in fragments.
                    transaction.hide(fragments[prePos]);
                    if (!fragments[index].isAdded()) {
                        transaction.add(R.id.car_information_container_fl, fragments[index]);
                    }
                    transaction.show(fragments[index]).commit();
                    prePos = index;
                }
                break;
        }
    }
}
