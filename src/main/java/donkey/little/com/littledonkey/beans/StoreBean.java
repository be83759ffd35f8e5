/*
 * Plain data holder for one store record, with a getter and a setter for each field and no logic
 * of its own. Nothing is checked or derived, so each field holds exactly what was last set, or
 * zero or null until then.
 */
package donkey.little.com.littledonkey.beans;

import java.util.List;

/**
 * One store. distance (a number) and interval (text) are the same distance in km; content is the
 * URL of its page; picArr holds its banner pictures and list its reviews.
 */
public class StoreBean {
    /**
     * The test code passes this number as the "id" extra when it opens a store's detail screen.
     */
    private int id;
    private String shop_title;
    private String shop_address;
    private String shop_phone;
    private String thumbnail;
    private String content;
    private List<String> picArr;
    private double distance;
    private String interval;
    /**
     * Stored apart from list, and nothing here keeps it equal to the number of reviews that list
     * holds.
     */
    private int evaluate_count;
    private int sale_number;
    /**
     * Latitude and longitude are kept as text, not numbers, so any distance maths must parse them
     * first; their format is never checked here.
     */
    private String latitude;
    private String longitude;
    private List<EvaluateBean> list;
    /**
     * current_page and last_page are stored as given; no method compares them or ties them to the
     * contents of list.
     */
    private int current_page;
    private int last_page;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public String getShop_phone() {
        return shop_phone;
    }

    public void setShop_phone(String shop_phone) {
        this.shop_phone = shop_phone;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through the result show
     * up in this bean; getList behaves the same way.
     */
    public List<String> getPicArr() {
        return picArr;
    }

    public void setPicArr(List<String> picArr) {
        this.picArr = picArr;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public int getEvaluate_count() {
        return evaluate_count;
    }

    public void setEvaluate_count(int evaluate_count) {
        this.evaluate_count = evaluate_count;
    }

    public int getSale_number() {
        return sale_number;
    }

    public void setSale_number(int sale_number) {
        this.sale_number = sale_number;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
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
