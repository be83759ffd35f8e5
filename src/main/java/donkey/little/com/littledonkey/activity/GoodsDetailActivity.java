/*
 * Shows one product's detail screen, opened with a "good_id" intent extra, and runs the
 * add-to-cart and buy-now flows for it. onCreate sizes the banner and the review list, then
 * getGoodsDetail posts a request whose callback stores the response in bean and calls setView(),
 * which fills the banner, prices, cart badge, shop rows, detail tabs and the first page of
 * reviews; the same request is sent again with a higher page number when more reviews are asked
 * for. Tapping add-to-cart or buy needs a login and a chosen shop, then fetches the product's
 * attributes, and that callback opens a popup where specifications and a quantity are picked
 * before a cart-create request is sent. Fields such as bean, fragments, shop_id, current_page and
 * REQUEST_CODE carry state between these callbacks, and bean and fragments are only set once
 * setView() has run.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.adapter.HistoryChooseAdapter;
import donkey.little.com.littledonkey.adapter.UserAppraiseAdapter;
import donkey.little.com.littledonkey.beans.BannerEntity;
import donkey.little.com.littledonkey.beans.BuyOrAddCartBean;
import donkey.little.com.littledonkey.beans.EvaluateBean;
import donkey.little.com.littledonkey.beans.GoodAttributeBean;
import donkey.little.com.littledonkey.beans.GoodsAttrBean;
import donkey.little.com.littledonkey.beans.GoodsDetailBean;
import donkey.little.com.littledonkey.beans.GoodsDetialChooseBean;
import donkey.little.com.littledonkey.beans.ShopBean;
import donkey.little.com.littledonkey.conn.CartCreatePost;
import donkey.little.com.littledonkey.conn.GoodsAttrListPost;
import donkey.little.com.littledonkey.conn.GoodsDetailPost;
import donkey.little.com.littledonkey.conn.ShopSpecAttrPost;
import donkey.little.com.littledonkey.fragment.GoodsImgDetailFragment;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;
import donkey.little.com.littledonkey.utils.MoneyUtil;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;
import donkey.little.com.littledonkey.widget.LocalImageHolderView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener{



    /**
     * Its height is set in init() to the display width in pixels, so the banner is as tall as the
     * screen is wide.
     */
    @BoundView(value = R.id.goods_detail_vb,isClick = false)
    ConvenientBanner goods_detail_vb;
    @BoundView(value = R.id.goods_detail_tv_name, isClick = false)
    TextView goods_detail_tv_name;
    @BoundView(value = R.id.goods_detail_tv_price, isClick = false)
    TextView goods_detail_tv_price;
    @BoundView(value = R.id.goods_detail_tv_ole_price, isClick = false)
    TextView goods_detail_tv_ole_price;
    @BoundView(value = R.id.goods_detail_tv_count, isClick = false)
    TextView goods_detail_tv_count;
    @BoundView(value = R.id.goods_detail_tv_cart, isClick = false)
    TextView goods_detail_tv_cart;



    @BoundView(value = R.id.goods_detail_tv_user_appraise_count)
    TextView goods_detail_tv_user_appraise_count;
    @BoundView(value = R.id.goods_detail_rv_appraise, isClick = false)
    RecyclerView goods_detail_rv_appraise;

    /**
     * Shown only while review pages remain; its click loads the next page through
     * getGoodsDetail().
     */
    @BoundView(value = R.id.goods_detail_btn_more, isClick = true)
    TextView goods_detail_btn_more;

    @BoundView(value = R.id.goods_detail_iv_kefu, isClick = true)
    ImageView goods_detail_iv_kefu;
    @BoundView(value = R.id.goods_detail_fl_cart, isClick = true)
    RelativeLayout goods_detail_fl_cart;
    @BoundView(value = R.id.goods_detail_add_cart, isClick = true)
    TextView goods_detail_add_cart;
    @BoundView(value = R.id.goods_detail_tv_buy, isClick = true)
    TextView goods_detail_tv_buy;

    /**
     * Toggles the shop list between showing only the first shop and showing every shop; hidden
     * when the detail has an empty shop list.
     */
    @BoundView(value = R.id.goods_detail_tv_iv_arrow, isClick = true)
    ImageView goods_detail_tv_iv_arrow;
    /**
     * Tab header for the product-detail fragment; hidden when the detail has no content_url.
     */
    @BoundView(value = R.id.goods_detail_tv_img_detail, isClick = true)
    TextView goods_detail_tv_img_detail;
    @BoundView(value = R.id.goods_detail_tv_img_detail_line, isClick = false)
    TextView goods_detail_tv_img_detail_line;
    /**
     * Tab header for the buy-notes fragment; hidden when the detail has no buy_must_know_url.
     */
    @BoundView(value = R.id.goods_detail_tv_buy_detail, isClick = true)
    TextView goods_detail_tv_buy_detail;
    @BoundView(value = R.id.goods_detail_tv_buy_detail_line, isClick = false)
    TextView goods_detail_tv_buy_detail_line;


    /**
     * Holds one inflated row per shown shop; it is emptied with removeAllViews() and refilled by
     * setView(int) whenever the selection or the expansion changes.
     */
    @BoundView(value = R.id.goods_detail_ll_shop, isClick = false)
    LinearLayout goods_detail_ll_shop;

    private Intent intent;
    /**
     * Latest detail response; null until the first goodsDetailPost success and replaced by every
     * later page load.
     */
    private GoodsDetailBean bean;
    /**
     * Tab last clicked: 0 for the product-detail fragment, 1 for the buy-notes fragment; used as
     * an index into fragments.
     */
    public int index;
    /**
     * 图片轮播数据
     */
    List<BannerEntity> goods_detail_banners = new ArrayList<>();
    /**
     * Reviews shown so far; after the first page it points at the list handed to the adapter, and
     * later pages are appended to it.
     */
    private List<EvaluateBean> list_evaluate = new ArrayList<>();
    /**
     * current_page is the 1-based review page last asked for, and last_page is read from the first
     * review of each response. Example: with last_page 3, "more" moves the page 1→2→3 and the
     * button is then hidden.
     */
    private int current_page = 1;
    private int last_page = 0;
    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;
    /**
     * Starts as REFRESH and is switched to LOAD_MORE by the "more" button; setView() and the
     * failure callback branch on it.
     */
    private int REQUEST_CODE = REFRESH;

    /** 用于保存上一个点击过的fragment的位置，或者是当前界面显示的fragment的位置 */
    public int prePos;

    private LayoutInflater layoutInflater;

    private boolean isExpand = false;   //是否为展开状态
    /**
     * Number of shops in the detail response; the arrow uses it to draw every row when expanding.
     */
    private int listShopCount;

    UserAppraiseAdapter appraiseAdapter;

    /**
     * Server id of the chosen shop, or -1 when none is chosen; sent with the attribute, spec and
     * cart-create requests.
     */
    private int shop_id = -1;
    /**
     * Row index of the chosen shop; a tap on the row at this index is ignored.
     */
    private int shop_pos=0;
    private int good_id;

    // 动画
    private TranslateAnimation animation;
    private PopupWindow mPopupWindow;
    private View popupView;
    private GoodsDetialChooseBean bean_color;
    /**
     * Attribute response for the chosen shop; showBuyNow() reads its price, inventory and spec
     * groups.
     */
    private GoodsAttrBean goodsAttrBean;
    /**
     * Two tab fragments created in setView(); the tab clicks hide fragments[prePos] and show
     * fragments[index].
     */
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        setBack();
        setTitle("商品详情");

        intent = getIntent();
        if (intent != null){
            // -1 is the default when the extra is absent, which the check below treats as no
            // product.
            good_id = intent.getIntExtra("good_id",-1);
        }
        if (good_id == -1){
            finish();
        }

        init();
    }


    private void init(){
        // 屏幕宽度（像素）
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        // The banner's layout height is replaced by the display width, e.g. a 1080-pixel-wide
        // screen gives a 1080-pixel-tall banner.
        ViewGroup.LayoutParams params=  goods_detail_vb.getLayoutParams();
        // 轮播图高度设为屏幕宽度
        params.height= display.getWidth();
        goods_detail_vb.setLayoutParams(params);


        // 评价
        goods_detail_rv_appraise.setLayoutManager(new LinearLayoutManager(GoodsDetailActivity.this,LinearLayoutManager.VERTICAL,false));
        // This manager replaces the one set on the line above and refuses vertical scrolling, so
        // with nested scrolling off the review list does not scroll on its own inside the page.
        goods_detail_rv_appraise.setLayoutManager(new LinearLayoutManager(GoodsDetailActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        goods_detail_rv_appraise.setNestedScrollingEnabled(false);
        goods_detail_rv_appraise.setHasFixedSize(true);
        goods_detail_rv_appraise.setFocusable(false);

        layoutInflater = this.getLayoutInflater();

        // Nothing is filled in until this request answers and its callback runs setView().
        getGoodsDetail();
    }


    /**
     * One request object serves both the first load and every review page; each success overwrites
     * bean and redraws the whole screen through setView().
     */
    private GoodsDetailPost goodsDetailPost = new GoodsDetailPost(new AsyCallBack<GoodsDetailBean>() {
        @Override
        public void onSuccess(String toast, int type, GoodsDetailBean goodsDetailBean) throws Exception {
            super.onSuccess(toast, type, goodsDetailBean);

            bean =goodsDetailBean;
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
     * Sends the product id, the stored member id, the review page and the stored location;
     * current_page must be set before the call, since it is read here.
     */
    private void getGoodsDetail() {
        goodsDetailPost.id = good_id;
        goodsDetailPost.member_id = SharedPreferencesHelper.getUserId(this);
        goodsDetailPost.page = current_page;
        goodsDetailPost.longitude = SharedPreferencesHelper.getLongitude(this);
        goodsDetailPost.latitude = SharedPreferencesHelper.getLatitude(this);
        goodsDetailPost.execute();
    }


    /**
     * Rebuilds the screen from bean; it runs after the first load and again after every review
     * page, so every step here repeats on load-more.
     */
    private void setView(){
        if (bean == null) return;
        // A null picture array leaves the banner's earlier entries untouched; an empty one adds a
        // single entry with no imgurl so the banner still has one page.
        if (bean.getPicArr() != null) {
            goods_detail_banners.clear();
            if (bean.getPicArr().size() > 0){
                for (int i=0;i<bean.getPicArr().size();i++){
                    BannerEntity bannerEntity = new BannerEntity();
                    bannerEntity.imgurl = bean.getPicArr().get(i);
                    goods_detail_banners.add(bannerEntity);
                }
            } else {
                BannerEntity bannerEntity = new BannerEntity();
                goods_detail_banners.add(bannerEntity);
            }
        }
        //初始化商品图组件
        goods_detail_vb.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, goods_detail_banners)
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                //设置自动切换（同时设置了切换时间间隔）
                .startTurning(3000)
                //设置是否循环播放
               .setCanLoop(true);

        // Looping stays on only with two or more pages, overriding the setCanLoop(true) at the end
        // of the chain above; a single picture gives a banner that does not loop.
        if (goods_detail_banners.size() > 1){
            goods_detail_vb.setCanLoop(true);
        }else {
            goods_detail_vb.setCanLoop(false);
        }
        goods_detail_vb.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        goods_detail_tv_name.setText(bean.getTitle());
        goods_detail_tv_price.setText(""+bean.getPrice());
        goods_detail_tv_ole_price.setText("￥"+bean.getMarket_price());
        // Adds the strike-through flag so the market price reads as the crossed-out old price.
        goods_detail_tv_ole_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        goods_detail_tv_count.setText("库存："+bean.getInventory());
        // Badge rule: 1 to 99 shows the number, above 99 shows "99+", and 0 or below hides it;
        // e.g. 120 shows "99+".
        if (bean.getCart_count()>0 && bean.getCart_count() < 100) {
            goods_detail_tv_cart.setText(""+bean.getCart_count());
            goods_detail_tv_cart.setVisibility(View.VISIBLE);
        } else if (bean.getCart_count()>99){
            goods_detail_tv_cart.setText("99+");
            goods_detail_tv_cart.setVisibility(View.VISIBLE);
        } else {
            goods_detail_tv_cart.setVisibility(View.GONE);
        }
        // The first shop is preselected: its id becomes shop_id, its check flag is set and its
        // inventory replaces the product-level stock text.
        if (bean.getList() != null ) {
            listShopCount = bean.getList().size();
            if (listShopCount> 0) {
                shop_id = bean.getList().get(0).getShop_id();
                bean.getList().get(0).setCheck(true);
                shop_pos =0;
                goods_detail_tv_count.setText("库存："+bean.getList().get(0).getInventory());
                // Only the first shop row is drawn until the arrow expands the list.
                setView(1);
            } else {
                goods_detail_tv_iv_arrow.setVisibility(View.GONE);
            }

        }

        // Index 0 is for content_url and index 1 for buy_must_know_url; only index 0 is added
        // here, and only when its url is non-empty, while index 1 gets its url argument and is
        // added on its first tab click.
        GoodsImgDetailFragment detailFragment = new GoodsImgDetailFragment();
        fragments = new Fragment[2];
        fragments[0] = detailFragment;
        fragments[1] = new GoodsImgDetailFragment();
        FragmentTransaction transaction = beginTransactionWithoutRestored(R.id.goods_detail_container_fl);
        if (!TextUtils.isEmpty(bean.getContent_url())) {
            Bundle bundle = new Bundle();
            bundle.putString("url",bean.getContent_url());
            detailFragment.setArguments(bundle);
            transaction.add(R.id.goods_detail_container_fl, detailFragment);
            transaction.show(detailFragment).commit();
        }

        if (TextUtils.isEmpty(bean.getContent_url())){
            goods_detail_tv_img_detail.setVisibility(View.GONE);
            goods_detail_tv_img_detail_line.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(bean.getBuy_must_know_url())){
            goods_detail_tv_buy_detail.setVisibility(View.GONE);
            goods_detail_tv_buy_detail_line.setVisibility(View.GONE);
        }

        // With at least one review the count text and list are filled; otherwise "暂无评价" is shown
        // and the "more" button is hidden.
        if (bean.getList_evaluate() != null && bean.getList_evaluate().size() > 0 ){
            goods_detail_tv_user_appraise_count.setText(bean.getEvaluate_count()+"条评价");

            // 评价
            if (REQUEST_CODE == LOAD_MORE) {
                list_evaluate.addAll(bean.getList_evaluate());
                appraiseAdapter.notifyDataSetChanged();
            } else {
                list_evaluate.clear();
                // list_evaluate now refers to the same list passed to the adapter below, so later
                // addAll calls grow that list and item clicks index into it.
                list_evaluate = bean.getList_evaluate();
                appraiseAdapter = new UserAppraiseAdapter(GoodsDetailActivity.this, bean.getList_evaluate());
                goods_detail_rv_appraise.setAdapter(appraiseAdapter);
            }
            appraiseAdapter.setOnItemClickListener(new UserAppraiseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    startActivity(new Intent(GoodsDetailActivity.this,AppraiseDetaileActivity.class).putExtra("bean",(Serializable) list_evaluate.get(position)));
                }
            });
            goods_detail_btn_more.setVisibility(View.VISIBLE);
            // The last page number comes from the first review in the response; reaching it hides
            // the "more" button.
            last_page = bean.getList_evaluate().get(0).getLast_page();
            if (current_page == last_page) {
                goods_detail_btn_more.setVisibility(View.GONE);
            }
        } else {
            goods_detail_tv_user_appraise_count.setText("暂无评价");
            goods_detail_tv_user_appraise_count.setClickable(false);
            goods_detail_btn_more.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates rows for the first count shops into goods_detail_ll_shop; callers clear the
     * container first, or the rows would be added after the old ones.
     */
    private void setView(int count){

        for (int i = 0 ;i<count;i++) {
            View view = layoutInflater.inflate(R.layout.item_goods_detail, null);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);

            final ShopBean shopBean = bean.getList().get(i);

            ImageView iv_shop = (ImageView) view.findViewById(R.id.item_goods_detail_iv);
            ImageView iv_check = (ImageView) view.findViewById(R.id.item_goods_detail_iv_check);
            GlideBindAdapter.loadRectResImage(iv_shop, R.mipmap.default_long, shopBean.getPicUrl());
            // The check icon reflects each shop's own check flag, so redrawing after a selection
            // change shows the new choice.
            if (shopBean.isCheck()){
                iv_check.setImageResource(R.mipmap.cart_checked);
            } else {
                iv_check.setImageResource(R.mipmap.cart_check);
            }

            TextView item_goods_tv_navigation = (TextView) view.findViewById(R.id.item_goods_tv_navigation);
            item_goods_tv_navigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(GoodsDetailActivity.this, NavActivity.class)
                    .putExtra("address", shopBean.getShop_address())
                    .putExtra("lon", shopBean.getLongitude())
                        .putExtra("lat", shopBean.getLatitude())
                    );

                }
            });

            // The row index is copied into a final local so each row's listener remembers its own
            // position.
            final int pos = i;
            iv_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a different row makes it the chosen shop and shows its inventory.
                    // Example: with three rows drawn and row 0 chosen, tapping row 2 sets shop_pos
                    // to 2 and shop_id to row 2's id, unchecks rows 0–2, checks row 2 and redraws
                    // the three rows.
                    if (shop_pos!=pos){
                        shop_pos =pos;
                        goods_detail_tv_count.setText("库存："+bean.getList().get(shop_pos).getInventory());
                        if (shopBean.isCheck()){
                            shopBean.setCheck(false);
                            shop_id = -1;
                        } else {
                            shopBean.setCheck(true);
                            shop_id = shopBean.getShop_id();

                            // Only the first count entries are unchecked, which covers every drawn
                            // row.
                            for (int j=0;j<count;j++){
                                bean.getList().get(j).setCheck(false);
                            }
                            shopBean.setCheck(true);
                        }

                        // The rows are redrawn with the same count, so an expanded list stays
                        // expanded after a selection.
                        goods_detail_ll_shop.removeAllViews();
                        setView(count);
                    }
                }
            });

            TextView item_goods_tv_title = (TextView) view.findViewById(R.id.item_goods_tv_title);
            item_goods_tv_title.setText(shopBean.getShop_name());

            TextView item_goods_tv_dist = (TextView) view.findViewById(R.id.item_goods_tv_dist);
            // Distance is shown as returned, with "km" appended.
            item_goods_tv_dist.setText(shopBean.getDistance()+"km");

            TextView item_goods_tv_address = (TextView) view.findViewById(R.id.item_goods_tv_address);
            item_goods_tv_address.setText(shopBean.getShop_address());

            TextView item_goods_tv_phone = (TextView) view.findViewById(R.id.item_goods_tv_phone);
            item_goods_tv_phone.setText(shopBean.getShop_phone());

            goods_detail_ll_shop.addView(view);
        }
    }


    @Override
    public void onClick(View v) {
        // A transaction is begun for every click, but only the two tab cases commit it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.goods_detail_iv_kefu:
                // Opens the intent built by MQIntentBuilder for this activity.
                startActivity(new MQIntentBuilder(this).build());
                break;
            case R.id.goods_detail_fl_cart:
                // Without a login the cart is not opened; the login screen is started instead.
                if (!SharedPreferencesHelper.getIsLogin(this)){
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(this,ShopActivity.class).putExtra("currentId",2));
                break;
            case R.id.goods_detail_btn_more:
                // The page is raised and REQUEST_CODE set to LOAD_MORE before the request, so
                // setView() appends the reply and a failure steps the page back.
                if (current_page < last_page) {
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    getGoodsDetail();
                } else {
                    UtilToast.show("已经到底了");
                }
                break;
            case R.id.goods_detail_add_cart:
                if (!SharedPreferencesHelper.getIsLogin(this)) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // -1 means no shop is chosen, and the request is then not sent.
                if (shop_id == -1) {
                    UtilToast.show("请选择购买店铺");
                    return;
                }
                // creatType only decides the cart-create type later; both buttons fetch the same
                // attribute list for the chosen shop.
                creatType = TYPE_ADD_CART;

                goodsAttrListPost.goods_id = this.good_id;
                goodsAttrListPost.shop_id = shop_id;
                goodsAttrListPost.execute();
                break;
            case R.id.goods_detail_tv_buy:
                if (!SharedPreferencesHelper.getIsLogin(this)) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                if (shop_id == -1) {
                    UtilToast.show("请选择购买店铺");
                    return;
                }
                creatType = TYPE_BUT_NOW;

                goodsAttrListPost.goods_id = this.good_id;
                goodsAttrListPost.shop_id = shop_id;
                goodsAttrListPost.execute();
                break;
            case R.id.goods_detail_tv_img_detail:
                index = 0;
                // prePos starts at 0 and fragment 0 is the one setView() added, so tapping this
                // tab before the other one was shown does nothing.
                if (prePos != index) {
                    goods_detail_tv_img_detail.setTextColor(getResources().getColor(R.color.color_353535));
                    goods_detail_tv_img_detail_line.setVisibility(View.VISIBLE);

                    goods_detail_tv_buy_detail.setTextColor(getResources().getColor(R.color.color_808080));
                    goods_detail_tv_buy_detail_line.setVisibility(View.GONE);

                    // The previous fragment is hidden before the new one is shown; a fragment is
                    // added only once, carrying its url argument.
                    transaction.hide(fragments[prePos]);
                    if (!fragments[index].isAdded()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url",bean.getContent_url());
                        fragments[index].setArguments(bundle);
                        transaction.add(R.id.goods_detail_container_fl, fragments[index]);
                    }
                    transaction.show(fragments[index]).commit();
                    prePos = index;
                }
                break;
            case R.id.goods_detail_tv_buy_detail:
                // The buy-notes url comes from bean, so the tab does nothing before the detail has
                // loaded.
                if (bean == null) break;
                index = 1;
                if (prePos != index) {
                    goods_detail_tv_img_detail.setTextColor(getResources().getColor(R.color.color_808080));
                    goods_detail_tv_img_detail_line.setVisibility(View.GONE);

                    goods_detail_tv_buy_detail.setTextColor(getResources().getColor(R.color.color_353535));
                    goods_detail_tv_buy_detail_line.setVisibility(View.VISIBLE);

                    transaction.hide(fragments[prePos]);
                    if (!fragments[index].isAdded()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url",bean.getBuy_must_know_url());
                        fragments[index].setArguments(bundle);
                        transaction.add(R.id.goods_detail_container_fl, fragments[index]);
                    }
                    transaction.show(fragments[index]).commit();
                    prePos = index;
                }
                break;
            case R.id.goods_detail_tv_iv_arrow:
                // Collapsing redraws only the first shop; expanding redraws every shop when the
                // detail has any.
                if (isExpand){
                    goods_detail_ll_shop.removeAllViews();
                    setView(1);
                    goods_detail_tv_iv_arrow.setImageResource(R.mipmap.goods_down);
                    isExpand = false;
                } else {
                    goods_detail_ll_shop.removeAllViews();
                    int tmp_shop = listShopCount;
                    if (tmp_shop > 0) {
                        setView(tmp_shop);
                    }

                    goods_detail_tv_iv_arrow.setImageResource(R.mipmap.goods_up);
                    isExpand = true;
                }
                break;
        }
    }

    /**
     * Markers kept in creatType; TYPE_ADD_CART maps to request type "cart" and any other value to
     * "cart_buy_now".
     */
    private final int TYPE_BUT_NOW = 984;
    private final int TYPE_ADD_CART = 985;
    private int creatType;

    /**
     * Fetched when add-to-cart or buy is tapped; a success stores the response and opens the
     * quantity popup.
     */
    private GoodsAttrListPost goodsAttrListPost = new GoodsAttrListPost(new AsyCallBack<GoodsAttrBean>() {
        @Override
        public void onSuccess(String toast, int type, GoodsAttrBean goodsAttrBean) throws Exception {
            super.onSuccess(toast, type, goodsAttrBean);
            GoodsDetailActivity.this.goodsAttrBean = goodsAttrBean;
            showBuyNow();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Quantity sent with the last cart-create request; it is added to the cart badge when that
     * request answers without code 201.
     */
    private int buy_or_add_count = 0;

    private CartCreatePost cartCreatePost = new CartCreatePost(new AsyCallBack<BuyOrAddCartBean>() {
        @Override
        public void onSuccess(String toast, int type, BuyOrAddCartBean buyOrAddCartBean) throws Exception {
            super.onSuccess(toast, type, buyOrAddCartBean);
            // Code 201 opens ConfirmOrderActivity with the returned cart id and type
            // "cart_buy_now"; any other success is treated as an add to cart.
            if (buyOrAddCartBean.getCode() == 201) {
                //点击立即购买的数据
                startActivity(new Intent(GoodsDetailActivity.this,ConfirmOrderActivity.class)
                .putExtra("cart_id", buyOrAddCartBean.getCart_id() + "")
                        .putExtra("type", "cart_buy_now"));
            } else {
                // The sent quantity is added to bean's cart count and the badge redrawn with the
                // rule used in setView(), e.g. 98 plus 3 gives 101 and shows "99+".
                UtilToast.show(toast);
                //点击加入购物车的数据

                bean.setCart_count(bean.getCart_count() + buy_or_add_count);
                if (bean.getCart_count()>0 && bean.getCart_count() < 100) {
                    goods_detail_tv_cart.setText(bean.getCart_count()+"");
                    goods_detail_tv_cart.setVisibility(View.VISIBLE);
                } else if (bean.getCart_count()>99){
                    goods_detail_tv_cart.setText("99+");
                    goods_detail_tv_cart.setVisibility(View.VISIBLE);
                } else {
                    goods_detail_tv_cart.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * A new popup and new listeners are built on every call, so nothing from an earlier popup is
     * reused.
     */
    private void showBuyNow(){
        if (goodsAttrBean == null) return;
        popupView = View.inflate(this, R.layout.popup_buy_now, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) popupView);
        mPopupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView iv_back = (ImageView) popupView.findViewById(R.id.buy_now_iv_back);
        ImageView iv_minus = (ImageView) popupView.findViewById(R.id.buy_now_iv_minus);
        ImageView iv_add = (ImageView) popupView.findViewById(R.id.buy_now_iv_add);
        final TextView tv_price = (TextView) popupView.findViewById(R.id.buy_now_tv_price);
        TextView tv_sure = (TextView) popupView.findViewById(R.id.buy_now_tv_sure);
        final TextView tv_stock = (TextView) popupView.findViewById(R.id.buy_now_tv_stock);
        final TextView tv_count = (TextView) popupView.findViewById(R.id.buy_now_tv_count);
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.buy_now_rv_color);

        // The popup opens with the attribute response's price and inventory and a quantity of 1.
        tv_price.setText(goodsAttrBean.getPrice()+"");

        tv_stock.setText("库存 ：" + goodsAttrBean.getInventory());
        tv_count.setText("1");

        // Sent whenever every spec group has a selection; its reply replaces the popup's stock and
        // price text, and a failure shows stock 0.
        final ShopSpecAttrPost shopSpecAttrPost = new ShopSpecAttrPost(new AsyCallBack<GoodAttributeBean>() {
            @Override
            public void onSuccess(String toast, int type, GoodAttributeBean goodAttributeBean) throws Exception {
                super.onSuccess(toast, type, goodAttributeBean);
                tv_stock.setText("库存 ：" + goodAttributeBean.getInventory());
                tv_price.setText(goodAttributeBean.getPrice()+"");
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                UtilToast.show(toast);
                tv_stock.setText("库存 ：" + "0");
            }
        });

        // The popup total is the base price times the quantity, rounded to two decimal places,
        // e.g. 12.5 × 3 gives 37.50; a price that cannot be converted counts as 0.0.
        final double pay_money = MoneyUtil.convertToDouble(bean.getPrice(),0.0);
        //数量增减监听器
        iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is read back from the text each time; it can go down to 0 but not
                // below, and the confirm button refuses 0. Example: from 2 a tap shows 1 and the
                // total pay_money × 1.
                int count = Integer.parseInt(tv_count.getText().toString());
                if (count > 0) {
                    tv_count.setText(""+(count - 1));
                    tv_price.setText(MoneyUtil.toTwoDecimals(pay_money * (count-1)));
                }
            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds one and recomputes the total from pay_money, the detail's price, not from
                // the last price the spec lookup wrote.
                int count = Integer.parseInt(tv_count.getText().toString());
                tv_count.setText(""+(count + 1));
                tv_price.setText(MoneyUtil.toTwoDecimals(pay_money * (count+1)));
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });

        // Each entry is one spec group with its own selectable items; the adapter shows them and
        // reports taps to the listener below.
        final List<GoodsDetialChooseBean> goodsDetialChooseBeanList = goodsAttrBean.getList();
        HistoryChooseAdapter historyChooseAdapter = new HistoryChooseAdapter(this, goodsDetialChooseBeanList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(historyChooseAdapter);
        historyChooseAdapter.setOnItemClickListener(new HistoryChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, GoodsDetialChooseBean bean) {
            }

            @Override
            public void onItemClick() {
                // When a group lacks a choice the first isAllSelest call shows its prompt and
                // returns an empty string, so no spec request is sent.
                if (TextUtils.isEmpty(isAllSelest(goodsDetialChooseBeanList))) {
                } else {
                    shopSpecAttrPost.attribute = isAllSelest(goodsDetialChooseBeanList);
                    shopSpecAttrPost.goods_id = good_id;
                    shopSpecAttrPost.shop_id = shop_id;
                    shopSpecAttrPost.execute();
                }
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the same scan as isAllSelest: names of selected items are joined per group,
                // and the first group without a selection stops the scan and prompts for it.
                String attribute = "";

                //判断有选项为空
                boolean isAllSelest = false;
                int j = 0;
                String childTitle = null;
                for(j=0;j<goodsDetialChooseBeanList.size();j++){
                    isAllSelest = false;
                    List<GoodsDetialChooseBean.ChooseDetail> list = goodsDetialChooseBeanList.get(j).getList();
                    for (int i=0;i<list.size();i++) {
                        if (list.get(i).isSelect()) {
                            isAllSelest = true;
                            attribute += list.get(i).getName() + ",";
                        }
                    }

                    if (isAllSelest==false) {   //是否有未选项
                        childTitle = goodsDetialChooseBeanList.get(j).getTitle();
                        break;
                    }
                }
                if (isAllSelest == false && !TextUtils.isEmpty(childTitle)) {
                    UtilToast.show("请选择"+childTitle);
                    return;
                }
                // The trailing comma is removed, e.g. "Red,M," becomes "Red,M".
                if (!TextUtils.isEmpty(attribute)) {
                    attribute = attribute.substring(0, attribute.length() - 1);
                }

                // A quantity of 0, reachable with the minus button, stops here before any request.
                if (Integer.parseInt(tv_count.getText().toString()) == 0) {
                    UtilToast.show("购买数量不能为0");
                    return;
                }

                // Saved so the cart-create callback can add this quantity to the cart badge.
                buy_or_add_count = Integer.parseInt(tv_count.getText().toString());

                cartCreatePost.goods_id = good_id;
                cartCreatePost.shop_id = shop_id;
                cartCreatePost.member_id = SharedPreferencesHelper.getUserId(GoodsDetailActivity.this);
                cartCreatePost.number = tv_count.getText().toString().trim();
                // Request type follows the button that opened the popup: add-to-cart sends "cart",
                // buy sends "cart_buy_now".
                if (creatType == TYPE_ADD_CART) {
                    cartCreatePost.type = "cart";
                } else {
                    cartCreatePost.type = "cart_buy_now";
                }
                cartCreatePost.attr_value = attribute;
                cartCreatePost.execute();
                // The popup closes as soon as the request is sent, without waiting for its answer.
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 获得焦点，否则无法点击
        mPopupWindow.setFocusable(true);
        // Touches outside the popup do not close it; only the back icon or a sent request does.
        mPopupWindow.setOutsideTouchable(false);

        // The popup content slides up from one parent height below its place to its place,
        // speeding up, over 200 ms.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);

        // Shown full-size at the bottom centre of the window that holds the buy button.
        mPopupWindow.showAtLocation(goods_detail_tv_buy, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }

    /**
     *
     * @return 已选规格，逗号分隔；有未选项时提示并返回空串
     */
    private String isAllSelest(List<GoodsDetialChooseBean> goodsDetialChooseBeanList) {
        String attribute = "";

        //判断有选项为空
        boolean isAllSelest = false;
        int j = 0;
        String childTitle = null;
        // Scans groups in order and joins the names of their selected items, e.g. Color with Red
        // selected and Size with M selected gives "Red,M". The first group with no selection stops
        // the scan.
        for(j=0;j<goodsDetialChooseBeanList.size();j++){
            isAllSelest = false;
            List<GoodsDetialChooseBean.ChooseDetail> list = goodsDetialChooseBeanList.get(j).getList();
            for (int i=0;i<list.size();i++){
                if (list.get(i).isSelect()) {
                    isAllSelest = true;
                    attribute += list.get(i).getName() + ",";
                }
            }

            if (isAllSelest==false) {   //是否有未选项
                childTitle = goodsDetialChooseBeanList.get(j).getTitle();
                break;
            }
        }
        // A prompt and an empty string are returned only when the unselected group has a title;
        // with an empty title the names gathered before it are returned instead.
        if (isAllSelest == false && !TextUtils.isEmpty(childTitle)) {
            UtilToast.show("请选择"+childTitle);
            return "";
        }
        if (!TextUtils.isEmpty(attribute)) {
            attribute = attribute.substring(0, attribute.length() - 1);
        }

        return attribute;
    }
}
