/*
 * Builds the user's profile page: a non-scrolling four-column grid of shortcuts, a header with
 * name, member level and avatar, and five order-status badges. After the activity is created, init
 * wires the grid and sends the person-info request. Its success callback fills the header and
 * badges, or shows a log-in placeholder when the user is logged out. Grid taps go through
 * setOnClick and view taps through onClick, and both send logged-out users to LoginActivity first.
 * Returning from any activity started for a result re-sends the request, and a version mismatch in
 * the response posts to the handler.
 */
package donkey.little.com.littledonkey.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.activity.AdviceActivity;
import donkey.little.com.littledonkey.activity.AppointmentActivity;
import donkey.little.com.littledonkey.activity.BandCardActivity;
import donkey.little.com.littledonkey.activity.ClaimsActivity;
import donkey.little.com.littledonkey.activity.ClaimsProcessActivity;
import donkey.little.com.littledonkey.activity.CouponActivity;
import donkey.little.com.littledonkey.activity.CustomerActivity;
import donkey.little.com.littledonkey.activity.HelpActivity;
import donkey.little.com.littledonkey.activity.HomeActivity;
import donkey.little.com.littledonkey.activity.InviteActivity;
import donkey.little.com.littledonkey.activity.LoginActivity;
import donkey.little.com.littledonkey.activity.MoveCarActivity;
import donkey.little.com.littledonkey.activity.MyGiftActivity;
import donkey.little.com.littledonkey.activity.MyOrderActivity;
import donkey.little.com.littledonkey.activity.MySettingActivity;
import donkey.little.com.littledonkey.activity.MyStockActivity;
import donkey.little.com.littledonkey.activity.PersonActivity;
import donkey.little.com.littledonkey.activity.TyreDepositActivity;
import donkey.little.com.littledonkey.activity.WashMembershipActvity;
import donkey.little.com.littledonkey.adapter.MineRvAdapter;
import donkey.little.com.littledonkey.conn.LiPeiIsCreatePost;
import donkey.little.com.littledonkey.conn.PersonInfoBean;
import donkey.little.com.littledonkey.conn.PersonInfoPost;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;
import donkey.little.com.littledonkey.utils.LocationPicUtil;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

/**
 * Acts as its own click listener. onClick handles the ids bound with isClick = true, while grid
 * items come in separately through the adapter listener.
 */
public class MineFragment extends AppV4Fragment implements View.OnClickListener {
    @BoundView(R.id.mine_rl)
    RecyclerView mine_rl;
    @BoundView(R.id.mine_iv_head)
    ImageView mine_iv_head;
    @BoundView(value = R.id.mine_ll_mine, isClick = true)
    LinearLayout mine_ll_mine;
    @BoundView(R.id.mine_tv_name)
    TextView mine_tv_name;
    @BoundView(R.id.mine_tv_member_grade)
    TextView mine_tv_member_grade;
    @BoundView(isClick = true, value = R.id.mine_tv_all_order)
    TextView mine_tv_all_order;

    @BoundView(isClick = true, value = R.id.mine_rl_dfk)
    RelativeLayout mine_rl_dfk;
    @BoundView(isClick = true, value = R.id.mine_rl_dsh)
    RelativeLayout mine_rl_dsh;
    @BoundView(isClick = true, value = R.id.mine_rl_doing)
    RelativeLayout mine_rl_doing;
    @BoundView(isClick = true, value = R.id.mine_rl_appraise)
    RelativeLayout mine_rl_appraise;
    @BoundView(isClick = true, value = R.id.mine_rl_back)
    RelativeLayout mine_rl_back;
    @BoundView(R.id.my_red_tv_dfk)
    TextView my_red_tv_dfk;
    @BoundView(R.id.my_red_tv_dsh)
    TextView my_red_tv_dsh;
    @BoundView(R.id.my_red_tv_doing)
    TextView my_red_tv_doing;
    @BoundView(R.id.my_red_tv_appraise)
    TextView my_red_tv_appraise;
    @BoundView(R.id.my_red_tv_back)
    TextView my_red_tv_back;

    @BoundView(value = R.id.mine_tv_help, isClick = true)
    TextView mine_tv_help;

