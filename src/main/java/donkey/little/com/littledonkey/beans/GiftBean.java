/*
 * Holds one gift package for listing and ordering, including its pictures and a nested page of
 * reviews, with accessors only. Prices, counts and times are mostly text, so callers parse them.
 * As a Serializable object it can only be written whole if the nested lists hold serializable
 * elements, which String and EvaluateBean are, and if the List implementations used are
 * serializable too, as ArrayList is.
 */
package donkey.little.com.littledonkey.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One gift package. sycs is the remaining count as text ("0" means sold out); T_type 2 is a wash
 * card. list holds the package's reviews. Serializable because it is passed to the order screen.
 */
public class GiftBean implements Serializable {
    private int id;
    private String title;
    /**
     * sale_price and origin_price are text, so comparing them or showing a discount needs parsing.
     */
    private String sale_price;
    private String origin_price;
    private String single_pic;
    /**
     * Reads null when unset. single_pic is a separate single value and is not taken from this
     * list.
     */
    private List<String> multi_pic;
    private String start_time;
    private String end_time;
    /**
     * sale_number is an int while sycs and gift_service_count are text, so the sold-out check
     * compares sycs with "0" as a string, and "00" or " 0" would not match.
     */
    private int sale_number;
    private String sycs;
    private String gift_service_count;
    /**
     * An int that reads 0 when unset, which is not the wash-card value 2.
     */
    private int T_type;
    /**
     * phone1 and phone2 are two separate text values, kept as given.
     */
    private String phone1;
    private String phone2;
    /**
     * evaluate_count is its own int and is not derived from list, so it can differ from
     * list.size(), for example when list holds only one page of reviews.
     */
    private int evaluate_count;
    private List<EvaluateBean> list;
    /**
     * These paging numbers sit on the gift itself, apart from the ones each EvaluateBean in list
     * carries.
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

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public String getSingle_pic() {
        return single_pic;
    }

    public void setSingle_pic(String single_pic) {
        this.single_pic = single_pic;
    }

    public List<String> getMulti_pic() {
        return multi_pic;
    }

    public void setMulti_pic(List<String> multi_pic) {
        this.multi_pic = multi_pic;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getSale_number() {
        return sale_number;
    }

    public void setSale_number(int sale_number) {
        this.sale_number = sale_number;
    }

    public String getSycs() {
        return sycs;
    }

    public void setSycs(String sycs) {
        this.sycs = sycs;
    }

    public String getGift_service_count() {
        return gift_service_count;
    }

    public void setGift_service_count(String gift_service_count) {
        this.gift_service_count = gift_service_count;
    }

    public int getT_type() {
        return T_type;
    }

    public void setT_type(int T_type) {
        this.T_type = T_type;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public int getEvaluate_count() {
        return evaluate_count;
    }

    public void setEvaluate_count(int evaluate_count) {
        this.evaluate_count = evaluate_count;
    }

    public List<EvaluateBean> getList() {
        return list;
    }

    public void setList(List<EvaluateBean> list) {
        this.list = list;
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
