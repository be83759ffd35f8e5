/*
 * Shows UseRecordBean entries as rows of plain text holding the creation time, the shop title and
 * the service content. The list can only come from the two-argument constructor. With the
 * one-argument constructor it stays null, getItemCount reports zero, and no row is ever bound.
 * Rows have no click handling.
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
import donkey.little.com.littledonkey.beans.UseRecordBean;

import java.util.List;

public class UseRecordAdpter extends RecyclerView.Adapter<UseRecordAdpter.ViewHolder> {

    Context context;
    List<UseRecordBean> list;

    public UseRecordAdpter(Context context, List<UseRecordBean> list) {
        this.context = context;
        this.list = list;
    }
    /**
     * Leaves the list null, which makes the adapter report zero items; no setter here supplies a
     * list later.
     */
    public UseRecordAdpter(Context context) {
        this.context = context;
    }

    @Override
    public UseRecordAdpter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_use_record, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new UseRecordAdpter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UseRecordAdpter.ViewHolder holder, final int position) {

        // Safe to index only because getItemCount bounds position, so a null list never reaches
        // this line.
        UseRecordBean bean = list.get(position);
        holder.item_use_record_tv_time.setText(bean.getCreate_time());
        holder.item_use_record_tv_shop.setText(bean.getShop_title());
        holder.item_use_record_tv_content.setText(bean.getService_content());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BoundView(R.id.item_use_record_tv_time)
        TextView item_use_record_tv_time;
        @BoundView(R.id.item_use_record_tv_shop)
        TextView item_use_record_tv_shop;
        @BoundView(R.id.item_use_record_tv_content)
        TextView item_use_record_tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BoundView fields from itemView by their ids; no other code here assigns
            // them.
            BoundViewHelper.boundView(this, itemView);
        }
    }
}
