/*
 * Lists a user's coupons, choosing the card background, the button look and whether the "present"
 * link shows from each CouponBean's status. ViewHolder records the button's background and text as
 * inflated, so status 1 can restore them after a recycled holder showed status 2 or 3. Button taps
 * and present-link taps go to optional listeners with the bound position. Tapping the card itself
 * opens InviteActivity with a fixed url and title.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.activity.InviteActivity;
import donkey.little.com.littledonkey.beans.CouponBean;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

    List<CouponBean> list;
    Context context;

    public CouponAdapter(Context context, List<CouponBean> list) {
        this.context = context;
        this.list = list;
    }

    public CouponAdapter(Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coupone, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup(((ViewGroup) view));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CouponBean couponBean = list.get(position);
        // Status 1 restores the button look the layout was inflated with, and any other status
        // value changes nothing.
        switch (couponBean.getStatus()) {
            case 1:
                // Only the exact string "Y" shows the present link; any other value, such as "N"
                // or "y", hides it.
                if (couponBean.getOn_off().equals("Y")) {
                    holder.item_coupon_tv_present.setVisibility(View.VISIBLE);
                    // The underline is set on every status-1 bind. Statuses 2 and 3 hide the view
                    // instead of clearing the flag.
                    holder.item_coupon_tv_present.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    holder.item_coupon_tv_present.setVisibility(View.GONE);
                }
                holder.item_ll_start.setBackgroundResource(R.mipmap.bg_coupon1);
                // The saved drawable and text undo the grey look that a status-2 or status-3 bind
                // may have left on this recycled button.
                holder.item_coupon_btn.setBackgroundDrawable(holder.defaultBtnBackground);
                holder.item_coupon_btn.setText(holder.defaultBtnText);
                break;
            case 2:
                // Status 2 greys the button and labels it "used". Status 3 does the same with
                // "expired". Both hide the present link.
                holder.item_ll_start.setBackgroundResource(R.mipmap.bg_coupon2);
                holder.item_coupon_btn.setBackgroundResource(R.drawable.bg_grey_corner5);
                holder.item_coupon_btn.setText("已使用");
                holder.item_coupon_tv_present.setVisibility(View.GONE);
                break;
            case 3:
                holder.item_ll_start.setBackgroundResource(R.mipmap.bg_coupon3);
                holder.item_coupon_btn.setBackgroundResource(R.drawable.bg_grey_corner5);
                holder.item_coupon_btn.setText("已失效");
                holder.item_coupon_tv_present.setVisibility(View.GONE);
                break;
        }
        holder.item_coupon_tv_price.setText(couponBean.getMinus_price());
        // Shown as a spend threshold; for example, a total price of 100 reads "满100元可用".
        holder.item_coupon_tv_condition.setText("满" + couponBean.getTotal_price() + "元可用");
        holder.item_coupon_tv_title.setText(couponBean.getTitle());
        // Start and end times are shown as given, joined by "-".
        holder.item_coupon_tv_time.setText(couponBean.getStart_time() + "-" + couponBean.getEnd_time());
        holder.item_coupon_tv_where.setText(couponBean.getContent());

        holder.item_coupon_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onItemClick(position);
                }
            }
        });
        holder.item_coupon_tv_present.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onItemPresentClick != null) {
                    onItemPresentClick.onItemPresentClick(position);
                }
            }
        });

        // Whole-card taps do not go through a listener. They always start InviteActivity, passing
        // "url" and "title" extras.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, InviteActivity.class).putExtra("url", "http://shop.example/index.php/index/config/coupon").putExtra("title", "优惠券"));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows.
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BoundView(R.id.item_coupon_tv_price)
        TextView item_coupon_tv_price;
        @BoundView(R.id.item_coupon_tv_mark)
        TextView item_coupon_tv_mark;
        @BoundView(R.id.item_coupon_tv_present)
        TextView item_coupon_tv_present;
        @BoundView(R.id.item_coupon_btn)
        Button item_coupon_btn;
        @BoundView(R.id.item_coupon_tv_time)
        TextView item_coupon_tv_time;
        @BoundView(R.id.item_coupon_tv_condition)
        TextView item_coupon_tv_condition;
        @BoundView(R.id.item_coupon_tv_where)
        TextView item_coupon_tv_where;
        @BoundView(R.id.item_coupon_tv_title)
        TextView item_coupon_tv_title;
        @BoundView(R.id.item_ll_start)
        LinearLayout item_ll_start;
        /**
         * The button background as inflated, captured once per holder, so case 1 can put it back.
         */
        Drawable defaultBtnBackground;
        CharSequence defaultBtnText;

        public ViewHolder(View itemView) {
            super(itemView);
            BoundViewHelper.boundView(this, itemView);
            // This must run after boundView, because before that item_coupon_btn is still null.
            defaultBtnBackground = item_coupon_btn.getBackground();
            defaultBtnText = item_coupon_btn.getText();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Gets button taps; while null, they are ignored.
     */
    OnItemClickListener onClickListener;

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnItemPresentClick {
        void onItemPresentClick(int position);
    }

    /**
     * Gets present-link taps; while null, they are ignored.
     */
    OnItemPresentClick onItemPresentClick;

    public void setOnItemPresentClick(OnItemPresentClick onItemPresentClick) {
        this.onItemPresentClick = onItemPresentClick;
    }
}
