package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * One region (province, city or district) of address/region, or a fixed choice
 * shown in a RegionPop.
 */
public class RegionBean implements Serializable {

    private String regionId;
    private String regionName;

    public RegionBean() {
    }

    public RegionBean(String regionId, String regionName) {
        this.regionId = regionId;
        this.regionName = regionName;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
