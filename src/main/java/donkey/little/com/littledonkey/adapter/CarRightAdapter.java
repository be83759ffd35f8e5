/*
 * Shows CarRightBean entries as rows with a title, an optional price and an image loaded from the
 * bean's url. A tap reports the row position to the registered listener. The data list is held by
 * reference and only read, never changed.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.CarRightBean;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;

import java.util.List;

public class CarRightAdapter extends RecyclerView.Adapter<CarRightAdapter.ViewHolder> {

    Context context;
    private List<CarRightBean> list;

    public CarRightAdapter(Context context, List<CarRightBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public CarRightAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is scaled to the screen by the helper before its views are bound.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_car_right, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) itemView);
        CarRightAdapter.ViewHolder holder =
                new CarRightAdapter.ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(CarRightAdapter.ViewHolder holder, final int position) {
        CarRightBean carRightBean = list.get(position);
        holder.item_car_right_tv.setText(carRightBean.title);
        // The price is set only when it is non-empty; otherwise the view is cleared.
        if (!TextUtils.isEmpty(carRightBean.getPrice())) {
            holder.item_car_right_tv_vice.setText(carRightBean.getPrice());
        } else {
            // Clearing matters because holders are recycled. Without it, a row with no price would
            // show the price from the row that last used this holder.
            holder.item_car_right_tv_vice.setText("");
        }
        // The image is loaded through GlideBindAdapter, with R.mipmap.default_long passed as the
        // resource argument alongside the row's url.
        GlideBindAdapter.loadRectResImage(holder.item_car_right_iv, R.mipmap.default_long, carRightBean.url);
        // Captures the bind-time position. The listener field is read only when the tap happens,
        // so a listener set later still works.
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
        // A null list gives zero rows.
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BoundView(R.id.item_car_right_tv)
        TextView item_car_right_tv;
        @BoundView(R.id.item_car_right_tv_vice)
        TextView item_car_right_tv_vice;
        @BoundView(R.id.item_car_right_iv)
        ImageView item_car_right_iv;

        public ViewHolder(View view) {
            super(view);
            BoundViewHelper.boundView(this, view);
        }
    }

    CarRightAdapter.OnItemClickListener onClickListener;

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public void setOnItemClickListener(CarRightAdapter.OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
