// Stand-in for the AMap location SDK: one location fix, built by AMapLocationClient from settings.
package com.amap.api.location;

/**
 * Unlike the SDK's class, which extends android.location.Location, this stub is a plain object, so
 * it cannot be passed where a Location is expected.
 */
public class AMapLocation {

    // Location type of a fix from the stand-in (1 = satellite fix in the real SDK's numbering).
    static final int LOCATION_TYPE_GPS = 1;

    int errorCode;
    String errorInfo = "success";
    int locationType;
    double latitude;
    double longitude;
    float accuracy;
    long time;
    String address = "";
    String country = "";
    String province = "";
    String city = "";
    String district = "";
    String road = "";
    String cityCode = "";
    String adCode = "";

    AMapLocation() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getRoad() {
        return road;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}
