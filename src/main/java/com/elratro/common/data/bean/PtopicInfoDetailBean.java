/*
 * Holds the detail of one topic: its id, owner uid, title, text, one picture, address, status and
 * creation date as strings, plus a list of PtopicInfoDetailPic entries. The list is stored and
 * returned as the same reference, so a change made through either side shows on both, and it is
 * null until set.
 */
package com.elratro.common.data.bean;

import java.util.List;

/**
 * Nearby-store topic detail: the "ptopicInfo" object plus its pictures.
 */
public class PtopicInfoDetailBean {

    private String id;
    private String uid;
    private String title;
    private String content;
    /**
     * This single picture sits beside listPic; the two are set separately, and nothing keeps them
     * in step.
     */
    private String pic;
    private String address;
    /**
     * Status is text with no values defined here, so any meaning is decided by the caller.
     */
    private String status;
    private String createDate;
    private List<PtopicInfoDetailPic> listPic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public List<PtopicInfoDetailPic> getListPic() {
        return listPic;
    }

    public void setListPic(List<PtopicInfoDetailPic> listPic) {
        this.listPic = listPic;
    }
}
