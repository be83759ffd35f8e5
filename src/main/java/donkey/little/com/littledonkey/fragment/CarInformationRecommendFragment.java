/*
 * Displays news items fetched with NewsPost type_id 3 as a paged XRecyclerView with
 * pull-to-refresh and load-more, swapping in an empty view when no items are returned. init builds
 * the list and the empty view, attaches the loading listener and makes the first request. Each
 * request goes through getNewsList, and the reply goes to one NewsPost callback that appends or
 * replaces according to REQUEST_CODE. current_page, last_page and REQUEST_CODE must be set before
 * each request because the callback relies on them.
 */
package donkey.little.com.littledonkey.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import donkey.little.com.littledonkey.activity.WebViewActivity;
import donkey.little.com.littledonkey.adapter.CarInformationAdapter;
import donkey.little.com.littledonkey.beans.NewsBean;
import donkey.little.com.littledonkey.conn.NewsPost;

import java.util.ArrayList;
import java.util.List;

public class CarInformationRecommendFragment extends AppV4Fragment {

    /**
     * current_page tracks the last page asked for. last_page is 0 until the first non-empty reply,
     * so the load-more check fails until then.
     */
    private int current_page = 1;
    private int last_page = 0;
    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;
    /**
     * Set by the listeners before each request so the callback knows whether to append or replace;
     * it starts as REFRESH for the first fetch.
     */
    private int REQUEST_CODE = REFRESH;
    @BoundView(R.id.recommend_xrc)
    XRecyclerView recommend_xrc;
    @BoundView(R.id.recommend_ll_empty)
    LinearLayout recommend_ll_empty;

    View empty_view;

    List<NewsBean> list = new ArrayList<>();
    CarInformationAdapter adapter;

    private NewsPost newsPost = new NewsPost(new AsyCallBack<List<NewsBean>>() {
        @Override
        public void onSuccess(String s, int i, List<NewsBean> newsBeen) throws Exception {
            super.onSuccess(s, i, newsBeen);
            if (REQUEST_CODE == LOAD_MORE) {
                // New items are added in place to the list the adapter already displays, and then
                // the adapter is notified.
                list.addAll(newsBeen);
                recommend_xrc.loadMoreComplete();
                adapter.notifyDataSetChanged();
            } else {
                // Refresh results replace the list: the old one is cleared, the reference is
                // swapped, and setView binds the new data.
                list.clear();
                recommend_xrc.refreshComplete();
                list = newsBeen;
                setView();
            }
        }

        @Override
        public void onFail(String s, int i) throws Exception {
            super.onFail(s, i);
            UtilToast.show(s);
            // After a failed load-more the page number is undone, e.g. 2 to 3 and back to 2, so
            // the same page is requested again next time.
            if (REQUEST_CODE == LOAD_MORE) {
                if (current_page > 1) {
                    current_page--;
                }
                recommend_xrc.loadMoreComplete();
            } else {
                recommend_xrc.refreshComplete();
                // After a failed refresh the existing list is rebound, and last_page is taken back
                // from it when it has items.
                setView();
            }
        }
    });

    private void setView() {
        if (list.size() == 0) {
            recommend_ll_empty.setVisibility(View.VISIBLE);
        } else {
            recommend_ll_empty.setVisibility(View.GONE);
        }
        // Each call creates a new adapter over the current list and sets it on the view.
        adapter = new CarInformationAdapter(getContext(), list);
        recommend_xrc.setAdapter(adapter);
        adapter.setOnItemClickListener(new CarInformationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The link uses the id of the item at the clicked position in list, and
                // WebViewActivity is started with the title and URL extras.
                String url = "http://news.example/index.php/index/news/view/id/" + list.get(position).getId();
                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", "汽车资讯").putExtra("url", url));
            }
        });
        if (list != null && list.size() > 0) {
            // The page limit comes from the first item of the list only.
            last_page = list.get(0).getLast_page();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        // A parentless inflate, so full-size layout params are assigned before adding the view to
        // the empty container.
        empty_view = getActivity().getLayoutInflater().inflate(R.layout.empty, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recommend_ll_empty.addView(empty_view);

        recommend_xrc.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayout.VERTICAL,false));
        recommend_xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets paging to page 1 and zeroes last_page until the reply
                // restores it.
                current_page = 1;
                last_page = 0;
                REQUEST_CODE = REFRESH;
                getNewsList();
            }

            @Override
            public void onLoadMore() {
                // For example, with current_page 2 and last_page 4 this requests page 3; once
                // current_page reaches 4 it only shows a toast and ends the footer.
                if (current_page < last_page) {
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    getNewsList();
                } else {
                    UtilToast.show("已经到底了");
                    recommend_xrc.loadMoreComplete();
                }
            }
        });
        getNewsList();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_car_information_recommend;
    }

    /**
     * 按 type_id 分页获取资讯列表
     */
    private void getNewsList() {
        // The same newsPost object is reused, so type_id 3 and the page are written onto it before
        // each execute.
        newsPost.type_id = 3;
        newsPost.page = current_page;
        newsPost.execute();
    }
}
