/*
 * Holds one local-life detail entry: scalar strings, an int read count and two lists of picture
 * holders, one for the text-and-picture body and one for the carousel. The class and both element
 * types implement Serializable. The whole object graph can therefore be serialized, provided the
 * list implementations that are set in are serializable too. The getters return the stored list
 * references themselves, so changes a caller makes to a returned list show up in this bean.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Local-life detail: the "adlife" object plus its picture lists.
 */
public class LifeDetailBean implements Serializable {

    private String id;
    private String mid;
    private String title;
    private String content;
    private String pic;
    private String phone;
    private String address;
    private String status;
    private String emNum;
    private String createDate;
    /**
     * An int, so it reads 0 when never set, while the String fields stay null.
     */
    private int readNum;
    /**
     * Null until set, so guard before iterating or taking its size.
     */
    private List<LifeDetailPic> detailList;//图文详情
    /**
     * Same rule as detailList: null until set, and the getter hands out the stored list itself.
     */
    private List<LifePicList> picList;//轮播图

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getEmNum() {
        return emNum;
    }

    public void setEmNum(String emNum) {
        this.emNum = emNum;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public List<LifeDetailPic> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<LifeDetailPic> detailList) {
        this.detailList = detailList;
    }

    public List<LifePicList> getPicList() {
        return picList;
    }

    public void setPicList(List<LifePicList> picList) {
        this.picList = picList;
    }
}
