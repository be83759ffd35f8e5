/*
 * Shows a paged usage history for either a wash voucher or a gift order, chosen by the intent's
 * type extra. getRecordList sends UseRecordListPost with the id when the type is TYPE_WASH, or
 * OrderRecordListPost with the shop order number for any other type, asking for current_page. Both
 * callbacks share the list, the paging state and REQUEST_CODE: a load-more appends and notifies
 * the adapter, while a refresh replaces the list and setView rebuilds the adapter and switches
 * between the list and the empty view. A fixed header view sits above the records.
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
import donkey.little.com.littledonkey.adapter.UseRecordAdpter;
import donkey.little.com.littledonkey.beans.UseRecordBean;
import donkey.little.com.littledonkey.conn.OrderRecordListPost;
import donkey.little.com.littledonkey.conn.UseRecordListPost;

import java.util.ArrayList;
import java.util.List;

public class UseRecordActivity extends BaseActivity {
    /**
     * Values for the type extra; any value other than TYPE_WASH takes the gift-order path.
     */
    public final static int TYPE_WASH = 58;
    public final static int TYPE_GIFT = 59;


    //判断当前请求所用的method
    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;
    /**
     * Read by both callbacks to choose between appending (LOAD_MORE) and replacing (REFRESH); set
     * by the loading listener before each paging request.
     */
    private int REQUEST_CODE = REFRESH;
    @BoundView(R.id.use_record_xrv)
    XRecyclerView use_record_xrv;

    UseRecordAdpter adapter;
    View empty_view;
    View top_view;
    @BoundView(R.id.use_record_ll_empty)
    LinearLayout use_record_ll_empty;
    private Intent intent;
    /**
     * id is used only on the wash path and shop_order_number only on the gift path; they stay -1
     * and null when the extras are missing.
     */
    private int id = -1;
    private String shop_order_number;
    private int current_page = 1;
    private int last_page = 0;
    /**
     * Defaults to TYPE_WASH when the intent has no type extra.
     */
    private int type = TYPE_WASH;
    List<UseRecordBean> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_record);
        setBack();
        setTitle("使用记录");

        intent = getIntent();
        if (intent != null) {
            id = intent.getIntExtra("id", -1);
            type = intent.getIntExtra("type", TYPE_WASH);
            shop_order_number = intent.getStringExtra("shop_order_number");
        }
        init();
    }

    private void init() {
        empty_view = getLayoutInflater().inflate(R.layout.empty, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        use_record_ll_empty.addView(empty_view);

        // The header is scaled like the empty view and added with addHeaderView, so it stays above
        // the records.
        top_view = getLayoutInflater().inflate(R.layout.use_record_top, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) top_view);

        use_record_xrv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        use_record_xrv.addHeaderView(top_view);

        use_record_xrv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                current_page = 1;
                // Clearing last_page makes a load-more during the refresh end with a toast.
                last_page = 0;
                REQUEST_CODE = REFRESH;
                getRecordList();
            }

            @Override
            public void onLoadMore() {
                // With last_page 2, one more page is fetched, then further attempts show a toast
                // and end the footer.
                if (current_page < last_page) {
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    getRecordList();
                } else {
                    UtilToast.show("已经到底了");
                    use_record_xrv.loadMoreComplete();
                }
            }
        });
        getRecordList();
    }

    /**
     * 判断洗车核销或礼品核销记录
     */
    private void getRecordList() {
        if (type == TYPE_WASH) {//个人购买美容洗车券核销记录
            useRecordListPost.id = id;
            useRecordListPost.page = current_page;
            useRecordListPost.execute();
        } else {//个人购买礼品核销记录
            // On this path only the order number and the page are sent.
            orderRecordListPost.shop_order_number = shop_order_number;
            orderRecordListPost.page = current_page;
            orderRecordListPost.execute();
        }
    }

    /**
     * 美容洗车券核销记录
     */
    private UseRecordListPost useRecordListPost = new UseRecordListPost(new AsyCallBack<List<UseRecordBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<UseRecordBean> useRecordBeen) throws Exception {
            super.onSuccess(toast, type, useRecordBeen);
            // Load-more appends to the shared list and notifies the current adapter.
            if (REQUEST_CODE == LOAD_MORE) {
                list.addAll(useRecordBeen);
                use_record_xrv.loadMoreComplete();

                adapter.notifyDataSetChanged();
            } else {
                // Refresh: list is replaced by the response's list, and setView rebuilds the
                // adapter.
                list.clear();
                use_record_xrv.refreshComplete();
                list = useRecordBeen;
                setView();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);

            if (REQUEST_CODE == LOAD_MORE) {
                //加载更多失败后，页码-1,以免影响后面的重新加载
                if (current_page > 1)
                    current_page--;
                // The footer is ended in both cases so the list can load again.
                use_record_xrv.loadMoreComplete();
            } else {
                // With the previous list still in place, setView decides between the list and the
                // empty view.
                use_record_xrv.refreshComplete();
                //加载数据失败
                setView();
            }
        }
    });

    /**
     * 个人购买礼品核销记录
     */

    private OrderRecordListPost orderRecordListPost = new OrderRecordListPost(new AsyCallBack<List<UseRecordBean>>() {

        // Handles responses the same way as the wash callback, so both paths share the list, the
        // adapter and the paging state.
        @Override
        public void onSuccess(String toast, int type, List<UseRecordBean> useRecordBeen) throws Exception {
            super.onSuccess(toast, type, useRecordBeen);
            if (REQUEST_CODE == LOAD_MORE) {
                list.addAll(useRecordBeen);
                use_record_xrv.loadMoreComplete();

                adapter.notifyDataSetChanged();
            } else {
                list.clear();
                use_record_xrv.refreshComplete();
                list = useRecordBeen;
                setView();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);

            if (REQUEST_CODE == LOAD_MORE) {
                //加载更多失败后，页码-1,以免影响后面的重新加载
                if (current_page > 1)
                    current_page--;
                use_record_xrv.loadMoreComplete();
            } else {
                use_record_xrv.refreshComplete();
                //加载数据失败
                setView();
            }
        }
    });

    private void setView() {
        // Hiding the RecyclerView also hides its header, so an empty result shows only the empty
        // view.
        if (list.size() == 0) {
            use_record_ll_empty.setVisibility(View.VISIBLE);
            use_record_xrv.setVisibility(View.GONE);
        } else {
            use_record_ll_empty.setVisibility(View.GONE);
            use_record_xrv.setVisibility(View.VISIBLE);
        }


        // A new adapter is built over the current list on each refresh.
        adapter = new UseRecordAdpter(this, list);
        use_record_xrv.setAdapter(adapter);

        if(list!=null&&list.size()>0){
            // last_page comes from the first record of the list.
            last_page = list.get(0).getLast_page();
        }
    }
}
