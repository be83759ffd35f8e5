/*
 * Holds one news row as private fields, each with a plain getter and setter, so a JSON mapper or a
 * list screen can fill and read it by property name. Nothing is computed or checked here: the ints
 * start at 0 and the strings at null until they are set.
 */
package donkey.little.com.littledonkey.beans;

/**
 * One car news article. Each row carries the page numbers of its list.
 */
public class NewsBean {
    private int id;
    private String title;
    private String describe;
    private String pic_url;
    /**
     * If the source has no paging keys, both numbers stay at 0, so an unfilled row reports page 0
     * of 0.
     */
    private int current_page;
    private int last_page;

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

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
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
