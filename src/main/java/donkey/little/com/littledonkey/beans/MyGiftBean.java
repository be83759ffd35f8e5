/*
 * Carries one page of gift data: current_page and last_page for paging, an order id, gift title,
 * start and end time strings, a day string, a picture string and a list of nested GiftCount rows.
 * Both the outer class and GiftCount implement Serializable, and neither overrides toString, so
 * printing either shows only the class name and hash code.
 */
package donkey.little.com.littledonkey.beans;

import java.io.Serializable;
import java.util.List;

public class MyGiftBean implements Serializable{
    /**
     * current_page and last_page both default to 0 and are set separately; nothing here checks
     * that current_page stays within last_page.
     */
    private int last_page;
    private String order_id;
    private String gift_title;
    /**
     * The start and end times are strings, so no date order or range check happens here.
     */
    private String gift_start_time;
    private String gift_end_time;
    private String day;
    /**
     * Serializing the outer object succeeds only if the List instance stored here is itself
     * serializable; the GiftCount entries are.
     */
    private List<GiftCount> list;
    private String single_pic;
    private int current_page;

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

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getGift_title() {
        return gift_title;
    }

    public void setGift_title(String gift_title) {
        this.gift_title = gift_title;
    }

    public String getGift_start_time() {
        return gift_start_time;
    }

    public void setGift_start_time(String gift_start_time) {
        this.gift_start_time = gift_start_time;
    }

    public String getGift_end_time() {
        return gift_end_time;
    }

    public void setGift_end_time(String gift_end_time) {
        this.gift_end_time = gift_end_time;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getSingle_pic() {
        return single_pic;
    }

    public void setSingle_pic(String single_pic) {
        this.single_pic = single_pic;
    }

    public List<GiftCount> getList() {
        return list;
    }

    /**
     * Keeps the caller's list reference, so both sides see the same entries.
     */
    public void setList(List<GiftCount> list) {
        this.list = list;
    }


    /**
     * Static, so rows can be created without an outer MyGiftBean, and it implements Serializable
     * so the list's entries can be serialized.
     */
    public static class GiftCount implements Serializable{
        private String title;
        private String pinjie;
        /**
         * zcs and sycs are held as strings; no arithmetic or comparison between them happens in
         * this class.
         */
        private String zcs;
        private String sycs;

        public String getPinjie() {
            return pinjie;
        }

        public void setPinjie(String pinjie) {
            this.pinjie = pinjie;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getZcs() {
            return zcs;
        }

        public void setZcs(String zcs) {
            this.zcs = zcs;
        }

        public String getSycs() {
            return sycs;
        }

        public void setSycs(String sycs) {
            this.sycs = sycs;
        }
    }
}
