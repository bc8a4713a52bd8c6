/*
 * Carries one partner's mobile number, nickname and avatar link as strings; the setters store
 * values unchanged and check nothing.
 */
package com.elratro.common.data.bean;

/**
 * One partner of the user (user/partner).
 */
public class Partner {

    /**
     * Kept as text, so leading zeros or a plus sign survive as given.
     */
    private String mobile;
    private String nickName;
    private String murl;//头像

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMurl() {
        return murl;
    }

    public void setMurl(String murl) {
        this.murl = murl;
    }
}
