// Stand-in for the AMap location SDK (com.amap.api.location): one location result. The stand-in's
// setting names only a city and a position, so the other address parts are null.
package com.amap.api.location;

/**
 * Unlike the SDK's class, which extends android.location.Location, this one stands alone.
 */
public class AMapLocation {
    /**
     * getErrorCode() of a success.
     */
    static final int LOCATION_SUCCESS = 0;
    /**
     * getErrorCode() when no position is set (the system property amap.location).
     */
    static final int ERROR_CODE_FAILURE_LOCATION = 4;

    private final int errorCode;
    private final String errorInfo;
    private final String city;
    private final double latitude;
    private final double longitude;

    AMapLocation(int errorCode, String errorInfo, String city, double latitude, double longitude) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * Always 0: the position comes from a setting, not from one of the SDK's sources.
     */
    public int getLocationType() {
        return 0;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Always 0 (metres): the set position is taken as exact.
     */
    public float getAccuracy() {
        return 0;
    }

    /**
     * Only the city here; the SDK gives the full address line.
     */
    public String getAddress() {
        return city;
    }

    public String getCountry() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getStreetNum() {
        return null;
    }

    public String getCityCode() {
        return null;
    }

    public String getAdCode() {
        return null;
    }
}
