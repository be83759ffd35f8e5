/*
 * Binds a list of AddressBean entries to rows showing name, phone, full address and a default
 * marker. Each row reports three kinds of taps by position: the whole row, the edit icon and the
 * default icon. Callers register handlers through the three setters. The adapter never changes the
 * data itself, so the caller must update the beans and refresh the list to show any change.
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
import donkey.little.com.littledonkey.beans.AddressBean;

import java.util.List;

public class AddressMangerAdapter extends RecyclerView.Adapter<AddressMangerAdapter.ViewHolder> {

    Context context;
    /**
     * Held by reference, not copied, so the caller's changes to this list appear on the next
     * refresh.
     */
    List<AddressBean> list;
    public AddressMangerAdapter(Context context, List<AddressBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public AddressMangerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new row is scaled to the screen by the helper before the holder binds its views.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_address_manger, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) itemView);
        AddressMangerAdapter.ViewHolder holder =
                new AddressMangerAdapter.ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(AddressMangerAdapter.ViewHolder holder, final int position) {
        AddressBean addressBean = list.get(position);
        holder.item_address_manger_tv_name.setText(addressBean.getName());
        holder.item_address_manger_tv_phone.setText(addressBean.getPhone());
        // Area and street are joined with no separator between them.
        holder.item_address_manger_tv_address.setText(addressBean.getArea_info() + addressBean.getAddress());
        // Only status 1 counts as the default address; any other value is shown as non-default.
        // INVISIBLE keeps the label's space, so rows stay aligned.
        if (addressBean.getStatus() == 1) {
            holder.item_address_manger_tv_default.setVisibility(View.VISIBLE);
            holder.item_address_manger_iv_default.setImageResource(R.mipmap.cart_checked);
        } else {
            holder.item_address_manger_tv_default.setVisibility(View.INVISIBLE);
            holder.item_address_manger_iv_default.setImageResource(R.mipmap.cart_check);
        }

        // Listeners are set again on every bind, replacing those of a recycled view. They capture
        // the bind-time position. The listener fields are read when the tap happens, so setters
        // may be called after binding, and taps do nothing while a handler is unset.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        holder.item_address_manger_iv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onEditClickListener!=null) {
                    onEditClickListener.onEditClick(position);
                }
            }
        });

        holder.item_address_manger_iv_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onDefaultClickListener!=null) {
                    onDefaultClickListener.onDefaultClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return list != null ? list.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BoundView(R.id.item_address_manger_tv_name)
        TextView item_address_manger_tv_name;
        @BoundView(R.id.item_address_manger_tv_phone)
        TextView item_address_manger_tv_phone;
        @BoundView(R.id.item_address_manger_iv_change)
        ImageView item_address_manger_iv_change;
        @BoundView(R.id.item_address_manger_tv_address)
        TextView item_address_manger_tv_address;
        @BoundView(R.id.item_address_manger_tv_default)
        TextView item_address_manger_tv_default;
        @BoundView(R.id.item_address_manger_iv_default)
        ImageView item_address_manger_iv_default;

        public ViewHolder(View view) {
            super(view);
            // Fills the @BoundView fields above from the inflated row.
            BoundViewHelper.boundView(this, view);
        }
    }
    OnItemClickListener onItemClickListener;
    OnEditClickListener onEditClickListener;
    OnDefaultClickListener onDefaultClickListener;
    public interface OnDefaultClickListener {
        void onDefaultClick(int pos);
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public interface OnEditClickListener {
        void onEditClick(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    public void setOnDefaultClickListener(OnDefaultClickListener onDefaultClickListener) {
        this.onDefaultClickListener = onDefaultClickListener;
    }
}
