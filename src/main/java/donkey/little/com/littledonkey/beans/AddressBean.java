/*
 * Holds one address exactly as received, with plain getters and setters and no checks. The paging
 * numbers current_page and last_page are carried on each address itself, not on a wrapper.
 */
package donkey.little.com.littledonkey.beans;

import java.io.Serializable;

/**
 * One delivery address of the member. status 1 is the default address, any other value is not.
 * Serializable because it travels in Intents between the address screens.
 */
public class AddressBean implements Serializable {
    /**
     * id is an int, but area_id is kept as a String.
     */
    private int id;
    private String name;
    private String phone;
    private String area_id;
    private String area_info;
    private String address;
    private int status;
    /**
     * Like id and status, both paging numbers stay 0 unless they are set.
     */
    private int current_page;
    private int last_page;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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
}
