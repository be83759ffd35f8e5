/*
 * Shows a list of CarLeftBean titles in which selected entries are marked with the view's selected
 * state and a darker text color. A tap reports the row position to the listener. The adapter never
 * changes isSelected itself, so the caller must update the beans and refresh to move the
 * highlight.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.CarLeftBean;

import java.util.List;

public class CarLeftAdapter extends RecyclerView.Adapter<CarLeftAdapter.ViewHolder> {

    Context context;
    private List<CarLeftBean> list;

    public CarLeftAdapter(Context context, List<CarLeftBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public CarLeftAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is scaled to the screen by the helper before binding.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_car_left, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) itemView);
        CarLeftAdapter.ViewHolder holder =
                new CarLeftAdapter.ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(CarLeftAdapter.ViewHolder holder, final int position) {
        CarLeftBean carLeftBean = list.get(position);
        holder.item_car_left_tv.setText(carLeftBean.title);
        // Sets the view's selected state so that any state-based drawable on the text view follows
        // the bean.
        holder.item_car_left_tv.setSelected(carLeftBean.isSelected);
        // Both branches set a color, so a recycled row never keeps the previous row's highlight:
        // color_363f55 when selected, color_808080 otherwise.
        if (carLeftBean.isSelected) {
            holder.item_car_left_tv.setTextColor(context.getResources().getColor(R.color.color_363f55));
        } else {
            holder.item_car_left_tv.setTextColor(context.getResources().getColor(R.color.color_808080));
        }
        // Uses the bind-time position. Taps are ignored while no listener is set.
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
        @BoundView(R.id.item_car_left_tv)
        TextView item_car_left_tv;


        public ViewHolder(View view) {
            super(view);
            BoundViewHelper.boundView(this, view);
        }
    }

    CarLeftAdapter.OnItemClickListener onClickListener;

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public void setOnItemClickListener(CarLeftAdapter.OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
