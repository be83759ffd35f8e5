/*
 * Loads the logged-in member's claim records once in onCreate through LiPeiIndexPost and shows
 * them in a vertical list. When the list comes back empty, an empty-state text is shown.
 */
package donkey.little.com.littledonkey.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.adapter.ClaimsProcessAdapter;
import donkey.little.com.littledonkey.beans.LiPeiIndexBean;
import donkey.little.com.littledonkey.conn.LiPeiIndexPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.util.List;

/**
 * Progress of the member's insurance claim as a timeline, newest step first.
 */
public class ClaimsProcessActivity extends BaseActivity {
    @BoundView(R.id.claims_process_rv)
    RecyclerView claims_process_rv;
    @BoundView(R.id.claims_process_tv_empty)
    TextView claims_process_tv_empty;

    private LiPeiIndexPost liPeiIndexPost = new LiPeiIndexPost(new AsyCallBack<List<LiPeiIndexBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<LiPeiIndexBean> list) throws Exception {
            super.onSuccess(toast, type, list);
            // Both the empty text and the adapter are set on every success, so an empty result
            // still installs an adapter with no rows.
            claims_process_tv_empty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            claims_process_rv.setAdapter(new ClaimsProcessAdapter(ClaimsProcessActivity.this, list));
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // On failure no adapter is set and the empty text keeps its layout visibility; only
            // the toast tells the user what happened.
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claims_process);
        setBack();
        setTitle("理赔进度");
        // The layout manager is set before the request, since the RecyclerView needs one to lay
        // out the rows when the adapter arrives.
        claims_process_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        liPeiIndexPost.member_id = SharedPreferencesHelper.getUserId(this);
        liPeiIndexPost.execute();
    }
}
