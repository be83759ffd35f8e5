/*
 * Shows one level of help entries under a parent category that the caller passes as the
 * "parent_id" and "title" extras. HelpListPost loads that level at start and again on each
 * pull-to-refresh. Each load rebuilds the adapter. Tapping an entry opens WebViewActivity with
 * that entry's url and this screen's title, so entries here lead to pages rather than to deeper
 * lists.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.adapter.HelpAdapter;
import donkey.little.com.littledonkey.beans.HelpBean;
import donkey.little.com.littledonkey.conn.HelpListPost;

import java.util.ArrayList;
import java.util.List;

public class HelpDetailActivity extends BaseActivity{
    @BoundView(R.id.help_xrc)
    XRecyclerView help_xrc;
    List<HelpBean> list = new ArrayList<>();
    HelpAdapter adapter;
    private Intent intent;
    /**
     * This stays -1 when the intent has no "parent_id" extra, and -1 is then sent as the parent
     * id.
     */
    private int parent_id = -1;
    /**
     * The "title" extra replaces this, and getStringExtra returns null when that extra is absent.
     */
    private  String title = "";

    private void setView() {
        if (list.size()>0){
            adapter = new HelpAdapter(this,list);
            help_xrc.setAdapter(adapter);
            adapter.setOnItemClickListener(new HelpAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // Every entry opens with the same screen title, not with a title of its own.
                    startActivity(new Intent(HelpDetailActivity.this,WebViewActivity.class)
                            .putExtra("title",title)
                            .putExtra("url",list.get(pos).getUrl()));
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setBack();
        setTitle("帮助");
        intent = getIntent();
        if (intent != null) {
            parent_id = intent.getIntExtra("parent_id", -1);
            title = intent.getStringExtra("title");
        }
        // The fixed title set above is replaced at once by the passed title.
        setTitle(title);
        help_xrc.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        help_xrc.setLoadingMoreEnabled(false);
        help_xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                helpListPost.parent_id = parent_id;
                // A refresh reloads the same parent level as the first load.
                helpListPost.execute();
            }

            @Override
            public void onLoadMore() {

            }
        });
        helpListPost.parent_id = parent_id;
        helpListPost.execute();
    }

    private HelpListPost helpListPost = new HelpListPost(new AsyCallBack<List<HelpBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<HelpBean> t)
                throws Exception {
            super.onSuccess(toast, type, t);
            help_xrc.refreshComplete();
            // Clearing and notifying first empties the old adapter's rows, because that adapter
            // still holds the list object that is about to be replaced.
            list.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            list = t;
            setView();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            // The refresh header is closed on failure as well, and the previous rows stay on
            // screen.
            help_xrc.refreshComplete();
            UtilToast.show(toast);
        }
    });
}
