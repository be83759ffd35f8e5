/*
 * Holds one order record as plain mutable fields, with three static nested element types for the
 * per-item lists it can carry: service entries, gift entries and goods entries. Every field is
 * reached only through a getter/setter pair that reads or writes it directly, with no validation,
 * no derived values and no defaults beyond Java's (0 for int, null for String and List). The outer
 * class and all three nested classes implement Serializable, and each toString prints every field,
 * so a whole order renders as one line with its lists included. Amounts, prices and counts are
 * kept as Strings, so arithmetic on them needs parsing first.
 */
package donkey.little.com.littledonkey.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes the List objects held in the three list fields, so
 * the runtime List classes assigned through the setters must be Serializable too; the element
 * classes already are.
 */
public class OrderBean implements Serializable {
    /**
     * current_page and last_page carry paging values next to a single order's fields; no method
     * compares them, so a current_page above last_page is stored as given.
     */
    private int current_page;
    private int last_page;
    private int id;
    private int shop_id;

    @Override
    public String toString() {
        // Builds one line with all eighteen fields: ints are printed bare and Strings inside
        // single quotes, so an unset amount shows as amount='null'. Each list goes through
        // List.toString, which calls the element toString and gives e.g.
        // goods_list=[GoodsOrder{id=3, ...}], or goods_list=null when no list was set.
        return "OrderBean{" +
                "current_page=" + current_page +
                ", last_page=" + last_page +
                ", id=" + id +
                ", shop_id=" + shop_id +
                ", service_type_id=" + service_type_id +
                ", order_type=" + order_type +
                ", single_parent_id=" + single_parent_id +
                ", single_id=" + single_id +
                ", status=" + status +
                ", order_number='" + order_number + '\'' +
                ", shop_order_number='" + shop_order_number + '\'' +
                ", shop_title='" + shop_title + '\'' +
                ", amount='" + amount + '\'' +
                ", freight='" + freight + '\'' +
                ", service_list=" + service_list +
                ", gift_list=" + gift_list +
                ", goods_list=" + goods_list +
                ", gift_residue_number=" + gift_residue_number +
                '}';
    }

    /**
     * These fields are declared after toString, which still reads them because Java resolves field
     * access independently of declaration order.
     */
    private int service_type_id;
    /**
     * Stored without checking, so a value outside the two listed ones is kept as is; nothing in
     * this class reads it to choose between the lists.
     */
    private int order_type; // 1:套餐单品  2:消费卷
    private int single_parent_id;
    private int single_id;
    /**
     * No meaning is attached to status in this class, and it reads 0 when never set.
     */
    private int status;
    private String order_number;
    private String shop_order_number;
    private String shop_title;
    /**
     * A value such as "12.50" is carried verbatim, so adding freight to amount needs both Strings
     * parsed first.
     */
    private String amount; // 订单金额
    private String freight; // 运费
    // 如果是订单列表列表就会返回 单品列表
    private List<ServiceOrder> service_list; // 套餐单品
    private List<GiftOrder> gift_list; // 消费卷单品
    private List<GoodsOrder> goods_list; // 产品单品
    /**
     * Held as a String like the other counts here, so "0" and null are different states a caller
     * has to tell apart.
     */
    private String gift_residue_number; // 购买礼包剩余个数

    public String getGift_residue_number() {
        return gift_residue_number;
    }

