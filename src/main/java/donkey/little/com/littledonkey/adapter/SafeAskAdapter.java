/*
 * Lists selectable options, one row per SafeBean, showing its title and a selected or default icon
 * chosen by isSelect. The adapter only reads the selection flag. A click just reports the position
 * to the registered listener, so the bean must be changed and the row bound again before the icon
 * changes. Rows are inflated, scaled by the screen helper and bound through annotated holder
 * fields.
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
import donkey.little.com.littledonkey.beans.SafeBean;

import java.util.List;

public class SafeAskAdapter extends RecyclerView.Adapter<SafeAskAdapter.ViewHolder> {

    Context context;
    List<SafeBean> list;

    String []str_name;
    OnItemClickListener onClickListener;

    /**
     * Loads the safe_business string array but leaves list null, so getItemCount is 0 until a list
     * exists.
     */
    public SafeAskAdapter(Context context){
        this.context=context;
        str_name=context.getResources().getStringArray(R.array.safe_business);
    }
    /**
     * Sets the list but leaves str_name null, since the array is loaded only by the other
     * constructor.
     */
    public SafeAskAdapter(Context context,List<SafeBean> list){
        this.context=context;
        this.list=list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_safe_ask,null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        SafeBean safeBean=list.get(position);
        holder.item_safe_ask_tv.setText(safeBean.getTitle());
        // Both branches set the icon because holders are recycled; setting only the selected case
        // would let an old selected icon show on an unselected row.
        if (safeBean.isSelect()){
            holder.item_safe_ask_iv.setImageResource(R.mipmap.baodan_select1);
        }else {
            holder.item_safe_ask_iv.setImageResource(R.mipmap.baodan_default1);
        }
        // Captures the position from this bind; an unset listener makes the click do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View view) {
                                                  if (onClickListener!=null){
                                                      onClickListener.onItemClick(position);
                                                  }
                                              }
                                          }
        );

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (list!=null){
            return list.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BoundView(R.id.item_safe_ask_tv)
        TextView item_safe_ask_tv;
        @BoundView(R.id.item_safe_ask_iv)
        ImageView item_safe_ask_iv;

        public ViewHolder(View itemView) {
            super(itemView);
            BoundViewHelper.boundView(this,itemView);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off click reporting.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        onClickListener=onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
