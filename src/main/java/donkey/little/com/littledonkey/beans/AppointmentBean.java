/*
 * Holds one appointment for display: shop, service category, station, date and time, all as
 * strings. It also has a status shown as text and a numeric status_id that decides behaviour.
 */
package donkey.little.com.littledonkey.beans;

/**
 * One service appointment. status is the text shown; status_id 1 means it can still be deleted.
 */
public class AppointmentBean {
    private String shop_name;
    private String cat_name;
    private String station_name;
    /**
     * The date and time are separate strings kept as received; nothing here parses or checks them.
     */
    private String service_date;
    private String service_time;
    private String status;
    /**
     * If it is never set, it stays 0, which is not 1, so such an appointment counts as not
     * deletable.
     */
    private int status_id;

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public String getService_date() {
        return service_date;
    }

    public void setService_date(String service_date) {
        this.service_date = service_date;
    }

    public String getService_time() {
        return service_time;
    }

    public void setService_time(String service_time) {
        this.service_time = service_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatus_id() {
        return status_id;
    }

    public void setStatus_id(int status_id) {
        this.status_id = status_id;
    }
}
