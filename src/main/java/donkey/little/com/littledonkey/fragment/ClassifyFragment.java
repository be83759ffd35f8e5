/*
 * Shows a two-pane product browser: a left expandable category tree and a right two-column list
 * that holds either the paged goods list or the sub-categories of the picked category. init fires
 * the category request and the page-1 goods request. Each response callback rebuilds its pane.
 * Picking the synthetic id -1 entry on the left turns paging on and reloads goods. Any other entry
 * turns paging off and loads that category's children into the same right list. The right list is
 * shared: its adapter, scroll position and the empty-state panel belong to whichever response
 * arrived last.
 */
package donkey.little.com.littledonkey.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.AppV4Fragment;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.activity.ClassifyGoodsActivity;
import donkey.little.com.littledonkey.activity.GoodsDetailActivity;
import donkey.little.com.littledonkey.activity.HistoryRecordActivity;
import donkey.little.com.littledonkey.activity.LoginActivity;
import donkey.little.com.littledonkey.activity.SearchActivity;
import donkey.little.com.littledonkey.activity.ShopActivity;
import donkey.little.com.littledonkey.adapter.ClassifyLeftAdapter;
import donkey.little.com.littledonkey.adapter.ClassifyRightAdapter;
import donkey.little.com.littledonkey.adapter.MallAdapter;
import donkey.little.com.littledonkey.beans.CarRightBean;
import donkey.little.com.littledonkey.beans.ClassifyOneBean;
import donkey.little.com.littledonkey.beans.GoodsBean;
import donkey.little.com.littledonkey.conn.GoodsIndexPost;
import donkey.little.com.littledonkey.conn.GoodsTypeLeftPost;
import donkey.little.com.littledonkey.conn.GoodsTypeRightPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends AppV4Fragment implements View.OnClickListener {

    @BoundView(R.id.classify_rv)
    RecyclerView classify_rv;

    @BoundView(R.id.classify_rv_right)
    XRecyclerView classify_rv_right;

    /**
     * Gets the inflated empty layout in init. Both setViewAll and setViewRight toggle it, so it
     * reflects the last load, goods or sub-categories.
     */
    @BoundView(R.id.classify_ll_empty)
    LinearLayout classify_ll_empty;  //空数据显示

    /**
     * Each view marked isClick has its id handled in onClick.
     */
    @BoundView(value = R.id.classify_title_iv_left, isClick = true)
    ImageView classify_title_iv_left;

    @BoundView(R.id.base_title_tv_title)
    TextView base_title_tv_title;

    @BoundView(value = R.id.classify_title_iv_center, isClick = true)
    ImageView classify_title_iv_center;

    @BoundView(value = R.id.classify_title_iv_right, isClick = true)
    ImageView classify_title_iv_right;

    @BoundView(R.id.base_title_iv_back)
    ImageView base_title_iv_back;


    ClassifyLeftAdapter adapter_left;
    /**
     * adapter_right and adapter are both set on classify_rv_right. Only the one installed last is
     * live, and load-more only calls notifyDataSetChanged on adapter.
     */
    ClassifyRightAdapter adapter_right;
    MallAdapter adapter;

    View empty_view;

    /**
     * Left tree data, cleared and rebuilt on each successful category response, with a synthetic
     * entry always at index 0.
     */
    private List<MultiItemEntity> lists = new ArrayList<>();
    private GoodsTypeLeftPost goodsTypeLeftPost = new GoodsTypeLeftPost(new AsyCallBack<List<MultiItemEntity>>() {
        @Override
        public void onSuccess(String toast, int type, List<MultiItemEntity> o) throws Exception {
            super.onSuccess(toast, type, o);
            lists.clear();
            // The synthetic entry has id -1 at both levels and starts selected. Being first, it is
            // what expand(0) opens, and clicking its child reloads the full goods list.
            ClassifyOneBean classifyOneBean = new ClassifyOneBean();
            ClassifyOneBean.ClassifyTwoBean classifyTwoBean = new ClassifyOneBean.ClassifyTwoBean();
            classifyOneBean.setSelect(true);
            classifyOneBean.setTitle("全部");
            classifyOneBean.setId(-1);
            classifyTwoBean.setTitle("全部");
            classifyTwoBean.setSelect(true);
            classifyTwoBean.setId(-1);
            classifyOneBean.addSubItem(classifyTwoBean);
            lists.add(classifyOneBean);
            lists.addAll(o);
            setViewLeft();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            // On failure the left pane is still bound, using whatever lists already holds.
            setViewLeft();
        }
    });
    private List<CarRightBean> list_right = new ArrayList<>();
    private GoodsTypeRightPost goodsTypeRightPost = new GoodsTypeRightPost(new AsyCallBack<List<CarRightBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<CarRightBean> o) throws Exception {
            super.onSuccess(toast, type, o);
            list_right.clear();
            // The server list replaces the field outright. setViewRight then builds a new adapter
            // around it, so the old adapter is dropped, not notified.
            list_right = o;
            setViewRight();
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            // A failed sub-category request only toasts; the right list keeps showing its previous
            // content.
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * last_page stays 0 until a goods page arrives. While it is 0, onLoadMore refuses to page.
     */
    private int current_page = 1;
    private int last_page = 0;

    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;
    /**
     * Read by the goods callback to choose between appending (LOAD_MORE) and replacing (REFRESH).
     * It must be set before each getGoodList call.
     */
    private int REQUEST_CODE = REFRESH;

    private List<GoodsBean> list_goods = new ArrayList<>();
    private GoodsIndexPost goodsIndexPost = new GoodsIndexPost(new AsyCallBack<List<GoodsBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<GoodsBean> o) throws Exception {
            super.onSuccess(toast, type, o);
            // The append branch keeps the current MallAdapter and only notifies it, because
            // list_goods is still the same object the adapter holds.
            if (REQUEST_CODE == LOAD_MORE) {
                list_goods.addAll(o);
                classify_rv_right.loadMoreComplete();
                adapter.notifyDataSetChanged();
            } else {
                // The refresh branch swaps in a new list object, so setViewAll has to rebuild the
                // adapter around it.
                list_goods.clear();
                classify_rv_right.refreshComplete();
                list_goods = o;
                setViewAll();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            if (REQUEST_CODE == LOAD_MORE) {
                // Undoes the increment from onLoadMore so the next scroll asks for the same page
                // again. For example, a failed load of page 3 leaves current_page at 2, and the
                // next load-more requests 3 again. The guard keeps the page at 1 or more.
                if (current_page > 1) {
                    current_page--;
                }
                classify_rv_right.loadMoreComplete();
            } else {
                classify_rv_right.refreshComplete();
                setViewAll();
            }
        }
    });

    @Override
    protected int layoutId() {
        return R.layout.fragment_classify;
    }

    /**
     * Message 1 asks the ShopActivity callback to select index 2. Going through the handler queues
     * the call to run after the click handler returns. Any exception, such as a failed cast, is
     * printed and dropped.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                try {
                    ((ShopActivity.ShopCallBack) getAppCallBack(ShopActivity.class)).onSelect(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Binds the goods page to the right list and updates the empty panel. It runs only after a
     * refresh or a refresh failure, never after load-more.
     */
    private void setViewAll() {
        if (list_goods.size() == 0) {
            classify_ll_empty.setVisibility(View.VISIBLE);
        } else {
            classify_ll_empty.setVisibility(View.GONE);
        }
        adapter = new MallAdapter(getContext(), list_goods);
        adapter.setWidth(classify_rv_right.getMeasuredWidth());
        classify_rv_right.setAdapter(adapter);
        adapter.setOnItemClickListener(new MallAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // A goods item with id 99999 does not open a detail screen; it sends message 1 to
                // mHandler instead.
                if (list_goods.get(pos).getId() == 99999) {
                    Log.e("ClassifyFg","特惠套餐");
                    mHandler.sendEmptyMessage(1);
                    return;
                }
                startActivity(new Intent(getActivity(), GoodsDetailActivity.class).putExtra("good_id", list_goods.get(pos).getId()));
            }
        });
        // The page count comes from the first item. An empty result leaves last_page at its
        // previous value, which onRefresh has already reset to 0.
        if (list_goods != null && list_goods.size() > 0) {
            last_page = list_goods.get(0).getLast_page();
        }
    }

    private void setViewRight() {
        // A null sub-category list leaves the right pane and empty panel untouched.
        if (list_right == null) {
            return;
        }
        if (list_right.size() == 0) {
            classify_ll_empty.setVisibility(View.VISIBLE);
        } else {
            classify_ll_empty.setVisibility(View.GONE);
        }
        adapter_right = new ClassifyRightAdapter(getContext(), list_right);
        classify_rv_right.setAdapter(adapter_right);
        adapter_right.setOnItemClickListener(new ClassifyRightAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // As in the goods list, id 99999 is routed to mHandler instead of a screen.
                if (list_right.get(pos).getId() == 99999) {
                    mHandler.sendEmptyMessage(1);
                    return;
                }
                startActivity(new Intent(getActivity(), ClassifyGoodsActivity.class).putExtra("type_id", list_right.get(pos).getId()).putExtra("title", list_right.get(pos).getTitle()));
            }
        });
        // The right list may have been scrolled while showing goods, so it is reset to the top
        // after the adapter swap.
        classify_rv_right.smoothScrollToPosition(0);
    }

    /**
     * Builds a new left adapter every time lists is reloaded, wires its child-click handler, and
     * opens group 0.
     */
    private void setViewLeft() {
        adapter_left = new ClassifyLeftAdapter(lists, getContext());
        classify_rv.setAdapter(adapter_left);
        adapter_left.setOnItemTwoClickListener(new ClassifyLeftAdapter.OnItemTwoClickListener() {
            @Override
            public void onItemClick(ClassifyOneBean.ClassifyTwoBean classifyTwoBean) {
                // The left adapter is redrawn before the right pane is reloaded.
                adapter_left.notifyDataSetChanged();
                // The synthetic -1 child restores the paged goods view from page 1 as a refresh.
                // Any real child disables paging and requests that category's children by id.
                if (classifyTwoBean.getId() == -1) {
                    setXRecyclerViewTrue();
                    current_page = 1;
                    REQUEST_CODE = REFRESH;
                    getGoodList();
                } else {
                    setXRecyclerViewFalse();
                    goodsTypeRightPost.id = classifyTwoBean.getId();
                    goodsTypeRightPost.execute();
                }
            }
        });
        adapter_left.setOnItemClickListener(new ClassifyLeftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
            }
        });
        adapter_left.expand(0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * Order matters here. The empty view is attached and both layout managers are set before any
     * request can return and call setAdapter.
     */
    private void init() {
        empty_view = getActivity().getLayoutInflater().inflate(R.layout.empty, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        empty_view.setLayoutParams(
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((Button) empty_view.findViewById(R.id.emptey_btn)).setVisibility(View.GONE);
        classify_ll_empty.addView(empty_view);

        classify_rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Two columns. Vertical scrolling is forced on regardless of the base manager's own
        // answer.
        classify_rv_right.setLayoutManager(new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        // Paging and its listener are enabled before the first goods request. Both requests run at
        // once and each callback fills its own pane.
        setXRecyclerViewTrue();
        goodsTypeLeftPost.execute();
        getGoodList();
    }

    /**
     * Sends the request for whatever current_page holds. Callers set current_page and REQUEST_CODE
     * first.
     */
    private void getGoodList() {
        goodsIndexPost.page = current_page;
        goodsIndexPost.execute();
    }

    /**
     * Re-enables pull and load-more and installs a fresh listener each time. It is called both
     * from init and when the -1 entry is picked.
     */
    private void setXRecyclerViewTrue() {
        if (classify_rv_right != null) {
            classify_rv_right.setPullRefreshEnabled(true);
            classify_rv_right.setLoadingMoreEnabled(true);
            classify_rv_right.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    current_page = 1;
                    last_page = 0;
                    REQUEST_CODE = REFRESH;
                    getGoodList();
                }

                @Override
                public void onLoadMore() {
                    // With last_page 3, scrolls request pages 2 and 3. At 3 the toast shows and
                    // loadMoreComplete ends the spinner without a request.
                    if (current_page < last_page) {
                        current_page++;
                        REQUEST_CODE = LOAD_MORE;
                        getGoodList();
                    } else {
                        UtilToast.show("已经到底了");
                        classify_rv_right.loadMoreComplete();
                    }
                }
            });
        }
    }

    /**
     * Besides disabling paging, this resets the page and mode so a pending LOAD_MORE cannot make
     * the next goods response append.
     */
    private void setXRecyclerViewFalse() {
        if (classify_rv_right != null) {
            current_page = 1;
            REQUEST_CODE = REFRESH;
            classify_rv_right.setPullRefreshEnabled(false);
            classify_rv_right.setLoadingMoreEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emptey_btn:
                goodsTypeLeftPost.execute();
                break;
            case R.id.classify_title_iv_left:
                getActivity().finish();
                break;
            case R.id.classify_title_iv_center:
                // Without a stored login flag, the login screen opens instead of the history
                // screen.
                if (!SharedPreferencesHelper.getIsLogin(getContext())) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getContext(), HistoryRecordActivity.class));
                break;
            case R.id.classify_title_iv_right:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
        }
    }
}
