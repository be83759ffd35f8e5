/*
 * Shows the member's gift packages in a paged list with pull-to-refresh and load-more.
 * current_page, last_page and REQUEST_CODE are shared between the loading listener and the single
 * request callback. The listener sets them before getList runs the request, and the callback
 * checks REQUEST_CODE to either replace the list and rebuild the adapter or append and notify it.
 * The page count comes from the first item of a refreshed list, and tapping an item opens either
 * its usage record or its detail screen.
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
import donkey.little.com.littledonkey.adapter.MyGiftAdapter;
import donkey.little.com.littledonkey.beans.MyGiftBean;
import donkey.little.com.littledonkey.conn.MyGiftListPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//我的礼包
public class MyGiftActivity extends BaseActivity {
    @BoundView(R.id.my_gift_xrc)
    XRecyclerView my_gift_xrc;
    MyGiftAdapter adapter;
    /**
     * The page number sent with the next request, starting at 1.
     */
    private int current_page = 1;
    /**
     * last_page stays 0 until a refresh returns at least one item, and until then onLoadMore's
     * current_page < last_page check stops any load-more request.
     */
    private int last_page = 0;
    private final int REFRESH = 456;
    private final int LOAD_MORE = 457;
    /**
     * Records whether the request in flight is a refresh or a load-more, because both use the same
     * callback. It starts as REFRESH, so the first load in onCreate is handled as a refresh.
     */
    private int REQUEST_CODE = REFRESH;
    private List<MyGiftBean> list = new ArrayList<>();
    private MyGiftListPost giftListPost = new MyGiftListPost(new AsyCallBack<List<MyGiftBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<MyGiftBean> myGiftBeans) throws Exception {
            super.onSuccess(toast, type, myGiftBeans);
            if (REQUEST_CODE == LOAD_MORE) {
                // Appending reuses the existing adapter, and last_page is not read again from
                // later pages.
                list.addAll(myGiftBeans);
                my_gift_xrc.loadMoreComplete();
                adapter.notifyDataSetChanged();
            } else {
                // The old list is cleared, then the field points to the response list, which
                // setView wraps in a new adapter.
                list.clear();
                my_gift_xrc.refreshComplete();
                list = myGiftBeans;
                setView();
            }
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
            if (REQUEST_CODE == LOAD_MORE) {
                if (current_page > 1) {
                    // A failed load-more steps the page back so the next attempt asks for the same
                    // page again; for example, a failed request for page 3 leaves current_page at
                    // 2.
                    current_page--;
                }
                my_gift_xrc.loadMoreComplete();
            } else {
                my_gift_xrc.refreshComplete();
                // A failed refresh keeps the current list and redraws the view, showing the empty
                // view again if the list is empty.
                setView();
            }
        }
    });

    /**
     * Shows the empty view when the list is empty and builds a new adapter each time it is called.
     * The click listeners read the list field when clicked, so they see whatever list the field
     * holds at that time.
     */
    private void setView() {
        if (list.size() == 0) {
            my_gift_ll_empty.setVisibility(View.VISIBLE);
        } else {
            my_gift_ll_empty.setVisibility(View.GONE);
        }
        adapter = new MyGiftAdapter(this, list);
        my_gift_xrc.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyGiftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the usage record for the clicked gift's order id, passing type 59.
                startActivity(new Intent(MyGiftActivity.this, UseRecordActivity.class).
                        putExtra("shop_order_number", list.get(position).getOrder_id()).
                        putExtra("type", 59));
            }
        });
        adapter.setOnItemDetailClickListener(new MyGiftAdapter.OnItemDetailClickListener() {
            @Override
            public void onItemDetailClick(int position) {
                // The whole bean is passed as a Serializable under "order", which is the key
                // MyGiftDetailActivity reads.
                startActivity(new Intent(MyGiftActivity.this, MyGiftDetailActivity.class).
                        putExtra("order", (Serializable) list.get(position)));
            }
        });
        if (list != null && list.size() > 0) {
            // The total page count is read from the first item, so every item in a response is
            // expected to carry it.
            last_page = list.get(0).getLast_page();
        }
    }

    View empty_view;
    @BoundView(R.id.my_gift_ll_empty)
    LinearLayout my_gift_ll_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift);
        setBack();
        setTitle("我的礼包");
        // The empty layout is inflated once, sent to the scale helper, set to fill its parent and
        // added to my_gift_ll_empty, and setView then only toggles its visibility.
        empty_view = getLayoutInflater().inflate(R.layout.empty, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) empty_view);
        empty_view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        my_gift_ll_empty.addView(empty_view);
        my_gift_xrc.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        my_gift_xrc.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh resets paging, so load-more stays blocked until the refreshed response
                // sets last_page again.
                current_page = 1;
                last_page = 0;
                REQUEST_CODE = REFRESH;
                getList();
            }

            @Override
            public void onLoadMore() {
                // With current_page 2 and last_page 3, this asks for page 3. At page 3 it only
                // shows the end-of-list toast and stops the loading indicator.
                if (current_page < last_page) {
                    current_page++;
                    REQUEST_CODE = LOAD_MORE;
                    getList();
                } else {
                    UtilToast.show("已经到底了");
                    my_gift_xrc.loadMoreComplete();
                }
            }
        });
        getList();
    }

    private void getList() {
        // The same post object is reused for every request, so member_id and page are written
        // again before each execute.
        giftListPost.member_id = SharedPreferencesHelper.getUserId(this);
        giftListPost.page = current_page;
        giftListPost.execute();
    }
}
