/*
 * Shows browsing history as a flat list of two row kinds on BaseMultiItemQuickAdapter. HistoryBean
 * entries are date headers and HistoryBean.Commodity entries are goods. The constructor registers
 * one layout per Level type. convert picks the binding by view type and casts the item to match.
 * Delete and shop taps report the holder's adapter position at click time to optional listeners.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.HistoryBean;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;
import donkey.little.com.littledonkey.utils.Level;
import donkey.little.com.littledonkey.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * A copy of the items passed to the constructor; later changes to the adapter's data do not
     * reach it.
     */
    private final List<MultiItemEntity> lists = new ArrayList<>();
    private Context context;

    public HistoryAdapter(List<MultiItemEntity> data, Context context) {
        super(data);
        this.context = context;
        // Each item's type is mapped to a layout here, so an item whose type has no layout
        // registered has nothing to inflate.
        addItemType(Level.TYPE_LEVEL_0, R.layout.item_history_top);
        addItemType(Level.TYPE_LEVEL_1, R.layout.item_history_bottom);
        lists.addAll(data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        // Scaling runs on every convert call, not only when a view is first created.
        ScaleScreenHelperFactory.getInstance().loadViewGroup(((ViewGroup) helper.itemView));
        switch (helper.getItemViewType()) {
            // View type 0 rows must hold HistoryBean, or the cast throws ClassCastException.
            case 0:
                HistoryBean historyBean = (HistoryBean) item;
                helper.setText(R.id.item_history_top_tv_time, TimeUtils.getTimeMMDDByLong(Long.valueOf(historyBean.getTime())));
                // The current time is divided by 1000 into seconds before formatting. If both
                // dates format to the same month and day, the header shows "今天" instead of the
                // date.
                if (TimeUtils.getTimeMMDDByLong(historyBean.getTime()).equals(TimeUtils.getTimeMMDDByLong(System.currentTimeMillis() / 1000))) {
                    helper.setText(R.id.item_history_top_tv_time, "今天");
                }
                break;
            case 1:
                // View type 1 rows must hold HistoryBean.Commodity, or the cast throws
                // ClassCastException.
                final HistoryBean.Commodity commodity = (HistoryBean.Commodity) item;
                helper.setText(R.id.item_history_bottom_tv_name, commodity.getTitle())
                        .setText(R.id.item_history_bottom_tv_price, commodity.getPrize() + "");
                GlideBindAdapter.loadRectResImage(((ImageView) helper.getView(R.id.item_history_bottom_iv)), R.mipmap.banner_default, commodity.getImg());

                helper.getView(R.id.item_history_bottom_iv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemDeleteClickListener != null) {
                            // The position is read when the tap happens, so it follows later
                            // inserts and removals. It counts header rows too, so it indexes the
                            // mixed list.
                            onItemDeleteClickListener.onDeleteClick(helper.getAdapterPosition());
                        }
                    }
                });
                helper.getView(R.id.item_history_bottom_tv_shop).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemShopClickListener != null) {
                            onItemShopClickListener.onShop(helper.getAdapterPosition());
                        }
                    }
                });
                break;
        }
    }

    public interface OnItemShopClickListener {
        void onShop(int position);
    }

    /**
     * While this is null, shop taps are ignored.
     */
    OnItemShopClickListener onItemShopClickListener;

    public void setOnItemShopClickListener(OnItemShopClickListener onItemShopClickListener) {
        this.onItemShopClickListener = onItemShopClickListener;
    }

    public interface OnItemDeleteClickListener {
        void onDeleteClick(int position);
    }

    /**
     * While this is null, delete taps are ignored.
     */
    OnItemDeleteClickListener onItemDeleteClickListener;

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }
}
