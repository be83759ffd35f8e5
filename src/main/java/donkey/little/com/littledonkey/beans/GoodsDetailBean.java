/*
 * Holds one goods item's detail: id, title, price strings, stock and cart counts, a picture list,
 * two page URLs, a recommended ShopBean list and evaluations with their count. Fields are declared
 * in three groups scattered through the file, yet each has one getter and one setter, and toString
 * prints all twelve.
 */
package donkey.little.com.littledonkey.beans;

import java.util.List;

public class GoodsDetailBean {
    /**
     * Set separately from list_evaluate and never derived from it, so a count of 25 next to a list
     * of 3 entries is allowed.
     */
    private int evaluate_count;
    private  List<EvaluateBean> list_evaluate;

    public int getEvaluate_count() {
        return evaluate_count;
    }

    public void setEvaluate_count(int evaluate_count) {
        this.evaluate_count = evaluate_count;
    }

    /**
     * Returns the stored list itself, so editing the returned list changes this bean's data.
     */
    public List<EvaluateBean> getList_evaluate() {
        return list_evaluate;
    }

    public void setList_evaluate(List<EvaluateBean> list_evaluate) {
        this.list_evaluate = list_evaluate;
    }

    private String content_url; //详情URL
    private String buy_must_know_url; //购买须知URL

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getBuy_must_know_url() {
        return buy_must_know_url;
    }

    public void setBuy_must_know_url(String buy_must_know_url) {
        this.buy_must_know_url = buy_must_know_url;
    }

    /**
     * cart_count is an int set from outside; this class never updates it when items change.
     */
    private int cart_count;
    /**
     * market_price and price are Strings, so any arithmetic or comparison between them needs
     * parsing first, and whatever format was set is kept as is.
     */
    private String market_price;
    private int id;
    /**
     * Unset, this int reads 0.
     */
    private int inventory;   //库存；0，1，2 2,表示无库存
    private String title;
    private String price;
    /**
     * picArr holds picture strings in the order given; an empty list and null are both possible
     * and are not told apart here.
     */
    private List<String> picArr;
    private List<ShopBean> list;  //推荐商品

    @Override
    public String toString() {
        // Prints ints bare and Strings quoted; a null list prints as null and an empty one as [].
        return "GoodsDetailBean{" +
                "id=" + id +
                ", inventory=" + inventory +
                ", cart_count=" + cart_count +
                ", evaluate_count=" + evaluate_count +
                ", title='" + title + '\'' +
                ", price='" + price + '\'' +
                ", market_price='" + market_price + '\'' +
                ", picArr=" + picArr +
                ", list=" + list +
                ", list_evaluate=" + list_evaluate +
                ", content_url='" + content_url + '\'' +
                ", buy_must_know_url='" + buy_must_know_url + '\'' +
                '}';
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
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

    public List<String> getPicArr() {
        return picArr;
    }

    public void setPicArr(List<String> picArr) {
        this.picArr = picArr;
    }

    public List<ShopBean> getList() {
        return list;
    }

    public void setList(List<ShopBean> list) {
        this.list = list;
    }

    public int getCart_count() {
        return cart_count;
    }

    public void setCart_count(int cart_count) {
        this.cart_count = cart_count;
    }
}
