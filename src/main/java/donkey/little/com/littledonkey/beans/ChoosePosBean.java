/*
 * Holds one station row as private fields with matching getters and setters, so whatever fills it
 * and the picker that reads it go through the same accessors. No method checks, converts or
 * derives any value.
 */
package donkey.little.com.littledonkey.beans;

/**
 * One service station of a store, for the appointment picker.
 */
public class ChoosePosBean {
    private String id;
    private String title;
    /**
     * shop_id links the station to its store and is kept as text, like id.
     */
    private String shop_id;
    private String title1;
    private String title2;
    /**
     * status and sort are plain ints with no range enforced here, and both read 0 when unset.
     */
    private int status;
    private int sort;
    /**
     * Starts false, and only a caller's setSelect changes it.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
