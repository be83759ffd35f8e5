/*
 * Shows a list of picture paths as RecyclerView thumbnails. Each thumbnail is loaded through
 * GlideBindAdapter with R.mipmap.default_square, and each holder is inflated and scaled once. A
 * tap reports the row position to one listener, and that position indexes the same path list.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;

import java.util.List;

/**
 * The pictures of one tyre order, as thumbnails; a tap reports which one.
 */
public class TyreDetailAdapter extends RecyclerView.Adapter<TyreDetailAdapter.ViewHolder> {

    Context context;
    /**
     * Held by reference; a null list gives no thumbnails.
     */
    List<String> list;

    public TyreDetailAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public TyreDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_tyre_detail, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) itemView);
        return new TyreDetailAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TyreDetailAdapter.ViewHolder holder, final int position) {
        GlideBindAdapter.loadRectResImage(holder.item_tyre_detail_iv, R.mipmap.default_square, list.get(position));
        // The position is fixed at bind time, so it matches the list only as of the last bind or
        // notify.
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
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BoundView(R.id.item_tyre_detail_iv)
        ImageView item_tyre_detail_iv;

        public ViewHolder(View view) {
            super(view);
            BoundViewHelper.boundView(this, view);
        }
    }

    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    OnItemClickListener onClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