    MineRvAdapter adapter;
    /**
     * Holds the last successful person-info response. It stays null until the first success and is
     * passed on unchanged to PersonActivity.
     */
    PersonInfoBean personInfo;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. It
     * ignores the message's what, so any message calls onSelect(1001) on the HomeActivity
     * callback. An exception, for example a failed cast, is printed and dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                ((HomeActivity.HomeCallBack) getAppCallBack(HomeActivity.class))
                        .onSelect(1001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * One request object is reused for every refresh, so member_id must be assigned before each
     * execute call.
     */
    private PersonInfoPost personInfoPost = new PersonInfoPost(new AsyCallBack<PersonInfoBean>() {
        @Override
        public void onSuccess(String toast, int type, PersonInfoBean t) throws Exception {
            super.onSuccess(toast, type, t);
            personInfo = t;
            // Login is checked when the response arrives, not before the request is sent. A
            // logged-out user still triggers the request, and only personInfo keeps the result.
            if (!SharedPreferencesHelper.getIsLogin(getContext())) {
                mine_tv_name.setText("登录/注册");
                mine_tv_member_grade.setVisibility(View.GONE);
                GlideBindAdapter.loadCircleImage(mine_iv_head, R.mipmap.bg_head,
                        LocationPicUtil.getResourcesUri(getContext(), R.mipmap.bg_head));
                return;
            } else {
                mine_tv_name.setText(t.getNickname());
                // A level of 0 gets its own label, and any other value is shown with a V prefix,
                // so level 3 shows V3.
                if (t.getLevel() == 0) {
                    mine_tv_member_grade.setText("会员等级 ： 无");
                } else {
                    mine_tv_member_grade.setText("会员等级 ：V" + t.getLevel());
                }
                mine_tv_member_grade.setVisibility(View.VISIBLE);
                GlideBindAdapter.loadCircleImage(mine_iv_head, R.mipmap.bg_head,
                        t.getAvatar());
                // Badge rule: counts from 1 to 99 are shown as is, anything above 99 shows 99+,
                // and 0 or a negative count hides the badge. For example, 42 shows 42, 150 shows
                // 99+ and 0 is hidden.
                if (t.getOrder_no_pay() > 0 && t.getOrder_no_pay() < 100) {
                    my_red_tv_dfk.setVisibility(View.VISIBLE);
                    my_red_tv_dfk.setText(t.getOrder_no_pay() + "");
                } else if(t.getOrder_no_pay() > 99){
                    my_red_tv_dfk.setVisibility(View.VISIBLE);
                    my_red_tv_dfk.setText("99+");
                }else {
                    my_red_tv_dfk.setVisibility(View.GONE);
                }
                // Same badge rule, applied to the paid-order count.
                if (t.getOrder_pay() > 0 && t.getOrder_pay() < 100) {
                    my_red_tv_dsh.setVisibility(View.VISIBLE);
                    my_red_tv_dsh.setText(t.getOrder_pay() + "");
                }else if(t.getOrder_pay() > 99){
                    my_red_tv_dsh.setText("99+");
                    my_red_tv_dsh.setVisibility(View.VISIBLE);
                }else {
                    my_red_tv_dsh.setVisibility(View.GONE);
                }
                // Same badge rule, applied to the service-6 count.
                if (t.getOrder_service_6() > 0 && t.getOrder_service_6() < 100) {
                    my_red_tv_doing.setVisibility(View.VISIBLE);
                    my_red_tv_doing.setText(t.getOrder_service_6() + "");
                } else if(t.getOrder_service_6() > 99){
                    my_red_tv_doing.setVisibility(View.VISIBLE);
                    my_red_tv_doing.setText("99+");
                }else {
                    my_red_tv_doing.setVisibility(View.GONE);
                }
                // Same badge rule, applied to the evaluate count.
                if (t.getOrder_evaluate() > 0 && t.getOrder_evaluate() < 100) {
                    my_red_tv_appraise.setVisibility(View.VISIBLE);
                    my_red_tv_appraise.setText(t.getOrder_evaluate() + "");
                }else if(t.getOrder_evaluate() > 99){
                    my_red_tv_appraise.setVisibility(View.VISIBLE);
                    my_red_tv_appraise.setText("99+");
                }else {
                    my_red_tv_appraise.setVisibility(View.GONE);
                }
                // Same badge rule, applied to the refund count. After the badges, a server
                // versions value that differs from the installed versionCode, higher or lower,
                // sends message 1 to the handler.
                if (t.getOrder_refund() > 0 && t.getOrder_refund() < 100) {
                    my_red_tv_back.setVisibility(View.VISIBLE);
                    my_red_tv_back.setText(t.getOrder_refund() + "");
                }else if(t.getOrder_refund() > 99){
                    my_red_tv_back.setVisibility(View.VISIBLE);
                    my_red_tv_back.setText("99+");
                }else {
                    my_red_tv_back.setVisibility(View.GONE);
                }
                //检查是否有版本更新
                if(t.getVersions() != getVersionCode(getContext()))
                    handler.sendEmptyMessage(1);
            }
        }

        // Only delegates to the base class, so on failure the views keep whatever the previous
        // success set.
        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
        }
    });

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init calls getContext(), which is non-null here because the fragment is attached by the
        // time onActivityCreated runs.
        init();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_mine;
    }

    private void init() {
        // Vertical scrolling is switched off so the grid does not scroll on its own.
        mine_rl.setLayoutManager(new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new MineRvAdapter(getContext());
        mine_rl.setAdapter(adapter);
        adapter.setOnItemClickListener(new MineRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped position indexes the mine_rl_name array, and the label found there
                // selects the action in setOnClick. This only works if the adapter's items follow
                // the array order and the labels match the case strings exactly. A label with no
                // matching case does nothing.
                String[] stringArray = getContext().getResources().getStringArray(R.array.mine_rl_name);
                MineFragment.this.setOnClick(stringArray[position]);
            }
        });
        // This first load is the only request sent during setup.
        getPersonInfo();
    }

    /**
     * Exceptions from reading the user id or executing the request are swallowed silently, so a
     * failed refresh leaves the views unchanged with no trace.
     */
    public void getPersonInfo() {
        try {
            personInfoPost.member_id = SharedPreferencesHelper.getUserId(getContext());
            personInfoPost.execute();
        } catch (Exception e) {
        }
    }


    private void setOnClick(String name) {
        // Every label is blocked when logged out, and the user goes to LoginActivity whichever
        // item was tapped.
        if (!SharedPreferencesHelper.getIsLogin(getContext())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        switch (name) {
            case "特惠套餐":
                startActivity(new Intent(getActivity(), MyGiftActivity.class));
                break;
            case "优惠券":
                startActivity(new Intent(getActivity(), CouponActivity.class));
                break;
            case "会员卡":
                startActivity(new Intent(getActivity(), WashMembershipActvity.class));
                break;
            case "意见反馈":
                startActivity(new Intent(getActivity(), AdviceActivity.class));
                break;
            case "在线客服":
                startActivity(new Intent(getActivity(), CustomerActivity.class));
                break;
            case "我的车库":
                startActivity(new Intent(getActivity(), MyStockActivity.class));
                break;
            case "邀请有礼":
                // The invite URL is built by appending the stored user id to a fixed base path.
                startActivity(new Intent(getActivity(), InviteActivity.class).putExtra("url",
                        "http://app.example/index.php/index/member/qrcode/member_id/" + SharedPreferencesHelper.getUserId(getContext())));
                break;
            case "轮胎寄存":
                startActivity(new Intent(getActivity(), TyreDepositActivity.class));
                break;
            case "理赔跟踪":
                // This case does not open a screen directly. The reused isCreatePost request is
                // sent, and its callback decides which claims screen opens.
                isCreatePost.member_id = SharedPreferencesHelper.getUserId(getContext());
                isCreatePost.execute();
                break;
            case "扫码挪车":
                startActivity(new Intent(getActivity(), MoveCarActivity.class));
                break;
            case "预约":
                startActivity(new Intent(getActivity(), AppointmentActivity.class));
                break;
            case "实体卡绑定":
                startActivity(new Intent(getActivity(), BandCardActivity.class));
                break;
            case "设置":
                startActivity(new Intent(getActivity(), MySettingActivity.class));
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Same login gate as setOnClick, applied before any view id is checked.
        if (!SharedPreferencesHelper.getIsLogin(getContext())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.mine_ll_mine:
                // personInfo may still be null here if no request has succeeded yet. Every case
                // that uses request code 7894 leads to a refresh in onActivityResult.
                startActivityForResult(new Intent(getContext(), PersonActivity.class).putExtra("personinfo", personInfo), 7894);
                break;
            case R.id.mine_rl_dfk:
                // currentId values 1 to 5 follow the badge order: no_pay, pay, service_6,
                // evaluate, refund.
                startActivityForResult(new Intent(getActivity(), MyOrderActivity.class).putExtra("currentId", 1), 7894);
                break;
            case R.id.mine_rl_dsh:
                startActivityForResult(new Intent(getActivity(), MyOrderActivity.class).putExtra("currentId", 2), 7894);
                break;
            case R.id.mine_rl_doing:
                startActivityForResult(new Intent(getActivity(), MyOrderActivity.class).putExtra("currentId", 3), 7894);
                break;
            case R.id.mine_rl_appraise:
                startActivityForResult(new Intent(getActivity(), MyOrderActivity.class).putExtra("currentId", 4), 7894);
                break;
            case R.id.mine_rl_back:
                startActivityForResult(new Intent(getActivity(), MyOrderActivity.class).putExtra("currentId", 5), 7894);
                break;
            case R.id.mine_tv_all_order:
                // Started without a request code, so returning from the full order list does not
                // refresh the counts.
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
                break;
            case R.id.mine_tv_help:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;
        }
    }

    /**
     * A result of 200 opens ClaimsActivity, 400 opens ClaimsProcessActivity, and any other value
     * opens nothing. Failures only delegate to the base class.
     */
    private LiPeiIsCreatePost isCreatePost = new LiPeiIsCreatePost(new AsyCallBack<Integer>() {
        @Override
        public void onSuccess(String toast, int type, Integer t) throws Exception {
            super.onSuccess(toast, type, t);
            if (t == 200) {
                startActivity(new Intent(getActivity(), ClaimsActivity.class));
            } else if (t == 400) {
                startActivity(new Intent(getActivity(), ClaimsProcessActivity.class));
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
        }
    });

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            personInfoPost.member_id = SharedPreferencesHelper.getUserId(getContext());
            personInfoPost.execute(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the installed versionCode, or 0 if the package lookup fails. A 0 differs from any
     * nonzero server value, so that case also triggers the handler.
     */
    private int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
