// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): a ready-made IExpandable that
// holds its sub-items in a list.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> implements IExpandable<T> {
    private boolean expanded = false;
    private final List<T> subItems = new ArrayList<>();

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Never null: an item without sub-items gives an empty list.
     */
    @Override
    public List<T> getSubItems() {
        // The library's class starts with no list, so there this gives null until the first
        // addSubItem.
        return subItems;
    }

    public void addSubItem(T subItem) {
        subItems.add(subItem);
    }

    /**
     * A top group (level 0) unless a subclass says otherwise.
     */
    @Override
    public int getLevel() {
        return 0;
    }
}
