/*
 * Builds a fixed menu of twelve icon-and-label cells. Icons come from a local array and labels
 * from the mine_rl_name string-array resource, both indexed by position. The count is hard-coded
 * to 12, so both arrays must hold at least twelve entries. It reuses the item_home_top layout and
 * its view ids, and taps go to an optional OnItemClickListener with the position.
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

public class MineRvAdapter extends RecyclerView.Adapter<MineRvAdapter.ViewHolder> {
    /**
     * Twelve icons in menu order, which must line up one-to-one with the labels in the
     * mine_rl_name resource.
     */
    private int[] img = {
            R.mipmap.my01,
            R.mipmap.my02,
            R.mipmap.my03,
            R.mipmap.my04,
            R.mipmap.my05,
            R.mipmap.member_ship,
            R.mipmap.bg_my_gift,
            R.mipmap.my08,
            R.mipmap.settlement_of_claim,
            R.mipmap.move_car,
            R.mipmap.yuyue,
            R.mipmap.band_card
    };
    private String[] str_name;
    OnItemClickListener onClickListener;
    Context context;

    public MineRvAdapter(Context context) {
        // Labels are read once from the given context's resources when the adapter is constructed.
        str_name = context.getResources().getStringArray(R.array.mine_rl_name);
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares the home top cell layout, so the holder binds the same ids that HomeTopAdapter
        // uses.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_top, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.item_home_top_iv.setImageResource(img[position]);
        holder.item_home_top_tv.setText(str_name[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {onClickListener.onItemClick(position);}
            }
        });
    }

    @Override
    public int getItemCount() {
        // A fixed count that does not depend on any data; positions 0 to 11 index both arrays
        // directly.
        return 12;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        @BoundView(R.id.item_home_top_iv)
        ImageView item_home_top_iv;
        @BoundView(R.id.item_home_top_tv)
        TextView item_home_top_tv;

        public ViewHolder(View view) {
            super(view);
            BoundViewHelper.boundView(this, view);

        }
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);

    }
}
