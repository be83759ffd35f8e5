/*
 * Holds the full detail of one order record in a single flat object: ids and type codes as ints,
 * shop and item titles, prices, shipping address fields, invoice fields, booking times and several
 * picture or document strings. Fields are declared in clusters between their accessors instead of
 * at the top, yet each private field has exactly one getter and setter, and toString prints all
 * forty-four. Every field is a String or an int, so Java serialization of the whole object needs
 * nothing beyond implementing Serializable.
 */
package donkey.little.com.littledonkey.beans;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the JVM derives one from the class shape; adding, removing or
 * retyping a field changes it, and previously serialized copies then fail to load.
 */
public class MessageDetailBean implements Serializable{
    private String create_time;
    private String shop_phone;
    private String coupon_title;
    /**
     * The booking start and end times are free strings; nothing checks that start comes before end
     * or that both are set.
     */
    private String yuyue_start_time; //预约开始时间
    private String yuyue_end_time; //预约结束时间

    @Override
    public String toString() {
        // Lists fields in an order different from their declarations; any field added later has to
        // be added here by hand or it will not appear. Phone, address and invoice values are
        // printed too, so a logged object carries them.
        return "MessageDetailBean{" +
                "create_time='" + create_time + '\'' +
                ", shop_phone='" + shop_phone + '\'' +
                ", coupon_title='" + coupon_title + '\'' +
                ", id=" + id +
                ", shop_id=" + shop_id +
                ", service_type_id=" + service_type_id +
                ", order_type=" + order_type +
                ", single_parent_id=" + single_parent_id +
                ", single_id=" + single_id +
                ", status=" + status +
                ", goods_num=" + goods_num +
                ", bill=" + bill +
                ", order_number='" + order_number + '\'' +
                ", shop_order_number='" + shop_order_number + '\'' +
                ", shop_title='" + shop_title + '\'' +
                ", pic_url='" + pic_url + '\'' +
                ", type_id_str='" + type_id_str + '\'' +
                ", phone='" + phone + '\'' +
                ", protecteder='" + protecteder + '\'' +
                ", protecter_back='" + protecter_back + '\'' +
                ", car_face='" + car_face + '\'' +
                ", car_back='" + car_back + '\'' +
                ", single_title='" + single_title + '\'' +
                ", single_parent_title='" + single_parent_title + '\'' +
                ", spec='" + spec + '\'' +
                ", amount='" + amount + '\'' +
                ", freight='" + freight + '\'' +
                ", order_price='" + order_price + '\'' +
                ", coupon_price='" + coupon_price + '\'' +
                ", explain='" + explain + '\'' +
                ", shipping=" + shipping +
                ", shipping_address='" + shipping_address + '\'' +
                ", shipping_phone='" + shipping_phone + '\'' +
                ", shipping_name='" + shipping_name + '\'' +
                ", shipping_province='" + shipping_province + '\'' +
                ", service_tel='" + service_tel + '\'' +
                ", bill_type=" + bill_type +
                ", bill_header=" + bill_header +
                ", bill_content='" + bill_content + '\'' +
                ", bill_phone='" + bill_phone + '\'' +
                ", bill_email='" + bill_email + '\'' +
                ", bill_number='" + bill_number + '\'' +
                ", yuyue_start_time='" + yuyue_start_time + '\'' +
                ", yuyue_end_time='" + yuyue_end_time + '\'' +
                '}';
    }

    public String getYuyue_start_time() {
        return yuyue_start_time;
    }

    public void setYuyue_start_time(String yuyue_start_time) {
        this.yuyue_start_time = yuyue_start_time;
    }

    public String getYuyue_end_time() {
        return yuyue_end_time;
    }

    public void setYuyue_end_time(String yuyue_end_time) {
        this.yuyue_end_time = yuyue_end_time;
    }

    /**
     * The four shipping fields are set independently of the shipping flag; nothing here clears
     * them when that flag is 0.
     */
    private String shipping_address;
    private String shipping_phone;
    private String shipping_name;
    private String shipping_province;

