// Stand-in for the AMap location SDK (com.amap.api.location): the location service is not
// rebuilt here. From startLocation() until stopLocation() the client reports, on the main thread,
// at once and then every interval, the position set in the system property amap.location as
// "city,latitude,longitude" (e.g. 南京市,32.04,118.78), or a failure when it is unset or unreadable.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final String PROPERTY = "amap.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = read();
            if (listener != null) {
                listener.onLocationChanged(location);
            }
            if (option.getInterval() > 0) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    /**
     * The context is ignored here; the SDK's client needs it to reach the device's location
     * sources.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation read() {
        String setting = System.getProperty(PROPERTY);
        if (setting == null || setting.trim().isEmpty()) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败：未设置位置 (" + PROPERTY + ")", null, 0, 0);
        }
        String[] parts = setting.split(",");
        try {
            if (parts.length == 3) {
                return new AMapLocation(AMapLocation.LOCATION_SUCCESS, "success", parts[0].trim(),
                        Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[2].trim()));
            }
        } catch (NumberFormatException ignored) {
        }
        return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败：位置设置无法读取 (" + PROPERTY + "=" + setting + ")", null, 0, 0);
    }
}
