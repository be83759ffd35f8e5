/*
 * Binds a list of NewsBean items to RecyclerView rows. Each row is inflated and scaled for the
 * screen once, when its holder is made, and filled with title, summary and picture on every bind.
 * Taps are passed out by position to the single OnItemClickListener the host sets. The adapter
 * keeps a reference to the caller's list, so the caller changes that list and then notifies the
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
import donkey.little.com.littledonkey.beans.NewsBean;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;

import java.util.List;

/**
 * News rows of the car information tabs: picture, title and summary.
 */
public class CarInformationAdapter extends RecyclerView.Adapter<CarInformationAdapter.ViewHolder> {

    Context context;
    /**
     * Held by reference, not copied; a null list shows no rows instead of failing.
     */
    List<NewsBean> list;

    public CarInformationAdapter(Context context, List<NewsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public CarInformationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's layout_width and layout_height, so the row
        // gets the RecyclerView's default layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_car_information, null);
        // Scaling runs once per new holder, not on every bind, so recycled rows are not scaled
        // twice.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) itemView);
        return new CarInformationAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CarInformationAdapter.ViewHolder holder, final int position) {
        NewsBean bean = list.get(position);
        holder.item_car_information_tv_title.setText(bean.getTitle());
        holder.item_car_information_tv_describe.setText(bean.getDescribe());
        GlideBindAdapter.loadRectResImage(holder.item_car_information_iv, R.mipmap.default_long, bean.getPic_url());
        // A new listener is set on each bind so that the click carries this row's position. That
        // position is fixed at bind time: if rows are inserted or removed without a rebind, a tap
        // reports the old index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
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
        @BoundView(R.id.item_car_information_iv)
        ImageView item_car_information_iv;
        @BoundView(R.id.item_car_information_tv_title)
        TextView item_car_information_tv_title;
        @BoundView(R.id.item_car_information_tv_describe)
        TextView item_car_information_tv_describe;

        public ViewHolder(View view) {
            super(view);
            BoundViewHelper.boundView(this, view);
        }
    }

    /**
     * The single receiver of row taps; it stays null until setOnItemClickListener is called.
     */
    OnItemClickListener onClickListener;

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
