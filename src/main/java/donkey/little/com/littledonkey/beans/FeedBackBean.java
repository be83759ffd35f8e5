/*
 * Plain holder for one reason with accessors only: the id is an int and the flag starts false.
 */
package donkey.little.com.littledonkey.beans;

/**
 * One feedback reason; select marks the chosen one.
 */
public class FeedBackBean {
    private int id;
    private String title;
    /**
     * Nothing here keeps only one reason selected, so the list code must clear the others.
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
