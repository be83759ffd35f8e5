/*
 * Holds one record that pairs a single-item title with a shop title, a creation time and an
 * agreement flag, using direct getters and setters and a one-line toString. Unlike the other
 * records here, id is a String and the class is not Serializable.
 */
package donkey.little.com.littledonkey.beans;

public class WashCarBean {
    private String id;
    private String single_title; // 单品标题
    private String shop_title;  // 商家名称
    private String create_time; // 生成时间
    /**
     * Reads 0 when never set, and nothing in this class checks the value against 2 or any other
     * value.
     */
    private int is_agree; // 是否同意 --2 为待新建

    @Override
    public String toString() {
        return "WashCarBean{" +
                "id='" + id + '\'' +
                ", single_title='" + single_title + '\'' +
                ", shop_title='" + shop_title + '\'' +
                ", create_time='" + create_time + '\'' +
                ", is_agree=" + is_agree +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSingle_title() {
        return single_title;
    }

    public void setSingle_title(String single_title) {
        this.single_title = single_title;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getIs_agree() {
        return is_agree;
    }

    public void setIs_agree(int is_agree) {
        this.is_agree = is_agree;
    }
}
