/*
 * Lists the user's cars in a vertical RecyclerView. init sends the stored user id through
 * stockListPost, and its success callback builds a fresh StockAdapter from the returned list. The
 * title's right text opens the add screen and an item button opens the detail screen, both for a
 * result. Any RESULT_OK return reloads the list with the same request object.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.adapter.StockAdapter;
import donkey.little.com.littledonkey.beans.StockBean;
import donkey.little.com.littledonkey.conn.StockListPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;

import java.io.Serializable;
import java.util.List;

public class MyStockActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(R.id.stock_rv)
    RecyclerView stock_rv;

    StockAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);
        setBack();
        setTitle("我的车库");
        // This activity is the listener; onClick handles it as base_title_ll_right.
        setTvRight("新增车辆",this);

        init();
    }

    private void init() {
        stock_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        stockListPost.member_id = SharedPreferencesHelper.getUserId(this);
        stockListPost.execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_title_ll_right:
                // Request code 159 is not checked in onActivityResult; only the result code
                // decides the reload.
                startActivityForResult(new Intent(this, AddCarActivity.class),159);
                break;
        }
    }

    /**
     * Field initializers run before onCreate, so this request exists when init uses it even though
     * it is declared below init.
     */
    private StockListPost stockListPost
            = new StockListPost(new AsyCallBack<List<StockBean>>() {
        @Override
        public void onSuccess(String toast, int type, List<StockBean> stocks) throws Exception {
            super.onSuccess(toast, type, stocks);
            setView(stocks);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });

    private void setView(final List<StockBean> stocks) {
        // Each load replaces the adapter, so a clicked position always indexes the latest stocks
        // list.
        adapter = new StockAdapter(this, stocks);
        stock_rv.setAdapter(adapter);
        adapter.setOnItemBtnClickListener(new StockAdapter.OnItemBtnClickListener() {
            @Override
            public void onItemBtnClick(int position) {
                Intent stockdetailIntent = new Intent(MyStockActivity.this, CarPortActivity.class);
                // The cast requires each StockBean to be Serializable to travel in the extra.
                stockdetailIntent.putExtra("stock", (Serializable) stocks.get(position));
                startActivityForResult(stockdetailIntent, 158);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both 158 and 159 trigger a reload; a cancelled child screen leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            stockListPost.member_id = SharedPreferencesHelper.getUserId(this);
            stockListPost.execute();
        }
    }
}
