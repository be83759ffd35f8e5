/*
 * Plain holder for one help topic: an int id, a category name and a link, with accessors only.
 */
package donkey.little.com.littledonkey.beans;

/**
 * One help topic; url is "" when the server gives none.
 */
public class HelpBean {
    private int id;
    private String cat_name;
    /**
     * Nothing here checks url, so a caller deciding whether to open it has to test the text
     * itself.
     */
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
