/*
 * Shows a search screen with two tag clouds: hot terms fetched by HotSearchPost when the screen
 * opens, and past searches parsed from a JSON string list kept through SharedPreferencesHelper.
 * Tapping any tag opens SearchDetailActivity for that text. The title's right button also opens
 * it, but first records the typed text at the head of the stored history, which holds at most ten
 * entries. Every launch uses the GO_DETAIL request code, so when the detail screen returns
 * RESULT_OK this screen finishes too.
 */
package donkey.little.com.littledonkey.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.BaseActivity;
import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.conn.HotSearchPost;
import donkey.little.com.littledonkey.utils.SharedPreferencesHelper;
import donkey.little.com.littledonkey.widget.cyflowlayoutlibrary.FlowLayout;
import donkey.little.com.littledonkey.widget.cyflowlayoutlibrary.FlowLayoutAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.search_iv_fl_hot)
    FlowLayout search_iv_fl_hot;
    @BoundView(value = R.id.search_iv_fl_history)
    FlowLayout search_iv_fl_history;
    @BoundView(value = R.id.search_iv_delete, isClick = true)
    ImageView search_iv_delete;
    /**
     * Backs the hot-tag adapter; the callback clears and refills this same list rather than
     * replacing the reference.
     */
    private ArrayList<String> names = new ArrayList<String>();
    /**
     * Replaced by the Gson result in setDataHistory, so the history adapter has to be built after
     * that call, as init does, or it would wrap the discarded empty list.
     */
    private ArrayList<String> history = new ArrayList<String>();
    private FlowLayoutAdapter<String> flowLayoutAdapter_hot;
    private FlowLayoutAdapter<String> flowLayoutAdapter_history;
    /**
     * On success the returned terms are copied into names and a new adapter is attached; on
     * failure only the server message is shown and the hot cloud stays as it was.
     */
    private HotSearchPost hotSearchPost = new HotSearchPost(new AsyCallBack<List<String>>() {

        @Override
        public void onSuccess(String toast, int type, List<String> list) throws Exception {
            super.onSuccess(toast, type, list);
            names.clear();
            names.addAll(list);
            // A fresh adapter is created on each success, so a repeated request rebuilds the hot
            // cloud instead of notifying an old adapter.
            flowLayoutAdapter_hot = new FlowLayoutAdapter<String>(names) {

                @Override
                public int getItemLayoutID(int position, String datas) {
                    return R.layout.item_search;
                }

                @Override
                public void bindDataToView(ViewHolder holder, int position, String datas) {
                    holder.setText(R.id.item_search_tv, datas);
                }

                @Override
                public void onItemClick(int position, String datas) {
                    goDetail(datas);
                }

            };
            search_iv_fl_hot.setAdapter(flowLayoutAdapter_hot);
        }

        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Request code shared by goDetail and onActivityResult so only returns from the detail screen
     * are acted on.
     */
    private final int GO_DETAIL = 854;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setBack();
        setSearch();
        setTvRight("搜索", this);
        init();
    }

    /**
     * Hot terms arrive asynchronously through the callback, while history is read synchronously,
     * which lets the history adapter be attached right away.
     */
    private void init(){
        setDataHot();
        setDataHistory();
        flowLayoutAdapter_history = new FlowLayoutAdapter<String>(history) {

            @Override
            public int getItemLayoutID(int position, String datas) {
                return R.layout.item_search;
            }

            @Override
            public void bindDataToView(ViewHolder holder, int position, String datas) {
                holder.setText(R.id.item_search_tv, datas);

            }

            @Override
            public void onItemClick(int position, String datas) {
                goDetail(datas);
            }
        };
        search_iv_fl_history.setAdapter(flowLayoutAdapter_history);

    }

    /**
     * Turns the stored JSON array into a list of strings, e.g. ["a","b"] becomes a two-item list
     * in the same order.
     */
    private void setDataHistory() {
        String historySearch = SharedPreferencesHelper.getHistorySearch(this);
        Gson gson = new Gson();
        history = gson.fromJson(historySearch, new TypeToken<List<String>>() {
        }.getType());
    }

    private void setDataHot() {
        hotSearchPost.execute();

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_title_ll_right:
                // History is saved before navigating so the term is kept even if this screen
                // finishes when the detail screen returns.
                saveHistory();
                goDetail(getSearchText());
                break;
            // Empties the in-memory list, persists the empty list, then refreshes the cloud so
            // screen and storage agree.
            case R.id.search_iv_delete:
                history.clear();
                SharedPreferencesHelper.setHistorySearch(this, history);
                flowLayoutAdapter_history.notifyDataSetChanged();
                break;

        }
    }

    private void goDetail(String value) {
        startActivityForResult(new Intent(this, SearchDetailActivity.class)
                        .putExtra("search", value),
                GO_DETAIL
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the detail screen closes search; a plain back press returns
        // RESULT_CANCELED and leaves it open.
        if (resultCode == RESULT_OK && requestCode == GO_DETAIL) {
            finish();
        }
    }

    /**
     * Empty text saves nothing. The stored list is rebuilt newest first with duplicates kept and
     * trimmed to ten: with ten saved entries the new list has eleven, and subList(0, 10) keeps the
     * new term plus the nine newest old ones. The in-memory list gains the term at index 0 but is
     * not trimmed.
     */
    private void saveHistory() {
        if (!TextUtils.isEmpty(getSearchText())) {
            List<String> historyList = new ArrayList<String>();
            historyList.add(getSearchText());
            // When no history was parsed, only the new term is stored and the history cloud is
            // left untouched.
            if (history != null) {
                historyList.addAll(history);
                history.add(0, getSearchText());
                flowLayoutAdapter_history.notifyDataSetChanged();
            }
            if (historyList.size() > 10) {
                SharedPreferencesHelper.setHistorySearch(this, historyList.subList(0, 10));
            } else {
                SharedPreferencesHelper.setHistorySearch(this, historyList);

            }
        }
    }
}
