/*
 * Shows one card per shop on an order confirmation screen. Each SureOrderBean.Good supplies the
 * shop title, freight, shop amount, coupon discount and note, and its nested GoodDetail list is
 * expanded into child rows inside a LinearLayout. onCreateViewHolder inflates and scales the card.
 * onBindViewHolder fills it and rebuilds the child rows on every bind. Taps on the message row and
 * on the coupon text go to two optional listeners with the position, and nothing happens while a
 * listener is unset.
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
import donkey.little.com.littledonkey.beans.SureOrderBean;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;
import donkey.little.com.littledonkey.utils.MoneyUtil;

import java.util.List;

public class ConfirmOrderAdapter extends RecyclerView.Adapter<ConfirmOrderAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference, so later changes to it show up only after the
     * adapter is notified.
     */
    List<SureOrderBean.Good> list;
    Context context;


    public ConfirmOrderAdapter(Context context, List<SureOrderBean.Good> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, layout_ attributes on the item layout's root element are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_confirm_order, null);
        // The card is scaled before ViewHolder binds its fields, so the fields see the
        // already-scaled views.
        ScaleScreenHelperFactory.getInstance().loadViewGroup(((ViewGroup) view));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        SureOrderBean.Good good = list.get(position);

        holder.item_confirm_tv_title.setText(good.getShop_title());
        holder.item_confirm_tv_freight.setText("￥" + good.getShop_freight());
        // The count is the number of distinct goods entries, not the sum of their quantities. A
        // null getList() counts as zero entries.
        holder.item_confirm_tv_count.setText("共" + (good.getList() == null ? 0 : good.getList().size()) + "件商品     小计  ：");
        holder.item_confirm_tv_total_price.setText("￥" + good.getShop_amount());
        // Only a discount that converts to a number above zero is shown, as red "-￥" text; for
        // example "5" gives "-￥5". Anything else shows grey "no coupon used". Both branches set
        // the colour, so a recycled holder never keeps the other branch's colour.
        if (MoneyUtil.convertToDouble(good.getMinus_price(), 0.0) > 0) {
            holder.item_confirm_tv_coupon.setText("-￥" + good.getMinus_price());
            holder.item_confirm_tv_coupon.setTextColor(context.getResources().getColor(R.color.color_fe4845));
        } else {
            holder.item_confirm_tv_coupon.setText("未使用优惠券");
            holder.item_confirm_tv_coupon.setTextColor(context.getResources().getColor(R.color.color_bebebe));
        }
        holder.item_confirm_tv_message.setText(good.getExplain());

        // This local list shadows the adapter's list field and holds only this shop's goods.
        List<SureOrderBean.Good.GoodDetail> list = good.getList();
        if (list != null) {
            // The holder is recycled, so old child rows must be cleared first or rows from earlier
            // binds would pile up.
            holder.item_confirm_ll_goods.removeAllViews();
            // Holds the running sum of price × number over all entries. For example, "9.5" × 2
            // plus "3" × 1 gives 22.0, shown as "￥22.00".
            double intallprice = 0;
            for (int i = 0; i < list.size(); i++) {
                // Each child row is inflated and scaled on its own, because it is added to the
                // already-scaled card only afterwards.
                View view = View.inflate(context, R.layout.item_confirm_order_goods, null);
                ScaleScreenHelperFactory.getInstance().loadViewGroup(((ViewGroup) view));
                SureOrderBean.Good.GoodDetail detail = list.get(i);
                ImageView iv_res = (ImageView) view.findViewById(R.id.item_confirm_order_goods_iv_goods);
                GlideBindAdapter.loadRectResImage(iv_res, R.mipmap.banner_default, detail.getThumb_img());
                TextView tv_name = (TextView) view.findViewById(R.id.item_confirm_order_goods_tv_name);
                tv_name.setText(detail.getTitle());
                TextView tv_standard = (TextView) view.findViewById(R.id.item_confirm_order_goods_tv_size);
                TextView tv_price = (TextView) view.findViewById(R.id.item_confirm_order_goods_tv_price);
                tv_price.setText(detail.getPrice());
                // A price that does not convert falls back to the 0.0 default passed here, so that
                // entry adds nothing to the sum.
                double intdaprice = MoneyUtil.convertToDouble(detail.getPrice(), 0.0) * detail.getNumber();
                intallprice += intdaprice;
                TextView tv_count = (TextView) view.findViewById(R.id.item_cart_bottom_tv_count);
                tv_count.setText("×" + detail.getNumber());
                TextView tv_standard2 = (TextView) view.findViewById(R.id.item_confirm_order_goods_tv_standard);
                tv_standard2.setText(detail.getAttribute());
                holder.item_confirm_ll_goods.addView(view);
            }
            // The sum is rounded to two decimal places, so 24 shows as "￥24.00". When getList()
            // is null this text keeps its recycled value.
            holder.item_confirm_tv_price.setText("￥" + MoneyUtil.toTwoDecimals(intallprice));

        }

        // A new listener is set on every bind, and it captures the position given to this bind.
        holder.item_confirm_ll_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onItemClick(position);
                }
            }
        });
        holder.item_confirm_tv_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemCouponClickListener != null) {
                    onItemCouponClickListener.onItemCouponClick(position);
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
        @BoundView(R.id.item_confirm_tv_title)
        TextView item_confirm_tv_title;
        @BoundView(R.id.item_confirm_ll_goods)
        LinearLayout item_confirm_ll_goods;
        @BoundView(R.id.item_confirm_tv_coupon)
        TextView item_confirm_tv_coupon;
        @BoundView(R.id.item_confirm_tv_message)
        TextView item_confirm_tv_message;
        @BoundView(R.id.item_confirm_tv_freight)
        TextView item_confirm_tv_freight;
        @BoundView(R.id.item_confirm_tv_count)
        TextView item_confirm_tv_count;
        @BoundView(R.id.item_confirm_tv_total_price)
        TextView item_confirm_tv_total_price;
        @BoundView(R.id.item_confirm_tv_price)
        TextView item_confirm_tv_price;
        @BoundView(R.id.item_confirm_ll_message)
        LinearLayout item_confirm_ll_message;


        public ViewHolder(View itemView) {
            super(itemView);
            BoundViewHelper.boundView(this, itemView);
        }
    }

    public interface OnItemMessageClickListener {
        void onItemClick(int position);
    }

    /**
     * While this is null, taps on the message row are ignored.
     */
    OnItemMessageClickListener onClickListener;

    public void setOnItemMessageClickListener(OnItemMessageClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    public interface OnItemCouponClickListener {
        void onItemCouponClick(int position);
    }

    /**
     * While this is null, taps on the coupon text are ignored.
     */
    OnItemCouponClickListener onItemCouponClickListener;

    public void setOnItemCouponClickListener(OnItemCouponClickListener onItemCouponClickListener) {
        this.onItemCouponClickListener = onItemCouponClickListener;
    }
}
