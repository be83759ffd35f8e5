/*
 * Centered filter dialog that lists grouped search items and lets the user narrow them by keyword
 * before picking one. The caller's list of SearchBean groups feeds a SearchAdapter in a
 * RecyclerView. Typing in the field or tapping the confirm button refilters that list, and tapping
 * an item passes its title and ids to the subclass's onSelect and closes. The cancel button sends
 * a reset value instead. Views are found in onCreate, so filtering only works once the dialog has
 * been shown.
 */
package donkey.little.com.littledonkey.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.adapter.SearchAdapter;
import donkey.little.com.littledonkey.beans.SearchBean;
import donkey.little.com.littledonkey.conn.SelectPost;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 筛选，取消
 */

public abstract class SelectOrderDialog extends Dialog implements View.OnClickListener {

    private String dataOrderType;
    private Context context;
    SearchAdapter adapter;
    EditText select_et_shaixuan;
    RecyclerView back_reason_rv;
    TextView back_reason_tv_cancel;

    /**
     * The empty default is replaced by the constructor, so this field refers to the caller's list,
     * which every filter reads.
     */
    List<SearchBean> list = new ArrayList<>();

    public SelectOrderDialog(Context context, String dataOrderType, List<SearchBean> list) {
        super(context);
        this.dataOrderType = dataOrderType;
        this.context = context;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_order);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        select_et_shaixuan = (EditText) findViewById(R.id.select_et_shaixuan);
        back_reason_rv = (RecyclerView) findViewById(R.id.back_reason_rv);
        back_reason_tv_cancel = (TextView) findViewById(R.id.back_reason_tv_cancel);

        findViewById(R.id.select_tv_sure).setOnClickListener(this);
        findViewById(R.id.back_reason_tv_cancel).setOnClickListener(this);

        // The adapter is built over the full list, so the dialog opens showing every group
        // unfiltered.
        back_reason_rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new SearchAdapter(context, list);
        back_reason_rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String tite, String cate_id, String type_id_two) {
                onSelect(tite, cate_id, type_id_two);
                dismiss();
            }
        });
        select_et_shaixuan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on the raw text after every edit. Clearing the field brings back all
                // items, because any title contains the empty string.
                setSelect(s.toString());
            }
        });
        adapter.setList(list);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        BoundViewHelper.boundView(this, ScaleScreenHelperFactory
                .getInstance().loadViewGroup(
                        (ViewGroup) ((Dialog) this).getWindow()
                                .getDecorView()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_reason_tv_cancel:
                // Cancel reports the label 筛选 with empty ids rather than a chosen item, then
                // closes.
                onSelect("筛选", "", "");
                dismiss();
                break;
            case R.id.select_tv_sure:
                // Confirm uses the trimmed text and refuses an empty one with a toast. Unlike an
                // item tap, it refilters without closing.
                String s = select_et_shaixuan.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    UtilToast.show("请输入筛选词汇");
                    return;
                }
                setSelect(s);
                break;
        }
    }

    /**
     * Builds a new grouped list from the second-level items whose title contains keyword, leaving
     * list itself untouched, and hands it to the adapter.
     */
    private void setSelect(String keyword) {
        List<SearchBean> newList = new ArrayList<>();
        List<SearchBean.SearchTwo> twoList = new ArrayList<>();
        for (SearchBean bean : list) {
            List<SearchBean.SearchTwo> two_list = bean.getTwo_list();
            for (SearchBean.SearchTwo s : two_list) {
                if (s.getTitle().contains(keyword)) {
                    twoList.add(s);
                }
            }
        }
        // group consecutive matches under their parent
        for (int i = 0; i < twoList.size(); i++) {
            SearchBean.SearchTwo searchTwo = twoList.get(i);
            // Only runs of matches that share a parent_id are grouped together. Matches A1 and A2
            // under parent 1, then B1 under parent 2, give two groups: [1: A1, A2] and [2: B1]. A
            // new group takes the parent's name and id from the match itself.
            if (i != 0 && twoList.get(i - 1).getParent_id().equals(searchTwo.getParent_id())) {
                newList.get(newList.size() - 1).getTwo_list().add(searchTwo);
            } else {
                SearchBean bean = new SearchBean();
                bean.setTite(searchTwo.getParent_name());
                bean.setId(searchTwo.getParent_id());
                bean.getTwo_list().add(searchTwo);
                newList.add(bean);
            }
        }
        adapter.setList(newList);
    }

    /**
     * Receives the chosen title, cate_id and type_id_two; the dialog dismisses itself right after
     * this returns.
     */
    protected abstract void onSelect(String tite, String cate_id, String type_id_two);


    private void getTypeOrder(String keyword) {
        SelectPost selectPost = new SelectPost(new AsyCallBack<List<SearchBean>>() {
            @Override
            public void onSuccess(String toast, int type, Object page, List<SearchBean> beanList) throws Exception {
                super.onSuccess(toast, type, page, beanList);
                list.clear();
                list.addAll(beanList);
                adapter.setList(list);
            }

            @Override
            public void onFail(String toast, int error) throws Exception {
                super.onFail(toast, error);
                UtilToast.show(toast);
            }
        });
        selectPost.keyword = keyword;
        selectPost.order_type = dataOrderType;
        selectPost.execute(true);
    }

}
