/*
 * Lists promotional gift items from GiftBean. Each row shows an image, a title, the promotion
 * period, a struck-through original price, the sale price, the sales count and the remaining
 * count. onCreateViewHolder inflates and scales each row, and BoundViewHelper binds its fields.
 * Taps on the buy button and on the whole row go to two separate optional listeners with the
 * position captured at bind time.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import donkey.little.com.littledonkey.beans.GiftBean;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;

import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder> {

    List<GiftBean> list;
    Context context;


    public GiftAdapter(Context context, List<GiftBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gift, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup(((ViewGroup) view));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        GiftBean bean = list.get(position);
        // The image loads into the holder's ImageView with banner_default as the placeholder
        // resource.
        GlideBindAdapter.loadRectResImage(holder.item_gift_iv, R.mipmap.banner_default, bean.getSingle_pic());
        holder.item_gift_tv_title.setText(bean.getTitle());
        // The period joins start and end with "~", so "05-01" and "05-07" read "促销时间 05-01~05-07".
        holder.item_gift_tv_time.setText("促销时间 " + bean.getStart_time() + "~" + bean.getEnd_time());
        holder.item_gift_tv_original_price.setText("¥" + bean.getOrigin_price());
        // setFlags replaces the paint's whole flag set with strike-through alone, on every bind.
        holder.item_gift_tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.item_gift_tv_now_price.setText("¥" + bean.getSale_price());
        holder.item_gift_tv_sale_count.setText("销量 ：" + bean.getSale_number());
        // The remaining quantity comes from getSycs and is shown as given, with no formatting.
        holder.item_gift_tv_sale_numb.setText("剩余数量：" + bean.getSycs());


        // The buy button has its own listener, separate from the row tap below.
        holder.item_gift_tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBuyClickListener != null) {
                    onBuyClickListener.onBuyClick(position);
                }
            }
        });
        // The row-wide listener captures the position given to this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows.
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BoundView(R.id.item_gift_iv)
        ImageView item_gift_iv;
        @BoundView(R.id.item_gift_tv_title)
        TextView item_gift_tv_title;
        @BoundView(R.id.item_gift_tv_time)
        TextView item_gift_tv_time;
        @BoundView(R.id.item_gift_tv_original_price)
        TextView item_gift_tv_original_price;
        @BoundView(R.id.item_gift_tv_now_price)
        TextView item_gift_tv_now_price;
        @BoundView(R.id.item_gift_tv_sale_count)
        TextView item_gift_tv_sale_count;
        @BoundView(R.id.item_gift_tv_sale_numb)
        TextView item_gift_tv_sale_numb;
        @BoundView(R.id.item_gift_tv_buy)
        TextView item_gift_tv_buy;


        public ViewHolder(View itemView) {
            super(itemView);
            BoundViewHelper.boundView(this, itemView);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * While this is null, row taps are ignored.
     */
    OnItemClickListener onClickListener;

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnBuyClickListener {
        void onBuyClick(int position);
    }

    /**
     * While this is null, buy taps are ignored.
     */
    OnBuyClickListener onBuyClickListener;

    public void setOnBuyClickListener(OnBuyClickListener onBuyClickListener) {
        this.onBuyClickListener = onBuyClickListener;
    }
}
