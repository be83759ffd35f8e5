/*
 * Shows the home screen from one HomeBean fetched by homePost, with pull-to-refresh and no paging.
 * getHomeDate sends the logged-in member id, or 0 for a guest, and each success replaces bean and
 * rebuilds the adapter in setView. setView also saves the lottery flag and a message count in
 * shared preferences. Ad taps open either the lucky-draw notes or a web view, and top-item taps go
 * to HomeActivity's callback. lotteryPost's callback turns a LotteryBean into a toast or the draw
 * registration screen, using the lottery flag stored by setView.
 */
package donkey.little.com.littledonkey.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.activity.DrawRegistrationActivity;
import donkey.little.com.littledonkey.activity.HomeActivity;
import donkey.little.com.littledonkey.activity.LoginActivity;
import donkey.little.com.littledonkey.activity.LuckyDrawNotesActivity;
import donkey.little.com.littledonkey.activity.WebViewActivity;
import donkey.little.com.littledonkey.adapter.HomeAdapter;
import donkey.little.com.littledonkey.beans.HomeBean;
import donkey.little.com.littledonkey.beans.LotteryBean;
import donkey.little.com.littledonkey.conn.HomePost;
import donkey.little.com.littledonkey.conn.LotteryPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

public class HomeFragment extends AppV4Fragment {
    @BoundView(R.id.home_xrc)
    XRecyclerView home_xrc;
    HomeAdapter adapter;
    /**
     * Read by setView and by the click listeners at tap time, so after a refresh later taps use
     * the new response.
     */
    private HomeBean bean;
    private HomePost homePost = new HomePost(new AsyCallBack<HomeBean>() {
        @Override
        public void onSuccess(String Tag, int totalCount, HomeBean homeBean) throws Exception {
            super.onSuccess(Tag, totalCount, homeBean);
            // The header is closed before the view is rebuilt; the failure path closes it too, so
            // the spinner ends either way.
            home_xrc.refreshComplete();
            bean = homeBean;
            setView();
        }

        @Override
        public void onFail(String Tag, int errno) throws Exception {
            super.onFail(Tag, errno);
            home_xrc.refreshComplete();
            UtilToast.show(Tag);
            // nothing to show before the first successful load
            if (bean != null) {
                setView();
            }
        }
    });

    /**
     * Builds a new adapter from bean on every call instead of updating the old one, so bean must
     * already be set.
     */
    private void setView() {
        //记录抽奖按钮状态
        SharedPreferencesHelper.setLottery(getContext(), bean.getApply_bool());
        adapter = new HomeAdapter(getContext(), bean);
        home_xrc.setAdapter(adapter);
        adapter.setOnLotteryClickListener(new HomeAdapter.OnLotteryClickListener() {
            @Override
            public void onLotteryClick(int position) {
                // Ads of type 2 open the lucky-draw notes, behind login; every other type opens
                // its linkurl in a web view with a fixed title.
                if (bean.getListAd2().get(position).getType() == 2) {
                    if (!SharedPreferencesHelper.getIsLogin(getContext())) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        startActivity(new Intent(getContext(), LuckyDrawNotesActivity.class));
                    }
                } else {
                    startActivity(new Intent(getContext(), WebViewActivity.class)
                            .putExtra("title","广告")
                            .putExtra("url",bean.getListAd2().get(position).getLinkurl()));
                }
            }
        });
        adapter.setOnItemTopClickListener(new HomeAdapter.OnItemTopClickListener() {
            @Override
            public void onItemTopClick(int position) {
                // The result of getAppCallBack is cast to HomeActivity.HomeCallBack; any exception
                // from the lookup or cast is only printed, and the tap then does nothing more.
                try {
                    ((HomeActivity.HomeCallBack) getAppCallBack(HomeActivity.class)).onSelect(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The count from the response is saved on every redraw, after a success or after a failure
        // that still had data.
        SharedPreferencesHelper.setMessageCount(getContext(),bean.getIs_click_1_count());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        home_xrc.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Load-more is turned off because the whole home screen comes in one response, so
        // onLoadMore has nothing to do.
        home_xrc.setLoadingMoreEnabled(false);
        home_xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getHomeDate();
            }

            @Override
            public void onLoadMore() {

            }
        });
        getHomeDate();
    }

    private void getHomeDate() {
        // A guest sends member_id 0, and a logged-in user sends the stored id.
        if (SharedPreferencesHelper.getIsLogin(getContext())) {
            homePost.member_id = SharedPreferencesHelper.getUserId(getContext());
        }else{
            homePost.member_id = 0;
        }
        homePost.execute();
    }

    private String getResourcesUri(@DrawableRes int id) {
        Resources resources = getResources();
        String uriPath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                resources.getResourcePackageName(id) + "/" +
                resources.getResourceTypeName(id) + "/" +
                resources.getResourceEntryName(id);
        return uriPath;
    }

    private LotteryPost lotteryPost = new LotteryPost(new AsyCallBack<LotteryBean>() {
        @Override
        public void onSuccess(String Tag, int totalCount, LotteryBean lotteryBean) throws Exception {
            super.onSuccess(Tag, totalCount, lotteryBean);
            // A count of 0 shows a toast. Otherwise an empty name leads to registration, but only
            // when the flag saved by setView equals "Y"; a non-empty name shows the
            // already-registered toast.
            if (lotteryBean.getCount() == 0) {
                UtilToast.show("您还没有抽奖次数,请购买礼包获得抽奖次数");
            } else {
                if (TextUtils.isEmpty(lotteryBean.getName())) {
                    if (SharedPreferencesHelper.getLottery(getContext()).equals("Y")) {
                        startActivity(new Intent(getActivity(), DrawRegistrationActivity.class));
                    } else {
                        UtilToast.show("未到抽奖时间,敬请期待!");
                    }
                } else {
                    UtilToast.show("您已报名,敬请期待开奖!");
                }
            }
        }

        @Override
        public void onFail(String Tag, int errno) throws Exception {
            super.onFail(Tag, errno);
            UtilToast.show(Tag);
        }
    });

    @Override
    public void onDestroy() {
        // The adapter is null if setView never ran; otherwise it is marked destroyed and notified
        // before the fragment's own teardown.
        if (adapter != null) {
            adapter.setDestory(true);
            adapter.notifyDataSetChanged();
        }
        super.onDestroy();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_home;
    }
}
