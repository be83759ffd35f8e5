/*
 * Lists the user's coupons requested with status 1 as a paged, pull-to-refresh list. Each request
 * sets current_page and REQUEST_CODE, then getCouponList sends it. The shared callback reads
 * REQUEST_CODE to decide between appending to the list or replacing it and rebuilding the adapter.
 * Every loaded coupon is stamped with status 1 before display. When the give screen returns OK,
 * the list reloads from page 1.
 */
package donkey.little.com.littledonkey.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.activity.CouponActivity;
import donkey.little.com.littledonkey.activity.CouponGiveActivit;
import donkey.little.com.littledonkey.activity.HomeActivity;
import donkey.little.com.littledonkey.adapter.CouponAdapter;
import donkey.little.com.littledonkey.beans.CouponBean;
import donkey.little.com.littledonkey.conn.CouponListPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class CouponNotUsedFragment extends AppV4Fragment {

    @BoundView(R.id.not_used_xrc)
    XRecyclerView not_used_xrc;

    @BoundView(R.id.not_used_ll_empty)
    LinearLayout not_used_ll_empty;

    /**
     * Request code for the give screen. onActivityResult only reloads when it sees this code with
     * RESULT_OK.
     */
    private final int PRESENT = 5943;

    View empty_view;

    CouponAdapter adapter;

    private int current_page = 1;
    private int last_page = 0;

    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;
    /**
     * Chooses append versus replace in couponListPost's callback. onRefresh, onLoadMore and
     * onActivityResult each set it before requesting.
     */
    private int REQUEST_CODE = REFRESH;

    private List<CouponBean> list = new ArrayList<>();
    private CouponListPost couponListPost = new CouponListPost(new AsyCallBack<List<CouponBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<CouponBean> o) throws Exception {
            super.onSuccess(toast, type, o);
            if (REQUEST_CODE == LOAD_MORE) {
                // Appended items are stamped like the rest. setListStatus loops over the whole
                // list, so earlier items are stamped again.
                list.addAll(o);
                setListStatus();
                not_used_xrc.loadMoreComplete();
                adapter.notifyDataSetChanged();
            } else {
                // A refresh puts in a new list object, so setView must build a new adapter around
                // it.
                list.clear();
                not_used_xrc.refreshComplete();
                list = o;
                setView();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            if (REQUEST_CODE == LOAD_MORE) {
                // Rolls the page back after a failed load-more so the same page is retried. The
                // guard keeps the page at 1 or more.
                if (current_page > 1) {
                    current_page--;
                }
                not_used_xrc.loadMoreComplete();
            } else {
                not_used_xrc.refreshComplete();
                setView();
            }
        }
    });
    /**
     * On any message, asks the CouponActivity callback to select index 0. Exceptions are printed
     * and dropped.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                ((CouponActivity.CouponCallBack) getAppCallBack(CouponActivity.class)).onSelect(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected int layoutId() {
        return R.layout.fragment_coupon_not_used;
    }

    /**
     * Sets status 1 on every loaded coupon. A null or empty list is left alone.
     */
    private void setListStatus() {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setStatus(1);
            }
        }
    }

    private void setView() {
        if (list.size() == 0) {
            not_used_ll_empty.setVisibility(View.VISIBLE);
        } else {
            not_used_ll_empty.setVisibility(View.GONE);
        }

        // Stamping runs before the adapter is built so it receives already-stamped items.
        setListStatus();
        adapter = new CouponAdapter(getContext(), list);
        not_used_xrc.setAdapter(adapter);
        adapter.setOnItemClickListener(new CouponAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Log.e("NotUsed", "pos:" + pos);
                // Tapping a coupon returns to HomeActivity, clearing activities above it, with
                // type_car "car" and pos 0, then closes this screen's activity.
                Intent intent = new Intent(getContext(), HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("type_car","car");
                intent.putExtra("pos", 0);
                startActivity(intent);
                getActivity().finish();
            }
        });
        adapter.setOnItemPresentClick(new CouponAdapter.OnItemPresentClick() {
            @Override
            public void onItemPresentClick(int pos) {
                // Only coupons whose on/off flag is exactly "Y" open the give screen. Other
                // coupons ignore the tap.
                if (list.get(pos).getOn_off().equals("Y")) {
                    startActivityForResult(new Intent(getContext(), CouponGiveActivit.class).putExtra("id", list.get(pos).getId()), PRESENT);
                }
            }
        });
        // The page count is taken from the first item. An empty first page leaves last_page at 0,
        // so load-more only toasts.
        if (list != null && list.size() > 0) {
            last_page = list.get(0).getLast_page();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful give changes which coupons are available, so the list is reloaded from page
        // 1 as a refresh.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PRESENT) {
                current_page = 1;
                last_page = 0;
                REQUEST_CODE = REFRESH;
                getCouponList();
            }
        }
    }

    private void init() {
        empty_view = getActivity().getLayoutInflater().inflate(R.layout.empty, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        empty_view.setLayoutParams(
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        not_used_ll_empty.addView(empty_view);
        not_used_xrc.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // With last_page 2, one load-more fetches page 2. The next shows the bottom toast and only
        // ends the spinner.
        not_used_xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                current_page = 1;
                last_page = 0;
                REQUEST_CODE = REFRESH;
                getCouponList();
            }

            @Override
            public void onLoadMore() {
                if (current_page < last_page) {
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    getCouponList();
                } else {
                    UtilToast.show("已经到底了");
                    not_used_xrc.loadMoreComplete();
                }
            }
        });
        getCouponList();
    }

    private void getCouponList() {
        couponListPost.page = current_page;
        // The user id is read from preferences on every request, not cached in the fragment.
        couponListPost.member_id = SharedPreferencesHelper.getUserId(getContext());
        couponListPost.status = 1;
        couponListPost.execute();
    }
}
