/*
 * Shows one store's details: a picture banner, address, distance, a web page and a paged list of
 * user reviews. onCreate reads the store id and the caller's coordinates from the intent. init
 * sizes the banner and sends the first ShopDetailPost. On success the callback stores the returned
 * StoreBean, and setView fills the views from it. Pressing the more button raises current_page,
 * sets REQUEST_CODE to LOAD_MORE and sends the same request again, so setUserAppraise appends the
 * new reviews instead of replacing them. current_page, last_page and REQUEST_CODE are shared by
 * the click handler and the callbacks.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.adapter.UserAppraiseAdapter;
import donkey.little.com.littledonkey.beans.BannerEntity;
import donkey.little.com.littledonkey.beans.EvaluateBean;
import donkey.little.com.littledonkey.beans.StoreBean;
import donkey.little.com.littledonkey.conn.ShopDetailPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;
import donkey.little.com.littledonkey.widget.LocalImageHolderView;
import donkey.little.com.littledonkey.widget.MyDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreDetailActivity extends BaseActivity implements View.OnClickListener {
    //判断当前请求所用的method
    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;
    /**
     * Starts as REFRESH, so the first response replaces the review list; it stays LOAD_MORE once
     * the more button has requested a page.
     */
    private int REQUEST_CODE = REFRESH;
    @BoundView(value = R.id.store_detail_tv_navigation, isClick = true)
    TextView store_detail_tv_navigation;
    @BoundView(R.id.store_detail_vb)
    ConvenientBanner store_detail_vb;
    /**
     * Refilled from bean.getPicArr() on each successful response and handed to the banner as its
     * page data.
     */
    List<BannerEntity> store_detail_banners = new ArrayList<>();
    @BoundView(R.id.store_detail_tv_address)
    TextView store_detail_tv_address;
    @BoundView(R.id.store_detail_tv_distance)
    TextView store_detail_tv_distance;

    private Intent intent;
    @BoundView(R.id.store_detail_web)
    WebView store_detail_web;

    @BoundView(R.id.store_detail_rv)
    RecyclerView store_detail_rv;
    @BoundView(value = R.id.store_detail_tv_count, isClick = true)
    TextView store_detail_tv_count;
    @BoundView(value = R.id.store_detail_iv_phone, isClick = true)
    ImageView store_detail_iv_phone;

    UserAppraiseAdapter appraiseAdapter;
    /**
     * Page of reviews to request, starting at 1. last_page is read from the first review of each
     * response and is 0 until then, so before data arrives the more button only shows the "end
     * reached" toast.
     */
    private int current_page = 1;
    private int last_page = 0;
    @BoundView(value = R.id.store_detail_btn_more, isClick = true)
    TextView store_detail_btn_more;

    /**
     * The caller's coordinates from the intent, sent with every request; null if the extras are
     * absent.
     */
    private String longitude;//经度
    private String latitude;//纬度

    private StoreBean bean;

    /**
     * Reviews behind the adapter's click handler: the first page's list, extended by each later
     * page.
     */
    private List<EvaluateBean> list_evaluate = new ArrayList<>();
    /**
     * Store id from the intent; -1 when the extra is missing.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        setBack();
        setTitle("门店详情");

        intent = getIntent();
        if (intent != null) {
            id = intent.getIntExtra("id", -1);
            longitude = intent.getStringExtra("longitude");
            latitude = intent.getStringExtra("latitude");
        }

        init();
    }

    private void init() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        ViewGroup.LayoutParams params = store_detail_vb.getLayoutParams();
        // Banner height keeps a 404:720 ratio to the screen width; a 1080-pixel-wide display gives
        // 1080*404/720 = 606 pixels (integer division).
        params.height = display.getWidth() * 404 / 720;
        store_detail_vb.setLayoutParams(params);

        getShopDetail();
    }




    /**
     * One post object serves every page; getShopDetail sets its fields before each execute. On
     * success the whole StoreBean replaces bean and setView redraws from it.
     */
    private ShopDetailPost shopDetailPost = new ShopDetailPost(new AsyCallBack<StoreBean>() {
        @Override
        public void onSuccess(String toast, int type, StoreBean storeBean) throws Exception {
            super.onSuccess(toast, type, storeBean);
            bean = storeBean;
            setView();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            // Asks for the same page again on the next "more".
            if (REQUEST_CODE == LOAD_MORE) {
                current_page--;
            }
        }
    });

    /**
     * Copies the coordinates, the current page, the logged-in user id and the store id into the
     * shared post object just before sending, so the request uses current_page as it is at call
     * time.
     */
    private void getShopDetail() {
        shopDetailPost.latitude = latitude;
        shopDetailPost.longitude = longitude;
        shopDetailPost.page = current_page;
        shopDetailPost.member_id = SharedPreferencesHelper.getUserId(this);
        shopDetailPost.id = id;
        shopDetailPost.execute();
    }

    private void setView() {
        // bean stays null until a response succeeds, and nothing is drawn before then.
        if (bean != null) {
            setTitle(bean.getShop_title());

            // Cleared before refilling so that a later response, such as a load-more, doesn't
            // duplicate banner pages.
            store_detail_banners.clear();
            if (bean.getPicArr() != null) {
                for (int i = 0; i < bean.getPicArr().size(); i++) {
                    BannerEntity bannerEntity = new BannerEntity();
                    bannerEntity.imgurl = bean.getPicArr().get(i);
                    store_detail_banners.add(bannerEntity);
                }
            }

            // Each page is drawn by a LocalImageHolderView; the banner turns every 3000 ms and
            // loops.
            store_detail_vb.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                @Override
                public LocalImageHolderView createHolder() {
                    return new LocalImageHolderView();
                }
            }, store_detail_banners)
                    //设置指示器的方向
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .startTurning(3000)
                    .setCanLoop(true);
            store_detail_vb.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                }
            });
            store_detail_tv_address.setText("地址 ："+bean.getShop_address());
            // The distance is shown as returned, with "km" appended.
            store_detail_tv_distance.setText(bean.getDistance() + "km");

            setWebView();

            setUserAppraise();
        }
    }

    private void setWebView() {
        WebSettings webSettings = store_detail_web.getSettings();
        if (webSettings == null) return;
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCacheMaxSize(8388608L);
        webSettings.setAppCachePath(this.getCacheDir().getAbsolutePath());
        webSettings.setSavePassword(false);//不保存密码
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setUserAgentString("");
        webSettings.setAllowFileAccess(true);//加载本地文件。file格式
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // The store's content field is loaded as a URL.
        store_detail_web.loadUrl(bean.getContent());
    }

    /**
     * 设置用户评价
     */
    private void setUserAppraise() {
        store_detail_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Replaces the manager set just above with one that refuses vertical scrolling, so the
        // list itself never scrolls; with nested scrolling also off, scrolling is left to the
        // views around it.
        store_detail_rv.setLayoutManager(
                new LinearLayoutManager(StoreDetailActivity.this) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
        store_detail_rv.setNestedScrollingEnabled(false);
        store_detail_rv.setHasFixedSize(true);
        store_detail_rv.setFocusable(false);

        // A response without reviews hides the more button and makes the count label unclickable.
        if (bean.getList() != null && bean.getList().size() > 0) {
            store_detail_tv_count.setClickable(true);
            store_detail_tv_count.setText(bean.getEvaluate_count()+"条评价");
            // Load-more appends the new page to list_evaluate and asks the existing adapter to
            // redraw.
            if (REQUEST_CODE == LOAD_MORE) {
                list_evaluate.addAll(bean.getList());
                appraiseAdapter.notifyDataSetChanged();
            } else {
                // First page: list_evaluate is pointed at the response's list and a new adapter is
                // built from it.
                list_evaluate.clear();
                list_evaluate = bean.getList();
                appraiseAdapter = new UserAppraiseAdapter(this, bean.getList());
                store_detail_rv.setAdapter(appraiseAdapter);


            }
            // Positions are looked up in list_evaluate, and the chosen review is passed to
            // AppraiseDetaileActivity as a Serializable extra.
            appraiseAdapter.setOnItemClickListener(new UserAppraiseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    startActivity(new Intent(StoreDetailActivity.this, AppraiseDetaileActivity.class)
                            .putExtra("bean", (Serializable) list_evaluate.get(position)));
                }
            });

            // The button is shown by default and hidden once the page just loaded is the last one;
            // with last_page 3, it stays until current_page reaches 3.
            store_detail_btn_more.setVisibility(View.VISIBLE);
            last_page = bean.getList().get(0).getLast_page();
            if (current_page == last_page) {
                store_detail_btn_more.setVisibility(View.GONE);
            }
        } else {//无评价
            store_detail_tv_count.setText("暂无评价");
            store_detail_tv_count.setClickable(false);
            store_detail_btn_more.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.store_detail_tv_navigation://地图导航
                // Navigation needs the store's address and coordinates, so it does nothing before
                // the data has loaded.
                if (bean == null) break;
                startActivity(new Intent(this, NavActivity.class)
                        .putExtra("address",bean.getShop_address())
                        .putExtra("lon",bean.getLongitude())
                        .putExtra("lat",bean.getLatitude()));
                break;
            case R.id.store_detail_btn_more://查看更多评论
                // Asks for another page only while pages remain; LOAD_MORE tells the callback to
                // append.
                if (current_page < last_page) {
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    getShopDetail();
                } else {
                    UtilToast.show("已经到底了");
                }

                break;
            case R.id.store_detail_iv_phone:
                if (bean == null) break;
                MyDialog.showDialogPhone(this, bean.getShop_phone(), "是否拨打商家电话");
                break;
        }
    }
}
