/*
 * Lists ChooseStoreBean entries as rows that pair a title with a marker image. The marker shows
 * the choose_store_selected or choose_store_not_selected mipmap depending on the bean's
 * isSelected() value. Each row is inflated from item_choose_store and scaled with the shared
 * screen helper. Its image and text views come from @BoundView fields. Clicks only forward the
 * bound position to the optional listener. To move the selection, the caller changes the beans and
 * then repaints, for example through setList.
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
import donkey.little.com.littledonkey.beans.ChooseStoreBean;

import java.util.List;

public class ChooseStoreAdapter extends RecyclerView.Adapter<ChooseStoreAdapter.ViewHolder> {
    Context context;
    List<ChooseStoreBean> list;
    OnItemClickListener onItemClickListener;
    /**
     * Stores the new reference and rebinds all rows; a null argument empties the list view.
     */
    public void setList(List<ChooseStoreBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    public ChooseStoreAdapter(Context context){
        this.context = context;
    }
    /**
     * The list passed here is used as is, and later changes to it show only after a notify call.
     */
    public ChooseStoreAdapter(Context context,List<ChooseStoreBean> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_store,null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        ChooseStoreBean bean = list.get(i);
        viewHolder.item_choose_store_tv.setText(bean.getTitle());
        // Only the marker image depends on selection; the title text is styled the same for every
        // row.
        if (bean.isSelected()){
           viewHolder.item_choose_store_iv.setImageResource(R.mipmap.choose_store_selected);
        }else{
            viewHolder.item_choose_store_iv.setImageResource(R.mipmap.choose_store_not_selected);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a registered listener the click is ignored; otherwise the listener gets
                // the position from bind time.
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClick(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 while no list has been set.
        return list!=null?list.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BoundView(R.id.item_choose_store_iv)
        ImageView item_choose_store_iv;
        @BoundView(R.id.item_choose_store_tv)
        TextView item_choose_store_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binds both annotated views from itemView, and they stay null until this runs.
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
