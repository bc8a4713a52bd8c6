/*
 * Serializable holder for one pickup address, every field a String, with one getter and setter per
 * field and no checks. The no-argument constructor leaves every field null for filling through
 * setters; the full constructor sets all ten at once.
 */
package com.elratro.module.water.bean;

import java.io.Serializable;

/**
 * One pickup address of the express service (express/getSdhManagerAddress and
 * the address lists). Passed between screens as the "address" extra.
 */
public class SDHMemberAddress implements Serializable {

    /**
     * The id is a String here, unlike the int id of DefaultExpress.
     */
    private String id;
    private String mid;
    private String uid;
    private String regionId;
    private String sdhManagerAddressId;
    private String userName;
    private String mobile;
    private String createDate;
    private String address;
    private String prentAddress;//上级地址

    /**
     * Every field stays null until a setter is called.
     */
    public SDHMemberAddress() {
    }

    /**
     * Parameter order differs from field order (mid, regionId, id, uid, ...); all are Strings, so
     * a call that swaps two of them still compiles and stores them in the wrong fields.
     */
    public SDHMemberAddress(String mid, String regionId, String id, String uid,
                            String sdhManagerAddressId, String userName, String mobile,
                            String createDate, String address, String prentAddress) {
        this.mid = mid;
        this.regionId = regionId;
        this.id = id;
        this.uid = uid;
        this.sdhManagerAddressId = sdhManagerAddressId;
        this.userName = userName;
        this.mobile = mobile;
        this.createDate = createDate;
        // Sets the address itself; the one above it goes to prentAddress on the next line.
        this.address = address;
        this.prentAddress = prentAddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getSdhManagerAddressId() {
        return sdhManagerAddressId;
    }

    public void setSdhManagerAddressId(String sdhManagerAddressId) {
        this.sdhManagerAddressId = sdhManagerAddressId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPrentAddress() {
        return prentAddress;
    }

    public void setPrentAddress(String prentAddress) {
        this.prentAddress = prentAddress;
    }
}
