/*
 * Holds six strings shared by two uses, join records and past draws; nothing marks which use an
 * instance has, so a caller reads only the fields its list fills.
 */
package com.elratro.common.data.bean;

/**
 * One join record of a one-yuan treasure, or one past draw.
 */
public class YetJoinBean {

    private String nickname;
    private String add_time;
    /**
     * The join count is text; parse it before summing, since "3" and "2" concatenate to "32" but
     * add up to 5.
     */
    private String joinNum;
    private String period;
    /**
     * The winning number is text, so leading zeros are kept as given.
     */
    private String prizeNo;
    private String openTime;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPrizeNo() {
        return prizeNo;
    }

    public void setPrizeNo(String prizeNo) {
        this.prizeNo = prizeNo;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }
}
