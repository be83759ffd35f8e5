/*
 * Carries the whole confirm-order state as one object tree. The tree holds an Address, a list of
 * per-shop Good parts each with their GoodDetail lines, the order total, and an Other with the
 * options and an optional Bill. Every type in the tree implements Serializable, so the whole
 * structure can be written and read back as one, and a screen can change the Bill and hand the
 * same structure back. Accessors only store and return references, so the lists and nested objects
 * they return are the live ones.
 */
package donkey.little.com.littledonkey.beans;

import java.io.Serializable;
import java.util.List;

/**
 * What the order confirmation shows: the default address, one Good per shop, the order options with
 * the invoice, and the total. Serializable, with all its parts, because the invoice screen receives
 * and returns it.
 */
public class SureOrderBean implements Serializable {
    /**
     * Null until set; read its fields only after checking it.
     */
    private Address member_address;
    /**
     * The list instance must itself be serializable, for example an ArrayList, or writing this
     * object fails at run time; the declared List type does not ensure that.
     */
    private List<Good> radio_cart_list;
    /**
     * The total is text, so adding to it or comparing it needs parsing first.
     */
    private String order_amount;
    /**
     * Replacing this with setOrder_others swaps the whole options object, bill_data included.
     */
    private Other order_others;

    public Address getMember_address() {
        return member_address;
    }

    public void setMember_address(Address member_address) {
        this.member_address = member_address;
    }

    public List<Good> getRadio_cart_list() {
        return radio_cart_list;
    }

