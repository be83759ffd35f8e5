/*
 * Shows ChoosePosBean items as single text rows in a RecyclerView. A row whose bean reports
 * isSelect() gets white text on a blue drawable, and any other row gets grey text on a white
 * drawable. Rows are inflated from item_choose_pos and scaled through the shared
 * ScaleScreenHelperFactory instance. The ViewHolder fills its field from the @BoundView
 * annotation. A click only reports the row position to the registered listener. The adapter never
 * changes a selection itself, so the caller updates the beans and calls setList or a notify method
 * to repaint.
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
import donkey.little.com.littledonkey.beans.ChoosePosBean;

import java.util.List;

public class ChoosePosAdapter extends RecyclerView.Adapter<ChoosePosAdapter.ViewHolder> {
    Context context;
    List<ChoosePosBean> list;
    OnItemClickListener onItemClickListener;
    /**
     * Replaces the list reference and redraws every row; passing null leaves the view empty
     * because getItemCount then returns 0.
     */
    public void setList(List<ChoosePosBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    public ChoosePosAdapter(Context context){
        this.context = context;
    }
    public ChoosePosAdapter(Context context,List<ChoosePosBean> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null parent, the inflater ignores the layout_* attributes on the item layout's
        // root view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_pos,null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        ChoosePosBean chooseCarBean = list.get(i);
        viewHolder.item_popup_pos.setText(chooseCarBean.getTitle());
        // Both branches set the colour and the background, so a recycled holder keeps no styling
        // from the row it showed before.
        if (chooseCarBean.isSelect()){
            viewHolder.item_popup_pos.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.item_popup_pos.setBackgroundResource(R.drawable.bg_bule_line5);
        }else{
            viewHolder.item_popup_pos.setTextColor(context.getResources().getColor(R.color.color_666666));
            viewHolder.item_popup_pos.setBackgroundResource(R.drawable.bg_white_line5);
        }
        // The click reports the position i captured at bind time, not a position read when the
        // click happens.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that come before setOnItemClickListener is called are dropped.
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClick(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list!=null?list.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BoundView(R.id.item_popup_pos)
        TextView item_popup_pos;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BoundView field from itemView; until this call item_popup_pos is null.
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
