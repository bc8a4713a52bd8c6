/*
 * A Serializable holder for a region picked from the address list, with a plain getter and setter
 * per field.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * Region picked in the address list: province, city and district.
 */
public class AddressVo implements Serializable {

    /**
     * The first level has only this field, while city and district each come as two fields; the
     * accessors keep the underscore, as getRegion_name and setRegion_name.
     */
    private String region_name;
    private String city;
    private String cityName;
    private String district;
    private String districtName;

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }
}
