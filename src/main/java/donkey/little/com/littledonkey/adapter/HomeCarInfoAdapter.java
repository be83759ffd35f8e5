/*
 * Presents news entries as an endless list. The count is reported as Integer.MAX_VALUE and each
 * position wraps onto the list, so the entries repeat in order as the user scrolls. Each row shows
 * the entry's type name and title. Tapping any row starts CarInformationActivity from the stored
 * context, without passing the row's data.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.activity.CarInformationActivity;
import donkey.little.com.littledonkey.beans.HomeBean;

import java.util.List;

public class HomeCarInfoAdapter extends RecyclerView.Adapter<HomeCarInfoAdapter.ViewHolder> {
    Context context;
    List<HomeBean.News> list;
    OnItemBtnClickListener onClickListener;

    /**
     * The list must be non-null and hold at least one entry, because binding takes the position
     * modulo its size.
     */
    public HomeCarInfoAdapter(Context context, List<HomeBean.News> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_car_info, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Wraps the position onto the data: with three news entries, position 7 binds entry 7 % 3
        // = 1.
        HomeBean.News bean = list.get(position%list.size());
        holder.home_tv_car_info_title.setText(bean.getType_name());
        holder.home_tv_car_info_contnet.setText(bean.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored context must be able to start activities, and the same screen opens
                // for every row.
                context.startActivity(new Intent(context, CarInformationActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports the largest possible count so scrolling never reaches an end; the modulo in
        // onBindViewHolder repeats the real data.
        return Integer.MAX_VALUE;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BoundView(R.id.home_tv_car_info_title)
        TextView home_tv_car_info_title;
        @BoundView(R.id.home_tv_car_info_contnet)
        TextView home_tv_car_info_contnet;

        public ViewHolder(View view) {
            super(view);
            // Resolves both @BoundView text fields from the row view before any bind uses them.
            BoundViewHelper.boundView(this, view);

        }
    }

    public void setOnItemBtnClickListener(OnItemBtnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnItemBtnClickListener {

        void onItemBtnClick(int position);

    }
}
