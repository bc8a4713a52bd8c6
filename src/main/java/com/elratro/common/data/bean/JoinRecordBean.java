/*
 * Carries one join or win record of the one-yuan treasure as flat values, set and read through
 * accessors with no checks. Its status-like fields have mixed types: the win flag, the shown flag
 * and the prize number are Strings, the countdown is a long and the order status is an int. Each
 * must therefore be tested in its own way.
 */
package com.elratro.common.data.bean;

/**
 * One-yuan treasure: one join or win record (oneGradTreasure/myJoinRecord).
 */
public class JoinRecordBean {

    private String id;
    private String title;
    private String pic;
    private String period;//期数
    private String myJoinNum;//本人参与人次
    /**
     * Being a String, test it with equals("1") rather than ==. A null value matches neither code.
     */
    private String ifWining;//0 未抢中, 1 抢中
    /**
     * A long that starts at 0, so a record whose value was never set reads as not waiting.
     */
    private long syween;//距揭晓剩余时间, > 0 means waiting
    /**
     * Defaults to 0 when unset, which is none of the listed states.
     */
    private int orderStatus;//2 待发货, 3 待收货, 4 已收货
    private String ifSun;//0 未晒单
    /**
     * Compare it with equals("0"). A null prize number does not equal "0".
     */
    private String prizeNo;//揭晓号码, "0" when none

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getMyJoinNum() {
        return myJoinNum;
    }

    public void setMyJoinNum(String myJoinNum) {
        this.myJoinNum = myJoinNum;
    }

    public String getIfWining() {
        return ifWining;
    }

    public void setIfWining(String ifWining) {
        this.ifWining = ifWining;
    }

    public long getSyween() {
        return syween;
    }

    public void setSyween(long syween) {
        this.syween = syween;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getIfSun() {
        return ifSun;
    }

    public void setIfSun(String ifSun) {
        this.ifSun = ifSun;
    }

    public String getPrizeNo() {
        return prizeNo;
    }

    public void setPrizeNo(String prizeNo) {
        this.prizeNo = prizeNo;
    }
}
