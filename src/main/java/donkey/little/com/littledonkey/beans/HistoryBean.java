/*
 * Models the browsing history as an expandable two-level list: each day row reports level 0 and
 * its goods rows level 1. The goods of a day live only in the sub-items of the base class, which
 * getList and setList expose, so the data given to setList becomes the rows shown under that day.
 */
package donkey.little.com.littledonkey.beans;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import donkey.little.com.littledonkey.utils.Level;

import java.util.List;

/**
 * One day of the browsing history: a level-0 row whose sub-items are the goods seen that day
 * (Commodity, level 1). list and the sub-items are one list. creat_time is spelled as the server
 * key; time is the day in epoch seconds.
 */
public class HistoryBean extends AbstractExpandableItem<HistoryBean.Commodity> implements MultiItemEntity {
    private String creat_time;
    /**
     * A long. Java time APIs such as Date take milliseconds, so multiply by 1000: for example
     * 1500000000 seconds becomes 1500000000000 ms.
     */
    private long time;
    private int current_page;
    private int last_page;

    public String getCreat_time() {
        return creat_time;
    }

    public void setCreat_time(String creat_time) {
        this.creat_time = creat_time;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
    }

    /**
     * The goods of the day. Removing from the returned list removes the goods from the group.
     */
    public List<Commodity> getList() {
        // Returns the sub-item list of the base class itself rather than a copy, so any change the
        // caller makes shows in the group.
        return getSubItems();
    }

    public void setList(List<Commodity> list) {
        // Clears first, so a second call replaces the goods instead of appending to them.
        getSubItems().clear();
        // A null argument leaves the day empty. addAll copies the element references, so later
        // changes to the list passed in do not reach the group.
        if (list != null) getSubItems().addAll(list);
    }

    @Override
    public int getItemType() {
        // Level 0 lets the list lay out the day header apart from its goods.
        return Level.TYPE_LEVEL_0;
    }

    /**
     * One goods item seen; id is the goods id.
     */
    public static class Commodity implements MultiItemEntity {
        private int id;
        private String title;
        /**
         * prize and img are text, kept as given.
         */
        private String prize;
        private String img;
        /**
         * Each goods row has its own create_time, separate from the creat_time of the day.
         */
        private String create_time;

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

        public String getPrize() {
            return prize;
        }

        public void setPrize(String prize) {
            this.prize = prize;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        @Override
        public int getItemType() {
            // Level 1 marks the goods rows that sit under a day.
            return Level.TYPE_LEVEL_1;
        }
    }
}
