/*
 * Holds one use record row as three text fields and two paging numbers, each with a plain getter
 * and setter and no checks.
 */
package donkey.little.com.littledonkey.beans;

/**
 * One use of a card or order. Each row carries the page numbers of its list.
 */
public class UseRecordBean {
    private String shop_title;
    private String service_content;
    /**
     * create_time is stored as text here, unlike the long epoch seconds in SureOrderBean.Address.
     */
    private String create_time;
    /**
     * Both paging numbers read 0 until set.
     */
    private int current_page;
    private int last_page;

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public String getService_content() {
        return service_content;
    }

    public void setService_content(String service_content) {
        this.service_content = service_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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
