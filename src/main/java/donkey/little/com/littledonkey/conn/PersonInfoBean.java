/*
 * Holds one member's whole profile in a single object: personal fields, the car, the identity
 * papers, the order counters and versions. Every field is a plain value with paired accessors and
 * no logic, so one object can feed every profile screen. The object is passed between screens as
 * Serializable, so every field must stay a String, an int or another Serializable type; any other
 * field type would make passing the object fail at runtime.
 */
package donkey.little.com.littledonkey.conn;

import java.io.Serializable;

/**
 * The member's profile, car and identity papers, with the order counters and the app version from
 * the top level of the reply. level 0 means no membership. Serializable because it is passed
 * between the profile screens.
 */
public class PersonInfoBean implements Serializable {
    /**
     * id and the other int fields read 0 when the reply leaves them out, so a missing value shows
     * as zero instead of failing.
     */
    private int id;
    private int level;
    private int sex;
    /**
     * Kept as the raw int from the reply; no values are named or checked here.
     */
    private int is_certification;
    private String username;
    private String password;
    private String nickname;
    private String head_pic;
    private String avatar;
    /**
     * The identity fields are kept as raw text. id_number can be checked with
     * IDCard.IDCardValidate before it is saved, since nothing in this class validates it.
     */
    private String real_name;
    private String id_number;
    private String id_face;
    private String id_back;
    /**
     * The car fields, including dates such as register_time, test_time and destory_time, stay as
     * the server's text and are never parsed here, so any formatting or comparison happens on the
     * screen.
     */
    private String car_name;
    private String engine_number;
    private String brand_number;
    private String register_time;
    private String phone;
    private String car_number;
    private String car_model;
    private String car_face;
    private String car_back;
    private String test_time;
    private String destory_time;
    private String id_code;
    private String car_create_time;
    private String car_business_time;
    /**
     * ywy_name, ywy_tel and erweima are passed through untouched, like every other field.
     */
    private String ywy_name;
    private String ywy_tel;
    private String erweima;
    /**
     * One plain count per order state; 0 means either none or absent from the reply, and nothing
     * here can tell the two apart.
     */
    private int order_no_pay;
    private int order_pay;
    private int order_evaluate;
    private int order_refund;
    private int order_service_6;
    /**
     * An int taken from the reply; comparing it with the installed build is left to the caller.
     */
    private int versions;

    /**
     * The getters and setters are plain pass-throughs with no copying, trimming or checks. A null
     * String from the reply therefore stays null, and callers must guard against it before use.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIs_certification() {
        return is_certification;
    }

    public void setIs_certification(int is_certification) {
        this.is_certification = is_certification;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getId_face() {
        return id_face;
    }

    public void setId_face(String id_face) {
        this.id_face = id_face;
    }

    public String getId_back() {
        return id_back;
    }

    public void setId_back(String id_back) {
        this.id_back = id_back;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getEngine_number() {
        return engine_number;
    }

    public void setEngine_number(String engine_number) {
        this.engine_number = engine_number;
    }

    public String getBrand_number() {
        return brand_number;
    }

    public void setBrand_number(String brand_number) {
        this.brand_number = brand_number;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getCar_model() {
        return car_model;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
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

    public String getTest_time() {
        return test_time;
    }

    public void setTest_time(String test_time) {
        this.test_time = test_time;
    }

    public String getDestory_time() {
        return destory_time;
    }

    public void setDestory_time(String destory_time) {
        this.destory_time = destory_time;
    }

    public String getId_code() {
        return id_code;
    }

    public void setId_code(String id_code) {
        this.id_code = id_code;
    }

    public String getCar_create_time() {
        return car_create_time;
    }

    public void setCar_create_time(String car_create_time) {
        this.car_create_time = car_create_time;
    }

    public String getCar_business_time() {
        return car_business_time;
    }

    public void setCar_business_time(String car_business_time) {
        this.car_business_time = car_business_time;
    }

    public String getYwy_name() {
        return ywy_name;
    }

    public void setYwy_name(String ywy_name) {
        this.ywy_name = ywy_name;
    }

    public String getYwy_tel() {
        return ywy_tel;
    }

    public void setYwy_tel(String ywy_tel) {
        this.ywy_tel = ywy_tel;
    }

    public String getErweima() {
        return erweima;
    }

    public void setErweima(String erweima) {
        this.erweima = erweima;
    }

    public int getOrder_no_pay() {
        return order_no_pay;
    }

    public void setOrder_no_pay(int order_no_pay) {
        this.order_no_pay = order_no_pay;
    }

    public int getOrder_pay() {
        return order_pay;
    }

    public void setOrder_pay(int order_pay) {
        this.order_pay = order_pay;
    }

    public int getOrder_evaluate() {
        return order_evaluate;
    }

    public void setOrder_evaluate(int order_evaluate) {
        this.order_evaluate = order_evaluate;
    }

    public int getOrder_refund() {
        return order_refund;
    }

    public void setOrder_refund(int order_refund) {
        this.order_refund = order_refund;
    }

    public int getOrder_service_6() {
        return order_service_6;
    }

    public void setOrder_service_6(int order_service_6) {
        this.order_service_6 = order_service_6;
    }

    public int getVersions() {
        return versions;
    }

    public void setVersions(int versions) {
        this.versions = versions;
    }
}
