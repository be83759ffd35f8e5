/*
 * Renders a list of option groups, each a title above a three-column grid of choices backed by a
 * nested HistoryChooseDetailAdapter. Selection is single-choice per group: a tap on a choice
 * clears the select flag on every choice in that group's bean list, sets it on the tapped one,
 * redraws that grid, then fires the outer listener. Selection state lives only in the beans'
 * flags, so it survives rebinding and recycling.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.GoodsDetialChooseBean;

import java.util.List;

public class HistoryChooseAdapter extends RecyclerView.Adapter<HistoryChooseAdapter.ViewHolder> {

    private Context context;
    private List<GoodsDetialChooseBean> list;
    OnItemClickListener onItemClickListener;

    public HistoryChooseAdapter(Context context, List<GoodsDetialChooseBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_choose,null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final GoodsDetialChooseBean bean = list.get(position);
        holder.item_goods_choose_tv_title.setText(bean.getTitle());
        // A fresh layout manager and nested adapter are built on every bind, so a recycled row
        // always shows the choices of the bean at this position.
        holder.item_goods_choose_rv.setLayoutManager(new GridLayoutManager(context, 3));
        final HistoryChooseDetailAdapter adapter = new HistoryChooseDetailAdapter(context, bean.getList());
        holder.item_goods_choose_rv.setAdapter(adapter);
            adapter.setOnItemClickListener(new HistoryChooseDetailAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final int position, GoodsDetialChooseBean.ChooseDetail chooseDetail) {
                    // Clearing every flag first keeps at most one choice selected per group; with
                    // four choices and a tap on index 2, only index 2 ends up true.
                    for (int i = 0; i < bean.getList().size(); i++) {
                        bean.getList().get(i).setSelect(false);
                    }
                    bean.getList().get(position).setSelect(true);
                    // Only this group's grid is redrawn; other rows are untouched because their
                    // beans did not change.
                    adapter.notifyDataSetChanged();

                    // The outer listener gets no arguments; which choice was picked is recorded
                    // only in the beans' select flags.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick();
                    }
                }
            });

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a crash.
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BoundView(R.id.item_goods_choose_tv_title)
        TextView item_goods_choose_tv_title;
        @BoundView(R.id.item_goods_choose_rv)
        RecyclerView item_goods_choose_rv;

        public ViewHolder(View itemView) {
            super(itemView);
            BoundViewHelper.boundView(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Implementers must supply both methods, though this adapter only ever calls the no-argument
     * one.
     */
    public interface OnItemClickListener {
        void onItemClick();
        void onItemClick(int position, GoodsDetialChooseBean chooseDetail);
    }

}
