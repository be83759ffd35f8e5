/*
 * Shows the detail page for one car service: a banner image, an intro web page, nearby shops and
 * paged user reviews, all filled from one server request. onCreate reads the service index and id
 * from the Intent, sets labels, prepares the lists and sends CarServicePost. Its callback stores
 * the result in bean, and setCarServiceView then draws the image, web page, reviews and shops.
 * Reviews page forward through current_page, last_page and REQUEST_CODE. The chosen shop (shop_id)
 * goes into the action sent by the main button. Every click handled here first needs a logged-in
 * user.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.adapter.CarServiceAdapter;
import donkey.little.com.littledonkey.adapter.UserAppraiseAdapter;
import donkey.little.com.littledonkey.beans.CarServiceBean;
import donkey.little.com.littledonkey.beans.EvaluateBean;
import donkey.little.com.littledonkey.beans.ShopBean;
import donkey.little.com.littledonkey.conn.BeautyTiresCreatPost;
import donkey.little.com.littledonkey.conn.CarHelpPhonePost;
import donkey.little.com.littledonkey.conn.CarServicePost;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;
import donkey.little.com.littledonkey.widget.MyDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarSerivceActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.car_service_iv)
    ImageView car_service_iv;

    @BoundView(R.id.car_service_tv)
    TextView car_service_tv;
    @BoundView(R.id.car_service_tv_name)
    TextView car_service_tv_name;

    @BoundView(value = R.id.car_service_btn)
    TextView car_service_btn;

    /**
     * Labels from the home_top_name array, indexed by pos for the title and the default intro
     * label.
     */
    private String[] str_name;

    @BoundView(value = R.id.car_service_iv_arrow, isClick = true)
    ImageView car_service_iv_arrow;

    @BoundView(value = R.id.car_service_tv_more, isClick = true)
    TextView car_service_tv_more;

    @BoundView(value = R.id.car_service_web)
    WebView car_service_web;

    /**
     * True while every shop row is shown; false while only the first row is shown.
     */
    private boolean isExpand = false;

    @BoundView(value = R.id.car_service_ll_shop)
    LinearLayout car_service_ll_shop;

    @BoundView(value = R.id.car_service_ll_btn, isClick = true)
    LinearLayout car_service_ll_btn;

    @BoundView(value = R.id.car_service_rv_top)
    RecyclerView car_service_rv_top;

    @BoundView(value = R.id.car_service_ll_user_appraise)
    LinearLayout car_service_ll_user_appraise;
    @BoundView(value = R.id.car_service_tv_user_appraise_count, isClick = true)
    TextView car_service_tv_user_appraise_count;
    @BoundView(R.id.car_service_rv_appraise)
    RecyclerView car_service_rv_appraise;

    @BoundView(R.id.base_title_tv_right)
    TextView base_title_tv_right;
    @BoundView(R.id.car_service_iv_btn)
    ImageView car_service_iv_btn;

    /**
     * Last successful CarServicePost result; setCarServiceView reads it.
     */
    CarServiceBean bean;
    private Intent in;
    /**
     * Also picks the labels in setView and the action in onClick. It must be a valid index into
     * str_name, or onCreate throws.
     */
    private int pos;                //标题下标
    CarServiceAdapter adapter;
    /**
     * Service id from the Intent, default 0. It is sent with the detail request and with order
     * creation, and it ends the intro page address.
     */
    private int id;
    /**
     * Id of the selected shop, or -1 when none is checked. It is passed as-is to SafeAskActivity
     * and to the order request.
     */
    private int shop_id = -1;
    /**
     * Row index of the shop last chosen through its check icon; a tap on this same row does
     * nothing.
     */
    private int shop_pos = 0;
    /**
     * Created when the field is set up; init() binds it to this activity before the picker can be
     * shown.
     */
    CityPickerView mPicker = new CityPickerView();
    private List<ShopBean> list_shop = new ArrayList<>();
    UserAppraiseAdapter appraiseAdapter;
    /**
     * Review page to ask for next. It starts at 1; with last_page at 0, no "more" request can go
     * out before the first reply arrives.
     */
    private int current_page = 1;
    private int last_page = 0;

    /**
     * REFRESH and LOAD_MORE only need to be distinct values; REQUEST_CODE holds one of them to
     * tell setCarServiceView whether to replace or append.
     */
    private final int REFRESH = 456;

    private final int LOAD_MORE = 457;

    /**
     * Starts as REFRESH, so the first response replaces the lists and builds the shop list.
     */
    private int REQUEST_CODE = REFRESH;

    /**
     * Shop count from the last full refresh; the expand arrow draws this many rows.
     */
    private int listShopCount;
    /**
     * Reviews backing the click lookup. After a refresh it is the same list the adapter holds, and
     * later pages are appended to it, so adapter positions match indexes here.
     */
    private List<EvaluateBean> list_evaluate = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_service);
        setBack();
        str_name = getResources().getStringArray(R.array.home_top_name);
        in = getIntent();
        if (in != null) {
            pos = in.getIntExtra("type", 0);
            id = in.getIntExtra("id", 0);
        }
        // Defaults for any pos; setView overwrites them for indexes 1 to 10. Index 0 keeps
        // "<name>介绍" and "立即咨询". Index 6 keeps them too, but also shows car_service_tv.
        setTitle(str_name[pos]);
        car_service_tv_name.setText(str_name[pos] + "介绍");
        car_service_btn.setText("立即咨询");
        setView(pos);
        // init must run before the request, because setCarServiceView needs the review
        // RecyclerView's layout manager and the picker set up.
        init();
        getCarService();
    }

    /**
     * Sets the fields of the shared carServicePost, then sends it. The reply reaches that field's
     * callback, not this method.
     */
    private void getCarService() {
        carServicePost.id = id;
        carServicePost.member_id = SharedPreferencesHelper.getUserId(this);
        carServicePost.longitude = SharedPreferencesHelper.getLongitude(this);
        carServicePost.latitude = SharedPreferencesHelper.getLatitude(this);
        // Page 1 on the first load; onClick raises it before each "more" request.
        carServicePost.page = current_page;
        carServicePost.execute();
    }

    /**
     * Sets per-service labels. Example: i = 3 gives title str_name[3], intro "美容洗车介绍" and button
     * "立即精洗". Values outside 1 to 10 change nothing.
     */
    private void setView(int i) {
        switch (i) {
            case 1:
                setTitle(str_name[i]);
                car_service_tv_name.setText("保险介绍");
                car_service_btn.setText("立即报价");
                break;
            case 2:
                setTitle(str_name[i]);
                car_service_tv_name.setText("汽车年检介绍");
                car_service_btn.setText("立即咨询");
                break;
            case 3:
                setTitle(str_name[i]);
                car_service_tv_name.setText("美容洗车介绍");
                car_service_btn.setText("立即精洗");
                break;
            case 4:
                setTitle(str_name[i]);
                car_service_tv_name.setText("轮胎寄存介绍");
                car_service_btn.setText("立即咨询");
                break;
            case 5:
                setTitle(str_name[i]);
                car_service_tv_name.setText("汽车超市介绍");
                car_service_btn.setText("立即咨询");
                break;
            case 6:
                setTitle(str_name[i]);
                car_service_tv.setVisibility(View.VISIBLE);
                break;
            case 7:
                setTitle(str_name[i]);
                car_service_tv_name.setText("汽车救援介绍");
                car_service_iv_btn.setVisibility(View.VISIBLE);
                car_service_btn.setText("一键救援");
                car_service_ll_user_appraise.setVisibility(View.GONE);
                car_service_rv_appraise.setVisibility(View.GONE);
                // Rescue also hides the review section and passes the stored city to
                // setRightLocation, with this activity as click listener. The title's right-hand
                // text later becomes the city sent for the rescue number.
                setRightLocation(SharedPreferencesHelper.getCity(this), this);
                break;
            case 8:
                setTitle(str_name[i]);
                car_service_tv_name.setText("汽车保养介绍");
                car_service_btn.setText("立即咨询");
                break;
            case 9:
                setTitle(str_name[i]);
                car_service_tv_name.setText("车务助理介绍");
                car_service_btn.setText("立即咨询");
                break;
            case 10:
                setTitle(str_name[i]);
                car_service_tv_name.setText("违章查询介绍");
                car_service_btn.setText("立即咨询");
                break;
        }
    }

    /**
     * Called on every successful detail response, including load-more pages, so the intro page is
     * loaded again each time.
     */
    private void setWeb() {
        final WebSettings localWebSettings = car_service_web.getSettings();
        if (localWebSettings == null) {
            // Without settings the page is not loaded at all.
            return;
        }
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setDomStorageEnabled(true);
        localWebSettings.setDatabaseEnabled(true);

        localWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        localWebSettings.setAppCacheEnabled(true);

        // 1024 * 1024 * 8 bytes, an 8 MiB limit.
        localWebSettings.setAppCacheMaxSize(1024 * 1024 * 8);

        String appCachePath = getCacheDir().getAbsolutePath();

        localWebSettings.setAppCachePath(appCachePath);
        localWebSettings.setSavePassword(false);
        localWebSettings.setSupportZoom(true);
        localWebSettings.setUserAgentString("");
        localWebSettings.setAllowFileAccess(true);
        // File URLs may be opened, but pages loaded from them may not read other files or other
        // origins.
        localWebSettings.setAllowFileAccessFromFileURLs(false);
        localWebSettings.setAllowUniversalAccessFromFileURLs(false);
        // The page is picked only by the service id, so it does not depend on bean's content.
        String url = "http://app.example/" + "index.php/index/single/view/id/" + id;
        car_service_web.loadUrl(url);

    }

    private void init() {
        mPicker.init(this);
        car_service_rv_top.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new CarServiceAdapter(this);
        car_service_rv_top.setAdapter(adapter);
        car_service_rv_appraise.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // This manager replaces the one set just above. It stays vertical but refuses to scroll,
        // and with nested scrolling off the review list scrolls only with its parent.
        car_service_rv_appraise.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        car_service_rv_appraise.setNestedScrollingEnabled(false);
        car_service_rv_appraise.setHasFixedSize(true);
        car_service_rv_appraise.setFocusable(false);
    }

    @Override
    public void onClick(View v) {
        // Login is checked before any id, so the "more" button, the arrow and the city picker also
        // send guests to LoginActivity.
        if (!SharedPreferencesHelper.getIsLogin(this)) {
            startActivity(new Intent(CarSerivceActivity.this, LoginActivity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.car_service_ll_btn:
                // What the main button does depends on the service index. Insurance (1) and
                // inspection (2) open SafeAskActivity with different type constants. Indexes 3, 4,
                // 8 and 9 create an order at once. Rescue (7) asks for a phone number. Any other
                // index does nothing.
                switch (pos) {
                    case 1:
                        startActivity(new Intent(this, SafeAskActivity.class)
                                .putExtra("type", SafeAskActivity.TYPE_SAFE)
                                .putExtra("shop_id", shop_id)
                                .putExtra("id", id));
                        break;
                    case 2:
                        startActivity(new Intent(this, SafeAskActivity.class)
                                .putExtra("type", SafeAskActivity.TYPE_YEAR)
                                .putExtra("id", id)
                                .putExtra("shop_id", shop_id));
                        break;
                    case 3:
                    case 4:
                    case 8:
                    case 9:
                        beautyTiresCreatPost.member_id = SharedPreferencesHelper.getUserId(this);
                        beautyTiresCreatPost.single_id = id;
                        beautyTiresCreatPost.shop_id = shop_id;
                        // On success, the callback opens MessageNewOrderActivity with the returned
                        // order id.
                        beautyTiresCreatPost.execute();
                        break;
                    case 7:
                        // Uses whatever city the title shows: the stored city at first, or the
                        // last one chosen in the picker.
                        carHelpPhonePost.city_name = base_title_tv_right.getText().toString().trim();
                        carHelpPhonePost.execute();
                        break;
                }

                break;
            case R.id.car_service_iv_arrow:
                // Collapsing redraws only list_shop[0], even when another shop is checked.
                // Expanding redraws every shop from the last refresh.
                if (isExpand) {
                    car_service_ll_shop.removeAllViews();
                    setShopView(1);

                    car_service_iv_arrow.setImageResource(R.mipmap.goods_down);
                    isExpand = false;
                } else {
                    car_service_ll_shop.removeAllViews();
                    if (listShopCount > 0)
                        setShopView(listShopCount);
                    car_service_iv_arrow.setImageResource(R.mipmap.goods_up);
                    isExpand = true;
                }
                break;
            case R.id.car_service_tv_more:
                // Example: with last_page 3, taps move current_page 1 → 2 → 3. Then
                // setCarServiceView hides the button, and any later tap only shows a toast.
                if (current_page < last_page) {
                    current_page++;
                    // Marks the reply as a further page, so reviews are appended and the shop list
                    // is left alone.
                    REQUEST_CODE = LOAD_MORE;
                    getCarService();
                } else {
                    UtilToast.show("已经到底了");
                }
                break;
            case R.id.base_title_ll_right:
                CityConfig cityConfig = new CityConfig.Builder()
                        .title("选择城市")
                        .titleTextSize(18)
                        .titleTextColor("#585858")
                        .titleBackgroundColor("#efeff4")
                        .confirTextColor("#ff6a10")
                        .confirmText("确定")
                        .confirmTextSize(16)
                        .cancelTextColor("#888888")
                        .cancelText("取消")
                        .cancelTextSize(16)
                        .setCityWheelType(CityConfig.WheelType.PRO_CITY)
                        .showBackground(false)
                        .visibleItemsCount(5)
                        .province("北京")
                        .city("北京")
                        .district("朝阳区")
                        .provinceCyclic(true)
                        .cityCyclic(true)
                        .districtCyclic(true)
                        .drawShadows(false)
                        .setLineColor("#dedede")
                        .setLineHeigh(5)
                        .setShowGAT(true)
                        .build();
                mPicker.setConfig(cityConfig);
                mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {

                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        String showMessage = "";
                        if (city != null) {
                            showMessage = showMessage + city.toString();
                        }

                        if (!TextUtils.isEmpty(showMessage)) {
                            base_title_tv_right.setText(showMessage);
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                mPicker.showCityPicker();
                break;
        }
    }

    /**
     * Draws rows for list_shop[0] to list_shop[count - 1] into car_service_ll_shop, so count must
     * not exceed list_shop.size(). Callers clear the container first, because rows are appended.
     */
    private void setShopView(final int count) {
        for (int pos = 0; pos < count; pos++) {
            View view = getLayoutInflater().inflate(R.layout.item_goods_detail, null);
            // Each inflated row is scaled by the screen helper before it is filled.
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);

            final ShopBean shopBean = list_shop.get(pos);

            ImageView car_service_pic = (ImageView) view.findViewById(R.id.item_goods_detail_iv);
            ImageView car_service_check = (ImageView) view.findViewById(R.id.item_goods_detail_iv_check);

            GlideBindAdapter.loadRectResImage(car_service_pic, R.mipmap.default_long, shopBean.getPicUrl());
            // The check icon shows the shop's own isCheck flag, so a redraw reflects the current
            // selection.
            if (shopBean.isCheck()) {
                car_service_check.setImageResource(R.mipmap.cart_checked);
            } else {
                car_service_check.setImageResource(R.mipmap.cart_check);
            }

            TextView car_service_navigation = (TextView) view.findViewById(R.id.item_goods_tv_navigation);
            car_service_navigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(CarSerivceActivity.this, NavActivity.class)
                            .putExtra("address", shopBean.getShop_address())
                            .putExtra("lon", shopBean.getLongitude())
                            .putExtra("lat", shopBean.getLatitude()));
                }
            });

            // The inner listener needs a final copy of the loop index.
            final int finalPos = pos;
            car_service_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example with three shops shown and shop 0 selected: a tap on row 2's icon
                    // sets shop_pos to 2 and shop_id to shop 2's id, clears every flag and checks
                    // shop 2. The same three rows are then redrawn.
                    if (shop_pos != finalPos) {
                        shop_pos = finalPos;
                        if (shopBean.isCheck()) {
                            shopBean.setCheck(false);
                            shop_id = -1;
                        } else {
                            shopBean.setCheck(true);
                            shop_id = shopBean.getShop_id();
                            // Every shop is cleared, including rows not drawn while collapsed, so
                            // exactly one checked shop remains afterwards.
                            for (int i = 0; i < list_shop.size(); i++) {
                                list_shop.get(i).setCheck(false);
                            }
                            shopBean.setCheck(true);

                        }
                        car_service_ll_shop.removeAllViews();
                        // Redraws with the count this row was built with, so a collapsed list
                        // stays collapsed and an expanded one stays expanded.
                        setShopView(count);
                    }

                }
            });

            ((TextView) view.findViewById(R.id.item_goods_tv_title)).setText(shopBean.getShop_name());
            ((TextView) view.findViewById(R.id.item_goods_tv_dist)).setText(shopBean.getDistance() + "km");
            ((TextView) view.findViewById(R.id.item_goods_tv_address)).setText(shopBean.getShop_address());
            ((TextView) view.findViewById(R.id.item_goods_tv_phone)).setText(shopBean.getShop_phone());
            car_service_ll_shop.addView(view);
        }
    }

    /**
     * A field initializer, so the callback object already exists when onCreate calls
     * getCarService.
     */
    private CarServicePost carServicePost = new CarServicePost(new AsyCallBack<CarServiceBean>() {
        @Override
        public void onSuccess(String toast, int type, CarServiceBean carServiceBean) throws Exception {
            super.onSuccess(toast, type, carServiceBean);
            // A successful reply replaces bean, and the whole view is rebuilt from it.
            bean = carServiceBean;
            setCarServiceView();
        }

        @Override
        public void onFail(String toast, int errorNo) throws Exception {
            super.onFail(toast, errorNo);
            UtilToast.show(toast);
            // Asks for the same page again on the next "more".
            if (REQUEST_CODE == LOAD_MORE) {
                current_page--;
            }
        }
    });

    /**
     * A null bean leaves the screen as it is.
     */
    private void setCarServiceView() {
        if (bean != null) {
            // The banner address comes from Http.url, given the base address and the bean's
            // pic_url; the default banner shows until Glide loads it.
            String s = Http.url("http://app.example/", bean.getPic_url());
            Glide.with(car_service_iv.getContext())
                    .load(s)
                    .asBitmap()
                    .placeholder(R.mipmap.banner_default)
                    .into(car_service_iv);
            setWeb();
            // An empty or missing review list shows "暂无评价", makes the count text unclickable and
            // hides "more".
            if (bean.getList() != null && bean.getList().size() > 0) {
                car_service_tv_user_appraise_count.setClickable(true);
                // The total is read from the first review of the page, not counted from the list.
                car_service_tv_user_appraise_count.setText(bean.getList().get(0).getTotal() + "条评价");
                // A further page is appended to the list the adapter already holds. A refresh
                // instead makes a new adapter over the server's list and points list_evaluate at
                // it.
                if (REQUEST_CODE == LOAD_MORE) {
                    list_evaluate.addAll(bean.getList());
                    appraiseAdapter.notifyDataSetChanged();
                } else {
                    list_evaluate.clear();
                    list_evaluate = bean.getList();
                    appraiseAdapter = new UserAppraiseAdapter(this, bean.getList());
                    car_service_rv_appraise.setAdapter(appraiseAdapter);
                }
                // Set again on every reply. A tap opens the review at the same index in
                // list_evaluate, which relies on EvaluateBean being Serializable for the cast.
                appraiseAdapter.setOnItemClickListener(new UserAppraiseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {

                        startActivity(new Intent(CarSerivceActivity.this, AppraiseDetaileActivity.class)
                                .putExtra("bean", (Serializable) list_evaluate.get(pos)));
                    }
                });


                car_service_tv_more.setVisibility(View.VISIBLE);
                // last_page also comes from the first review. When it equals current_page, for
                // example 1 on a single-page result, "more" is hidden again.
                last_page = bean.getList().get(0).getLast_page();
                if (current_page == last_page) {
                    car_service_tv_more.setVisibility(View.GONE);
                }
            } else {
                car_service_tv_user_appraise_count.setText("暂无评价");
                car_service_tv_user_appraise_count.setClickable(false);
                car_service_tv_more.setVisibility(View.GONE);
            }


            // Shops are rebuilt only on a full refresh; review pages leave the shop list and
            // selection unchanged.
            if (REQUEST_CODE != LOAD_MORE) {
                list_shop.clear();
                list_shop = bean.getList_shop();
                if (list_shop != null) {
                    listShopCount = list_shop.size();
                    if (listShopCount > 0) {
                        // The first shop is pre-selected, so the main button has a shop_id even if
                        // the user never taps a check icon.
                        shop_id = list_shop.get(0).getShop_id();
                        list_shop.get(0).setCheck(true);
                        shop_pos = 0;
                        setShopView(1);
                    } else {
                        // With no shops the arrow is hidden, so the empty list can never be
                        // expanded.
                        car_service_iv_arrow.setVisibility(View.GONE);
                    }
                } else {
                    car_service_iv_arrow.setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * Order creation for services 3, 4, 8 and 9. The server's returned string is passed on as the
     * new order's id.
     */
    private BeautyTiresCreatPost beautyTiresCreatPost = new BeautyTiresCreatPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String id) throws Exception {
            super.onSuccess(toast, type, id);
            startActivity(new Intent(CarSerivceActivity.this, MessageNewOrderActivity.class)
                    .putExtra("id", id));
        }

        @Override
        public void onFail(String toast, int errorNo) throws Exception {
            super.onFail(toast, errorNo);
            UtilToast.show(toast);
        }
    });

    /**
     * Rescue lookup for the city in the title. A non-empty reply is shown as a phone dialog; an
     * empty one shows "该区域还未开通救援服务".
     */
    private CarHelpPhonePost carHelpPhonePost = new CarHelpPhonePost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            super.onSuccess(toast, type, s);
            if (!TextUtils.isEmpty(s)) {
                MyDialog.showDialogPhone(CarSerivceActivity.this, s);
            } else {
                UtilToast.show("该区域还未开通救援服务");
            }
        }

        // Unlike the other requests, a failure here shows no toast from this class.
        @Override
        public void onFail(String toast, int errorNo) throws Exception {
            super.onFail(toast, errorNo);
        }
    });

}
