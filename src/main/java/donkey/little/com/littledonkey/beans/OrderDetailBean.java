/*
 * Holds one order's detail as flat fields plus a list of OrderGoods lines, and every accessor only
 * stores or returns its field. Money values such as amount, freight and the coupon prices are kept
 * as text, so any sum or comparison must parse them first. Codes such as status, bill and shipping
 * are ints that read 0 until set. The setters keep the references they are given, so a caller that
 * later changes a list it handed in changes this order too.
 */
package donkey.little.com.littledonkey.beans;

import java.util.List;

/**
 * A goods order in detail, with its goods lines in list. gift_residue_number11 is spelled as its
 * setter is named.
 */
public class OrderDetailBean {
    private int id;
    private int order_type;
    /**
     * Money is text here, not a number: adding amount and freight needs parsing, and a null or
     * unparsable value has to be handled by the caller.
     */
    private String amount;
    private String freight;
    private String shop_title;
    /**
     * Two order numbers are kept, shop_order_number and order_number, both as text so that leading
     * zeros or letters survive unchanged.
     */
    private String shop_order_number;
    private String order_number;
    /**
     * These int codes default to 0 when not set, so from this object alone a missing value cannot
     * be told apart from a real 0.
     */
    private int status;
    private int bill;
    private int bill_type;
    private int bill_header;
    private int shipping;
    private int gift_residue_number11;
    private String area_info;
    private String address;
    private String address_phone;
    private String address_name;
    private String explain;
    private String bill_content;
    private String bill_phone;
    private String bill_email;
    /**
     * coupon_id reads 0 until set, and the coupon price, title and content beside it stay null
     * unless they are set separately, so test each one before use.
     */
    private int coupon_id;
    private String coupon_price;
    /**
     * The property keeps its spelling, totol, in the field, getter and setter alike, so callers
     * must use that spelling too.
     */
    private String coupon_totol_price;
    private String coupon_title;
    private String coupon_content;
    /**
     * Null until setList is called, so callers must check for null before looping over it.
     */
    private List<OrderGoods> list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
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

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public String getShop_order_number() {
        return shop_order_number;
    }

    public void setShop_order_number(String shop_order_number) {
        this.shop_order_number = shop_order_number;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBill() {
        return bill;
    }

    public void setBill(int bill) {
        this.bill = bill;
    }

    public int getBill_type() {
        return bill_type;
    }

    public void setBill_type(int bill_type) {
        this.bill_type = bill_type;
    }

    public int getBill_header() {
        return bill_header;
    }

    public void setBill_header(int bill_header) {
        this.bill_header = bill_header;
    }

    public int getShipping() {
        return shipping;
    }

    public void setShipping(int shipping) {
        this.shipping = shipping;
    }

    public int getGift_residue_number11() {
        return gift_residue_number11;
    }

    public void setGift_residue_number11(int gift_residue_number11) {
        this.gift_residue_number11 = gift_residue_number11;
    }

    public String getArea_info() {
        return area_info;
    }

    public void setArea_info(String area_info) {
        this.area_info = area_info;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_phone() {
        return address_phone;
    }

    public void setAddress_phone(String address_phone) {
        this.address_phone = address_phone;
    }

    public String getAddress_name() {
        return address_name;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getBill_content() {
        return bill_content;
    }

    public void setBill_content(String bill_content) {
        this.bill_content = bill_content;
    }

    public String getBill_phone() {
        return bill_phone;
    }

    public void setBill_phone(String bill_phone) {
        this.bill_phone = bill_phone;
    }

    public String getBill_email() {
        return bill_email;
    }

    public void setBill_email(String bill_email) {
        this.bill_email = bill_email;
    }

    public int getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getCoupon_totol_price() {
        return coupon_totol_price;
    }

    public void setCoupon_totol_price(String coupon_totol_price) {
        this.coupon_totol_price = coupon_totol_price;
    }

    public String getCoupon_title() {
        return coupon_title;
    }

    public void setCoupon_title(String coupon_title) {
        this.coupon_title = coupon_title;
    }

    public String getCoupon_content() {
        return coupon_content;
    }

    public void setCoupon_content(String coupon_content) {
        this.coupon_content = coupon_content;
    }

    /**
     * Returns the stored list itself, so changes made through it change this order's goods lines.
     */
    public List<OrderGoods> getList() {
        return list;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setList(List<OrderGoods> list) {
        this.list = list;
    }

    /**
     * One goods line of the order.
     */
    public static class OrderGoods {
        private int id;
        private String attribute;
        /**
         * goods_id is text while id is an int, so matching it against a numeric id needs a
         * conversion.
         */
        private String goods_id;
        private String title;
        /**
         * price and number are kept apart; nothing here multiplies them, so any line total is left
         * to the caller.
         */
        private String price;
        private int number;
        /**
         * Stored as given; nothing checks that the value is a complete URL.
         */
        private String thumb_url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAttribute() {
            return attribute;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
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

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getThumb_url() {
            return thumb_url;
        }

        public void setThumb_url(String thumb_url) {
            this.thumb_url = thumb_url;
        }
    }
}
