/*
 * Shows a paged news list with pull-to-refresh and load-more, and an empty view when nothing was
 * loaded. Refresh resets paging and replaces the list. Load-more requests the next page only while
 * current_page is below last_page, which setView takes from the first item. REQUEST_CODE records
 * which kind of request is in flight, so the shared NewsPost callback knows whether to append or
 * replace and which loading indicator to finish.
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

public class CarInformationHeadLineFragment extends AppV4Fragment {
    @BoundView(R.id.headline_xrc)
    XRecyclerView headline_xrc;
    @BoundView(R.id.headline_ll_empty)
    LinearLayout headline_ll_empty;
    View empty_view;
    CarInformationAdapter adapter;
    private int current_page=1;
    private int last_page=0;
    private final int REFRESH=456;
    private final int LOAD_MORE=457;
    /**
     * Starts as REFRESH, so the first load in init replaces the list and builds the adapter.
     */
    private int REQUEST_CODE=REFRESH;
    List<NewsBean> list = new ArrayList<>();
    /**
     * Rebuilds the adapter over the current list and shows the empty layout when the list has no
     * items.
     */
    private void setView() {
        if(list.size()==0){
            headline_ll_empty.setVisibility(View.VISIBLE);
        }else {
            headline_ll_empty.setVisibility(View.GONE);
        }
        adapter = new CarInformationAdapter(getContext(), list);
        headline_xrc.setAdapter(adapter);
        adapter.setOnItemClickListener(new CarInformationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The article page is addressed by the tapped item's id.
                String url = "http://api.service.example/index.php/index/news/view/id/" + list.get(pos).getId();
                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("title", "汽车资讯").putExtra("url", url));
            }
        });
        // An empty list leaves last_page unchanged, so after a refresh reset it stays 0 and
        // load-more is refused.
        if(list!=null&&list.size()>0){
            last_page=list.get(0).getLast_page();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        // The empty view is inflated once and placed inside headline_ll_empty, whose visibility
        // setView toggles.
        empty_view = getActivity().getLayoutInflater().inflate(R.layout.empty, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        headline_ll_empty.addView(empty_view);
        headline_xrc.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        headline_xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                current_page=1;
                last_page=0;
                REQUEST_CODE=REFRESH;
                getNewsList();
            }

            @Override
            public void onLoadMore() {
                // E.g. with current_page 2 and last_page 3, page 3 is requested; at page 3 a toast
                // is shown and the load-more indicator is stopped.
                if (current_page < last_page) {
                    ++current_page;
                    REQUEST_CODE=LOAD_MORE;
                    getNewsList();
                }else {
                     UtilToast.show("已经到底了");
                     headline_xrc.loadMoreComplete();
                }
            }
        });
        getNewsList();
    }

    private  NewsPost newsPost = new NewsPost(new AsyCallBack<List<NewsBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<NewsBean> newsBeanList) throws Exception {
            super.onSuccess(toast, type, newsBeanList);
            if (REQUEST_CODE==LOAD_MORE) {
                // Appends to the same list object the adapter was built with, so
                // notifyDataSetChanged is enough.
                list.addAll(newsBeanList);
                headline_xrc.loadMoreComplete();
                adapter.notifyDataSetChanged();
            } else {
                // The old list is emptied and the field then points at the new page; setView
                // builds a fresh adapter over it.
                list.clear();
                headline_xrc.refreshComplete();
                list=newsBeanList;
                setView();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            if (REQUEST_CODE==LOAD_MORE) {
                // Undoes the page increment so the next load-more retries the same page; the guard
                // keeps the page at 1 or more.
                if (current_page > 1) {
                    --current_page;
                }
                headline_xrc.loadMoreComplete();
            } else {
                headline_xrc.refreshComplete();
                // After a failed refresh, the current list is redrawn and the empty view shows if
                // the list is empty.
                setView();
            }
        }
    });

    private void getNewsList() {
        // Every request asks for type 2, with the page taken from current_page.
        newsPost.type_id=2;
        newsPost.page=current_page;
        newsPost.execute();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_car_information_headline;
    }
}
