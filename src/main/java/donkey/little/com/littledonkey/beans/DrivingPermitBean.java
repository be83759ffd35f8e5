/*
 * Carries the licence fields as plain text with accessors, and toString lists all seven in
 * declaration order.
 */
package donkey.little.com.littledonkey.beans;

/**
 * The fields read from a driving licence. register_date is compact yyyyMMdd text.
 */
public class DrivingPermitBean {
    private String owner;
    /**
     * The plate, VIN and engine number are kept as given, with no format or length checked.
     */
    private String plate_num;
    private String vehicle_type;
    private String vin;
    private String engine_num;
    private String model;
    /**
     * Stays text, so a caller must split the digits itself: for example 20150301 gives year 2015,
     * month 03 and day 01.
     */
    private String register_date;

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getPlate_num() {
        return plate_num;
    }

    public void setPlate_num(String plate_num) {
        this.plate_num = plate_num;
    }

    public String getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getEngine_num() {
        return engine_num;
    }

    public void setEngine_num(String engine_num) {
        this.engine_num = engine_num;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getRegister_date() {
        return register_date;
    }

    public void setRegister_date(String register_date) {
        this.register_date = register_date;
    }

    @Override
    public String toString() {
        // Builds name='value' pairs by string concatenation without escaping. A null field prints
        // inside the quotes, as in owner='null'.
        return "DrivingPermitBean{" +
                "owner='" + owner + '\'' +
                ", plate_num='" + plate_num + '\'' +
                ", vehicle_type='" + vehicle_type + '\'' +
                ", vin='" + vin + '\'' +
                ", engine_num='" + engine_num + '\'' +
                ", model='" + model + '\'' +
                ", register_date='" + register_date + '\'' +
                '}';
    }
}
