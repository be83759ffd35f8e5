/*
 * Lists SearchBean.SearchTwo titles and reports a click on any whole row to an optional listener
 * as that row's index. SearchAdapter uses it for the nested list in each of its rows and maps the
 * index back to the child bean.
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
import donkey.little.com.littledonkey.beans.SearchBean;

import java.util.List;

public class SearchTwoAdapter extends RecyclerView.Adapter<SearchTwoAdapter.ViewHolder> {

    Context context;

    List<SearchBean.SearchTwo> list;

    public SearchTwoAdapter(Context context, List<SearchBean.SearchTwo> list) {
        this.context = context;
        this.list = list;

    }

    public void setList(List<SearchBean.SearchTwo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the item root's layout_ attributes get no parent to
        // resolve against.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_search_order_two, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) inflate);
        ViewHolder holder = new ViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SearchBean.SearchTwo backReasonBean = list.get(position);
        holder.item_back_reason_tv.setText(backReasonBean.getTitle());

        // The listener reports the position captured when this row was bound, not one looked up at
        // click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    /**
     * item_back_reason_iv is bound but never set here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BoundView(R.id.item_back_reason_iv)
        ImageView item_back_reason_iv;
        @BoundView(R.id.item_back_reason_tv)
        TextView item_back_reason_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            BoundViewHelper.boundView(this, itemView);
        }

    }

    /**
     * Stays null until set, in which case row clicks do nothing.
     */
    OnItemClickListener onClickListener;


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
