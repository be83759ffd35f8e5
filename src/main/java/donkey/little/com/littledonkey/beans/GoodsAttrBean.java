/*
 * Holds the specification groups of a goods item in list, each a GoodsDetialChooseBean with its
 * own options, alongside the base price and stock.
 */
package donkey.little.com.littledonkey.beans;

import java.util.List;

/**
 * The specification groups of a goods item, with its base price and stock.
 */
public class GoodsAttrBean {
    private int id;
    /**
     * An int here, while ChoosePosBean keeps its shop_id as text.
     */
    private int shop_id;
    /**
     * Free text, and nothing here interprets it.
     */
    private String type;
    private String price;
    private int inventory;
    /**
     * Null when unset, so callers check before looping over the groups.
     */
    private List<GoodsDetialChooseBean> list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public List<GoodsDetialChooseBean> getList() {
        return list;
    }

    public void setList(List<GoodsDetialChooseBean> list) {
        this.list = list;
    }
}
