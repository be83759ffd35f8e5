/*
 * Lists StoreBean shops with a thumbnail, title, address, distance, sales count and comment count.
 * Two optional listeners receive row indices: one for taps anywhere on a row and one for taps on
 * the navigation label. With the context-only constructor the list stays null, so the adapter
 * shows nothing until a list is assigned.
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
import donkey.little.com.littledonkey.beans.StoreBean;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;

import java.util.List;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {

    Context context;

    List<StoreBean> list;


    /**
     * The list stays null here, which getItemCount turns into zero rows.
     */
    public StoreAdapter(Context context) {
        this.context = context;

    }

    public StoreAdapter(Context context, List<StoreBean> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the item root's layout_ attributes get no parent to
        // resolve against.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_store, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) inflate);
        ViewHolder holder = new ViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        StoreBean siteBean = list.get(position);
        // GlideBindAdapter receives the image view, a default_long mipmap resource and the bean's
        // thumbnail value.
        GlideBindAdapter.loadRectResImage(holder.item_store_iv, R.mipmap.default_long, siteBean.getThumbnail());
        holder.item_store_tv_title.setText(siteBean.getShop_title());
        holder.item_store_tv_address.setText(siteBean.getShop_address());
        // The distance is shown with "km" appended; for example, an interval of 1.5 shows as
        // 1.5km.
        holder.item_store_tv_dist.setText(siteBean.getInterval() + "km");
        // The sales and comment counts each get a fixed Chinese label and a space in front of the
        // number.
        holder.item_store_tv_sale.setText("销量 " + siteBean.getSale_number());
        holder.item_store_tv_comment.setText("评论 " + siteBean.getEvaluate_count());

        // The navigation label has its own listener, separate from the row-click listener below.
        holder.item_store_tv_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNavigationClickListener != null) {
                    onNavigationClickListener.onNavigationClick(position);
                }
            }
        });

        // A tap anywhere else on the row goes to the row-click listener with the index captured at
        // bind time.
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
        // A null list yields zero rows.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BoundView(R.id.item_store_iv)
        ImageView item_store_iv;
        @BoundView(R.id.item_store_tv_title)
        TextView item_store_tv_title;
        @BoundView(R.id.item_store_tv_address)
        TextView item_store_tv_address;
        @BoundView(R.id.item_store_tv_dist)
        TextView item_store_tv_dist;
        @BoundView(R.id.item_store_tv_sale)
        TextView item_store_tv_sale;
        @BoundView(R.id.item_store_tv_comment)
        TextView item_store_tv_comment;
        @BoundView(R.id.item_store_tv_navigation)
        TextView item_store_tv_navigation;

        public ViewHolder(View itemView) {
            super(itemView);
            BoundViewHelper.boundView(this, itemView);
        }

    }

    /**
     * Both listeners may stay null, and each click handler checks its own listener before calling
     * it.
     */
    OnItemClickListener onClickListener;
    OnNavigationClickListener onNavigationClickListener;


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onClickListener = listener;
    }

    public void setOnNavigationClickListener(OnNavigationClickListener listener) {
        this.onNavigationClickListener = listener;
    }

    /**
     * It receives the bound index of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * It receives the bound index of the row whose navigation label was tapped.
     */
    public interface OnNavigationClickListener {
        void onNavigationClick(int position);
    }

}
