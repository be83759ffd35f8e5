/*
 * Binds MessageBean items to rows that show the title, the creation time, an unread dot and a
 * delete button. Two listeners are kept apart. A tap on the row goes to OnItemClickListener. A tap
 * on the delete text goes to OnDeleteClickListener. Both receive the row's position. The adapter
 * neither removes rows nor clears the dot itself; the host updates the list and notifies the
 * adapter.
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
import donkey.little.com.littledonkey.beans.MessageBean;

import java.util.List;

/**
 * Message rows: title and time, a red dot while unread (is_click 1), and a delete button.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    Context context;
    /**
     * The caller's list, held by reference; null shows no rows.
     */
    List<MessageBean> list;

    public MessageAdapter(Context context, List<MessageBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) itemView);
        return new MessageAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MessageAdapter.ViewHolder holder, final int position) {
        MessageBean bean = list.get(position);
        holder.item_message_tv_title.setText(bean.getTitle());
        holder.item_message_tv_time.setText(bean.getCreate_time());
        // INVISIBLE keeps the dot's space, so the row layout does not shift between read and
        // unread. Any is_click other than 1, including the default 0, hides the dot.
        holder.item_message_iv_red.setVisibility(bean.getIs_click() == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        // The delete view has its own click listener and consumes its taps, so tapping delete
        // reaches only the delete callback and never the row callback.
        holder.item_message_tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.onDeleteClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BoundView(R.id.item_message_iv_red)
        ImageView item_message_iv_red;
        @BoundView(R.id.item_message_tv_title)
        TextView item_message_tv_title;
        @BoundView(R.id.item_message_tv_time)
        TextView item_message_tv_time;
        @BoundView(R.id.item_message_tv_delete)
        TextView item_message_tv_delete;

        public ViewHolder(View view) {
            super(view);
            BoundViewHelper.boundView(this, view);
        }
    }

    /**
     * The two listeners are independent and optional; each stays null until its own setter is
     * called.
     */
    OnItemClickListener onItemClickListener;
    OnDeleteClickListener onDeleteClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }
}
