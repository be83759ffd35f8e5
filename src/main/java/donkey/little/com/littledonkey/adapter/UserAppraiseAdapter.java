/*
 * Shows EvaluateBean reviews: each row gets a circular avatar, the user name, the review text, the
 * time and an optional picture. The picture view is shown only when the bean's pic_url is
 * non-empty. A tap anywhere on the row passes the bound position to the OnItemClickListener, if
 * one is set. When the one-argument constructor leaves the list null, the adapter reports zero
 * items.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.EvaluateBean;
import donkey.little.com.littledonkey.utils.GlideBindAdapter;

import java.util.List;

public class UserAppraiseAdapter extends RecyclerView.Adapter<UserAppraiseAdapter.ViewHolder> {

    Context context;
    List<EvaluateBean> list;
    OnItemClickListener onClickListener;

    /**
     * Without a list the adapter reports zero items; no setter here assigns one afterwards.
     */
    public UserAppraiseAdapter(Context context) {
        this.context = context;
    }

    public UserAppraiseAdapter(Context context, List<EvaluateBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_apparise, null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Indexing is bounded by getItemCount, so a null list is never read here.
        final EvaluateBean bean = list.get(position);
        // The head_pic URL is passed together with the default_square resource to
        // GlideBindAdapter's circle loader.
        GlideBindAdapter.loadCircleImage(holder.item_user_appraise_iv, R.mipmap.default_square, bean.getHead_pic());

        holder.item_user_appraise_tv_name.setText(bean.getUsername());
        holder.item_user_appraise_tv_appraise.setText(bean.getContent());
        holder.item_user_appraise_tv_time.setText(bean.getCreate_time());

        //图片列表
        holder.item_user_appraise_rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // TextUtils.isEmpty treats null and "" alike, so either value hides the picture. The
        // explicit GONE is needed because holders are reused, and without it a recycled row would
        // keep showing an earlier review's picture.
        if (!TextUtils.isEmpty(bean.getPic_url())){
            holder.item_user_appraise_iv_content.setVisibility(View.VISIBLE);
            GlideBindAdapter.loadRectResImage(holder.item_user_appraise_iv_content, R.mipmap.default_square, bean.getPic_url());
        }else{
            holder.item_user_appraise_iv_content.setVisibility(View.GONE);
        }


        // The listener is replaced on each bind and captures that bind's position; the field is
        // checked for null at click time, so a tap before setOnItemClickListener is called is
        // ignored.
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
     * Can be set at any time, because each click reads this field rather than a copy taken at bind
     * time.
     */
    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BoundView(R.id.item_user_appraise_iv)
        ImageView item_user_appraise_iv;
        @BoundView(R.id.item_user_appraise_tv_name)
        TextView item_user_appraise_tv_name;
        @BoundView(R.id.item_user_appraise_tv_appraise)
        TextView item_user_appraise_tv_appraise;
        @BoundView(R.id.item_user_appraise_tv_time)
        TextView item_user_appraise_tv_time;
        @BoundView(R.id.item_user_appraise_rv)
        RecyclerView item_user_appraise_rv;
        @BoundView(R.id.item_user_appraise_iv_content)
        ImageView item_user_appraise_iv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BoundView fields from itemView by their ids; no other code here assigns
            // them.
            BoundViewHelper.boundView(this, itemView);
        }
    }
}
