/*
 * Plain data holder for the user's default express pickup, one getter and setter per field and no
 * logic or checks. It does not implement Serializable, so unlike SDHMemberAddress it cannot be
 * passed as a Serializable extra.
 */
package com.elratro.module.water.bean;

/**
 * The default express pickup of the user.
 */
public class DefaultExpress {

    /**
     * A new instance keeps the int default 0, so it reads as none until an id is set.
     */
    private int id;//0 means none
    private int status;
    private String mid;
    private String uid;
    private String address;
    /**
     * Held as a String, while id is an int.
     */
    private String addressId;
    private String mobile;
    private String sendUser;
    private String wangwang;
    /**
     * Kept as the text given; nothing here parses it.
     */
    private String createDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSendUser() {
        return sendUser;
    }

    public void setSendUser(String sendUser) {
        this.sendUser = sendUser;
    }

    public String getWangwang() {
        return wangwang;
    }

    public void setWangwang(String wangwang) {
        this.wangwang = wangwang;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
