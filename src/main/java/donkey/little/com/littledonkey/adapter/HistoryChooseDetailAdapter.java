/*
 * Shows one group's choices as text chips whose look depends on each bean's select flag: selected
 * chips get bg_goods_choose with colour color_363f55, the rest get the default background with
 * color_353535. A click does not change selection here; it only reports the position and bean to
 * the listener. The owner must update the flags and call notifyDataSetChanged for the highlight to
 * move, which is how HistoryChooseAdapter drives it.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class HistoryChooseDetailAdapter extends RecyclerView.Adapter<HistoryChooseDetailAdapter.ViewHolder> {

    private Context context;
    private List<GoodsDetialChooseBean.ChooseDetail> list;
    OnItemClickListener onItemClickListener;

    public HistoryChooseDetailAdapter(Context context, List<GoodsDetialChooseBean.ChooseDetail> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_choose_detail, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final GoodsDetialChooseBean.ChooseDetail bean = list.get(position);
        holder.item_goods_choose_tv.setText(bean.getName());
        // Both branches set background and text colour, so a recycled view never keeps the styling
        // of the item it showed before.
        if (bean.isSelect()) {
            holder.item_goods_choose_tv.setBackgroundResource(R.drawable.bg_goods_choose);
            holder.item_goods_choose_tv.setTextColor(context.getResources().getColor(R.color.color_363f55));
        } else {
            holder.item_goods_choose_tv.setBackgroundResource(R.drawable.bg_goods_choose_default);
            holder.item_goods_choose_tv.setTextColor(context.getResources().getColor(R.color.color_353535));
        }
        // The listener is reattached on every bind and captures the position and bean passed to
        // this bind.
        holder.item_goods_choose_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs at error level on every click; the second log line appears only when a
                // listener is set.
                Log.e("historychooseadapter", "ChooseDetail" + "itemclick");
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, bean);
                    Log.e("historychooseadapter", "ChooseDetail" + "itemclick1");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero chips.
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BoundView(R.id.item_goods_choose_tv)
        TextView item_goods_choose_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            BoundViewHelper.boundView(this, itemView);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the index within this group's list and the tapped bean itself, so the caller
         * can change its flag directly.
         */
        void onItemClick(int position, GoodsDetialChooseBean.ChooseDetail chooseDetail);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
