/*
 * Generic base that FlowLayout pulls from. getCount and getView are package-private, so only the
 * layout calls them, and flowLayout is set by FlowLayout.setAdapter. Subclasses choose a layout
 * per item, fill it through the ViewHolder, and react to taps. Each refresh inflates every item
 * again, so no views are reused.
 */
package donkey.little.com.littledonkey.widget.cyflowlayoutlibrary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

/**
 * Supplies the children of a FlowLayout: one view per item, from the layout getItemLayoutID names,
 * filled by bindDataToView; a tap on it calls onItemClick. The adapter reads the caller's own list
 * (null counts as empty), so after changing that list notifyDataSetChanged shows it.
 */
public abstract class FlowLayoutAdapter<T> {

    private final List<T> data;
    /**
     * Null until setAdapter links it, and notifyDataSetChanged does nothing before then.
     */
    FlowLayout flowLayout;

    public FlowLayoutAdapter(List<T> data) {
        this.data = data;
    }

    public abstract int getItemLayoutID(int position, T datas);

    public abstract void bindDataToView(ViewHolder holder, int position, T datas);

    public abstract void onItemClick(int position, T datas);

    public void notifyDataSetChanged() {
        if (flowLayout != null) {
            flowLayout.refresh();
        }
    }

    int getCount() {
        return data != null ? data.size() : 0;
    }

    View getView(ViewGroup parent, final int position) {
        // data is not null here, because getCount returns 0 for null and refresh then asks for no
        // position.
        final T item = data.get(position);
        View view = LayoutInflater.from(parent.getContext())
                .inflate(getItemLayoutID(position, item), parent, false);
        // Scaled to the screen like every other row.
        if (view instanceof ViewGroup) {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) view);
        }
        bindDataToView(new ViewHolder(view), position, item);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position and item are captured when the view is built, so a tap reports the
                // values from the last refresh even if the list has changed since.
                onItemClick(position, item);
            }
        });
        return view;
    }

    /**
     * Gives access to the views of one item by id.
     */
    public static class ViewHolder {
        private final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * viewId must name a TextView inside this item.
         */
        public void setText(int viewId, String text) {
            ((TextView) itemView.findViewById(viewId)).setText(text);
        }
    }
}