    public void setRadio_cart_list(List<Good> radio_cart_list) {
        // Stores the caller's list itself, so later changes to that list change this order.
        this.radio_cart_list = radio_cart_list;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public Other getOrder_others() {
        return order_others;
    }

    public void setOrder_others(Other order_others) {
        this.order_others = order_others;
    }

    /**
     * The member's default address; create_time is epoch seconds.
     */
    public static class Address implements Serializable {
        private int id;
        private int status;
        /**
         * area_id is a number and area_info is text, each set on its own; nothing here keeps them
         * matching.
         */
        private int area_id;
        /**
         * A long holds large second counts without int overflow; to build a java.util.Date,
         * multiply by 1000 first, so 1500000000 s becomes 1500000000000 ms.
         */
        private long create_time;
        private int member_id;
        private String address;
        private String area_info;
        /**
         * phone and name are stored as given; nothing checks the phone's format.
         */
        private String phone;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getArea_id() {
            return area_id;
        }

        public void setArea_id(int area_id) {
            this.area_id = area_id;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public int getMember_id() {
            return member_id;
        }

        public void setMember_id(int member_id) {
            this.member_id = member_id;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getArea_info() {
            return area_info;
        }

        public void setArea_info(String area_info) {
            this.area_info = area_info;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The order part of one shop, with its goods lines.
     */
    public static class Good implements Serializable {
        /**
         * member_id and shop_id are repeated in each GoodDetail; nothing here checks that the two
         * copies match.
         */
        private int member_id;
        private int shop_id;
        /**
         * All of a shop's money fields are text and are stored as given; nothing here sums them,
         * so adding them, as in "100.00" and "10.00" to 110.00, needs parsing first.
         */
        private String shop_freight;
        /**
         * shop_count is set on its own and is not the size of list, so the two can differ.
         */
        private int shop_count;
        private String shop_goods_amount;
        private String shop_amount;
        private String explain;
        private String shop_title;
        /**
         * coupon_id reads 0 until set, and the coupon title, content and minus_price stay null
         * unless set too, so test each one before display.
         */
        private int coupon_id;
        private String coupon_title;
        private String coupon_content;
        /**
         * minus_price, total_price and shop_goods_amount_coupon are further money strings; none of
         * them is derived from the others in this class.
         */
        private String minus_price;
        private String total_price;
        private String shop_goods_amount_coupon;
        /**
         * Null until set; like the outer list, the instance must be serializable for the tree to
         * be written.
         */
        private List<GoodDetail> list;

        public int getMember_id() {
            return member_id;
        }

        public void setMember_id(int member_id) {
            this.member_id = member_id;
        }

        public int getShop_id() {
            return shop_id;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public String getShop_freight() {
            return shop_freight;
        }

        public void setShop_freight(String shop_freight) {
            this.shop_freight = shop_freight;
        }

        public int getShop_count() {
            return shop_count;
        }

        public void setShop_count(int shop_count) {
            this.shop_count = shop_count;
        }

        public String getShop_goods_amount() {
            return shop_goods_amount;
        }

        public void setShop_goods_amount(String shop_goods_amount) {
            this.shop_goods_amount = shop_goods_amount;
        }

        public String getShop_amount() {
            return shop_amount;
        }

        public void setShop_amount(String shop_amount) {
            this.shop_amount = shop_amount;
        }

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public String getShop_title() {
            return shop_title;
        }

        public void setShop_title(String shop_title) {
            this.shop_title = shop_title;
        }

        public int getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(int coupon_id) {
            this.coupon_id = coupon_id;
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

        public String getMinus_price() {
            return minus_price;
        }

        public void setMinus_price(String minus_price) {
            this.minus_price = minus_price;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getShop_goods_amount_coupon() {
            return shop_goods_amount_coupon;
        }

        public void setShop_goods_amount_coupon(String shop_goods_amount_coupon) {
            this.shop_goods_amount_coupon = shop_goods_amount_coupon;
        }

        public List<GoodDetail> getList() {
            return list;
        }

        public void setList(List<GoodDetail> list) {
            // Keeps the given list itself without copying it.
            this.list = list;
        }

        /**
         * One goods line.
         */
        public static class GoodDetail implements Serializable {
            private int member_id;
            /**
             * cart_id, goods_id and shop_id are ints here, while OrderDetailBean.OrderGoods keeps
             * goods_id as text.
             */
            private int cart_id;
            private int goods_id;
            private int shop_id;
            private int number;
            /**
             * price and freight are text per line and number is an int count; nothing here
             * multiplies them.
             */
            private String price;
            private String attribute;
            private String shop_title;
            private String title;
            private String thumb_img;
            private String freight;

            public int getMember_id() {
                return member_id;
            }

            public void setMember_id(int member_id) {
                this.member_id = member_id;
            }

            public int getCart_id() {
                return cart_id;
            }

            public void setCart_id(int cart_id) {
                this.cart_id = cart_id;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public int getShop_id() {
                return shop_id;
            }

            public void setShop_id(int shop_id) {
                this.shop_id = shop_id;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getAttribute() {
                return attribute;
            }

            public void setAttribute(String attribute) {
                this.attribute = attribute;
            }

            public String getShop_title() {
                return shop_title;
            }

            public void setShop_title(String shop_title) {
                this.shop_title = shop_title;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getThumb_img() {
                return thumb_img;
            }

            public void setThumb_img(String thumb_img) {
                this.thumb_img = thumb_img;
            }

            public String getFreight() {
                return freight;
            }

            public void setFreight(String freight) {
                this.freight = freight;
            }
        }
    }

    /**
     * Order options; bill "1" means an invoice was asked for.
     */
    public static class Other implements Serializable {
        /**
         * shipping and pay_way are text codes that are stored and returned as given.
         */
        private String shipping;
        private String pay_way;
        /**
         * bill is text, so test it with "1".equals(getBill()), which also copes with null; using
         * == would compare references, not content.
         */
        private String bill;
        /**
         * Null when no invoice data was set; read it only after checking bill and testing for
         * null.
         */
        private Bill bill_data;

        public String getShipping() {
            return shipping;
        }

        public void setShipping(String shipping) {
            this.shipping = shipping;
        }

        public String getPay_way() {
            return pay_way;
        }

        public void setPay_way(String pay_way) {
            this.pay_way = pay_way;
        }

        public String getBill() {
            return bill;
        }

        public void setBill(String bill) {
            this.bill = bill;
        }

        public Bill getBill_data() {
            return bill_data;
        }

        public void setBill_data(Bill bill_data) {
            // Stores the given Bill itself, so later changes to that Bill show through this
            // object.
            this.bill_data = bill_data;
        }

        /**
         * The invoice: bill_type 1 to 3 and bill_header 1 to 2.
         */
        public static class Bill implements Serializable {
            /**
             * Both ints read 0 until set, which lies outside the 1 to 3 and 1 to 2 ranges, so 0
             * shows a type or header that was never chosen.
             */
            private int bill_type;
            private int bill_header;
            /**
             * Content, phone and email are stored as given; nothing here checks their form or
             * requires them for any bill_type.
             */
            private String bill_content;
            private String bill_phone;
            private String bill_email;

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
        }
    }
}
