// Stand-in for the AMap location SDK (com.amap.api.location): the client's settings. The stand-in
// has one source of position (a setting, see AMapLocationClient), so only the interval matters.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private long interval = 2000;

    /**
     * No effect: the stand-in has one source of position, whatever the mode.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        return this;
    }

    /**
     * The time between two reports, in ms.
     */
    public AMapLocationClientOption setInterval(long interval) {
        // No lower bound here, unlike the SDK, which raises intervals below 1000 ms to 1000.
        this.interval = interval;
        return this;
    }

    /**
     * Package-private here; the SDK's getInterval is public.
     */
    long getInterval() {
        return interval;
    }

    /**
     * No effect: the only address part the stand-in knows is the city it is given.
     */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    /**
     * No effect: the stand-in reads its setting afresh for every report.
     */
    public AMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        return this;
    }
}
