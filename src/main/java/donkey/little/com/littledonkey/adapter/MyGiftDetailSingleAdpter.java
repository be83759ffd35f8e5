/*
 * Shows a list of gift entries in a RecyclerView, one row per entry with its title and a bracketed
 * pair of counts. The list comes only from the two-argument constructor. With the context-only
 * constructor it stays null, getItemCount reports zero rows, and onBindViewHolder is never
 * reached. Each row view is inflated, scaled by the screen helper, then wrapped in a ViewHolder
 * whose fields are filled from their BoundView annotations.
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
import donkey.little.com.littledonkey.beans.MyGiftBean;

import java.util.List;

//我的礼包 单项显示适配
public class MyGiftDetailSingleAdpter extends RecyclerView.Adapter<MyGiftDetailSingleAdpter.ViewHolder> {
    List<MyGiftBean.GiftCount> list;
    Context context;

    public MyGiftDetailSingleAdpter(Context context, List<MyGiftBean.GiftCount> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Leaves list null, so the adapter shows nothing until a list is supplied some other way.
     */
    public MyGiftDetailSingleAdpter(Context context){
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_my_gift_detail_single,null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyGiftBean.GiftCount giftCount = list.get(position);
        holder.item_my_gift_detail_single_tv.setText(giftCount.getTitle());
        // Joins the two counts by string concatenation: getSycs 3 and getZcs 10 give "(3/10)".
        holder.item_my_gift_detail_single_tv_count.setText("("+giftCount.getSycs()+"/"+giftCount.getZcs()+")");
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BoundView(R.id.item_my_gift_detail_single_tv)
        TextView item_my_gift_detail_single_tv;
        @BoundView(R.id.item_my_gift_detail_single_tv_count)
        TextView item_my_gift_detail_single_tv_count;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the two annotated TextView fields from itemView; until this runs they are
            // null.
            BoundViewHelper.boundView(this,itemView);
        }
    }
}
