/*
 * Shows a list of reasons, each with a text and a check icon that appears only when that bean's
 * isSelect() is true. A tap reports the row position to the registered listener. The adapter never
 * changes selection itself, so the caller must update isSelect and refresh the list for the icon
 * to change.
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
import donkey.little.com.littledonkey.beans.BackReasonBean;

import java.util.List;

public class BackReasonAdapter extends RecyclerView.Adapter<BackReasonAdapter.ViewHolder> {

    Context context;
    /**
     * Held by reference, so the caller's edits to the beans appear once the list is refreshed.
     */
    List<BackReasonBean> list;

    public BackReasonAdapter(Context context, List<BackReasonBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BackReasonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is scaled to the screen by the helper before its views are bound.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_back_resaon, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) itemView);
        BackReasonAdapter.ViewHolder holder =
                new BackReasonAdapter.ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(BackReasonAdapter.ViewHolder holder, final int position) {
        BackReasonBean backReasonBean = list.get(position);
        if (backReasonBean.isSelect()) {
            holder.item_back_reason_iv.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the icon from layout entirely, not just from view, so unselected rows
            // take no space for it.
            holder.item_back_reason_iv.setVisibility(View.GONE);
        }
        holder.item_back_reason_tv.setText(backReasonBean.getTite());
        // The bind-time position is captured, and the listener field is read only when the tap
        // happens. Taps do nothing while no listener is set.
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
        // A null list gives zero rows.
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

    OnItemClickListener onClickListener;
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
