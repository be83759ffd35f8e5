/*
 * Shows a shopping cart as one flat list in which shop header rows and goods rows are mixed, using
 * the multi-type quick adapter. The constructor maps each item type to its layout. convert then
 * fills a row according to its view type and wires its controls. The controls are select-all on
 * headers, plus select, minus, add and delete on goods. Each tap only reports the row's current
 * adapter position to an optional listener. The caller changes the cart data and refreshes the
 * list.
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
import donkey.little.com.littledonkey.beans.CartBean;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;
import donkey.little.com.littledonkey.utils.Level;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private final List<MultiItemEntity> lists = new ArrayList<>();
    private Context context;

    public CartAdapter(List<MultiItemEntity> list, Context context) {
        // The same list goes to the base adapter as its data, and each entry's item type decides
        // which layout the row gets.
        super(list);
        this.context = context;
        // Type TYPE_LEVEL_0 uses the header layout and TYPE_LEVEL_1 uses the goods layout. An
        // entry of any other type has no layout registered here.
        addItemType(Level.TYPE_LEVEL_0, R.layout.item_cart_top);
        addItemType(Level.TYPE_LEVEL_1, R.layout.item_cart_bottom);
        lists.addAll(list);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        // Scaling runs on every bind, not only when a row is first created.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) helper.itemView);
        // The cases use the literals 0 and 1. They match the registered types only while
        // Level.TYPE_LEVEL_0 and TYPE_LEVEL_1 hold those values.
        switch (helper.getItemViewType()) {
            // shop header row
            case 0:
                // A type-0 entry must be a CartBean, and a type-1 entry (below) must be a
                // CartBean.Goods, or the cast throws ClassCastException.
                final CartBean cartBean = (CartBean) item;
                // The header's check icon shows cart_checked only when isSelectAll() is true.
                helper.setText(R.id.item_cart_top_tv, cartBean.getShop_name())
                        .setImageResource(R.id.item_cart_top_iv_check, !cartBean.isSelectAll() ? R.mipmap.cart_check : R.mipmap.cart_checked);
                helper.getView(R.id.item_cart_top_iv_check).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onSelectAllClickListener != null) {
                            // Uses getAdapterPosition() at tap time, not at bind time. The value
                            // is the index in the flat list, which counts both header and goods
                            // rows, and can be RecyclerView.NO_POSITION (-1) while the row is
                            // being removed.
                            onSelectAllClickListener.onSelectPos(helper.getAdapterPosition());
                        }
                    }
                });
                break;
            // goods row
            case 1:
                CartBean.Goods goods = (CartBean.Goods) item;
                // Price and count are turned into Strings with + "" so the text overload of
                // setText is used.
                helper.setText(R.id.item_cart_bottom_tv_name, goods.getTitle())
                        .setText(R.id.item_cart_bottom_tv_standard, goods.getStandard())
                        .setText(R.id.item_cart_bottom_tv_price, goods.getPrize() + "")
                        .setText(R.id.item_cart_bottom_tv_count, goods.getCount() + "")
                        .setImageResource(R.id.item_cart_bottom_iv_check, goods.isSelect() ? R.mipmap.cart_checked : R.mipmap.cart_check);
                // The goods image is loaded from getImg(), with R.mipmap.banner_default passed as
                // the resource argument.
                GlideBindAdapter.loadRectResImage((ImageView) helper.getView(R.id.item_cart_bottom_iv_goods), R.mipmap.banner_default, goods.getImg());
                helper.getView(R.id.item_cart_bottom_iv_check).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemSelectClickListener != null) {
                            onItemSelectClickListener.onSelectPos(helper.getAdapterPosition());
                        }
                    }
                });

                // Minus and add share one callback signature but are separate listeners. Changing
                // the count, and any limit on it, is left to the caller.
                helper.getView(R.id.item_cart_bottom_tv_minus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemMinusClickListener != null) {
                            onItemMinusClickListener.onSelectCount(helper.getAdapterPosition());
                        }
                    }
                });

                helper.getView(R.id.item_cart_bottom_tv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemAddClickListener != null) {
                            onItemAddClickListener.onSelectCount(helper.getAdapterPosition());
                        }
                    }
                });

                helper.getView(R.id.item_cart_bottom_iv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemDeleteClickListener != null) {
                            onItemDeleteClickListener.onDeleteClick(helper.getAdapterPosition());
                        }
                    }
                });

                break;
        }
    }

    /**
     * Each listener is optional. A tap whose listener is unset does nothing, and the fields are
     * read at tap time, so setters work after binding.
     */
    OnSelectAllClickListener onSelectAllClickListener;
    OnItemSelectClickListener onItemSelectClickListener;
    OnItemMinusClickListener onItemMinusClickListener;
    OnItemAddClickListener onItemAddClickListener;
    OnItemDeleteClickListener onItemDeleteClickListener;

    public interface OnSelectAllClickListener {
        void onSelectPos(int pos);
    }
    public interface OnItemSelectClickListener {
        void onSelectPos(int pos);
    }
    public interface OnItemMinusClickListener {
        void onSelectCount(int pos);
    }
    public interface OnItemAddClickListener {
        void onSelectCount(int pos);
    }
    public interface OnItemDeleteClickListener {
        void onDeleteClick(int pos);
    }




    public void setOnSelectAllClickListener(OnSelectAllClickListener onSelectAllClickListener) {
        this.onSelectAllClickListener = onSelectAllClickListener;
    }

    public void setOnItemSelectClickListener(OnItemSelectClickListener onItemSelectClickListener) {
        this.onItemSelectClickListener = onItemSelectClickListener;
    }

    public void setOnItemMinusClickListener(OnItemMinusClickListener onItemMinusClickListener) {
        this.onItemMinusClickListener = onItemMinusClickListener;
    }

    public void setOnItemAddClickListener(OnItemAddClickListener onItemAddClickListener) {
        this.onItemAddClickListener = onItemAddClickListener;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        this.onItemDeleteClickListener = onItemDeleteClickListener;
    }
}
