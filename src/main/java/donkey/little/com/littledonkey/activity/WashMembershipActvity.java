/*
 * Shows the signed-in member's wash membership cards in a pull-to-refresh list, with an
 * empty-state view when there are none. onCreate builds the screen and calls init, which sets up
 * the empty view and the list and then sends the first request. Pulling to refresh sends the same
 * request again. Its callback refills the shared list and calls setView, which shows or hides the
 * empty view and attaches an adapter whose item taps open the usage record screen.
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
import donkey.little.com.littledonkey.adapter.WashMemberShipdApter;
import donkey.little.com.littledonkey.beans.WashMemberShipBean;
import donkey.little.com.littledonkey.conn.MemberShipListPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class WashMembershipActvity extends BaseActivity {

    @BoundView(R.id.membership_ll_empty)
    LinearLayout membership_ll_empty;
    @BoundView(R.id.membership_xrv)
    XRecyclerView membership_xrv;
    WashMemberShipdApter adapter;
    /**
     * Shared state: the request callback refills it, the adapter is given this same instance, and
     * the click handler reads a card id from it by position.
     */
    List<WashMemberShipBean> list=new ArrayList<>();
    View empty_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_membership);
        setBack();
        setTitle("会员卡");
        init();
    }

    private void init() {
        // The empty view is inflated without a parent, scaled, sized to match its parent and added
        // to membership_ll_empty, which setView then shows or hides as a whole.
        empty_view = getLayoutInflater().inflate(R.layout.empty, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        RelativeLayout.LayoutParams layoutParams = new
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        empty_view.setLayoutParams(layoutParams);
        membership_ll_empty.addView(empty_view);
        membership_xrv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        membership_xrv.setLoadingMoreEnabled(false);
        membership_xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The user id is read again on each refresh, not reused from the first request.
                memberShipListPost.member_id= SharedPreferencesHelper.getUserId(WashMembershipActvity.this);
                memberShipListPost.execute();
            }

            @Override
            public void onLoadMore() {

            }
        });
        memberShipListPost.member_id= SharedPreferencesHelper.getUserId(this);
        memberShipListPost.execute();
    }

    private void setView() {
        if (list.size()==0) {
            membership_ll_empty.setVisibility(View.VISIBLE);
        }else {
            membership_ll_empty.setVisibility(View.GONE);
        }
        // A new adapter is built and attached on every response, so the list is always redrawn
        // from the current contents of list.
        adapter = new WashMemberShipdApter(this, list);
        membership_xrv.setAdapter(adapter);
        adapter.setOnItemClickListener(new WashMemberShipdApter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Sends the tapped card's id and the fixed value 58 as the "type" extra.
                startActivity(new Intent(WashMembershipActvity.this,UseRecordActivity.class).putExtra("id",list.get(pos).getId()).putExtra("type",58));
            }
        });
    }

    /**
     * Made by a field initializer, so it exists before onCreate runs. The one instance serves both
     * the first load and every refresh, with member_id set just before each execute.
     */
    private MemberShipListPost memberShipListPost=new MemberShipListPost(new AsyCallBack<List<WashMemberShipBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<WashMemberShipBean> washMemberShipBeans) throws Exception {
            super.onSuccess(toast, type, washMemberShipBeans);
            membership_xrv.refreshComplete();
            // Clearing before addAll replaces the old cards, so repeated refreshes don't duplicate
            // rows.
            list.clear();
            list.addAll(washMemberShipBeans);
            setView();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            membership_xrv.refreshComplete();
            // The list is not cleared on failure. setView then redraws the cards from the last
            // successful load, or shows the empty view if nothing has loaded yet.
            setView();
        }
    });
}
