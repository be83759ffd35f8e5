/*
 * Lets the user pick a coupon for an order in one of three modes, set by the "type" extra. It
 * loads pages of usable coupons with pull-to-refresh and load-more. REQUEST_CODE tells the shared
 * response callback whether to rebuild the list or append to it. Picking a coupon, or tapping the
 * right title button to use none, either returns a coupon id as the activity result or, in service
 * mode, posts the choice to the server and closes only after that request succeeds.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.adapter.CouponAdapter;
import donkey.little.com.littledonkey.beans.CouponBean;
import donkey.little.com.littledonkey.conn.CouponListPost;
import donkey.little.com.littledonkey.conn.ServiceUpdateCouponPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class CouponChooseActivity extends BaseActivity {
    @BoundView(R.id.coupon_choose_xrc)
    XRecyclerView coupon_choose_xrc;

    @BoundView(R.id.coupon_choose_ll_empty)
    LinearLayout coupon_choose_ll_empty;


    CouponAdapter adapter;
    View empty_view;
    private Intent intent;
    /**
     * These are defaults that onCreate overwrites from the intent extras. getStringExtra returns
     * null when an extra is absent.
     */
    String order_price = "0";
    String order_id;
    int single_id = -1;
    /**
     * 955 is TYPE_OTHER, the same default that onCreate uses when the extra is missing.
     */
    private int type = 955;


    /**
     * Each mode maps to a request type in getCouponList: service 2, gift 4, other 1.
     */
    public final static int TYPE_SERVICE = 954;//选择服务券
    public final static int TYPE_OTHER = 955;//选择其它类型券
    public final static int TYPE_GIFT = 956;//选择礼品券

    private int current_page = 1;//当前页

    /**
     * Taken from the first item of each successful first-page load. It stays 0 until then, so
     * load-more is refused before any data arrives.
     */
    private int last_page = 0;//一共多少页

    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;

    /**
     * Set before each request and read by the response callback, so it must describe the request
     * that is currently in flight.
     */
    private int REQUEST_CODE = REFRESH;

    private List<CouponBean> list = new ArrayList<>();

    private CouponListPost couponListPost = new CouponListPost(new AsyCallBack<List<CouponBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<CouponBean> couponBeans) throws Exception {
            super.onSuccess(toast, type, couponBeans);
            // Load-more appends the page and notifies the existing adapter. Refresh replaces the
            // list and rebuilds everything through setView.
            if (REQUEST_CODE == LOAD_MORE) {
                list.addAll(couponBeans);
                coupon_choose_xrc.loadMoreComplete();
                adapter.notifyDataSetChanged();
            } else {
                list.clear();
                coupon_choose_xrc.refreshComplete();
                // The list field now refers to the response's own list, and later load-more pages
                // are appended into it.
                list = couponBeans;
                setView();
            }
        }

        @Override
        public void onFail(String toast, int error) throws Exception {
            super.onFail(toast, error);
            UtilToast.show(toast);

            // Rolls back the page that failed. For example, if page 2 fails, current_page returns
            // to 1, so the next load-more asks for page 2 again.
            if (REQUEST_CODE == LOAD_MORE) {
                if (current_page > 1) {
                    current_page--;
                }
                coupon_choose_xrc.loadMoreComplete();
            } else {
                coupon_choose_xrc.refreshComplete();
                // A failed refresh redraws with whatever list is held, which shows the empty view
                // if nothing has loaded.
                setView();
            }
        }
    });

    /**
     * Called after each refresh. It toggles the empty view, creates a new adapter over the current
     * list, and reads last_page from the first item.
     */
    private void setView() {
        if (list.size() == 0) {
            coupon_choose_ll_empty.setVisibility(View.VISIBLE);
        } else {
            coupon_choose_ll_empty.setVisibility(View.GONE);
        }
        adapter = new CouponAdapter(this, list);
        coupon_choose_xrc.setAdapter(adapter);
        adapter.setOnItemClickListener(new CouponAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Other and gift modes return the chosen id at once; gift mode also returns the
                // coupon's minus price as "money".
                if (type == TYPE_OTHER) {/**其它券*/
                    Intent intent = new Intent();
                    intent.putExtra("coupon_id", list.get(position).getId());
                    setResult(RESULT_OK, intent);
                    finish();

                } else if (type == TYPE_SERVICE) {/**服务券*/
                    serviceUpdateCouponPost.member_id = SharedPreferencesHelper.getUserId(CouponChooseActivity.this);
                    serviceUpdateCouponPost.order_number = order_id;
                    serviceUpdateCouponPost.coupon_id = list.get(position).getId();
                    serviceUpdateCouponPost.execute();
                } else if (type == TYPE_GIFT) {
                    Intent intent = new Intent();
                    intent.putExtra("coupon_id", list.get(position).getId());
                    intent.putExtra("money", list.get(position).getMinus_price());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // For example, last_page 3 lets load-more go from page 1 to 2 to 3, then stop.
        if (list != null && list.size() > 0) {
            last_page = list.get(0).getLast_page();
        }
    }

    private ServiceUpdateCouponPost serviceUpdateCouponPost = new ServiceUpdateCouponPost(new AsyCallBack<String>() {
        @Override
        public void onSuccess(String toast, int type, String s) throws Exception {
            super.onSuccess(toast, type, s);
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFail(String toast, int error) throws Exception {
            super.onFail(toast, error);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_choose);
        setBack();
        setTitle("选择优惠券");
        setTvRight("不使用", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == TYPE_OTHER) {/**其它券*/
                    Intent intent = new Intent();
                    // "Use none" returns -1 as the coupon id in other and gift modes, while
                    // service mode sends coupon_id 0 to the server.
                    intent.putExtra("coupon_id", -1);
                    setResult(RESULT_OK, intent);
                    finish();

                } else if (type == TYPE_SERVICE) {/**服务券*/
                    serviceUpdateCouponPost.member_id = SharedPreferencesHelper.getUserId(CouponChooseActivity.this);
                    serviceUpdateCouponPost.order_number = order_id;
                    serviceUpdateCouponPost.coupon_id = 0;
                    serviceUpdateCouponPost.execute();
                } else if (type == TYPE_GIFT) {
                    Intent intent = new Intent();
                    intent.putExtra("coupon_id", -1);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        intent = getIntent();
        if (intent != null) {
            order_price = intent.getStringExtra("order_price");
            // A missing "type" extra falls back to TYPE_OTHER.
            type = intent.getIntExtra("type", TYPE_OTHER);
            order_id = intent.getStringExtra("order_id");
            single_id = intent.getIntExtra("single_id", -1);
        }

        init();
    }

    private void init() {
        // The shared empty layout is inflated, scaled to the screen and placed inside the empty
        // container that setView shows or hides.
        empty_view = getLayoutInflater().inflate(R.layout.empty, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        coupon_choose_ll_empty.addView(empty_view);

        coupon_choose_xrc.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        coupon_choose_xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging from page 1 and clears last_page until the new
                // response sets it.
                current_page = 1;
                last_page = 0;
                REQUEST_CODE = REFRESH;
                getCouponList();
            }

            @Override
            public void onLoadMore() {
                // When current_page has reached last_page (e.g. 3 of 3), no request is sent; the
                // user sees a toast and the loading footer is stopped.
                if (current_page < last_page) {
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    getCouponList();
                } else {
                    UtilToast.show("已经到底了");
                    coupon_choose_xrc.loadMoreComplete();
                }
            }
        });

        getCouponList();
    }

    private void getCouponList() {
        couponListPost.page = current_page;
        couponListPost.member_id = SharedPreferencesHelper.getUserId(this);
        couponListPost.order_price = order_price;
        // status is always 1. single_id is set only in service and gift modes and is not set here
        // for the other mode.
        couponListPost.status = 1;
        if (type == TYPE_SERVICE) {
            couponListPost.single_id = single_id;
            couponListPost.type = 2;
        } else if (type == TYPE_GIFT) {
            couponListPost.single_id = single_id;
            couponListPost.type = 4;
        } else {
            couponListPost.type = 1;
        }

        couponListPost.execute();
    }
}
