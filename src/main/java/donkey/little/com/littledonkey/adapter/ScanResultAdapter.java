/*
 * Shows name and value pairs from a list of StaffOrderInfo, one row with two texts each. The list
 * is supplied only through setList, which also calls notifyDataSetChanged so the view redraws.
 * Before the first call the list is null and getItemCount returns zero. Three setters store click
 * callbacks for callers, and the holder binds its two text fields from annotations.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import donkey.little.com.littledonkey.R;
import donkey.little.com.littledonkey.beans.StaffOrderInfo;

import java.util.List;

public class ScanResultAdapter extends RecyclerView.Adapter<ScanResultAdapter.ViewHolder>{
    Context context;
    List<StaffOrderInfo> list;


    OnItemClickListener onItemClickListener;
    OnEditClickListener onEditClickListener;
    OnDefaultClickListener onDefaultClickListener;

    public ScanResultAdapter(Context context){
        this.context=context;
    }

    /**
     * Replaces the list reference and redraws every row; passing null shows an empty list.
     */
    public void setList(List<StaffOrderInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }




    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_scan_result,null);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ScanResultAdapter.ViewHolder holder, int position) {

        StaffOrderInfo staffOrderInfo = list.get(position);
        // Reads the public fields name and value directly and shows them as given.
        holder.scan_result_tv_name.setText(staffOrderInfo.name);
        holder.scan_result_tv_value.setText(staffOrderInfo.value);


    }

    @Override
    public int getItemCount() {
        if (list!=null){
            return list.size();
        }
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnEditClickListener(OnEditClickListener onEditClickListener){
        this.onEditClickListener=onEditClickListener;
    }
    /**
     * The parameter name differs, but the value is stored in onDefaultClickListener.
     */
    public void setOnDefaultClickListener(OnDefaultClickListener onEditClickListener){
        this.onDefaultClickListener=onEditClickListener;
    }

    /**
     * Binds the name and value TextViews of item_scan_result through BoundViewHelper when
     * constructed.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        @BoundView(R.id.scan_result_tv_name)
        TextView scan_result_tv_name;
        @BoundView(R.id.scan_result_tv_value)
        TextView scan_result_tv_value;


        public ViewHolder(View itemView) {
            super(itemView);
            BoundViewHelper.boundView(this,itemView);
        }
    }
    public interface OnEditClickListener {
        void onEditClick(int position);
    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    public interface OnDefaultClickListener {
        void onDefaultClick(int position);
    }



}
