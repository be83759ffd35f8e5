/*
 * Models the two-level category tree for an expandable multi-type list: the outer row always
 * reports level 0 and the nested row level 1, and the list picks a layout from getItemType.
 * Sub-categories are held by the AbstractExpandableItem base rather than by a field here, so they
 * are added and read through its sub-item methods.
 */
package donkey.little.com.littledonkey.beans;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import donkey.little.com.littledonkey.utils.Level;

/**
 * One goods category: a level-0 row whose sub-items are its sub-categories (ClassifyTwoBean, level
 * 1). Id -1 is the synthetic "all" group.
 */
public class ClassifyOneBean extends AbstractExpandableItem<ClassifyOneBean.ClassifyTwoBean> implements MultiItemEntity {
    /**
     * An int, so the -1 "all" value and real ids are compared as numbers.
     */
    private int id;
    private String title;
    /**
     * Starts false, and nothing here syncs it with the select flags of the sub-rows.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int getItemType() {
        // A fixed level 0, so every category row takes the group layout whatever its sub-items
        // are.
        return Level.TYPE_LEVEL_0;
    }

    /**
     * One sub-category row; id -1 means all goods.
     */
    public static class ClassifyTwoBean implements MultiItemEntity {
        private int id;
        private String title;
        private boolean select;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        @Override
        public int getItemType() {
            // A fixed level 1, which places this row under its parent category in the expandable
            // list.
            return Level.TYPE_LEVEL_1;
        }
    }
}
