/*
 * Draws LiPeiIndexBean entries as a vertical timeline, each row showing a status title and its
 * create_time beside an icon, with connector views above and below. Row 0 is highlighted with the
 * icon_red mipmap, an orange status colour and a hidden top connector. Later rows restore the icon
 * drawable that each holder captured from its inflated layout. The row at list.size()-1 hides its
 * bottom connector. The list can only be supplied through the two-argument constructor; there is
 * no setter or click handling.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import donkey.little.com.littledonkey.beans.LiPeiIndexBean;

import java.util.List;

public class ClaimsProcessAdapter extends RecyclerView.Adapter<ClaimsProcessAdapter.ViewHolder> {

    List<LiPeiIndexBean> list;
    Context context;
    /**
     * Leaves the list null, so getItemCount reports 0 and the timeline stays empty.
     */
    public ClaimsProcessAdapter(Context context){
        this.context = context;
    }
    public ClaimsProcessAdapter(Context context, List<LiPeiIndexBean> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_claims_process,null);
        // Scales the inflated row with the shared helper before the holder looks up its views.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        LiPeiIndexBean bean = list.get(i);
        // Position 0 is styled as the current step; the else branch undoes that styling because
        // any holder can be recycled from row 0.
        if (i==0){
            viewHolder.item_claims_process_iv.setImageResource(R.mipmap.icon_red);
            viewHolder.item_claims_process_tv_top.setVisibility(View.INVISIBLE);
            viewHolder.item_claims_process_tv_stats.setTextColor(context.getResources().getColor(R.color.color_ff7350));
        }else{
            // Puts back the drawable captured when this holder was created, replacing icon_red
            // that row 0 may have left.
            viewHolder.item_claims_process_iv.setImageDrawable(viewHolder.item_claims_process_iv_default);
            viewHolder.item_claims_process_tv_top.setVisibility(View.VISIBLE);
            viewHolder.item_claims_process_tv_stats.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
        // The last row hides its bottom connector; other rows show it again on a recycled
        // holder. With one item, row 0 hides both connectors.
        if (i==list.size()-1){
            viewHolder.item_claims_process_tv_bottom.setVisibility(View.INVISIBLE);
        }else{
            viewHolder.item_claims_process_tv_bottom.setVisibility(View.VISIBLE);
        }
        // Title and time are written for every row regardless of position.
        viewHolder.item_claims_process_tv_stats.setText(bean.getTitle());
        viewHolder.item_claims_process_tv_time.setText(bean.getCreate_time());
    }

    @Override
    public int getItemCount() {
        return list!=null?list.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        @BoundView(R.id.item_claims_process_iv)
        ImageView item_claims_process_iv;

        @BoundView(R.id.item_claims_process_tv_stats)
        TextView item_claims_process_tv_stats;

        @BoundView(R.id.item_claims_process_tv_time)
        TextView item_claims_process_tv_time;

        @BoundView(R.id.item_claims_process_tv_top)
        TextView item_claims_process_tv_top;

        @BoundView(R.id.item_claims_process_tv_bottom)
        TextView item_claims_process_tv_bottom;

        /**
         * Keeps the icon's drawable as it was first inflated, so later binds can restore it after
         * row 0 changes the image.
         */
        Drawable item_claims_process_iv_default;

        public ViewHolder(View itemView) {
            super(itemView);
            BoundViewHelper.boundView(this, itemView);
            // Read right after binding, before any onBindViewHolder has changed the image, so it
            // holds the layout's own icon.
            item_claims_process_iv_default = item_claims_process_iv.getDrawable();
        }
    }
}
