/*
 * Hosts three tab fragments (mall, classify and cart) in one container and switches between them
 * from a bottom bar, starting on the classify tab. Each tab click hides the fragment at prePos,
 * adds the chosen fragment the first time it is needed, shows it, and recolours the bar's icons
 * and labels. The cart tab needs a logged-in user; otherwise it opens the login screen and leaves
 * the current tab as it is. An incoming "currentId" of 2 opens the cart at once through the same
 * click path. ShopCallBack lets other code switch back to classify or close this screen with
 * RESULT_OK.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.fragment.CartFragment;
import donkey.little.com.littledonkey.fragment.ClassifyFragment;
import donkey.little.com.littledonkey.fragment.MallFragment;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

public class ShopActivity extends BaseActivity implements View.OnClickListener {

    //======================bottom================
    @BoundView(isClick = true, value = R.id.shop_rl_home)
    RelativeLayout shop_rl_home;
    @BoundView(isClick = true, value = R.id.shop_rl_mark)
    RelativeLayout shop_rl_mark;
    @BoundView(isClick = true, value = R.id.shop_rl_classify)
    RelativeLayout shop_rl_classify;
    @BoundView(isClick = true, value = R.id.shop_rl_shop)
    RelativeLayout shop_rl_shop;
    @BoundView(R.id.shop_iv_mark)
    ImageView shop_iv_mark;
    @BoundView(R.id.shop_iv_classify)
    ImageView shop_iv_classify;
    @BoundView(R.id.shop_iv_shop)
    ImageView shop_iv_shop;
    @BoundView(R.id.shop_mark_tv)
    TextView shop_mark_tv;
    @BoundView(R.id.shop_classify_tv)
    TextView shop_classify_tv;
    /**
     * Label that turns white only when the cart tab (shop_rl_shop) is selected, and grey
     * otherwise.
     */
    @BoundView(R.id.home_shop_red_tv)
    TextView home_shop_red_tv;
    //=====================fragment===============
    MallFragment mallFragment;
    ClassifyFragment classifyFragment;
    CartFragment cartFragment;

    /**
     * Order matters: position 0 is mall, 1 is classify and 2 is cart, matching the index values
     * set in onClick.
     */
    private Fragment[] fragments;

    public int index;
    /**
     * Read from the launching intent's "currentId" extra, defaulting to 0; only the value 2
     * changes the starting tab.
     */
    private int currentId;
    //上一次点击的位置
    public int prePos;
    private String TAG = "HomeActivity";

    private Intent intent;
    ////标题
    @BoundView(R.id.shop_title)
    FrameLayout shop_title;
    @BoundView(isClick = true, value = R.id.shop_title_iv_left)
    ImageView shop_title_iv_left;
    @BoundView(isClick = true, value = R.id.shop_title_iv_center)
    ImageView shop_title_iv_center;
    @BoundView(isClick = true, value = R.id.shop_title_iv_right)
    ImageView shop_title_iv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        intent = getIntent();
        if (intent != null) {
            currentId = intent.getIntExtra("currentId", 0);
        }
        // Registers ShopCallBack so its onSelect can move this screen to classify or close it.
        setAppCallBack(new ShopCallBack());

        init();
    }

    private void init() {
        // Only classifyFragment is added to the container here; mall and cart are added by onClick
        // the first time their tab is chosen.
        mallFragment = new MallFragment();
        classifyFragment = new ClassifyFragment();
        cartFragment = new CartFragment();
        fragments = new Fragment[]{mallFragment, classifyFragment, cartFragment};
        beginTransactionWithoutRestored(R.id.shop_container_fl).add(R.id.shop_container_fl, classifyFragment).show(classifyFragment).commit();
        // the classify tab is the one shown first
        prePos = 1;

        // The starting selection matches prePos = 1; the mark and cart icons keep their unselected
        // state.
        shop_iv_classify.setSelected(true);
        shop_classify_tv.setTextColor(getResources().getColor(R.color.white));
        // With currentId 2 this runs the cart branch of onClick, including the login check: a
        // logged-out user gets LoginActivity and the classify tab stays shown.
        if (currentId == 2) {
            shop_rl_shop.performClick();
        }
    }


    @Override
    public void onClick(View v) {

        // A transaction is begun for every click, but only the tab branches commit it; the other
        // branches leave it unused.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.shop_rl_home:
                finish();
                break;
            case R.id.shop_rl_mark:
                index = 0;
                // Tapping the tab that is already shown does nothing, so a fragment is never
                // hidden and re-shown in the same transaction.
                if (prePos != index) {
                    shop_iv_mark.setSelected(true);
                    shop_iv_classify.setSelected(false);
                    shop_iv_shop.setSelected(false);

                    shop_mark_tv.setTextColor(getResources().getColor(R.color.white));
                    shop_classify_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    home_shop_red_tv.setTextColor(getResources().getColor(R.color.color_8c919c));

                    transaction.hide(fragments[prePos]);
                    // Adding a fragment that is already added makes FragmentManager throw, so it
                    // is added only on first use and only shown afterwards.
                    if (!fragments[index].isAdded())
                        transaction.add(R.id.shop_container_fl, fragments[index]);
                    transaction.show(fragments[index]).commit();
                    prePos = index;
                }
                break;
            case R.id.shop_rl_classify:
                index = 1;
                if (prePos != index) {
                    shop_iv_mark.setSelected(false);
                    shop_iv_classify.setSelected(true);
                    shop_iv_shop.setSelected(false);

                    shop_mark_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    shop_classify_tv.setTextColor(getResources().getColor(R.color.white));
                    home_shop_red_tv.setTextColor(getResources().getColor(R.color.color_8c919c));

                    transaction.hide(fragments[prePos]);
                    if (!fragments[index].isAdded())
                        transaction.add(R.id.shop_container_fl, fragments[index]);
                    transaction.show(fragments[index]).commit();
                    prePos = index;
                }
                break;
            case R.id.shop_rl_shop:
                // The check runs before index or prePos change, so a logged-out tap leaves the tab
                // state untouched.
                if (!SharedPreferencesHelper.getIsLogin(this)) {
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                }
                index = 2;
                if (prePos != index) {
                    shop_iv_mark.setSelected(false);
                    shop_iv_classify.setSelected(false);
                    shop_iv_shop.setSelected(true);

                    shop_mark_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    shop_classify_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    home_shop_red_tv.setTextColor(getResources().getColor(R.color.white));

                    transaction.hide(fragments[prePos]);
                    if (!fragments[index].isAdded())
                        transaction.add(R.id.shop_container_fl, fragments[index]);
                    transaction.show(fragments[index]).commit();
                    prePos = index;
                }
                // Runs on every cart tap, even when the cart is already shown, so tapping it again
                // reloads the cart list.
                if (cartFragment != null) {
                    cartFragment.getCarList();
                }
                break;
            case R.id.shop_title_iv_left:
                // Goes through the classify tab's click so the selection and colour updates stay
                // in one place.
                shop_rl_classify.performClick();
                break;
            case R.id.shop_title_iv_center:
                startActivity(new Intent(this, HistoryRecordActivity.class));
                break;
            case R.id.shop_title_iv_right:
                startActivity(new Intent(this, SearchActivity.class));
                break;

        }
    }

    /**
     * onSelect(1) switches to the classify tab and onSelect(2) closes the screen with RESULT_OK;
     * any other value is ignored.
     */
    public class ShopCallBack implements AppCallBack {
        public void onSelect(int currentId) {
            switch (currentId) {
                case 1://返回分类
                    shop_rl_classify.performClick();
                    break;
                case 2:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

}
