/*
 * Holds one category: an int id, a public title and a public selection flag. Among the public
 * fields, only title has a setter.
 */
package donkey.little.com.littledonkey.beans;

/**
 * One entry of the car-service category list. title and isSelected are public because the list and
 * its adapter use them directly.
 */
public class CarLeftBean {
    private int id;
    public String title;
    /**
     * False until it is set; the list code decides which entry is selected.
     */
    public boolean isSelected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
