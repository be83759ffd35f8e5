/*
 * Runs the main screen: a bottom bar whose entries swap fragments in one container, a location
 * client that puts the city in the title's left text and saves city and coordinates to
 * preferences, and a red badge on the mine entry. Taps arrive in onClick, which either opens
 * another activity or calls changeView. changeView hides the fragment at prePos, adds the target
 * the first time it is used, shows it, and stores its index in prePos. The fragments array order
 * fixes the indices: home 0, car 1, store 2, gift 3, shop 4, mine 5. Three sources drive the
 * badge: a preferences listener, the update check result, and HomeCallBack codes.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.fenrilio.helper.app.AppCallBack;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.BaseApplication;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.conn.CheckUpdatePost;
import donkey.little.com.littledonkey.fragment.CarFragment;
import donkey.little.com.littledonkey.fragment.GiftFragment;
import donkey.little.com.littledonkey.fragment.HomeFragment;
import donkey.little.com.littledonkey.fragment.MineFragment;
import donkey.little.com.littledonkey.fragment.ShopFragment;
import donkey.little.com.littledonkey.fragment.StoreFragment;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

/**
 * Acts as the click listener for the bound bottom-bar containers and is also passed to
 * setLeftLocation and setIvRight, so taps on the title's left and right areas reach onClick too.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Each bottom entry is a container, an icon whose selected state marks the active tab, and a
     * label whose color does the same. The containers flagged isClick are the ids handled in
     * onClick.
     */
    @BoundView(value = R.id.home_rl_mine, isClick = true)
    RelativeLayout home_rl_mine;
    @BoundView(R.id.home_iv_mine)
    ImageView home_iv_mine;
    @BoundView(R.id.home_mine_tv)
    TextView home_mine_tv;

    @BoundView(value = R.id.home_rl_home, isClick = true)
    RelativeLayout home_rl_home;
    @BoundView(R.id.home_iv_home)
    ImageView home_iv_home;
    @BoundView(R.id.home_home_tv)
    TextView home_home_tv;

    @BoundView(value = R.id.home_rl_car, isClick = true)
    RelativeLayout home_rl_car;
    @BoundView(R.id.home_iv_car)
    ImageView home_iv_car;
    @BoundView(R.id.home_car_tv)
    TextView home_car_tv;
    @BoundView(value = R.id.home_rl_shop, isClick = true)
    RelativeLayout home_rl_shop;
    @BoundView(R.id.home_iv_shop)
    ImageView home_iv_shop;
    @BoundView(R.id.home_shop_tv)
    TextView home_shop_tv;
    @BoundView(value = R.id.home_rl_store, isClick = true)
    RelativeLayout home_rl_store;
    @BoundView(R.id.home_iv_store)
    ImageView home_iv_store;
    @BoundView(R.id.home_store_tv)
    TextView home_store_tv;

    @BoundView(value = R.id.home_rl_gift, isClick = true)
    RelativeLayout home_rl_gift;
    @BoundView(R.id.home_iv_gift)
    ImageView home_iv_gift;
    @BoundView(R.id.home_gift_tv)
    TextView home_gift_tv;

    /**
     * Red badge on the mine entry. The preferences listener, the update check and HomeCallBack
     * codes 1001 and 1002 each show or hide it.
     */
    @BoundView(R.id.home_mine_red_tv)
    TextView home_mine_red_tv;



    /**
     * index is the tab being switched to and prePos is the tab now shown, both as positions in
     * fragments. prePos starts at 0 because onCreate shows the home fragment first.
     */
    public int index, prePos;
    private String TAG = "HomeActivity";
    /**
     * One instance per tab, created with the activity and reused. changeView adds each to the
     * container only the first time it is shown and afterwards only hides and shows it.
     */
    private MineFragment mineFragment = new MineFragment();
    HomeFragment homeFragment = new HomeFragment();
    CarFragment carFragment = new CarFragment();
    StoreFragment storeFragment = new StoreFragment();
    GiftFragment giftFragment = new GiftFragment();
    ShopFragment shopFragment = new ShopFragment();

    /**
     * Created in onCreate, stopped in onStop, destroyed in onDestroy.
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * Limits the failure toast to once per request: the first failure clears it, and a tap on the
     * title's left area sets it again.
     */
    private boolean canToast = true;
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Called on each result while location runs, every 2000 ms by the option set in
            // onCreate. A null result is ignored.
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                    aMapLocation.getLatitude();//获取纬度
                    aMapLocation.getLongitude();//获取经度
                    aMapLocation.getAccuracy();//获取精度信
                    aMapLocation.getAddress();
                    aMapLocation.getCountry();//国家信息
                    aMapLocation.getProvince();//省信息
                    aMapLocation.getCity();//城市信息
                    aMapLocation.getDistrict();//城区信息
                    aMapLocation.getStreet();//街道信息
                    aMapLocation.getStreetNum();//街道门牌号信息
                    aMapLocation.getCityCode();//城市编码
                    aMapLocation.getAdCode();//地区编码
                    if (canToast) {
                        canToast = false;
                    }
                    // The title view is looked up again on each callback. The city fills the
                    // title, and city, latitude and longitude are saved through
                    // SharedPreferencesHelper. The coordinates become strings by concatenation,
                    // e.g. latitude 31.2 is stored as "31.2".
                    TextView base_title_tv_left = (TextView) findViewById(R.id.base_title_tv_left);
                    base_title_tv_left.setText(aMapLocation.getCity());
                    SharedPreferencesHelper.setCity(HomeActivity.this,aMapLocation.getCity());
                    SharedPreferencesHelper.setLatitude(HomeActivity.this,""+aMapLocation.getLatitude());
                    SharedPreferencesHelper.setLongitude(HomeActivity.this,""+aMapLocation.getLongitude());

                } else {
                    //定位失败
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    // Only the first failure after a request shows a toast. Later failures still
                    // log and replace the title text.
                    if (canToast) {
                        UtilToast.show("定位失败,请稍后重试");
                        canToast = false;
                    }
                    TextView base_title_tv_left = (TextView) findViewById(R.id.base_title_tv_left);
                    base_title_tv_left.setText("定位失败");
                }
            }

        }
    };
    public AMapLocationClientOption mLocationOption = null;
    AMapLocationClientOption option = new AMapLocationClientOption();
    /**
     * Type from the launching intent. Value 2 makes onCreate open messages, or login with the type
     * attached when the user is not logged in.
     */
    private int type_msg = 0;

    /**
     * Recomputes the badge on any change to the app's preferences file, whatever the key, using
     * the stored message_count. Above 0, the count goes to setRedVisible; 0 or a missing value
     * hides the badge.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            int count = sharedPreferences.getInt("message_count", 0);
            if (count > 0) {
                setRedVisible(count);
            } else {
                setRedGone();
            }
        }

    };
    /**
     * Version check request. onCreate sets versions to the installed versionCode before execute.
     * Success shows the mine badge and failure hides it.
     */
    private CheckUpdatePost checkUpdatePost = new CheckUpdatePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String url) throws Exception {
            super.onSuccess(toast, type, url);
            home_mine_red_tv.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            home_mine_red_tv.setVisibility(View.GONE);
        }
    });

    /**
     * Registered through setAppCallBack in onCreate so that other screens can drive this one by
     * code. Codes 0 to 9 open the car tab at that position, 1234 opens the gift tab, 1001 shows
     * and 1002 hides the mine badge, and any other value does nothing.
     */
    public class HomeCallBack implements AppCallBack {

        public void onSelect(int pos) {
            if (pos >= 0 && pos <=9){
                // selectPos has to be set before the simulated tap, because changeView reads it
                // for the car fragment's arguments and for setViewByPos.
                selectPos = pos;
                home_rl_car.performClick();
                Log.e("HomeAct","topSelectPos:"+pos);
            }else if (pos == 1234){
                home_rl_gift.performClick();
            }else if (pos == 1001){
                home_mine_red_tv.setVisibility(View.VISIBLE);
            }else if (pos == 1002){
                home_mine_red_tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Steps run in a fixed order. The layout is set before any view is used, then location is
     * configured and started, the title is filled, and the home fragment is shown at index 0.
     * After that the intent may switch to the car tab or open messages or login, and the update
     * check runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setAppCallBack(new HomeCallBack());
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        getLocation();
        // Shows the city saved by an earlier location result until a new result arrives.
        setLeftLocation(SharedPreferencesHelper.getCity(this), this);
        setTitleIv();
        setIvRight(R.mipmap.home_message, this);
        // The listener is registered on the preferences file named after the package, so changes
        // to other preference files do not reach it.
        sp = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        sp.registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
        // Array order defines the tab indices that changeView uses and that prePos stores.
        fragments = new Fragment[]{
                homeFragment,
                carFragment,
                storeFragment,
                giftFragment,
                shopFragment,
                mineFragment
        };
        // The home fragment is added and shown here so that the initial prePos of 0 matches the
        // visible tab.
        FragmentTransaction transaction = beginTransactionWithoutRestored(R.id.home_container_fl);
        transaction.add(R.id.home_container_fl, homeFragment)
                .show(homeFragment)
                .commit();
        setBaseTitleVisible();
        // Marks the home entry active to match the fragment shown above.
        home_iv_home.setSelected(true);
        home_home_tv.setTextColor(getResources().getColor(R.color.white));


        intent = getIntent();
        if (intent != null) {
            String type_car = intent.getStringExtra("type_car");
            type_msg = intent.getIntExtra("type", 0);
            // A type_car extra equal to car selects the car tab at the pos extra (default 0). It
            // sets selectPos first, then simulates a tap that goes through onClick and changeView.
            if (!TextUtils.isEmpty(type_car) && type_car.equals("car")) {
                selectPos = intent.getIntExtra("pos", 0);
                home_rl_car.performClick();
            }
            // With type 2, messages opens over this screen if the user is logged in. Otherwise
            // login opens and receives type 2.
            if (type_msg==2){
                if (SharedPreferencesHelper.getIsLogin(this)) {
                    Intent i = new Intent(this, MessageActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(this, LoginActivity.class);
                    i.putExtra("type",type_msg);
                    startActivity(i);
                }
            }
        }
        checkUpdatePost.versions = getVersionCode(this);
        checkUpdatePost.execute();
    }

    /**
     * Restarts the location request by stopping before starting, so each call begins a new
     * request. The null check covers a client that has not been created.
     */
    private void getLocation() {
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            //启动定位
            mLocationClient.startLocation();
        }
    }

    /**
     * Time of the last back press that showed the exit toast, 0 until the first press.
     */
    private long firstTime = 0;

    @Override
    public void onBackPressed() {

        long currentTime = System.currentTimeMillis();
        // A second press within 2000 ms exits through BaseApplication.appExit. For example,
        // presses at 10000 and 11500 ms exit. Presses at 10000 and 12500 ms only show the toast
        // again and move firstTime to 12500.
        if ((currentTime - firstTime) < 2000) {
            BaseApplication.INSTANCE.appExit();
        } else {
            firstTime = currentTime;
            UtilToast.show("再按一次退出app");
        }
    }

    /**
     * Launching intent, read once in onCreate.
     */
    Intent intent;

    /**
     * Title right opens messages or login. Title left restarts location. Shop launches
     * ShopActivity for a result. Mine needs a login first. The remaining tabs go straight to
     * changeView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_ll_right:
                setBaseTitleVisible();
                if (SharedPreferencesHelper.getIsLogin(this)) {
                    Intent i = new Intent(this, MessageActivity.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivity(i);
                }
                break;

            case R.id.base_title_ll_left:
                setBaseTitleVisible();
                TextView base_title_tv_left = (TextView) findViewById(R.id.base_title_tv_left);
                // Sets the title to a locating text and sets canToast again, so a failure of this
                // new request is toasted once.
                base_title_tv_left.setText("定位中..");
                canToast = true;
                getLocation();

                break;

            case R.id.home_rl_mine://我的
                // Without a login the current tab stays as it is and the login screen opens
                // instead.
                if (!SharedPreferencesHelper.getIsLogin(this)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    changeView(v);
                }
                break;
            case R.id.home_rl_home:
                changeView(v);
                break;
            case R.id.home_rl_car:
                changeView(v);
                break;
            case R.id.home_rl_shop:
                // Shop is not shown as a fragment. An OK result for GO_SHOP later switches to the
                // gift tab in onActivityResult.
                startActivityForResult(new Intent(this,ShopActivity.class),GO_SHOP);
                break;
            case R.id.home_rl_gift:
                changeView(v);
                break;
            case R.id.home_rl_store:
                changeView(v);
                break;
        }
    }

    /**
     * Request code matched in onActivityResult.
     */
    private final int GO_SHOP = 9845;
    private Fragment[] fragments;

    /**
     * Car tab position to show, set by HomeCallBack or the launch intent, 0 by default.
     */
    private int selectPos = 0;

    /**
     * Each branch first sets up the title bar and index. Only when index differs from prePos does
     * it update every icon and label, hide fragments[prePos], add fragments[index] if needed,
     * commit, and store prePos. Tapping the tab already shown therefore only refreshes the title
     * bar, plus the person info for mine.
     */
    private void changeView(View view) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    // A new transaction on each call, committed only when the tab actually changes.
    FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (view.getId()) {
            case R.id.home_rl_home:
                setBaseTitleVisible();
                setLeftLocation(SharedPreferencesHelper.getCity(this), HomeActivity.this);
                setTitleIv();
                setIvRight(R.mipmap.home_message, HomeActivity.this);

                index = 0;
                if (prePos != index) {
                    //底部按钮更换
                    home_iv_home.setSelected(true);
                    home_iv_car.setSelected(false);
                    home_iv_store.setSelected(false);
                    home_iv_gift.setSelected(false);
                    home_iv_shop.setSelected(false);
                    home_iv_mine.setSelected(false);
                    home_home_tv.setTextColor(getResources().getColor(R.color.white));
                    home_car_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    home_gift_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    home_store_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    home_shop_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    home_mine_tv.setTextColor(getResources().getColor(R.color.color_8c919c));

                    // The previous tab is hidden, not removed. Because the target is added once
                    // and later only shown, each fragment keeps its state between switches.
                    transaction.hide(fragments[prePos]);
                    if (!fragments[index].isAdded()) {
                        transaction.add(R.id.home_container_fl, fragments[index]);
                    }
                    transaction.show(fragments[index])
                            .commit();
                    prePos = index;
                }
                break;
            case R.id.home_rl_mine:
                index = 5;
                if (prePos != index) {
                    home_iv_home.setSelected(false);
                    home_iv_car.setSelected(false);
                    home_iv_store.setSelected(false);
                    home_iv_gift.setSelected(false);
                    home_iv_shop.setSelected(false);
                    home_iv_mine.setSelected(true);
                    home_home_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    home_car_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    home_gift_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    home_store_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    home_shop_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    home_mine_tv.setTextColor(getResources().getColor(R.color.white));
                    transaction.hide(fragments[prePos]);
                    if (!fragments[index].isAdded()) {
                        transaction.add(R.id.home_container_fl, fragments[index]);
                    }
                    // The mine tab has no title bar.
                    setBaseTitleGone();
                    transaction.show(fragments[index])
                            .commit();
                    prePos = index;

                }
                // Person info reloads on every tap of mine, even when mine is already shown.
                if (mineFragment != null) {
                    mineFragment.getPersonInfo();
                }
                break;
            case R.id.home_rl_car:
                setBaseTitleVisible();
                setLeftGone();
                setTitle("汽车服务");
                setRightGone();
                index = 1;
                if (prePos != index) {
                    home_iv_home.setSelected(false);
                    home_iv_car.setSelected(true);
                    home_iv_store.setSelected(false);
                    home_iv_gift.setSelected(false);
                    home_iv_shop.setSelected(false);
                    home_iv_mine.setSelected(false);
                    home_home_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    home_car_tv.setTextColor(getResources().getColor(R.color.white));
                    home_gift_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    home_store_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    home_shop_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    home_mine_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    transaction.hide(fragments[prePos]);
                    if (!fragments[index].isAdded()) {
                        transaction.add(R.id.home_container_fl, fragments[index]);
                        // Arguments are set only when the fragment is first added, so pos reaches
                        // the car fragment once. Later switches pass the position through
                        // setViewByPos instead.
                        Bundle bundle = new Bundle();
                        bundle.putInt("pos", selectPos);
                        fragments[index].setArguments(bundle);
                    }
                    transaction.show(fragments[index])
                            .commit();
                    // The commit above runs asynchronously, so on the first switch the fragment
                    // may not have its views yet. Any exception is swallowed, and in that case the
                    // pos argument carries the position.
                    try {
                        carFragment.setViewByPos(selectPos);
                    }catch (Exception e){

                    }
                    prePos = index;
                }

                break;
            case R.id.home_rl_gift:
                setBaseTitleVisible();
                setLeftGone();
                setTitle("特惠礼包");
                setRightGone();
                index = 3;
                if (prePos != index) {
                    home_iv_home.setSelected(false);
                    home_iv_car.setSelected(false);
                    home_iv_store.setSelected(false);
                    home_iv_gift.setSelected(true);
                    home_iv_shop.setSelected(false);
                    home_iv_mine.setSelected(false);
                    home_home_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    home_car_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    home_gift_tv.setTextColor(getResources().getColor(R.color.white));
                    home_store_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    home_shop_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    home_mine_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    transaction.hide(fragments[prePos]);
                    if (!fragments[index].isAdded()) {
                        transaction.add(R.id.home_container_fl, fragments[index]);
                    }
                    transaction.show(fragments[index])
                            .commit();
                    prePos = index;
                }
                break;
            case R.id.home_rl_store:
                // The store tab, like mine, hides the title bar.
                setBaseTitleGone();
                index = 2;
                if (prePos != index) {
                    home_iv_home.setSelected(false);
                    home_iv_car.setSelected(false);
                    home_iv_store.setSelected(true);
                    home_iv_gift.setSelected(false);
                    home_iv_shop.setSelected(false);
                    home_iv_mine.setSelected(false);
                    home_home_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    home_car_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    home_gift_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    home_store_tv.setTextColor(getResources().getColor(R.color.white));
                    home_shop_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    home_mine_tv.setTextColor(getResources().getColor(R.color.color_8c919c));
                    transaction.hide(fragments[prePos]);
                    if (!fragments[index].isAdded()) {
                        transaction.add(R.id.home_container_fl, fragments[index]);
                    }
                    transaction.show(fragments[index])
                            .commit();
                    prePos = index;
                }
                break;
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Location stops whenever the screen is no longer visible. It starts again only through
     * getLocation, from onCreate or a tap on the title's left area.
     */
    @Override
    protected void onStop() {
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mLocationClient) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (null != mLocationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the shop request switches to the gift tab. Any other result
        // leaves the current tab.
        if (resultCode == RESULT_OK){
            if (requestCode == GO_SHOP){
                home_rl_gift.performClick();
            }
        }
    }

    /**
     * App preferences file that the badge listener is registered on.
     */
    SharedPreferences sp;

    /**
     * 获取版本号
     * @return 当前应用的版本号
     */
    private int getVersionCode(Context context) {
        int versionCode =0;
        try {
            // versionCode of the installed package. If the lookup throws NameNotFoundException,
            // the default 0 is returned and sent as the version.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

}
