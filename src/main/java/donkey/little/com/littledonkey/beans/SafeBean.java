/*
 * Holds one insurance type with an id, a title and a select flag, each behind a plain getter and
 * setter.
 */
package donkey.little.com.littledonkey.beans;

/**
 * One insurance type; the first of the list is the compulsory one.
 */
public class SafeBean {
    private int id;
    private String title;
    /**
     * Starts false, so a new row is unselected until setSelect(true) is called.
     */
    private boolean select;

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
