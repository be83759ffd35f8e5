/*
 * Renders a gift's sub-items as single text cells, each showing the value returned by getPinjie().
 * MyGiftAdapter creates one of these for each gift row, using that gift's list. A null list,
 * including the one left by the one-argument constructor, yields no cells, and the cells have no
 * tap handling.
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

public class MyGiftDetailAdpter extends RecyclerView.Adapter<MyGiftDetailAdpter.ViewHolder> {

    Context context;
    /**
     * May be null; getItemCount guards against that, so onBindViewHolder is never called for a
     * null list.
     */
    List<MyGiftBean.GiftCount> list;

    public MyGiftDetailAdpter(Context context, List<MyGiftBean.GiftCount> list) {
        this.context = context;
        this.list = list;
    }

    public MyGiftDetailAdpter(Context context) {
        this.context = context;
    }

    @Override
    public MyGiftDetailAdpter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root is cast to ViewGroup for scaling, so item_my_gift_detail must have a ViewGroup
        // as its root.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_gift_detail, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new MyGiftDetailAdpter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyGiftDetailAdpter.ViewHolder holder, int position) {
        MyGiftBean.GiftCount bean = list.get(position);
        // Only the text is bound, because the holder has no other views.
        holder.item_my_gift_detail_tv.setText(bean.getPinjie());
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        @BoundView(R.id.item_my_gift_detail_tv)
        TextView item_my_gift_detail_tv;

        public ViewHolder(View view) {
            super(view);
            BoundViewHelper.boundView(this, view);

        }
    }


}
