/*
 * Shows business entries as RecyclerView rows, each with a category title, a description and a
 * picture passed to GlideBindAdapter with a default square placeholder. Each title's background
 * cycles through four local images by row position. The list is supplied at construction, and the
 * one-argument constructor leaves it null, which the adapter treats as empty. Row taps are
 * forwarded with the row position to an optional OnItemClickListener.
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
import donkey.little.com.littledonkey.beans.HomeBean;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;

import java.util.List;

public class HomeBottomAdapter extends RecyclerView.Adapter<HomeBottomAdapter.ViewHolder> {
    /**
     * Title backgrounds are picked by position modulo 4, so this array must keep four entries to
     * match that modulo.
     */
    private int[] img_title = {
            R.mipmap.index_title_01,
            R.mipmap.index_title_02,
            R.mipmap.index_title_03,
            R.mipmap.index_title_04
    };
    private int[] img_car = {
            R.mipmap.index_01,
            R.mipmap.index_02,
            R.mipmap.index_03,
            R.mipmap.index_04
    };
    private String[] str_name = {
            "美容洗车",
            "汽车超市",
            "汽车轮胎",
            "汽车加油"
    };
    OnItemClickListener onClickListener;
    Context context;
    /**
     * Stays null unless the two-argument constructor sets it; getItemCount then returns 0, so no
     * bind ever reads it.
     */
    private List<HomeBean.OthersBussiness> list = null;

    public HomeBottomAdapter(Context context) {
        this.context = context;
    }

    public HomeBottomAdapter(Context context, List<HomeBean.OthersBussiness> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without a parent, then casts the root to ViewGroup for screen scaling, so the
        // item layout's root must be a ViewGroup.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_bottom, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        HomeBean.OthersBussiness bean = list.get(position);
        // Index into img_title: positions 0, 4 and 8 all get the first background, and position 5
        // gets the second.
        int i = position % 4;
        holder.item_home_bottom_tv_title.setText(bean.getCat_name());
        holder.item_home_bottom_tv_content.setText(bean.getDescribe());
        GlideBindAdapter.loadRectResImage(holder.item_home_bottom_iv, R.mipmap.default_square, bean.getPic_url());
        holder.item_home_bottom_tv_title.setBackgroundResource(img_title[i]);
        // The handler captures the position at bind time and does nothing while no listener is
        // set.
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

        @BoundView(R.id.item_home_bottom_tv_content)
        TextView item_home_bottom_tv_content;
        @BoundView(R.id.item_home_bottom_tv_title)
        TextView item_home_bottom_tv_title;
        @BoundView(R.id.item_home_bottom_iv)
        ImageView item_home_bottom_iv;

        public ViewHolder(View view) {
            super(view);
            // Fills the @BoundView fields from the inflated view, so the bind code can use them as
            // soon as the holder exists.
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
