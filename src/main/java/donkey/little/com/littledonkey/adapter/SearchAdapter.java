/*
 * Shows a two-level list in which each SearchBean row displays its title above a nested vertical
 * list of its two_list entries, which SearchTwoAdapter drives. Clicks from both levels reach one
 * OnItemClickListener: a child click passes the child's title and id as the second argument with
 * an empty third, while a parent-title click passes the parent title, an empty second argument and
 * the parent id third. setList replaces the data and redraws the whole list.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.SearchBean;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    Context context;

    List<SearchBean> list;

    public SearchAdapter(Context context, List<SearchBean> list) {
        this.context = context;
        this.list = list;

    }

    public void setList(List<SearchBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the item root's layout_ attributes get no parent to
        // resolve against.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_search_order, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) inflate);
        ViewHolder holder = new ViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the anonymous click listeners below can capture the bean for this row.
        final SearchBean backReasonBean = list.get(position);
        holder.item_back_reason_tv.setText(backReasonBean.getTite());

        // Each bind creates a new layout manager and a new child adapter, so a recycled holder
        // never keeps the previous row's nested list.
        holder.item_search_rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        //设置固定大小
        holder.item_search_rv.setHasFixedSize(true);
        // With nested scrolling off, the inner list does not scroll on its own inside the outer
        // one.
        holder.item_search_rv.setNestedScrollingEnabled(false);
        SearchTwoAdapter searchAdapter = new SearchTwoAdapter(context, backReasonBean.getTwo_list());
        holder.item_search_rv.setAdapter(searchAdapter);

        // The child reports only its index, which is mapped back into this bean's two_list to get
        // the title and id.
        searchAdapter.setOnItemClickListener(new SearchTwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (onClickListener != null) {
                    onClickListener.onItemClick(backReasonBean.getTwo_list().get(position).getTitle(), backReasonBean.getTwo_list().get(position).getId(), "");
                }
            }
        });

        // Clicking the parent title reports the parent's id in the third slot instead of the
        // second.
        holder.item_back_reason_tv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickListener != null) {
                            onClickListener.onItemClick(backReasonBean.getTite(), "", backReasonBean.getId());
                        }
                    }
                }
        );
    }

    @Override
    public int getItemCount() {
        // A null list, which the constructor accepts, yields zero rows instead of throwing.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BoundView(R.id.item_back_reason_iv)
        ImageView item_back_reason_iv;
        @BoundView(R.id.item_back_reason_tv)
        TextView item_back_reason_tv;
        @BoundView(R.id.item_search_rv)
        RecyclerView item_search_rv;

        public ViewHolder(View itemView) {
            super(itemView);
            BoundViewHelper.boundView(this, itemView);
        }

    }

    /**
     * When this is null, clicks at both levels are ignored.
     */
    OnItemClickListener onClickListener;


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * Only one of canteenId and shopId is non-empty per call, depending on which level was
     * clicked.
     */
    public interface OnItemClickListener {
        void onItemClick(String title, String canteenId, String shopId);
    }

}
