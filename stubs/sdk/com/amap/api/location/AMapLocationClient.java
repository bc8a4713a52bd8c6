// Stand-in for the AMap location SDK: a fake device that delivers fixes built from system properties.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * startLocation reads the amap.* system properties (see below), then posts a fix to the listener
 * on the calling thread's looper at once, and again every interval ms unless once-location is set,
 * until stopLocation. An unset property takes its default; an empty one stays empty.
 */
public class AMapLocationClient {

    static final String DEFAULT_LATITUDE = "34.1513";
    static final String DEFAULT_LONGITUDE = "109.3234";
    static final String DEFAULT_ADDRESS = "陕西省西安市蓝田县蓝关街道向阳路1号";
    static final String DEFAULT_PROVINCE = "陕西省";
    static final String DEFAULT_CITY = "西安市";
    static final String DEFAULT_DISTRICT = "蓝田县";

    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private Handler handler;
    // Bumped by every start and stop, so a pending fix from an older run is dropped.
    private int generation;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        stopLocation();
        final int run = generation;
        final boolean once = option.isOnceLocation();
        final long interval = option.getInterval();
        final boolean needAddress = option.isNeedAddress();
        final Settings settings = Settings.read();
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        final Handler h = handler;
        h.post(new Runnable() {
            @Override
            public void run() {
                if (run != generation) {
                    return;
                }
                AMapLocationListener l = listener;
                if (l != null) {
                    l.onLocationChanged(settings.fix(needAddress));
                }
                if (run == generation && !once) {
                    h.postDelayed(this, Math.max(1L, interval));
                }
            }
        });
    }

    public void stopLocation() {
        generation++;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /** The amap.* system properties as read at startLocation. */
    private static final class Settings {
        int errorCode;
        double latitude;
        double longitude;
        String address;
        String province;
        String city;
        String district;

        static Settings read() {
            Settings s = new Settings();
            s.errorCode = (int) number("amap.errorCode", "0");
            s.latitude = number("amap.latitude", DEFAULT_LATITUDE);
            s.longitude = number("amap.longitude", DEFAULT_LONGITUDE);
            s.address = System.getProperty("amap.address", DEFAULT_ADDRESS);
            s.province = System.getProperty("amap.province", DEFAULT_PROVINCE);
            s.city = System.getProperty("amap.city", DEFAULT_CITY);
            s.district = System.getProperty("amap.district", DEFAULT_DISTRICT);
            return s;
        }

        private static double number(String key, String def) {
            String value = System.getProperty(key, def).trim();
            try {
                return Double.parseDouble(value);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("system property " + key + " is not a number: " + value, e);
            }
        }

        AMapLocation fix(boolean needAddress) {
            AMapLocation loc = new AMapLocation();
            loc.time = System.currentTimeMillis();
            loc.errorCode = errorCode;
            if (errorCode != 0) {
                loc.errorInfo = "location failed (amap.errorCode=" + errorCode + ")";
                return loc;
            }
            loc.locationType = AMapLocation.LOCATION_TYPE_GPS;
            loc.latitude = latitude;
            loc.longitude = longitude;
            loc.accuracy = 10f;
            if (needAddress) {
                loc.country = "中国";
                loc.address = address;
                loc.province = province;
                loc.city = city;
                loc.district = district;
            }
            return loc;
        }
    }
}
