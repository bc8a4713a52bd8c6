/*
 * Holds one sent-express record as plain strings, namely its id, the event and company ids, the
 * waybill number, the express name, the creation date and a time, with a getter and setter for
 * each and no other logic.
 */
package com.elratro.module.water.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets a record travel in an Intent extra or Bundle; any field never set
 * stays null, and the getters return it as is.
 */
public class UserSendExpressList implements Serializable {

    private String id;
    private String expressEventId;
    private String expressCompanyId;
    private String waybillNum;
    private String createDate;
    private String expressName;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExpressEventId() {
        return expressEventId;
    }

    public void setExpressEventId(String expressEventId) {
        this.expressEventId = expressEventId;
    }

    public String getExpressCompanyId() {
        return expressCompanyId;
    }

    public void setExpressCompanyId(String expressCompanyId) {
        this.expressCompanyId = expressCompanyId;
    }

    public String getWaybillNum() {
        return waybillNum;
    }

    public void setWaybillNum(String waybillNum) {
        this.waybillNum = waybillNum;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
