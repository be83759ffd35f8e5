/*
 * Flat record of twenty String fields describing one gift entry together with its order, member
 * and vehicle details. Every value is kept as text, including ids, times and status, so any number
 * or date parsing is left to the caller. Setters store whatever they get, null included, with no
 * validation or conversion. toString prints all twenty fields in declaration order, each wrapped
 * in single quotes.
 */
package donkey.little.com.littledonkey.beans;

public class GiftView2Bean {
    private String id;
    private String order_id;
    private String member_id;
    private String username;
    /**
     * car_number and car_number2 are independent fields; setting one leaves the other unchanged.
     */
    private String car_number;
    /**
     * order_number and order_number_two are likewise separate values that the code never links.
     */
    private String order_number;
    private String order_number_two;
    /**
     * toString prints this value in full, so logging the object also writes it to the log.
     */
    private String sjyr; //身份证号
    /**
     * tel and car_tel are two separate phone strings, each set on its own.
     */
    private String tel;
    private String car_name;
    private String car_number2;
    private String car_code;
    private String egine_number;
    private String brand_models;
    /**
     * register_time, create_time and update_time are plain strings; no order between them is
     * enforced.
     */
    private String register_time;
    private String create_time;
    private String update_time;
    /**
     * status is a String, so checks against it need equals rather than ==.
     */
    private String status;
    private String gift_title;
    private String car_tel;

    @Override
    public String toString() {
        // A null field prints as 'null' inside quotes, so id left unset and id set to the text
        // null give the same output, id='null'.
        return "GiftView2Bean{" +
                "id='" + id + '\'' +
                ", order_id='" + order_id + '\'' +
                ", member_id='" + member_id + '\'' +
                ", username='" + username + '\'' +
                ", car_number='" + car_number + '\'' +
                ", order_number='" + order_number + '\'' +
                ", order_number_two='" + order_number_two + '\'' +
                ", sjyr='" + sjyr + '\'' +
                ", tel='" + tel + '\'' +
                ", car_name='" + car_name + '\'' +
                ", car_number2='" + car_number2 + '\'' +
                ", car_code='" + car_code + '\'' +
                ", egine_number='" + egine_number + '\'' +
                ", brand_models='" + brand_models + '\'' +
                ", register_time='" + register_time + '\'' +
                ", create_time='" + create_time + '\'' +
                ", update_time='" + update_time + '\'' +
                ", status='" + status + '\'' +
                ", gift_title='" + gift_title + '\'' +
                ", car_tel='" + car_tel + '\'' +
                '}';
    }

    /**
     * car_tel's accessors sit first but behave like every other pair: a direct read and a direct
     * write.
     */
    public String getCar_tel() {
        return car_tel;
    }

    public void setCar_tel(String car_tel) {
        this.car_tel = car_tel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    /**
     * username is stored as given; empty and null both pass through untouched.
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getOrder_number_two() {
        return order_number_two;
    }

    public void setOrder_number_two(String order_number_two) {
        this.order_number_two = order_number_two;
    }

    public String getSjyr() {
        return sjyr;
    }

    public void setSjyr(String sjyr) {
        this.sjyr = sjyr;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getCar_number2() {
        return car_number2;
    }

    public void setCar_number2(String car_number2) {
        this.car_number2 = car_number2;
    }

    public String getCar_code() {
        return car_code;
    }

    public void setCar_code(String car_code) {
        this.car_code = car_code;
    }

    public String getEgine_number() {
        return egine_number;
    }

    public void setEgine_number(String egine_number) {
        this.egine_number = egine_number;
    }

    public String getBrand_models() {
        return brand_models;
    }

    /**
     * brand_models is one string; any split into brand and model is up to the caller.
     */
    public void setBrand_models(String brand_models) {
        this.brand_models = brand_models;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGift_title() {
        return gift_title;
    }

    public void setGift_title(String gift_title) {
        this.gift_title = gift_title;
    }
}