    public String getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(String shipping_address) {
        this.shipping_address = shipping_address;
    }

    public String getShipping_phone() {
        return shipping_phone;
    }

    public void setShipping_phone(String shipping_phone) {
        this.shipping_phone = shipping_phone;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getShipping_province() {
        return shipping_province;
    }

    public void setShipping_province(String shipping_province) {
        this.shipping_province = shipping_province;
    }

    public String getService_tel() {
        return service_tel;
    }

    public void setService_tel(String service_tel) {
        this.service_tel = service_tel;
    }

    /**
     * Declared after its accessors, which Java allows because method bodies may refer to fields
     * declared anywhere in the class.
     */
    private String service_tel; //客服电话

    public int getShipping() {
        return shipping;
    }

    public void setShipping(int shipping) {
        this.shipping = shipping;
    }

    /**
     * An int that reads 0 until set; the code gives no meaning to particular values.
     */
    private int shipping; //是否需要物流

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

    public String getBill_number() {
        return bill_number;
    }

    public void setBill_number(String bill_number) {
        this.bill_number = bill_number;
    }

    /**
     * bill_type and bill_header are ints while the remaining invoice fields are Strings, so they
     * are compared and printed differently.
     */
    private int bill_type; //发票类型
    private int bill_header; //发票抬头
    private String bill_content;  //发票内容
    private String bill_phone;    //发票电话
    private String bill_email;    //发票邮箱
    /**
     * Kept as a String, so leading zeros and letters in the tax number survive unchanged.
     */
    private String bill_number;   //发票税号



    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    /**
     * order_price, coupon_price, amount and freight are independent strings; no total or discount
     * is computed from them here.
     */
    private String order_price;
    private String coupon_price;

    public int getBill() {
        return bill;
    }

    public void setBill(int bill) {
        this.bill = bill;
    }

    /**
     * This flag is separate from the invoice detail fields; they keep their values whatever bill
     * holds.
     */
    private int bill; //是否需要发票

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    /**
     * Printed with quotes by toString; a null value shows as 'null'.
     */
    private String explain; //说明

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getShop_phone() {
        return shop_phone;
    }

    public void setShop_phone(String shop_phone) {
        this.shop_phone = shop_phone;
    }

    public String getCoupon_title() {
        return coupon_title;
    }

    public void setCoupon_title(String coupon_title) {
        this.coupon_title = coupon_title;
    }

    /**
     * All ids and type codes are ints defaulting to 0, so an unset id cannot be told apart from an
     * id of 0.
     */
    private int id;
    private int shop_id;
    private int service_type_id;
    private int order_type;
    private int single_parent_id;
    private int single_id;
    /**
     * This status is an int compared with ==, unlike the String status in GiftView2Bean.
     */
    private int status;
    /**
     * goods_num is stored as given; nothing here links it to amount or the price fields.
     */
    private int goods_num;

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

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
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

    private String amount;
    private String freight;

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

    /**
     * order_number and shop_order_number are separate strings; setting one never updates the
     * other.
     */
    private String order_number;
    private String shop_order_number;
    private String shop_title;
    private String pic_url;
    /**
     * type_id_str stays as text and is never parsed into ids here.
     */
    private String type_id_str;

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

    public String getSingle_title() {
        return single_title;
    }

    public void setSingle_title(String single_title) {
        this.single_title = single_title;
    }

    public String getSingle_parent_title() {
        return single_parent_title;
    }

    public void setSingle_parent_title(String single_parent_title) {
        this.single_parent_title = single_parent_title;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    /**
     * phone is one of four separate phone strings, beside shop_phone, shipping_phone and
     * bill_phone, each set on its own.
     */
    private String phone;
    /**
     * protecteder, protecter_back, car_face and car_back are held as plain strings; nothing here
     * loads or checks what they point to.
     */
    private String protecteder;
    private String protecter_back;
    private String car_face;
    private String car_back;
    private String single_title;
    private String single_parent_title;
    /**
     * spec is free text stored exactly as received.
     */
    private String spec;
}
