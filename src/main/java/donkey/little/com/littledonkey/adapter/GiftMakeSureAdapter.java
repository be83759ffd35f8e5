/*
 * Lists gift items on a confirmation screen, one row per GiftViewBean.GiftProject, showing its
 * content label and a "remaining-total" pair. Unlike the other adapters, the data arrives after
 * construction through setList. Until setList is called, the adapter shows no rows.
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
import donkey.little.com.littledonkey.beans.GiftViewBean;

import java.util.List;

public class GiftMakeSureAdapter extends RecyclerView.Adapter<GiftMakeSureAdapter.ViewHolder> {

    List<GiftViewBean.GiftProject> list;
    Context context;

    /**
     * Replaces the list reference and redraws every row. Passing null empties the list, because
     * getItemCount counts null as zero.
     */
    public void setList(List<GiftViewBean.GiftProject> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public GiftMakeSureAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gift_make_sure, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup(((ViewGroup) view));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GiftViewBean.GiftProject project = list.get(position);
        // The suffix "(剩余-总量)" labels the number text in the next line as remaining-then-total.
        holder.gift_make_sure_tv_name.setText(project.getSingle_content() + "(剩余-总量)");
        // Remaining comes first and the original total second; for example, a count of 3 and an
        // origin count of 10 show "3-10".
        holder.gift_make_sure_tv_numb.setText(project.getGift_count() + "-" + project.getGift_origin_count());
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BoundView(R.id.gift_make_sure_tv_name)
        TextView gift_make_sure_tv_name;
        @BoundView(R.id.gift_make_sure_tv_numb)
        TextView gift_make_sure_tv_numb;

        public ViewHolder(View itemView) {
            super(itemView);
            BoundViewHelper.boundView(this, itemView);
        }
    }
}
