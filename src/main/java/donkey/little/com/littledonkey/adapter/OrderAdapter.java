/*
 * Renders a list of orders as cards. Each card has a shop title, a vertical stack of child rows
 * and up to three buttons. onBindViewHolder first resets the recycled holder. It then picks the
 * child rows and button labels by order type, where types 1, 2 and 3 each read a different list
 * from OrderBean, and by status. Refund statuses 10 to 12 then override the buttons for every
 * type. Clicks on the card and on the left and right buttons pass the bound position to three
 * listeners, which callers register through the setters and may leave unset.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.OrderBean;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    private Context context;
    private List<OrderBean> list;
    private int count = 9;

    /**
     * Any of these may be null; each click handler checks before calling, so an unset listener
     * just ignores the click.
     */
    public OnItemRightClickListener onItemRightClickListener;
    public OnItemLeftClickListener onItemLeftClickListener;
    public OnItemClickListener onItemClickListener;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Leaves list null; getItemCount then returns 0, so nothing is bound until a list exists.
     */
    public OrderAdapter(Context context) {
        this.context = context;
    }

    public OrderAdapter(Context context, List<OrderBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card is inflated without a parent, then the screen helper scales its views before
        // the holder binds them.
        View view = LayoutInflater.from(context).inflate(R.layout.item_order, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Reads the order at this adapter position; list must be non-null here, which holds
        // because getItemCount returns 0 for a null list.
        OrderBean orderBean = list.get(position);
        
        // Reused for each child row inflated below; every row is a fresh item_order_goods view
        // added in list order.
        View ChildView = null;

        // Holders are recycled, so child rows from a previous order must be cleared before new
        // ones are added, and the buttons an earlier order hid shown again.
        holder.item_order_ll_goods.removeAllViews();
        holder.item_order_btn_left.setVisibility(View.VISIBLE);
        holder.item_order_btn_right.setVisibility(View.VISIBLE);

        //加载商品详情
        switch (orderBean.getOrder_type()) {

            // Goods orders. Each GoodsOrder adds one row with picture, title, price, attribute and
            // a count such as "×2" for number 2. A null goods list adds no rows, but the buttons
            // are still labelled by status.
            case 1:
                List<OrderBean.GoodsOrder> goods_list = orderBean.getGoods_list();
                if (goods_list != null) {
                    for (int i = 0; i < goods_list.size(); i++) {
                        ChildView = LayoutInflater.from(context).inflate(R.layout.item_order_goods, null);
                        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) ChildView);
                        //加载图片
                        GlideBindAdapter.loadRectResImage((ImageView) ChildView.findViewById(R.id.item_order_iv),R.mipmap.default_square,goods_list.get(i).getThumb_img());
                        ((TextView) ChildView.findViewById(R.id.item_order_tv_title))
                                .setText(goods_list.get(i).getTitle());
                        ((TextView) ChildView.findViewById(R.id.item_order_tv_price))
                                .setText(goods_list.get(i).getPrice());
                        ((TextView) ChildView.findViewById(R.id.item_order_tv_standard)).setText(goods_list.get(i).getAttribute());
                        ((TextView) ChildView.findViewById(R.id.item_order_tv_count))
                                .setText("×"+goods_list.get(i).getNumber());
                        // Rows stack in the order of goods_list, so the first item appears at the
                        // top of the card.
                        holder.item_order_ll_goods.addView(ChildView);
                    }
                }
                // Visibility is reset above; clickability is not, but setting the click listeners
                // below makes every button clickable again.
                switch (orderBean.getStatus()) {
                    //待支付
                    case 1:
                        holder.item_order_btn_right.setText("去支付");
                        holder.item_order_btn_left.setText("取消订单");
                        break;
                    // Status 2 keeps both buttons visible, with the right one showing a waiting
                    // label and the left one a refund request.
                    case 2:
                        holder.item_order_btn_right.setText("等待发货");
                        holder.item_order_btn_right.setClickable(false);
                        holder.item_order_btn_left.setText("申请退款");
                        break;
                    //待收货
                    case 3:
                        holder.item_order_btn_right.setText("确认收货");
                        holder.item_order_btn_left.setText("申请退款");
                        break;
                    // Status 4 hides both side buttons; the left label is still set even though it
                    // is not shown.
                    case 4:
                        holder.item_order_btn_right.setVisibility(View.GONE);
                        holder.item_order_btn_left.setText("申请退款");
                        holder.item_order_btn_left.setVisibility(View.GONE);
                        break;
                    //待评价
                    case 5:
                        holder.item_order_btn_right.setText("去评价");
                        holder.item_order_btn_left.setVisibility(View.GONE);
                        break;
                    // Any other status hides all three buttons, including the refund statuses 10
                    // to 12. The switch after the order types then shows the needed ones again.
                    // For example, status 11 first hides everything, then shows only the right
                    // button labelled as a completed refund.
                    default:
                        holder.item_order_btn.setVisibility(View.GONE);
                        holder.item_order_btn_left.setVisibility(View.GONE);
                        holder.item_order_btn_right.setVisibility(View.GONE);
                }
                break;

            // Service orders. Each row shows a picture and a single title, and its price is the
            // whole order amount, so every row carries the same price. The standard and count
            // fields are not set and keep the text of the freshly inflated layout.
            case 2:
                List<OrderBean.ServiceOrder> service_list = orderBean.getService_list();
                if (service_list != null) {
                    for (int i = 0; i < service_list.size(); i++) {

                        ChildView = LayoutInflater.from(context).inflate(R.layout.item_order_goods, null);
                        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) ChildView);
                        //加载图片
                        GlideBindAdapter.loadRectResImage((ImageView) ChildView.findViewById(R.id.item_order_iv),R.mipmap.default_square,service_list.get(i).getPic_url());

                        //加载标题
                        ((TextView) ChildView.findViewById(R.id.item_order_tv_title))
                                .setText(service_list.get(i).getSingle_title());

                        //加载价格
                        ((TextView) ChildView.findViewById(R.id.item_order_tv_price))
                                .setText(orderBean.getAmount());
                        holder.item_order_ll_goods.addView(ChildView);
                    }

                }
                switch (orderBean.getStatus()) {
                    //待支付
                    case 1:
                        holder.item_order_btn_right.setText("去支付");
                        holder.item_order_btn_left.setText("取消订单");
                        break;
                    //待评价
                    case 5:
                        holder.item_order_btn_right.setText("去评价");
                        holder.item_order_btn_left.setVisibility(View.GONE);
                        break;
                    // Status 6 leaves only the left button, with the same refund label whatever
                    // getShop_id returns.
                    case 6:
                        if (orderBean.getShop_id() > 0) {
                            holder.item_order_btn_left.setText("申请退款");
                        } else {
                            holder.item_order_btn_left.setText("申请退款");
                        }
                        holder.item_order_btn_right.setVisibility(View.GONE);
                        break;
                    default:
                        holder.item_order_btn.setVisibility(View.GONE);
                        holder.item_order_btn_left.setVisibility(View.GONE);
                        holder.item_order_btn_right.setVisibility(View.GONE);
                }
                break;

            // Gift orders. The standard field of each row shows the order's gift residue number,
            // which is the same on every row. The count shows "×" plus the gift number, for
            // example "×5".
            case 3:
                List<OrderBean.GiftOrder> gift_list = orderBean.getGift_list();
                if (gift_list != null) {
                    for (int i = 0; i < gift_list.size(); i++) {

                        ChildView = LayoutInflater.from(context).inflate(R.layout.item_order_goods, null);
                        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) ChildView);
                        //加载图片
                        GlideBindAdapter.loadRectResImage((ImageView) ChildView.findViewById(R.id.item_order_iv),R.mipmap.default_square,gift_list.get(i).getSingle_pic());
                        //加载标题
                        ((TextView) ChildView.findViewById(R.id.item_order_tv_title))
                                .setText(gift_list.get(i).getGift_title());

                        //加载价格与数量
                        ((TextView) ChildView.findViewById(R.id.item_order_tv_price))
                                    .setText(gift_list.get(i).getSale_price());
                        ((TextView) ChildView.findViewById(R.id.item_order_tv_standard))
                                        .setText(orderBean.getGift_residue_number());
                        ((TextView) ChildView.findViewById(R.id.item_order_tv_count))
                                .setText("×" + gift_list.get(i).getGift_number());
                        holder.item_order_ll_goods.addView(ChildView);
                    }
                }

                switch (orderBean.getStatus()) {
                    //待支付
                    case 1:
                        holder.item_order_btn_right.setText("去支付");
                        holder.item_order_btn_left.setText("取消订单");
                        break;
                    //待评价
                    case 5:
                        holder.item_order_btn_right.setText("去评价");
                        holder.item_order_btn_left.setVisibility(View.GONE);
                        break;
                    case 6:
                        holder.item_order_btn_right.setVisibility(View.GONE);
                        holder.item_order_btn_left.setText("申请退款");
                        break;
                    default:
                        holder.item_order_btn.setVisibility(View.GONE);
                        holder.item_order_btn_left.setVisibility(View.GONE);
                        holder.item_order_btn_right.setVisibility(View.GONE);
                }
                break;

        }

        // Set for every order type, including types that match no case above, which add no rows
        // and keep the buttons visible.
        holder.item_order_top_tv_shop.setText(orderBean.getShop_title());
        // Runs after the type switch so that refund states take priority over the labels chosen
        // there. Statuses 10 and 11 leave only a right button with a status label. Status 12 also
        // brings back the left button for a new refund request.
        switch (orderBean.getStatus()) {
            //退款中
            case 10:
                holder.item_order_btn_right.setVisibility(View.VISIBLE);
                holder.item_order_btn_right.setText("退款中");
                holder.item_order_btn_right.setClickable(false);
                holder.item_order_btn_left.setVisibility(View.GONE);
                break;
            case 11:
                holder.item_order_btn_right.setVisibility(View.VISIBLE);
                holder.item_order_btn_right.setText("退款成功");
                holder.item_order_btn_right.setClickable(false);
                holder.item_order_btn_left.setVisibility(View.GONE);
                break;
            case 12:
                holder.item_order_btn_right.setVisibility(View.VISIBLE);
                holder.item_order_btn_right.setText("退款失败");
                holder.item_order_btn_left.setText("申请退款");
                holder.item_order_btn_right.setClickable(false);
                holder.item_order_btn_left.setVisibility(View.VISIBLE);
                break;
        }


        // position is the final parameter captured at bind time, so a click reports the position
        // this holder had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(position);
                }
            }
        });
        // Setting this listener also makes the right button clickable, so it runs after every
        // setClickable(false) above.
        holder.item_order_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemRightClickListener != null) {
                    onItemRightClickListener.OnItemRightClick(position);
                }
            }
        });
        holder.item_order_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemLeftClickListener != null) {
                    onItemLeftClickListener.OnItemLeftClick(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {

        // A null list counts as empty rather than failing.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public void setOnItemRightClickListener(OnItemRightClickListener onItemRightClickListener) {
        this.onItemRightClickListener = onItemRightClickListener;
    }

    public void setOnItemLeftClickListener(OnItemLeftClickListener onItemLeftClickListener) {
        this.onItemLeftClickListener = onItemLeftClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds the card's shop title, goods container and three buttons, filled by BoundViewHelper
     * from the annotations.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        @BoundView(R.id.item_order_top_tv_shop)
        TextView item_order_top_tv_shop;
        @BoundView(R.id.item_order_ll_goods)
        LinearLayout item_order_ll_goods;
        /**
         * This third button is only ever hidden here, in the default status branches.
         */
        @BoundView(R.id.item_order_btn)
        Button item_order_btn;
        @BoundView(R.id.item_order_btn_left)
        Button item_order_btn_left;
        @BoundView(R.id.item_order_btn_right)
        Button item_order_btn_right;

        public ViewHolder(View itemView) {
            super(itemView);
            BoundViewHelper.boundView(this,itemView);
        }
    }

    //订单两个按钮的点击事件接口
    public interface OnItemRightClickListener {
        /**
         * Receives the adapter position of the card whose right button was clicked.
         */
        void OnItemRightClick(int position);
    }

    public interface OnItemLeftClickListener {
        void OnItemLeftClick(int position);
    }

    public interface OnItemClickListener {
        void OnItemClick(int position);
    }
}
