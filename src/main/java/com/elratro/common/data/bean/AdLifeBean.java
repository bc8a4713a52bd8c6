/*
 * A Serializable holder for one local-life promotion entry from the adlife/list call, with a plain
 * getter and setter per field. Being Serializable lets it travel inside an Intent or Bundle.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * Local-life promotion entry (adlife/list).
 */
public class AdLifeBean implements Serializable {

    /**
     * The id is kept as a String, not a number.
     */
    private String id;
    private String title;
    private String address;
    private String phone;
    private String pic;
    /**
     * Unset int fields default to 0, so an entry read without these tags shows as neither
     * certified nor guaranteed.
     */
    private int rzTag; // 1 = certified
    private int dbTag; // 1 = guaranteed
    /**
     * A count, 0 until it is set.
     */
    private int readNum;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getRzTag() {
        return rzTag;
    }

    public void setRzTag(int rzTag) {
        this.rzTag = rzTag;
    }

    public int getDbTag() {
        return dbTag;
    }

    public void setDbTag(int dbTag) {
        this.dbTag = dbTag;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }
}
