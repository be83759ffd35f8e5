/*
 * Lists browsing history grouped by a time string: each row shows its time, then a LinearLayout
 * filled by hand with one inflated view per commodity instead of a nested RecyclerView. Each
 * commodity view loads its image through GlideBindAdapter, shows title and price, and wires two
 * callbacks: the delete icon reports the row position with the commodity id, and tapping the view
 * reports the commodity id. Listeners can be set through the setters or the public fields; a null
 * listener makes the taps do nothing.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.HistoryBean;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;

import java.util.List;

public class HistoryRecordAdapter extends RecyclerView.Adapter<HistoryRecordAdapter.ViewHolder> {

    private Context context;
    private List<HistoryBean> list;
    public OnItemDeleteClickListener onItemDeleteClickListener;
    public OnItemClickListener onItemClickListener;

    /**
     * The list stays null with this constructor, so getItemCount returns zero and nothing is
     * shown.
     */
    public HistoryRecordAdapter(Context context) {
        this.context = context;
    }

    public HistoryRecordAdapter(Context context, List<HistoryBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_history_top, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryRecordAdapter.ViewHolder holder, final int position) {
        final HistoryBean bean = list.get(position);
        holder.item_history_top_tv_time.setText(bean.getCreat_time());
        // The holder may be recycled from another row, so old commodity views are removed first;
        // without this, commodities from earlier binds would pile up in the layout.
        holder.item_history_ll.removeAllViews();
        List<HistoryBean.Commodity> l = bean.getList();
        // A null commodity list leaves only the time header visible.
        if (l != null) {
            for (int i = 0; i < l.size(); i++) {
                // A new view is inflated for every commodity on every bind; nothing is reused
                // between binds.
                View v = LayoutInflater.from(context).inflate(R.layout.item_history_bottom, null);
                ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
                final HistoryBean.Commodity commodity = l.get(i);

                GlideBindAdapter.loadRectResImage((ImageView) v.findViewById(R.id.item_history_bottom_iv)
                        , R.mipmap.default_square, commodity.getImg());
                ((TextView) v.findViewById(R.id.item_history_bottom_tv_name)).setText(commodity.getTitle());
                ((TextView) v.findViewById(R.id.item_history_bottom_tv_price)).setText(commodity.getPrize());
                ((ImageView) v.findViewById(R.id.item_history_bottom_iv_delete)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemDeleteClickListener != null) {
                            // Reports the outer row's position, not the commodity index i;
                            // deleting the second commodity in row 3 yields (3, that commodity's
                            // id).
                            onItemDeleteClickListener.OnItemDeleteClick(position, commodity.getId());
                        }
                    }
                });

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // Passes the commodity id, not a position, even though the interface
                            // names the parameter position.
                            onItemClickListener.OnItemClick(commodity.getId());
                        }
                    }
                });

                holder.item_history_ll.addView(v);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BoundView(R.id.item_history_top_tv_time)
        TextView item_history_top_tv_time;
        @BoundView(R.id.item_history_ll)
        LinearLayout item_history_ll;

        public ViewHolder(View itemView) {
            super(itemView);
            BoundViewHelper.boundView(this, itemView);
        }
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }

    public interface OnItemDeleteClickListener {
        void OnItemDeleteClick(int position, int id);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * The int received here is the commodity id supplied by onBindViewHolder.
         */
        void OnItemClick(int position);
    }

}
