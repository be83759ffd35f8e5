/*
 * Holds one vehicle record tied to a member as plain mutable fields: car number and model, owner
 * and ID image fields, engine and brand numbers, a phone and several times. All fields are Strings
 * except the two int ids. Each getter and setter reads or writes its field directly, with no
 * checks or conversions, and toString prints every field on one line. The class is Serializable
 * and every field is an int or a String, so default Java serialization covers the whole object.
 */
package donkey.little.com.littledonkey.beans;

import java.io.Serializable;

public class StockBean implements Serializable {
    /**
     * Both ids read 0 until set, which cannot be told apart from a stored 0.
     */
    private int id;
    private int member_id;
    private String car_number;
    private String car_model;
    private String car_face;
    private String car_back;
    private String code;
    /**
     * The time fields here and below are Strings, so their format is whatever was stored, and
     * ordering or comparing them needs parsing first.
     */
    private String test_time;
    private String destory_time;
    private String create_time;

    @Override
    public String toString() {
        // Lists all nineteen fields, with Strings in single quotes so an unset one reads
        // car_name='null'; phone and ID number appear in full.
        return "StockBean{" +
                "id=" + id +
                ", member_id=" + member_id +
                ", car_number='" + car_number + '\'' +
                ", car_model='" + car_model + '\'' +
                ", car_face='" + car_face + '\'' +
                ", car_back='" + car_back + '\'' +
                ", code='" + code + '\'' +
                ", test_time='" + test_time + '\'' +
                ", destory_time='" + destory_time + '\'' +
                ", create_time='" + create_time + '\'' +
                ", car_name='" + car_name + '\'' +
                ", engine_number='" + engine_number + '\'' +
                ", brand_number='" + brand_number + '\'' +
                ", register_time='" + register_time + '\'' +
                ", phone='" + phone + '\'' +
                ", car_business_time='" + car_business_time + '\'' +
                ", id_face='" + id_face + '\'' +
                ", id_back='" + id_back + '\'' +
                ", id_number='" + id_number + '\'' +
                '}';
    }

    /**
     * These nine fields come after toString, which still reads them because Java field access does
     * not depend on declaration order.
     */
    private String car_name; // 车名
    private String engine_number; // 发动机号
    private String brand_number; // 品牌型号
    private String register_time; // 汽车投保时间或汽车注册时间
    private String phone; // 预留手机号
    private String car_business_time; // 车务到期时间
    private String id_face; // 身份证正面
    private String id_back; // 身份证反面
    private String id_number;

    public String getCar_business_time() {
        return car_business_time;
    }

    public void setCar_business_time(String car_business_time) {
        this.car_business_time = car_business_time;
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

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTest_time() {
        return test_time;
    }

    public void setTest_time(String test_time) {
        this.test_time = test_time;
    }

    /**
     * The destory_time spelling is shared by the field, the getter, the setter and the toString
     * label, so a rename has to change all four together.
     */
    public String getDestory_time() {
        return destory_time;
    }

    public void setDestory_time(String destory_time) {
        this.destory_time = destory_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
