/*
 * Holds one shop row as plain fields with getters and setters. distance is a double while the
 * coordinates are text, and check is a flag that starts false and changes only through setCheck.
 */
package donkey.little.com.littledonkey.beans;

/**
 * One shop offering a service or goods. distance is in km and may be NaN; check marks the chosen
 * shop.
 */
public class ShopBean {
    private int shop_id;
    private String shop_name;
    private String picUrl;
    private String shop_address;
    private String shop_phone;
    private int sale_number;
    private int inventory;
    /**
     * Because distance may be NaN, test it with Double.isNaN: every comparison with NaN is false,
     * so both distance < 5 and distance >= 5 are false for it, and formatting it gives "NaN".
     */
    private double distance;
    /**
     * Coordinates are text, so turning them into numbers for a map or a distance needs parsing,
     * and null or empty values must be handled there.
     */
    private String latitude;
    private String longitude;
    /**
     * Nothing here clears check on the other shops; keeping only one shop chosen is up to whoever
     * calls setCheck.
     */
    private boolean check;

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public String getShop_phone() {
        return shop_phone;
    }

    public void setShop_phone(String shop_phone) {
        this.shop_phone = shop_phone;
    }

    public int getSale_number() {
        return sale_number;
    }

    public void setSale_number(int sale_number) {
        this.sale_number = sale_number;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
