/*
 * Holds one coupon as delivered, with amounts and times kept as text. No parsing, comparison or
 * validation is done here.
 */
package donkey.little.com.littledonkey.beans;

/**
 * One coupon of the member. status 1 unused, 2 used, 3 expired; only on_off "Y" lets it be given
 * away. Each row carries the page numbers of its list.
 */
public class CouponBean {
    private int id;
    private String title;
    /**
     * minus_price and total_price are strings, so any arithmetic or threshold check needs the
     * caller to parse them, and both are null when unset.
     */
    private String minus_price;
    private String total_price;
    private String content;
    /**
     * start_time and end_time are stored as text, and nothing here compares them with the current
     * time.
     */
    private String start_time;
    private String end_time;
    /**
     * An int that reads 0 when unset, which is outside the 1 to 3 codes.
     */
    private int status;
    /**
     * Text, so the check has to compare with "Y" using equals, and null or any other value denies
     * giving the coupon away.
     */
    private String on_off;
    /**
     * The paging values repeat on every row, so any one row, such as the first, gives them for the
     * whole page.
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

    public String getMinus_price() {
        return minus_price;
    }

    public void setMinus_price(String minus_price) {
        this.minus_price = minus_price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOn_off() {
        return on_off;
    }

    public void setOn_off(String on_off) {
        this.on_off = on_off;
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
