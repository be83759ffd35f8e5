/*
 * Plain holder for one claim row with accessors only, and all three values are text.
 */
package donkey.little.com.littledonkey.beans;

/**
 * One insurance claim of the member; id is text here.
 */
public class LiPeiIndexBean {
    private String id;
    private String title;
    /**
     * Kept as text, so sorting by time or showing a date needs the caller to parse it.
     */
    private String create_time;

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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
