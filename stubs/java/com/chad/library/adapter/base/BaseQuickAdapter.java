// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): a RecyclerView adapter over the
// caller's own list (kept, not copied) that binds each row through convert(), and expands and
// collapses IExpandable rows by inserting their sub-items into that list and removing them again.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected List<T> mData;

    public BaseQuickAdapter(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        // In this stub the count covers only the data rows, while the library's count also
        // includes any header, footer, empty and load-more views.
        return mData.size();
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }

    public int expand(int position) {
        return expand(position, true, true);
    }

    /**
     * Inserts the sub-items of the IExpandable row at position right after it (and those of any
     * sub-item that is itself expanded) and marks it expanded. Returns the number of rows
     * inserted; 0 when the row is not expandable or already expanded.
     */
    public int expand(int position, boolean animate, boolean shouldNotify) {
        IExpandable expandable = getExpandable(position);
        if (expandable == null || expandable.isExpanded()) {
            return 0;
        }
        int count = insertSubItems(expandable, position + 1);
        expandable.setExpanded(true);
        if (shouldNotify) {
            if (animate) {
                notifyItemChanged(position);
                notifyItemRangeInserted(position + 1, count);
            } else {
                notifyDataSetChanged();
            }
        }
        return count;
    }

    public int collapse(int position) {
        return collapse(position, true, true);
    }

    /**
     * Removes the rows that expand() inserted for the row at position and marks it collapsed.
     * Returns the number of rows removed; 0 when the row is not expandable or not expanded.
     */
    public int collapse(int position, boolean animate, boolean shouldNotify) {
        IExpandable expandable = getExpandable(position);
        if (expandable == null || !expandable.isExpanded()) {
            return 0;
        }
        int count = removeSubItems(expandable);
        expandable.setExpanded(false);
        if (shouldNotify) {
            if (animate) {
                notifyItemChanged(position);
                notifyItemRangeRemoved(position + 1, count);
            } else {
                notifyDataSetChanged();
            }
        }
        return count;
    }

    /**
     * The position of the nearest row above item whose level is lower than item's (a row that is
     * not IExpandable counts as the deepest level); a level-0 group gives its own position. -1
     * when item is not in the data or has no such row.
     */
    public int getParentPosition(T item) {
        int position = indexOf(item);
        if (position < 0) {
            return -1;
        }
        int level = item instanceof IExpandable ? ((IExpandable) item).getLevel() : Integer.MAX_VALUE;
        if (level == 0) {
            return position;
        }
        for (int i = position - 1; i >= 0; i--) {
            T row = mData.get(i);
            if (row instanceof IExpandable && ((IExpandable) row).getLevel() < level) {
                return i;
            }
        }
        return -1;
    }

    private IExpandable getExpandable(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        T item = mData.get(position);
        return item instanceof IExpandable ? (IExpandable) item : null;
    }

    @SuppressWarnings("unchecked")
    private int insertSubItems(IExpandable expandable, int at) {
        List<T> subItems = expandable.getSubItems();
        if (subItems == null) {
            return 0;
        }
        int count = 0;
        for (T sub : subItems) {
            mData.add(at + count, sub);
            count++;
            if (sub instanceof IExpandable && ((IExpandable) sub).isExpanded()) {
                count += insertSubItems((IExpandable) sub, at + count);
            }
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    private int removeSubItems(IExpandable expandable) {
        List<T> subItems = expandable.getSubItems();
        if (subItems == null) {
            return 0;
        }
        int count = 0;
        for (T sub : subItems) {
            if (sub instanceof IExpandable && ((IExpandable) sub).isExpanded()) {
                count += removeSubItems((IExpandable) sub);
            }
            int i = indexOf(sub);
            if (i >= 0) {
                mData.remove(i);
                count++;
            }
        }
        return count;
    }

    /**
     * Finds a row by identity, as rows need not define equals.
     */
    private int indexOf(Object item) {
        // In this stub rows are matched by identity, while the library's getParentPosition finds
        // the item with List.indexOf, which compares with equals.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) == item) {
                return i;
            }
        }
        return -1;
    }
}