    public void setGift_residue_number(String gift_residue_number) {
        this.gift_residue_number = gift_residue_number;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public int getService_type_id() {
        return service_type_id;
    }

    public void setService_type_id(int service_type_id) {
        this.service_type_id = service_type_id;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getSingle_parent_id() {
        return single_parent_id;
    }

    public void setSingle_parent_id(int single_parent_id) {
        this.single_parent_id = single_parent_id;
    }

    public int getSingle_id() {
        return single_id;
    }

    public void setSingle_id(int single_id) {
        this.single_id = single_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getShop_order_number() {
        return shop_order_number;
    }

    public void setShop_order_number(String shop_order_number) {
        this.shop_order_number = shop_order_number;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    /**
     * Returns the stored reference, not a copy, so changes made through it alter this order's
     * list; the other two list getters and all three list setters, which keep the caller's list,
     * behave the same way.
     */
    public List<ServiceOrder> getService_list() {
        return service_list;
    }

    public void setService_list(List<ServiceOrder> service_list) {
        this.service_list = service_list;
    }

    public List<GiftOrder> getGift_list() {
        return gift_list;
    }

    public void setGift_list(List<GiftOrder> gift_list) {
        this.gift_list = gift_list;
    }

    public List<GoodsOrder> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsOrder> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * One service entry of an order; besides its titles and picture it carries the phone,
     * insured-person and ID-image fields, all as plain Strings without checks.
     */
    public static class ServiceOrder implements Serializable {
        private String single_parent_title;
        private String single_title;
        private String pic_url;
        private String type_id_str; // 车型

        @Override
        public String toString() {
            // Prints all nine fields, but in a different order from their declaration: it starts
            // with pic_url and ends with the two titles, and the phone and ID fields appear in
            // full.
            return "ServiceOrder{" +
                    "pic_url='" + pic_url + '\'' +
                    ", type_id_str='" + type_id_str + '\'' +
                    ", phone='" + phone + '\'' +
                    ", protecteder='" + protecteder + '\'' +
                    ", protecter_back='" + protecter_back + '\'' +
                    ", car_face='" + car_face + '\'' +
                    ", car_back='" + car_back + '\'' +
                    ", single_parent_title='" + single_parent_title + '\'' +
                    ", single_title='" + single_title + '\'' +
                    '}';
        }

        private String phone; // 手机号
        private String protecteder; // 被保人姓名
        private String protecter_back;//  身份证
        private String car_face; // 车主身份证正面
        private String car_back; // 车主身份证反面

        public String getSingle_parent_title() {
            return single_parent_title;
        }

        public void setSingle_parent_title(String single_parent_title) {
            this.single_parent_title = single_parent_title;
        }

        public String getSingle_title() {
            return single_title;
        }

        public void setSingle_title(String single_title) {
            this.single_title = single_title;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getType_id_str() {
            return type_id_str;
        }

        public void setType_id_str(String type_id_str) {
            this.type_id_str = type_id_str;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getProtecteder() {
            return protecteder;
        }

        public void setProtecteder(String protecteder) {
            this.protecteder = protecteder;
        }

        public String getProtecter_back() {
            return protecter_back;
        }

        public void setProtecter_back(String protecter_back) {
            this.protecter_back = protecter_back;
        }

        public String getCar_face() {
            return car_face;
        }

        public void setCar_face(String car_face) {
            this.car_face = car_face;
        }

        public String getCar_back() {
            return car_back;
        }

        public void setCar_back(String car_back) {
            this.car_back = car_back;
        }
    }

    /**
     * One gift entry; only id is numeric, so a sale_price of "9.90" and a gift_number of "2" must
     * be parsed before a total can be computed.
     */
    public static class GiftOrder implements Serializable {
        @Override
        public String toString() {
            return "GiftOrder{" +
                    "id=" + id +
                    ", single_pic='" + single_pic + '\'' +
                    ", gift_title='" + gift_title + '\'' +
                    ", gift_describe='" + gift_describe + '\'' +
                    ", sale_price='" + sale_price + '\'' +
                    ", gift_number='" + gift_number + '\'' +
                    '}';
        }

        private int id;
        private String single_pic;
        private String gift_title;
        private String gift_describe;
        private String sale_price;
        private String gift_number;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSingle_pic() {
            return single_pic;
        }

        public void setSingle_pic(String single_pic) {
            this.single_pic = single_pic;
        }

        public String getGift_title() {
            return gift_title;
        }

        public void setGift_title(String gift_title) {
            this.gift_title = gift_title;
        }

        public String getGift_describe() {
            return gift_describe;
        }

        public void setGift_describe(String gift_describe) {
            this.gift_describe = gift_describe;
        }

        public String getSale_price() {
            return sale_price;
        }

        public void setSale_price(String sale_price) {
            this.sale_price = sale_price;
        }

        public String getGift_number() {
            return gift_number;
        }

        public void setGift_number(String gift_number) {
            this.gift_number = gift_number;
        }
    }

    /**
     * One goods entry, holding its own id next to a separate goods_id; price and number are
     * Strings, as in the gift entries.
     */
    public static class GoodsOrder implements Serializable {
        @Override
        public String toString() {
            // Prints all seven fields with id first, although the accessors list goods_id before
            // id.
            return "GoodsOrder{" +
                    "id=" + id +
                    ", goods_id=" + goods_id +
                    ", title='" + title + '\'' +
                    ", price='" + price + '\'' +
                    ", number='" + number + '\'' +
                    ", attribute='" + attribute + '\'' +
                    ", thumb_img='" + thumb_img + '\'' +
                    '}';
        }

        private int id;
        private int goods_id;
        private String title;
        private String price;
        private String number;
        private String attribute; // 属性
        private String thumb_img; // 图片

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getAttribute() {
            return attribute;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public String getThumb_img() {
            return thumb_img;
        }

        public void setThumb_img(String thumb_img) {
            this.thumb_img = thumb_img;
        }
    }
}
