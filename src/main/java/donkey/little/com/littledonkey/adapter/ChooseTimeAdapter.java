/*
 * Displays a list of ChooseTimeBean slots, each with a title and a status label, inside a layout
 * whose background reflects the slot state. The integer from getIs_show() chooses the styling.
 * Values 2 and 4 give a greyed row with their own status text, 1 gives a row labelled 可预约 whose
 * colours follow isSelect(), and any other value gives a greyed row labelled 服务中. Rows are
 * inflated from item_choose_time, scaled by the shared screen helper and bound through @BoundView
 * fields. A click reports the bound position to the optional listener for any state, including
 * greyed ones.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.ChooseTimeBean;

import java.util.List;

public class ChooseTimeAdapter extends RecyclerView.Adapter<ChooseTimeAdapter.ViewHolder> {
    Context context;
    List<ChooseTimeBean> list;
    OnItemClickListener onItemClickListener;
    /**
     * Replaces the backing list and redraws all rows; null results in an empty list.
     */
    public void setList(List<ChooseTimeBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    public ChooseTimeAdapter(Context context){
        this.context = context;
    }
    public ChooseTimeAdapter(Context context,List<ChooseTimeBean> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the layout's root layout parameters are not used.
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_time,null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        ChooseTimeBean chooseCarBean = list.get(i);
        viewHolder.item_popup_time.setText(chooseCarBean.getTitle());
        // Every branch below sets the background, both text colours and, where the state fixes it,
        // the status text, so a recycled holder never keeps a previous slot's look.
        int is_show = chooseCarBean.getIs_show();
        // For example, is_show 2 gives the grey bg_grey_eee background with 已预约, and is_show 4
        // gives the same grey styling with 已完成.
        if (is_show==2||is_show==4){
            viewHolder.item_popup_time_ll.setBackgroundResource(R.drawable.bg_grey_eee);
            viewHolder.item_popup_time.setTextColor(context.getResources().getColor(R.color.color_aaaaaa));
            viewHolder.item_popup_time_status.setTextColor(context.getResources().getColor(R.color.color_aaaaaa));
            if (is_show==2){
                viewHolder.item_popup_time_status.setText("已预约");
            }else{
                viewHolder.item_popup_time_status.setText("已完成");
            }
        }else if (is_show==1){
            viewHolder.item_popup_time_status.setText("可预约");
            if (chooseCarBean.isSelect()){
                viewHolder.item_popup_time_ll.setBackgroundResource(R.drawable.bg_bule_line);
                viewHolder.item_popup_time.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.item_popup_time_status.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                viewHolder.item_popup_time_ll.setBackgroundResource(R.drawable.bg_white_line);
                viewHolder.item_popup_time.setTextColor(context.getResources().getColor(R.color.color_666666));
                viewHolder.item_popup_time_status.setTextColor(context.getResources().getColor(R.color.color_4fc140));
            }
        }else{
            viewHolder.item_popup_time_ll.setBackgroundResource(R.drawable.bg_grey_eee);
            viewHolder.item_popup_time.setTextColor(context.getResources().getColor(R.color.color_aaaaaa));
            viewHolder.item_popup_time_status.setTextColor(context.getResources().getColor(R.color.color_aaaaaa));
            viewHolder.item_popup_time_status.setText("服务中");
        }



        // The click fires for rows in every state; any filtering by is_show is left to the
        // listener.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClick(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return list!=null?list.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BoundView(R.id.item_popup_time_ll)
        LinearLayout item_popup_time_ll;
        @BoundView(R.id.item_popup_time)
        TextView item_popup_time;
        @BoundView(R.id.item_popup_time_status)
        TextView item_popup_time_status;
        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated views from itemView.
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
