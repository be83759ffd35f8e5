/*
 * Renders ChooseServiceBean titles as one TextView per row, and the look of each row follows the
 * bean's isSelected() flag. A selected row gets the bg_choose_service drawable with white text,
 * and any other row gets the default drawable with grey text. Inflation, screen scaling and
 * annotation-based view binding happen once for each new holder in onCreateViewHolder. Row clicks
 * go only to the optional OnItemClickListener as a position. The selection state lives entirely in
 * the beans, which the caller updates before it calls setList or notifies the adapter.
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
import donkey.little.com.littledonkey.beans.ChooseServiceBean;

import java.util.List;

public class ChooseServicesAdapter extends RecyclerView.Adapter<ChooseServicesAdapter.ViewHolder> {
    Context context;
    List<ChooseServiceBean> list;
    OnItemClickListener onItemClickListener;
    /**
     * Swapping the list triggers a full notifyDataSetChanged; a null list shows no rows.
     */
    public void setList(List<ChooseServiceBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    /**
     * This constructor leaves the list null, so nothing is shown until setList supplies data.
     */
    public ChooseServicesAdapter(Context context){
        this.context = context;
    }
    public ChooseServicesAdapter(Context context,List<ChooseServiceBean> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The root is inflated without a parent, so its layout parameters from XML are not
        // applied.
        View v = LayoutInflater.from(context).inflate(R.layout.item_choose_service,null);
        // Applies the shared screen scaling to the freshly inflated row before the holder binds
        // its views.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        ChooseServiceBean bean = list.get(i);
        viewHolder.item_choose_service_tv.setText(bean.getTitle());
        // Background and text colour are written in both branches so recycled holders are fully
        // restyled.
        if (bean.isSelected()){
            viewHolder.item_choose_service_tv.setBackgroundResource(R.drawable.bg_choose_service);
            viewHolder.item_choose_service_tv.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            viewHolder.item_choose_service_tv.setBackgroundResource(R.drawable.bg_choose_service_default);
            viewHolder.item_choose_service_tv.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the click a no-op; the reported index is the one bound at
                // the last onBindViewHolder.
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClick(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A missing list counts as zero items rather than failing.
        return list!=null?list.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BoundView(R.id.item_choose_service_tv)
        TextView item_choose_service_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            BoundViewHelper.boundView(this, itemView);
        }
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
