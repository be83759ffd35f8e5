/*
 * Lists news items fetched with NewsPost type_id 4, page by page, in a pull-to-refresh
 * XRecyclerView, and shows an empty placeholder when the list is empty. After the activity is
 * created, init sets up the list, registers refresh and load-more handlers and requests page 1.
 * The shared NewsPost callback reads REQUEST_CODE to either append a page or rebuild the whole
 * view through setView. The paging counters and REQUEST_CODE are shared by the handlers and the
 * callback.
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

public class CarInformationNewsFragment extends AppV4Fragment {

    /**
     * Paging state: last_page is 0 until a non-empty reply supplies it, which blocks load-more
     * before any data exists.
     */
    private int current_page = 1;
    private int last_page = 0;
    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;
    /**
     * Distinguishes refresh replies from load-more replies in the callback; the initial value
     * makes the first fetch act as a refresh.
     */
    private int REQUEST_CODE = REFRESH;
    @BoundView(R.id.news_xrc)
    XRecyclerView news_xrc;
    @BoundView(R.id.news_ll_empty)
    LinearLayout news_ll_empty;

    View empty_view;

    List<NewsBean> list = new ArrayList<>();
    CarInformationAdapter adapter;

    private NewsPost newsPost = new NewsPost(new AsyCallBack<List<NewsBean>>() {
        @Override
        public void onSuccess(String s, int i, List<NewsBean> newsBeen) throws Exception {
            super.onSuccess(s, i, newsBeen);
            if (REQUEST_CODE == LOAD_MORE) {
                // The appended items go into the list object the adapter was built with, so they
                // show after notifyDataSetChanged.
                list.addAll(newsBeen);
                news_xrc.loadMoreComplete();
                adapter.notifyDataSetChanged();
            } else {
                // On refresh the old list is emptied and then the reference is swapped for the
                // reply's list before setView rebinds it.
                list.clear();
                news_xrc.refreshComplete();
                list = newsBeen;
                setView();
            }
        }

        @Override
        public void onFail(String s, int i) throws Exception {
            super.onFail(s, i);
            UtilToast.show(s);
            // When an extra page fails to load, current_page is stepped back, e.g. from 3 to 2, so
            // scrolling again retries page 3.
            if (REQUEST_CODE == LOAD_MORE) {
                if (current_page > 1) {
                    current_page--;
                }
                news_xrc.loadMoreComplete();
            } else {
                news_xrc.refreshComplete();
                // When a refresh fails, the current contents are shown again and last_page is
                // recovered from them if any exist.
                setView();
            }
        }
    });

    private void setView() {
        if (list.size() == 0) {
            news_ll_empty.setVisibility(View.VISIBLE);
        } else {
            news_ll_empty.setVisibility(View.GONE);
        }
        // setView makes a fresh adapter each time, so a refresh replaces the one made before.
        adapter = new CarInformationAdapter(getContext(), list);
        news_xrc.setAdapter(adapter);

        adapter.setOnItemClickListener(new CarInformationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The item's id is appended to the detail URL, and a web view is opened with a
                // fixed title.
                String url = "http://news.example/index.php/index/news/view/id/" + list.get(position).getId();
                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", "汽车资讯").putExtra("url", url));
            }
        });
        if (list != null && list.size() > 0) {
            // Only the first item's getLast_page() value is used as the page limit.
            last_page = list.get(0).getLast_page();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        // Inflated with a null parent, so the empty view receives explicit match-parent layout
        // params here.
        empty_view = getActivity().getLayoutInflater().inflate(R.layout.empty, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        news_ll_empty.addView(empty_view);

        news_xrc.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayout.VERTICAL,false));
        news_xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over from page 1 and resets last_page until the reply arrives.
                current_page = 1;
                last_page = 0;
                REQUEST_CODE = REFRESH;
                getNewsList();
            }

            @Override
            public void onLoadMore() {
                // For example, with last_page 2 the first load-more fetches page 2; after that
                // current_page equals last_page, so only a toast is shown and the footer is
                // closed.
                if (current_page < last_page) {
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    getNewsList();
                } else {
                    UtilToast.show("已经到底了");
                    news_xrc.loadMoreComplete();
                }
            }
        });
        getNewsList();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_car_information_news;
    }

    /**
     * 按 type_id 分页获取资讯列表
     */
    private void getNewsList() {
        // type_id 4 is sent along with the current page; the reply is handled by the newsPost
        // callback.
        newsPost.type_id = 4;
        newsPost.page = current_page;
        newsPost.execute();
    }
}
