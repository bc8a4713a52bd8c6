/*
 * Holds one delivery address as six Strings with accessors. It implements Serializable so it can
 * be handed across screens. The region text and the detail line are separate fields, so showing a
 * full address means joining them.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * One delivery address of the user (address/list).
 * Passed to the edit screen as the "address" extra.
 */
public class MyAddressBean implements Serializable {

    /**
     * The address's own id, kept apart from manageAddressId. Nothing here links the two.
     */
    private String id;
    private String name;//收货人
    private String mobile;
    private String content;//省市区
    private String address;//详细地址
    private String manageAddressId;//所属区域 id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getManageAddressId() {
        return manageAddressId;
    }

    public void setManageAddressId(String manageAddressId) {
        this.manageAddressId = manageAddressId;
    }
}
