package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * Delivery address of an order. Comes inside the order data, or is built from a picked address
 * and passed back under the "address" extra.
 */
public class AddressBean implements Serializable {

    private String id; // "0" = no address
    private String type; // shown before regionName
    private String regionName;
    private String name;
    private String mobile;

    public AddressBean() {
    }

    public AddressBean(String id, String type, String regionName, String name, String mobile) {
        this.id = id;
        this.type = type;
        this.regionName = regionName;
        this.name = name;
        this.mobile = mobile;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
