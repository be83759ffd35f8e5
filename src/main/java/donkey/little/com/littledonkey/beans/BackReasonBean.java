/*
 * Holds one selectable reason: an id, its text and a selection flag that the screen toggles.
 */
package donkey.little.com.littledonkey.beans;

/**
 * One refund or cancel reason. The title property is spelled tite, as its setters and getters are
 * named; select marks the chosen reason.
 */
public class BackReasonBean {
    private int id;
    private String tite;
    /**
     * False until it is set, so a freshly built list starts with no reason chosen.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTite() {
        return tite;
    }

    public void setTite(String tite) {
        this.tite = tite;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
