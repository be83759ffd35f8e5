/*
 * Shows up to ten navigation entries as icon-and-label cells. Each label comes from a
 * HomeNavBean's category name, while the icon comes from a fixed local array indexed by position.
 * getItemCount caps the count at ten so positions stay within the ten icons, and it returns 0
 * while no list has been given. Cell taps reach an optional OnItemClickListener with the position.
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
import donkey.little.com.littledonkey.beans.HomeNavBean;

import java.util.List;

public class HomeTopAdapter extends RecyclerView.Adapter<HomeTopAdapter.ViewHolder> {
    /**
     * Ten icons, one for each position from 0 to 9; the cap of 10 in getItemCount depends on this
     * length.
     */
    private int[] img = {
            R.mipmap.index_icon01,
            R.mipmap.index_icon02,
            R.mipmap.index_icon03,
            R.mipmap.index_icon04,
            R.mipmap.index_icon05,
            R.mipmap.index_icon06,
            R.mipmap.index_icon07,
            R.mipmap.index_icon08,
            R.mipmap.index_icon09,
            R.mipmap.index_icon10

    };
    private String[] str_name = {
            "汽车保险",
            "汽车年检",
            "美容洗车",
            "汽车轮胎",
            "汽车超市",
            "汽车代驾",
            "汽车救援",
            "汽车保养",
            "车务助理",
            "违章查询"
    };
    OnItemClickListener onClickListener;
    Context context;
    /**
     * Null when the one-argument constructor is used; getItemCount then returns 0.
     */
    private List<HomeNavBean> list = null;

    public HomeTopAdapter(Context context) {
        this.context = context;
    }

    public HomeTopAdapter(Context context, List<HomeNavBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell root is cast to ViewGroup for scaling, so item_home_top must have a ViewGroup
        // as its root.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_top, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        HomeNavBean bean = list.get(position);
        // Position stays within 0 to 9 because getItemCount never reports more than 10, which
        // matches the ten icons.
        holder.item_home_top_iv.setImageResource(img[position]);
        holder.item_home_top_tv.setText(bean.getCat_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    // Reports the position captured when the cell was bound.
                    onClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        // A list of 15 entries shows only its first 10, while a list of 6 shows all 6.
        if (list.size() > 10) {
            return 10;
        } else {
            return list.size();
        }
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
