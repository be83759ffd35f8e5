/*
 * Plain holder for one slot with accessors only. Nothing here ties select to is_show.
 */
package donkey.little.com.littledonkey.beans;

/**
 * One time slot for the appointment picker. is_show 1 is bookable; 2 and 4 are greyed with their
 * own text, other values are greyed.
 */
public class ChooseTimeBean {
    private String id;
    private String title;
    /**
     * An int that reads 0 when unset, which falls in the greyed other-values case.
     */
    private int is_show;
    /**
     * Starts false, and setSelect does not look at is_show, so keeping greyed slots from being
     * chosen is left to callers.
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

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
