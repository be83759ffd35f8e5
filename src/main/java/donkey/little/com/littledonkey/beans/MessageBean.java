/*
 * Holds one message row with its routing type, read state and list-wide totals, with accessors
 * only. Nothing here updates is_click or the unread total when a message is opened.
 */
package donkey.little.com.littledonkey.beans;

/**
 * One message. type_id chooses the screen it opens; is_click 1 is unread, 2 read. is_click_1_count,
 * the unread total, and the page numbers are copied onto every row.
 */
public class MessageBean {
    private int id;
    /**
     * An int that reads 0 when unset.
     */
    private int type_id;
    /**
     * Also 0 when unset, which is neither the unread nor the read code.
     */
    private int is_click;
    private String title;
    private String create_time;
    /**
     * Text, and null when unset.
     */
    private String order_number;
    /**
     * Because the unread total repeats on every row, marking one message read locally leaves the
     * copy on each row stale until the list reloads.
     */
    private int is_click_1_count;
    /**
     * As with the total, any one row gives the page numbers for the whole list.
     */
    private int current_page;
    private int last_page;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getIs_click() {
        return is_click;
    }

    public void setIs_click(int is_click) {
        this.is_click = is_click;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public int getIs_click_1_count() {
        return is_click_1_count;
    }

    public void setIs_click_1_count(int is_click_1_count) {
        this.is_click_1_count = is_click_1_count;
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
