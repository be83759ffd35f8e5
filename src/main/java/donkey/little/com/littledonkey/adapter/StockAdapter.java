/*
 * Lists StockBean entries, showing the car number and car model for each row. A button in every
 * row reports that row's index to an optional listener, and the caller looks the bean up by that
 * index.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.StockBean;

import java.util.List;

public class StockAdapter extends RecyclerView.Adapter<StockAdapter.ViewHolder> {

    Context context;

    List<StockBean> list;

    public StockAdapter(Context context, List<StockBean> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the item root's layout_ attributes get no parent to
        // resolve against.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_stock, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) inflate);
        ViewHolder holder = new ViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        StockBean stockBean = list.get(position);

        holder.item_stock_tv_car_numb.setText(stockBean.getCar_number());
        // The view with the car_time id receives the car model text.
        holder.item_stock_tv_car_time.setText(stockBean.getCar_model());

        // Only the button is clickable here, and it reports the index captured at bind time.
        holder.item_stock_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onItemBtnClick(position);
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

        @BoundView(R.id.item_stock_tv_car_numb)
        TextView item_stock_tv_car_numb;
        @BoundView(R.id.item_stock_tv_car_time)
        TextView item_stock_tv_car_time;
        @BoundView(R.id.item_stock_btn)
        Button item_stock_btn;

        public ViewHolder(View itemView) {
            super(itemView);
            BoundViewHelper.boundView(this, itemView);
        }

    }

    /**
     * When this is null, button taps are ignored.
     */
    OnItemBtnClickListener onClickListener;


    public void setOnItemBtnClickListener(OnItemBtnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * The index given is the adapter position captured when the row was bound.
     */
    public interface OnItemBtnClickListener {
        void onItemBtnClick(int position);
    }

}
