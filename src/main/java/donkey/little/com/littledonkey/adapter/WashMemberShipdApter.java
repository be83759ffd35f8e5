/*
 * Renders WashMemberShipBean cards: type 1 is drawn as an annual card and any other type as a
 * count card. The type chooses the title text, the background image, whether the remaining-count
 * line or the car-number line is visible, and the colour of the title line. Every other text
 * colour is white in both branches. Tapping a row passes its bound position to the
 * OnItemClickListener, if one is set. A null list from the one-argument constructor gives zero
 * items.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.WashMemberShipBean;

import java.util.List;

public class WashMemberShipdApter extends RecyclerView.Adapter<WashMemberShipdApter.ViewHolder> {

    Context context;
    /**
     * Held by reference and possibly null; getItemCount then returns zero, so onBindViewHolder is
     * never reached.
     */
    List<WashMemberShipBean> list;
    OnItemClickListener onClickListener;

    public WashMemberShipdApter(Context context, List<WashMemberShipBean> list) {
        this.context = context;
        this.list = list;
    }

    public WashMemberShipdApter(Context context) {
        this.context = context;
    }

    @Override
    public WashMemberShipdApter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_membership, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new WashMemberShipdApter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WashMemberShipdApter.ViewHolder holder, final int position) {

        WashMemberShipBean bean = list.get(position);

        //1=年卡 其他=次卡
        if (bean.getType() == 1){
            holder.item_membership_tv_title.setText("年卡");
        }else{
            holder.item_membership_tv_title.setText("次卡");
        }
        holder.item_membership_tv_voice_title.setText(bean.getTitle());
        holder.item_membership_tv_time.setText(bean.getEnd_time());//有效期时间
        // The count is concatenated between fixed text, so a count of 5 displays as "剩余次数 5次"; it
        // is set even for annual cards, whose count line is then hidden below.
        holder.item_membership_tv_count.setText("剩余次数 " + bean.getCount() + "次");//剩余次数
        holder.item_membership_tv_create_time.setText("开卡时间  " + bean.getCreate_time());//开卡时间

        // Both branches set every visibility, background and colour they touch, so a recycled
        // holder never keeps the style of the card it showed before.
        if (bean.getType() == 1){//年卡
            holder.item_membership_ll.setBackgroundResource(R.mipmap.bg_membership_year);
            holder.item_membership_tv_count.setVisibility(View.GONE);
            // The car-number line is made visible first and then hidden only when the value is
            // null; an empty string keeps it visible with no text.
            holder.item_membership_tv_car_numb.setVisibility(View.VISIBLE);
            holder.item_membership_tv_title.setTextColor(context.getResources().getColor(R.color.color_white));
            holder.item_membership_tv_deadline.setTextColor(context.getResources().getColor(R.color.color_white));
            holder.item_membership_tv_create_time.setTextColor(context.getResources().getColor(R.color.color_white));
            holder.item_membership_tv_time.setTextColor(context.getResources().getColor(R.color.color_white));
            // The title line's colour is the only colour that differs between the two card types;
            // the other four text views are white either way.
            holder.item_membership_tv_voice_title.setTextColor(context.getResources().getColor(R.color.color_d1aefe));
            if (bean.getCar_number()!=null){
                holder.item_membership_tv_car_numb.setText(bean.getCar_number());
            }else{
                holder.item_membership_tv_car_numb.setVisibility(View.GONE);
            }
        }else{//次卡
            holder.item_membership_ll.setBackgroundResource(R.mipmap.bg_membership_count);
            holder.item_membership_tv_count.setVisibility(View.VISIBLE);
            // Count cards always hide the car number, whatever getCar_number returns.
            holder.item_membership_tv_car_numb.setVisibility(View.GONE);
            holder.item_membership_tv_title.setTextColor(context.getResources().getColor(R.color.color_white));
            holder.item_membership_tv_deadline.setTextColor(context.getResources().getColor(R.color.color_white));
            holder.item_membership_tv_create_time.setTextColor(context.getResources().getColor(R.color.color_white));
            holder.item_membership_tv_time.setTextColor(context.getResources().getColor(R.color.color_white));
            holder.item_membership_tv_voice_title.setTextColor(context.getResources().getColor(R.color.color_ffa8af));
        }

        // Replaced on every bind and captures that bind's position; a null listener at click time
        // makes the tap a no-op.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onClickListener!=null){
                    onClickListener.onItemClick(position);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Read at click time, so a listener set after rows are bound still receives taps.
     */
    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BoundView(R.id.item_membership_ll)
        RelativeLayout item_membership_ll;
        @BoundView(R.id.item_membership_tv_title)
        TextView item_membership_tv_title;
        @BoundView(R.id.item_membership_tv_time)
        TextView item_membership_tv_time;
        @BoundView(R.id.item_membership_tv_deadline)
        TextView item_membership_tv_deadline;
        @BoundView(R.id.item_membership_tv_count)
        TextView item_membership_tv_count;
        @BoundView(R.id.item_membership_tv_car_numb)
        TextView item_membership_tv_car_numb;
        @BoundView(R.id.item_membership_tv_create_time)
        TextView item_membership_tv_create_time;
        @BoundView(R.id.item_membership_tv_voice_title)
        TextView item_membership_tv_voice_title;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BoundView fields from itemView by their ids; no other code here assigns
            // them.
            BoundViewHelper.boundView(this, itemView);
        }
    }
}
