/*
 * Shows FeedBackBean entries as rows, each with a title and a tick that is visible only when the
 * bean's select flag is set. The adapter never changes those flags itself. A tap only reports the
 * position to the listener. The listener must update the beans and notify the adapter before the
 * tick moves.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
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
import donkey.little.com.littledonkey.beans.FeedBackBean;

import java.util.List;

/**
 * Single-choice list of feedback types on the reason rows of BackReasonAdapter; a tick shows on
 * the selected one.
 */
public class FeedBackReasonAdapter extends RecyclerView.Adapter<FeedBackReasonAdapter.ViewHolder> {

    Context context;
    /**
     * The caller's list, held by reference; the select flags inside it alone decide which ticks
     * show.
     */
    List<FeedBackBean> list;

    public FeedBackReasonAdapter(Context context, List<FeedBackBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public FeedBackReasonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, then scaled for the screen once per holder.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_back_resaon, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) itemView);
        return new FeedBackReasonAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FeedBackReasonAdapter.ViewHolder holder, final int position) {
        FeedBackBean bean = list.get(position);
        // Set on every bind because holders are recycled; without this, a reused row would keep
        // the tick of the row it showed before. GONE also frees the space the tick takes.
        holder.item_back_reason_iv.setVisibility(bean.isSelect() ? View.VISIBLE : View.GONE);
        holder.item_back_reason_tv.setText(bean.getTitle());
        // Only the position is reported; the listener moves the selection.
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
        @BoundView(R.id.item_back_reason_iv)
        ImageView item_back_reason_iv;
        @BoundView(R.id.item_back_reason_tv)
        TextView item_back_reason_tv;

        public ViewHolder(View view) {
            super(view);
            BoundViewHelper.boundView(this, view);
        }
    }

    /**
     * Stays null until the setter is called; taps are then dropped.
     */
    OnItemClickListener onClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
