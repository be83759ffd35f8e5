/*
 * Lists HelpBean entries as one-line rows that show each entry's cat_name, and reports taps by
 * position to one listener. The host finds the tapped entry by that position, so it must index the
 * same list it passed to the constructor.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.HelpBean;

import java.util.List;

/**
 * Rows of the help screens, one per category or entry, each showing its name.
 */
public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.ViewHolder> {

    Context context;
    /**
     * Held by reference; null gives an empty list instead of an exception.
     */
    List<HelpBean> list;

    public HelpAdapter(Context context, List<HelpBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public HelpAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_help, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) itemView);
        return new HelpAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HelpAdapter.ViewHolder holder, final int position) {
        // Only cat_name is read from the bean; its other fields do not affect the row.
        holder.item_help_tv.setText(list.get(position).getCat_name());
        // The position is captured when the row is bound. If the list changes without notifying
        // the adapter, a tap reports a stale index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BoundView(R.id.item_help_tv)
        TextView item_help_tv;

        public ViewHolder(View view) {
            super(view);
            BoundViewHelper.boundView(this, view);
        }
    }

    /**
     * Null until setOnItemClickListener is called; until then taps are ignored.
     */
    OnItemClickListener onClickListener;

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
