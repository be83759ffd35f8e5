/*
 * A RecyclerView adapter that always reports zero items, so the list it is attached to stays
 * empty. It keeps the Context only to build placeholder views.
 */
package donkey.little.com.littledonkey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of the horizontal strip at the top of the car service screen. The screen hands it no
 * data, so the strip has no rows.
 */
public class CarServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;

    public CarServiceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so a bare View is wrapped in an empty anonymous
        // subclass.
        return new RecyclerView.ViewHolder(new View(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Not reached: there are no rows to bind.
    }

    @Override
    public int getItemCount() {
        // Fixed at zero, so RecyclerView never asks this adapter to create or bind a row.
        return 0;
    }
}
