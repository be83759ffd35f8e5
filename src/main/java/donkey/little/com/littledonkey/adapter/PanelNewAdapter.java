/*
 * Declares what a grid panel must supply: column and row counts, holder creation, and binding by
 * row and column. getItemViewType returns 0 unless a subclass overrides it.
 */
package donkey.little.com.littledonkey.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class PanelNewAdapter{

    public abstract int getColumnCount();
    public abstract int getRowCount();
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos);
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int rowPos, int colPos);

    public int getItemViewType(int rowPos, int colPos){
        return 0;
    }

}
