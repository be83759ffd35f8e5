/*
 * Models the cart as a two-level list for the expandable-item support of the
 * BaseRecyclerViewAdapterHelper library. CartBean is a level-0 shop row and keeps its Goods rows
 * as the sub-items it inherits from AbstractExpandableItem. getItemType returns Level.TYPE_LEVEL_0
 * for a shop and Level.TYPE_LEVEL_1 for goods, and the adapter uses this to tell the two row kinds
 * apart. Selection state lives in the beans: selectAll on each shop and select on each goods row.
 * Nothing here links the two, so code that changes one must update the other.
 */
package donkey.little.com.littledonkey.beans;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import donkey.little.com.littledonkey.utils.Level;

/**
 * One shop of the cart: a level-0 row whose sub-items are the shop's goods rows (Goods, level 1).
 * selectAll is the shop's tick.
 */
public class CartBean extends AbstractExpandableItem<CartBean.Goods> implements MultiItemEntity {
    private int shop_id;
    private String shop_name;
    private int member_id;
    /**
     * Not derived from the goods flags. For example, when one of a shop's three goods is unticked,
     * the code doing so must set this to false itself.
     */
    private boolean selectAll;

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    /**
     * The row type the adapter reads to choose the shop layout; it must differ from the value
     * Goods returns.
     */
    @Override
    public int getItemType() {
        return Level.TYPE_LEVEL_0;
    }

    /**
     * One goods row of the cart. id is the cart row id, not the goods id; prize is the price as the
     * server sent it.
     */
    public static class Goods implements MultiItemEntity {
        /**
         * Identifies the cart row, while goods_id names the product. Two cart rows of the same
         * product therefore share a goods_id but have different ids.
         */
        private int id;
        private int goods_id;
        private int member_id;
        private int shop_id;
        private String title;
        private String standard;
        /**
         * A String, so any total has to parse it: for example, count 2 at "12.50" gives 25.00.
         */
        private String prize;
        private String img;
        /**
         * The quantity of this row; nothing here keeps it above zero.
         */
        private int count;
        /**
         * This goods row's own tick, kept separately from the shop's selectAll.
         */
        private boolean select;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public int getMember_id() {
            return member_id;
        }

        public void setMember_id(int member_id) {
            this.member_id = member_id;
        }

        public int getShop_id() {
            return shop_id;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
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

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * The level-1 type marks this as a child row under its shop.
         */
        @Override
        public int getItemType() {
            return Level.TYPE_LEVEL_1;
        }
    }
}
