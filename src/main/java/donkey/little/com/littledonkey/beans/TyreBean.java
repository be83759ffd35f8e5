/*
 * Holds one tyre deposit row with plain accessors, except that setMulti_pic copies the given
 * pictures into a new ArrayList. Times are kept as text, and take_tyre is an int state code.
 */
package donkey.little.com.littledonkey.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * One tyre deposit. take_tyre 1 deposited, 2 taken, 3 waiting for the deposit to be confirmed,
 * other values waiting for the pickup to be confirmed. Each row carries the page numbers of its
 * list.
 */
public class TyreBean {
    private int id;
    private String remark;
    private String order_number;
    /**
     * start_time, end_time and take_tyre_time are text as received, so comparing or formatting
     * them needs parsing.
     */
    private String start_time;
    private String end_time;
    /**
     * An unset row reads 0, which is none of 1, 2 or 3, so it falls into the waiting-for-pickup
     * case.
     */
    private int take_tyre;
    private String take_tyre_time;
    private List<String> multi_pic;
    private int current_page;
    private int last_page;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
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

    public int getTake_tyre() {
        return take_tyre;
    }

    public void setTake_tyre(int take_tyre) {
        this.take_tyre = take_tyre;
    }

    public String getTake_tyre_time() {
        return take_tyre_time;
    }

    public void setTake_tyre_time(String take_tyre_time) {
        this.take_tyre_time = take_tyre_time;
    }

    /**
     * Returns the stored copy itself, so changes a caller makes alter this row's list, never the
     * list first passed in.
     */
    public List<String> getMulti_pic() {
        return multi_pic;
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

    /**
     * Kept as an ArrayList, which the picture viewer needs.
     */
    public void setMulti_pic(List<String> multi_pic) {
        // Null stays null. Otherwise a new ArrayList is made, so a fixed-size list such as one
        // from Arrays.asList becomes one that can grow, and later changes to the caller's list no
        // longer reach this row.
        this.multi_pic = multi_pic == null ? null : new ArrayList<>(multi_pic);
    }
}
