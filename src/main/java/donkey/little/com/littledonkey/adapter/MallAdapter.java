/*
 * Lays out goods as RecyclerView cells that show a picture, title, price with a currency sign, and
 * a sales count. An optional width, set through setWidth before binding, sizes each picture as a
 * square of half that width minus 10, which suits two columns. At the default of 0, the layout's
 * own picture size is kept. Cell taps go to an optional OnItemClickListener with the position, and
 * an add-to-cart listener can also be registered.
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
import donkey.little.com.littledonkey.beans.GoodsBean;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;

import java.util.List;

public class MallAdapter extends RecyclerView.Adapter<MallAdapter.ViewHolder> {


    private int[] img_iv = {
            R.mipmap.jilu_pic01,
            R.mipmap.jilu_pic02,
            R.mipmap.jilu_pic03,
            R.mipmap.jilu_pic04
    };
    private String[] str_name = {
            "汽车坐垫",
            "方向盘套",
            "行车记录仪",
            "汽车羊毛绒方"
    };
    OnItemClickListener onClickListener;
    OnAddCartClickListener addCartClickListener;
    Context context;
    /**
     * Container width in pixels, where 0 means no resizing. It must be set before cells are bound
     * to affect them.
     */
    private int width = 0;
    /**
     * A null list leaves the adapter empty, because getItemCount returns 0.
     */
    List<GoodsBean> list = null;

    public MallAdapter(Context context) {
        this.context = context;
        this.list = list;
    }

    public MallAdapter(Context context, List<GoodsBean> list) {
        this.context = context;
        this.list = list;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mall, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        int i = position % 4;
        GoodsBean bean = list.get(position);
        // With a width of 720, each picture becomes 720 / 2 - 10 = 350 pixels on each side;
        // integer division rounds odd widths down.
        if (width > 0) {
            // Edits the params object the image already has, then sets it back so the new size is
            // applied.
            ViewGroup.LayoutParams params = holder.item_mall_iv.getLayoutParams();
            params.width = width / 2 - 10;
            params.height = width / 2 - 10;
            holder.item_mall_iv.setLayoutParams(params);
        }
        // Passes the banner default image and the bean's picture URL to GlideBindAdapter.
        GlideBindAdapter.loadRectResImage(holder.item_mall_iv, R.mipmap.banner_default, bean.getPicUrl());
        holder.item_mall_tv_title.setText(bean.getTitle());
        // Price and sales count are joined to their labels exactly as the bean returns them, with
        // no number formatting.
        holder.item_mall_tv_price.setText("￥ " + bean.getPrice());
        holder.item_mall_tv_sale.setText("销量 ：" + bean.getSale_number());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap reports the bind-time position and is skipped while no listener is set.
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


        @BoundView(R.id.item_mall_iv)
        ImageView item_mall_iv;
        @BoundView(R.id.item_mall_iv_cart)
        ImageView item_mall_iv_cart;
        @BoundView(R.id.item_mall_tv_title)
        TextView item_mall_tv_title;
        @BoundView(R.id.item_mall_tv_price)
        TextView item_mall_tv_price;
        @BoundView(R.id.item_mall_tv_sale)
        TextView item_mall_tv_sale;

        public ViewHolder(View view) {
            super(view);
            BoundViewHelper.boundView(this, view);

        }
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnAddClickListener(OnAddCartClickListener onAddClickListener) {
        this.addCartClickListener = onAddClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);

    }

    public interface OnAddCartClickListener {

        void onAddClick(int position);

    }
}
