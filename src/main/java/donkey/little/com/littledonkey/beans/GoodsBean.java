/*
 * Holds one list row of a goods item with accessors only. price stays text and sale_number is an
 * int count.
 */
package donkey.little.com.littledonkey.beans;

/**
 * One goods item of a list. Id 99999 stands for the shop tab. Each row carries the page numbers of
 * its list.
 */
public class GoodsBean {
    /**
     * An int, so the shop-tab marker 99999 is compared as a number and must not clash with a real
     * goods id.
     */
    private int id;
    private String title;
    private String price;
    /**
     * picUrl is camel case while the other fields use underscores, so any key mapping has to match
     * each spelling as it stands.
     */
    private String picUrl;
    private int sale_number;
    /**
     * These repeat on each row, so any row gives the paging state of the whole page.
     */
    private int current_page;
    private int last_page;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getSale_number() {
        return sale_number;
    }

    public void setSale_number(int sale_number) {
        this.sale_number = sale_number;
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
}
