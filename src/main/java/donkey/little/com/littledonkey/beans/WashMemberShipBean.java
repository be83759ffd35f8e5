/*
 * Mirrors one card record from the server with plain accessors and no logic. Screens read type to
 * tell the two kinds of card apart, then show count, end_time and car_number as they are.
 */
package donkey.little.com.littledonkey.beans;

/**
 * One wash membership card. type 1 is a yearly card, other values a card by count.
 */
public class WashMemberShipBean {
    /**
     * The int fields read 0 until they are set, so a value missing from the reply cannot be told
     * apart from a real zero.
     */
    private int id;
    private int member_id;
    private int count;
    private int type;
    private int shop_id;
    /**
     * Both times are kept as the server's text and are never parsed here, so any date formatting
     * or comparison is up to the screen that shows them.
     */
    private String end_time;
    private String title;
    private String create_time;
    private String car_number;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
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

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }
}
