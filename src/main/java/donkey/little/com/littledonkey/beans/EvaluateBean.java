/*
 * Holds one review with its author and order links plus paging numbers repeated per row, with
 * accessors only. Every field is an int or a String, both serializable, so the whole object can be
 * written with Java serialization. No serialVersionUID is declared, so the runtime derives one
 * from the class shape, and adding or removing fields changes it.
 */
package donkey.little.com.littledonkey.beans;

import java.io.Serializable;

/**
 * One review. Every row carries the page numbers of its whole list (callers read last_page from the
 * first row). Serializable because it is passed to the review detail screen.
 */
public class EvaluateBean implements Serializable {
    private int id;
    /**
     * member_id and single_id are ints, so a missing value reads as 0.
     */
    private int member_id;
    private int single_id;
    /**
     * order_number is text, which keeps any leading zeros or letters as given.
     */
    private String order_number;
    private String title;
    private String content;
    private String create_time;
    /**
     * pic_url and head_pic are stored as given, with no checking.
     */
    private String pic_url;
    private String head_pic;
    private String username;
    private int total;
    private int current_page;
    /**
     * Because last_page sits on each row, an empty page has no row to read it from, so callers
     * need their own empty check before reading the first row.
     */
    private int last_page;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public int getSingle_id() {
        return single_id;
    }

    public void setSingle_id(int single_id) {
        this.single_id = single_id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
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
