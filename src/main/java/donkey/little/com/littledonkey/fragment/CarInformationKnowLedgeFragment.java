/*
 * Shows a paged list of news items fetched with NewsPost type_id 1 in a pull-to-refresh
 * XRecyclerView, and shows an empty view when nothing comes back. init wires the refresh and
 * load-more listeners and starts the first fetch. Every fetch goes through getNewsList, and the
 * single NewsPost callback uses REQUEST_CODE to decide whether to replace list or append to it.
 * current_page, last_page and REQUEST_CODE are shared by the listeners and the callback, so a
 * listener sets them before it calls getNewsList.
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

public class CarInformationKnowLedgeFragment extends AppV4Fragment {

    /**
     * current_page is the page most recently requested. last_page stays 0 until a non-empty reply
     * arrives, so load-more cannot request anything before the first page has loaded.
     */
    private int current_page = 1;
    private int last_page = 0;
    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;
    /**
     * Tags each reply as a refresh or a load-more; it starts as REFRESH, so the first fetch from
     * init replaces the list.
     */
    private int REQUEST_CODE = REFRESH;
    @BoundView(R.id.knowledge_xrc)
    XRecyclerView knowledge_xrc;
    @BoundView(R.id.knowledge_ll_empty)
    LinearLayout knowledge_ll_empty;
    View empty_view;
    CarInformationAdapter adapter;

    List<NewsBean> list = new ArrayList<>();

    private NewsPost newsPost = new NewsPost(new AsyCallBack<List<NewsBean>>() {
        @Override
        public void onSuccess(String s, int i, List<NewsBean> newsBeen) throws Exception {
            super.onSuccess(s, i, newsBeen);
            // A load-more reply is appended to the same list object the current adapter holds, so
            // notifying the adapter is enough and no new adapter is needed.
            if (REQUEST_CODE == LOAD_MORE) {
                list.addAll(newsBeen);
                knowledge_xrc.loadMoreComplete();
                adapter.notifyDataSetChanged();
            } else {
                // The old list is cleared and then replaced by the reply's list; setView then
                // builds a new adapter over it.
                list.clear();
                knowledge_xrc.refreshComplete();
                list = newsBeen;
                setView();
            }
        }

        @Override
        public void onFail(String s, int i) throws Exception {
            super.onFail(s, i);
            UtilToast.show(s);
            // A failed load-more rolls the page back so the next attempt asks for the same page
            // again, e.g. current_page 2 goes to 3, the request fails, and it returns to 2.
            if (REQUEST_CODE == LOAD_MORE) {
                if (current_page > 1) {
                    current_page--;
                }
                knowledge_xrc.loadMoreComplete();
            } else {
                knowledge_xrc.refreshComplete();
                // A failed refresh redraws the existing list, which also restores last_page from
                // its first item when the list is non-empty.
                setView();
            }
        }
    });

    private void setView() {
        if (list.size() == 0) {
            knowledge_ll_empty.setVisibility(View.VISIBLE);
        } else {
            knowledge_ll_empty.setVisibility(View.GONE);
        }
        // A new adapter is created on every refresh, bound to whatever list currently references.
        adapter = new CarInformationAdapter(getContext(), list);
        knowledge_xrc.setAdapter(adapter);

        adapter.setOnItemClickListener(new CarInformationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The detail URL is built from the clicked item's id, read from list at click
                // time.
                String url = "http://news.example/index.php/index/news/view/id/" + list.get(position).getId();
                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", "汽车资讯").putExtra("url", url));
            }
        });
        if (list != null && list.size() > 0) {
            // The total page count is read only from the first item of the reply.
            last_page = list.get(0).getLast_page();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        // The view is inflated without a parent, so full-size layout params are set on it before
        // it is added to the empty container.
        empty_view = getActivity().getLayoutInflater().inflate(R.layout.empty, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        knowledge_ll_empty.addView(empty_view);

        knowledge_xrc.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayout.VERTICAL,false));
        knowledge_xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1 and clears last_page until the new reply sets
                // it again.
                current_page = 1;
                last_page = 0;
                REQUEST_CODE = REFRESH;
                getNewsList();
            }

            @Override
            public void onLoadMore() {
                // For example, with current_page 1 and last_page 3 this requests page 2; at
                // current_page 3 no request is made and the footer is simply closed.
                if (current_page < last_page) {
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    getNewsList();
                } else {
                    UtilToast.show("已经到底了");
                    knowledge_xrc.loadMoreComplete();
                }
            }
        });
        getNewsList();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_car_information_knowledge;
    }

    /**
     * 按 type_id 分页获取资讯列表
     */
    private void getNewsList() {
        // The shared newsPost has its fields overwritten before each execute, and its result
        // arrives through the callback declared above.
        newsPost.type_id = 1;
        newsPost.page = current_page;
        newsPost.execute();
    }
}
