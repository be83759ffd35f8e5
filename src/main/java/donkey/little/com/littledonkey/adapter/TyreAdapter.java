/*
 * Binds a list of TyreBean orders into rows that show the order number, remark, time window,
 * pick-up time, a horizontal strip of photos and one status button. Each row builds its own
 * TyreDetailAdapter over the bean's multi_pic list. Tapping a photo opens PicDetailActivity with
 * that photo's index and the whole list. The button's text, background and click handler are
 * chosen from take_tyre: values 1 and 2 give a grey button with no handler, and any other value
 * gives a clickable one. A click on that button passes the row position to the
 * OnItemPickClickListener the caller set.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.activity.PicDetailActivity;
import donkey.little.com.littledonkey.beans.TyreBean;

import java.util.ArrayList;
import java.util.List;

public class TyreAdapter extends RecyclerView.Adapter<TyreAdapter.ViewHolder> {

    Context context;
    /**
     * Kept by reference, not copied, so changes made by the caller show on the next bind; it may
     * be null, in which case getItemCount reports zero and no row is bound.
     */
    List<TyreBean> list;
    OnItemClickListener onClickListener;
    OnItemPickClickListener onItemPickClickListener;

    public TyreAdapter(Context context, List<TyreBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public TyreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is inflated without a parent and then handed to the shared
        // ScaleScreenHelperFactory instance before the holder looks up its fields.
        View view = LayoutInflater.from(context).inflate(R.layout.item_tyre, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new TyreAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TyreAdapter.ViewHolder holder, final int position) {

        // Final because the photo click listener below captures it and reads its picture list when
        // the tap happens.
        final TyreBean bean = list.get(position);

        holder.item_tyre_tv_numb.setText(bean.getOrder_number());//订单编号
        holder.item_tyre_tv_note.setText(bean.getRemark());//备注
        // The two ends are joined with a spaced dash, so a start of "09:00" and an end of "18:00"
        // display as "09:00 - 18:00".
        holder.item_tyre_tv_time.setText(bean.getStart_time() + " - " + bean.getEnd_time());//取车时间段

        // A fresh layout manager and TyreDetailAdapter are set on every bind, so a recycled holder
        // never shows the photos of the bean it showed before.
        holder.item_tyre_rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        TyreDetailAdapter adapter = new TyreDetailAdapter(context, bean.getMulti_pic());
        holder.item_tyre_rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new TyreDetailAdapter.OnItemClickListener() {
            // This position shadows the row position and is the tapped photo's index inside the
            // strip, which PicDetailActivity receives as "pos".
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(context,  PicDetailActivity.class);
                intent.putExtra("pos", position);
                // The cast needs getMulti_pic() to hold an ArrayList at runtime; any other List
                // type throws ClassCastException when a photo is tapped.
                intent.putStringArrayListExtra("list", (ArrayList<String>) bean.getMulti_pic());
                context.startActivity(intent);
            }
        });
        holder.item_tyre_tv_get_time.setText(bean.getTake_tyre_time());//取车时间

        // take_tyre picks one of four looks: 1 and 2 are final states with a grey, inert button, 3
        // asks for confirmation of storage, and every other value, such as 0 or 4, falls to the
        // last branch asking for confirmation of pick-up.
        if (bean.getTake_tyre() == 1) {
            // These branches clear the click listener, so a recycled holder keeps none from an
            // earlier bind.
            holder.item_tyre_btn.setOnClickListener(null);
            holder.item_tyre_btn.setBackgroundResource(R.drawable.bg_navigation_grey);
            holder.item_tyre_btn.setText("已寄存");
        } else if (bean.getTake_tyre() == 2) {
            holder.item_tyre_btn.setBackgroundResource(R.drawable.bg_navigation_grey);
            holder.item_tyre_btn.setOnClickListener(null);
            holder.item_tyre_btn.setText("已取走");
        }else if (bean.getTake_tyre() == 3) {
            holder.item_tyre_btn.setBackgroundResource(R.drawable.bg_navigation);
            holder.item_tyre_btn.setText("请确认是否已寄存");
            // The position is captured at bind time, and the listener field is read only at click
            // time, so a listener set after binding still receives the tap.
            holder.item_tyre_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemPickClickListener != null) {
                        onItemPickClickListener.onItemPickClick(position);
                    }
                }
            });
        } else {
            holder.item_tyre_btn.setBackgroundResource(R.drawable.bg_navigation);
            holder.item_tyre_btn.setText("请确认是否已取走");
            holder.item_tyre_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemPickClickListener != null) {
                        onItemPickClickListener.onItemPickClick(position);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    /**
     * This is the only receiver of status-button taps; while it is null, taps on clickable buttons
     * do nothing.
     */
    public void setOnItemPickClickListener(OnItemPickClickListener onItemPickClickListener) {
        this.onItemPickClickListener = onItemPickClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    public interface OnItemPickClickListener {
        void onItemPickClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BoundView(R.id.item_tyre_tv_numb)
        TextView item_tyre_tv_numb;
        @BoundView(R.id.item_tyre_tv_note)
        TextView item_tyre_tv_note;
        @BoundView(R.id.item_tyre_tv_time)
        TextView item_tyre_tv_time;
        @BoundView(R.id.item_tyre_rv)
        RecyclerView item_tyre_rv;
        @BoundView(R.id.item_tyre_tv_get_time)
        TextView item_tyre_tv_get_time;
        @BoundView(R.id.item_tyre_btn)
        TextView item_tyre_btn;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each @BoundView field names the view id it should come from, and no other code here
            // assigns these fields, so they are only usable after this call.
            BoundViewHelper.boundView(this, itemView);
        }
    }
}
