/*
 * Holds one service entry with an id, a title, a picture address, a price and a jump link. Its
 * toString prints all five fields.
 */
package donkey.little.com.littledonkey.beans;

/**
 * One car service on the right of a category list. title and url (the picture) are public because
 * the adapter reads them directly. Id 103 switches the home tab and 99999 is handed to the host
 * screen.
 */
public class CarRightBean {
    private int id;
    /**
     * title has both a getter and public access; url has only a setter, so readers use the field
     * itself.
     */
    public String title;
    public String url;
    /**
     * Kept as the received string; nothing here parses it as a number.
     */
    private String price;
    private String jump_link;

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

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getJump_link() {
        return jump_link;
    }

    public void setJump_link(String jump_link) {
        this.jump_link = jump_link;
    }

    @Override
    public String toString() {
        // Prints every field by name; a null field appears as the text null.
        return "CarRightBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", price='" + price + '\'' +
                ", jump_link='" + jump_link + '\'' +
                '}';
    }
}
