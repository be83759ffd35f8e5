/*
 * Plain holder of the two values for a chosen specification: inventory as an int and price as
 * text.
 */
package donkey.little.com.littledonkey.beans;

/**
 * Price and stock of the chosen specification of a goods item.
 */
public class GoodAttributeBean {
    /**
     * Reads 0 when unset, the same value as no stock.
     */
    private int inventory;
    private String price;

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
