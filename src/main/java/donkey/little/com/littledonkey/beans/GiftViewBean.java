/*
 * Describes one gift record: create time, order number, shop title, car number, assignor text, an
 * int is_agree flag and a list of nested GiftProject entries, each with its own id, content and
 * two count strings. Both the outer and the inner class are plain holders whose setters store
 * references unchanged. Both toString methods print every field, and the outer one prints the list
 * through GiftProject.toString.
 */
package donkey.little.com.littledonkey.beans;

import java.util.List;

public class GiftViewBean {
    private String create_time;
    private String order_number;
    private String shop_title;
    private String assignor_content;
    /**
     * As an int, is_agree reads 0 when never set; the code gives no meaning to any particular
     * value.
     */
    private int is_agree;
    private String car_number;
    private List<GiftProject> list;

    @Override
    public String toString() {
        // is_agree is printed without quotes because it is an int, while every String field is
        // quoted.
        return "GiftViewBean{" +
                "create_time='" + create_time + '\'' +
                ", order_number='" + order_number + '\'' +
                ", shop_title='" + shop_title + '\'' +
                ", assignor_content='" + assignor_content + '\'' +
                ", is_agree=" + is_agree +
                ", car_number='" + car_number + '\'' +
                ", list=" + list +
                '}';
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public List<GiftProject> getList() {
        return list;
    }

    /**
     * The list reference is kept as passed in, so the caller and this bean share the same list.
     */
    public void setList(List<GiftProject> list) {
        this.list = list;
    }

    public String getAssignor_content() {
        return assignor_content;
    }

    public void setAssignor_content(String assignor_content) {
        this.assignor_content = assignor_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public int getIs_agree() {
        return is_agree;
    }

    public void setIs_agree(int is_agree) {
        this.is_agree = is_agree;
    }

    /**
     * Declared static, so entries can be built on their own, for example new
     * GiftViewBean.GiftProject(), with no outer instance.
     */
    public static class GiftProject{
        private String id;
        private String single_content;
        /**
         * Both counts are Strings, so comparing them as text misleads: "10" sorts before "9", and
         * numeric checks need parsing first.
         */
        private String gift_count; //可用次数
        private String gift_origin_count; //转让前可用次数

        @Override
        public String toString() {
            // Prints all four fields of one entry and is what the outer toString shows for each
            // list element.
            return "GiftProject{" +
                    "id='" + id + '\'' +
                    ", single_content='" + single_content + '\'' +
                    ", gift_count='" + gift_count + '\'' +
                    ", gift_origin_count='" + gift_origin_count + '\'' +
                    '}';
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSingle_content() {
            return single_content;
        }

        public void setSingle_content(String single_content) {
            this.single_content = single_content;
        }

        public String getGift_count() {
            return gift_count;
        }

        public void setGift_count(String gift_count) {
            this.gift_count = gift_count;
        }

        public String getGift_origin_count() {
            return gift_origin_count;
        }

        public void setGift_origin_count(String gift_origin_count) {
            this.gift_origin_count = gift_origin_count;
        }
    }

}
