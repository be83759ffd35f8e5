/*
 * Shows the top-level help menu: three fixed rows that open web pages, and a list of help
 * categories loaded from the server. The same HelpListPost instance runs the first load in
 * onCreate and every pull-to-refresh, each time with parent_id 0. Its success callback swaps in
 * the returned list and calls setView to build a new adapter. Tapping a category opens
 * HelpDetailActivity with the category name as title and its id as parent_id, so that screen can
 * load the next level.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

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

public class HelpActivity extends BaseActivity implements View.OnClickListener{
    /**
     * The three rows are handled by id in onClick below.
     */
    @BoundView(value = R.id.help_ll_introduction, isClick = true)
    LinearLayout help_ll_introduction;
    @BoundView(value = R.id.help_ll_question, isClick = true)
    LinearLayout help_ll_question;
    @BoundView(value = R.id.help_ll_other, isClick = true)
    LinearLayout help_ll_other;
    @BoundView(R.id.help_xrc)
    XRecyclerView help_xrc;
    /**
     * The success callback reassigns this to the server's list, so the item click listener reads
     * whichever list is current at tap time.
     */
    List<HelpBean> list = new ArrayList<>();
    HelpAdapter adapter;

    /**
     * Builds a fresh adapter on each successful load. An empty result leaves the previous adapter
     * on screen with its rows cleared.
     */
    private void setView() {
        if (list.size()>0){
            adapter = new HelpAdapter(this,list);
            help_xrc.setAdapter(adapter);
            adapter.setOnItemClickListener(new HelpAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // pos indexes the current list; the category id becomes the parent_id that the
                    // detail screen sends.
                    startActivity(new Intent(HelpActivity.this,HelpDetailActivity.class)
                            .putExtra("title",list.get(pos).getCat_name())
                            .putExtra("parent_id",list.get(pos).getId()));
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
        help_xrc.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        // Only pull-to-refresh is used, because the list is loaded in one request without pages.
        help_xrc.setLoadingMoreEnabled(false);
        help_xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the top level; the request callback closes the
                // refresh header.
                helpListPost.parent_id = 0;
                helpListPost.execute();
            }

            @Override
            public void onLoadMore() {

            }
        });
        helpListPost.parent_id = 0;
        // The first load asks for parent_id 0, the same top level that refresh reloads.
        helpListPost.execute();
    }

    /**
     * Field initialisers run before onCreate, so this request object already exists when onCreate
     * and the refresh listener use it.
     */
    private HelpListPost helpListPost = new HelpListPost(new AsyCallBack<List<HelpBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<HelpBean> t)
                throws Exception {
            super.onSuccess(toast, type, t);
            // The refresh header is closed on success and on failure alike, so a pull never leaves
            // it spinning.
            help_xrc.refreshComplete();
            // Clearing and notifying before the reassignment empties the old adapter's rows,
            // because that adapter still holds the old list object.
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
            help_xrc.refreshComplete();
            UtilToast.show(toast);
        }
    });

    @Override
    public void onClick(View view) {
        // Each row opens WebViewActivity with a fixed title and page address; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.help_ll_introduction:
                startActivity(new Intent(HelpActivity.this,WebViewActivity.class)
                .putExtra("title","活动介绍")
                .putExtra("url","http://app.example/index.php/index/config/avtive"));
                break;
            case R.id.help_ll_question:
                startActivity(new Intent(HelpActivity.this,WebViewActivity.class)
                        .putExtra("title","常见问题")
                        .putExtra("url","http://app.example/index.php/index/config/question"));
                break;
            case R.id.help_ll_other:
                startActivity(new Intent(HelpActivity.this,WebViewActivity.class)
                        .putExtra("title","其他")
                        .putExtra("url","http://app.example/index.php/index/config/other"));
                break;
        }
    }
}
