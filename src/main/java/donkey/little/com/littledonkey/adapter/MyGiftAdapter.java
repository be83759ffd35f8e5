/*
 * Lists gifts, each showing a picture, a name, an expiry time, a validity in days, and a nested
 * two-column grid of the gift's sub-items rendered by MyGiftDetailAdpter. A new grid layout
 * manager and inner adapter are created on every bind, so a recycled row always shows the current
 * gift's sub-items. Two optional listeners report the position: one for taps on the whole row, and
 * one for taps on the underlined detail text.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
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
import donkey.little.com.littledonkey.beans.MyGiftBean;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;

import java.util.List;

public class MyGiftAdapter extends RecyclerView.Adapter<MyGiftAdapter.ViewHolder> {


    OnItemClickListener onClickListener;
    Context context;
    /**
     * Null when the one-argument constructor is used, in which case getItemCount returns 0.
     */
    List<MyGiftBean> list;
    OnItemDetailClickListener onItemDetailClickListener;

    public MyGiftAdapter(Context context, List<MyGiftBean> list) {
        this.context = context;
        this.list = list;
    }

    public MyGiftAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyGiftAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_gift, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new MyGiftAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyGiftAdapter.ViewHolder holder, final int position) {
        MyGiftBean bean = list.get(position);
        GlideBindAdapter.loadRectResImage(holder.item_my_gift_iv, R.mipmap.default_long, bean.getSingle_pic());
        // Labels are prefixed to the raw bean values; for example, a day value of 30 shows as the
        // validity label, then 30, then the day unit.
        holder.item_my_gift_tv_time.setText("到期时间 ：" + bean.getGift_end_time());
        holder.item_my_gift_tv_day.setText("使用期限 ：" + bean.getDay() + "天");
        holder.item_my_gift_tv_name.setText(bean.getGift_title());
        // setFlags replaces the text paint's whole flag set with the underline flag alone.
        holder.item_my_gift_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        // Set on every bind, replacing the manager left by the recycled holder; the 2 is the
        // column count.
        holder.item_my_gift_rv.setLayoutManager(new GridLayoutManager(context, 2));
        // A new inner adapter per bind shows this gift's sub-items; if getList() returns null, the
        // inner adapter reports zero cells.
        MyGiftDetailAdpter adpter = new MyGiftDetailAdpter(context, bean.getList());
        holder.item_my_gift_rv.setAdapter(adpter);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onItemClick(position);
                }
            }
        });
        // Kept separate from the row tap so the detail text reports its own event; both handlers
        // capture the position at bind time.
        holder.item_my_gift_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemDetailClickListener != null) {
                    onItemDetailClickListener.onItemDetailClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        @BoundView(R.id.item_my_gift_tv_day)
        TextView item_my_gift_tv_day;
        @BoundView(R.id.item_my_gift_tv_time)
        TextView item_my_gift_tv_time;
        @BoundView(R.id.item_my_gift_iv)
        ImageView item_my_gift_iv;
        @BoundView(R.id.item_my_gift_rv)
        RecyclerView item_my_gift_rv;
        @BoundView(R.id.item_my_gift_tv)
        TextView item_my_gift_tv;
        @BoundView(R.id.item_my_gift_tv_name)
        TextView item_my_gift_tv_name;

        public ViewHolder(View view) {
            super(view);
            // Resolves all six @BoundView fields, including the nested RecyclerView, from the row
            // view.
            BoundViewHelper.boundView(this, view);

        }
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnItemDetailClickListener(OnItemDetailClickListener onItemDetailClickListener) {
        this.onItemDetailClickListener = onItemDetailClickListener;
    }

    public interface OnItemDetailClickListener {

        void onItemDetailClick(int position);

    }

    public interface OnItemClickListener {

        void onItemClick(int position);

    }


}
