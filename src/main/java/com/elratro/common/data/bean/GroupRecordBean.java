/*
 * Holds one member of a group buy: the head picture, the user name and the time of joining, all
 * kept as strings with plain accessors. GroupSucBean lists these records.
 */
package com.elratro.common.data.bean;

/**
 * Group-buy record: who joined and when.
 */
public class GroupRecordBean {

    private String headpic;
    private String uname;
    private String add_time;

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
