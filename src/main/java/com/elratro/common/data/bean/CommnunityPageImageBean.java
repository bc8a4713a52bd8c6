/*
 * Holds one banner picture URL with its caption text. Both are strings with plain accessors, and
 * the class is Serializable, so it can be written with Java serialization.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * Banner picture and its caption.
 */
public class CommnunityPageImageBean implements Serializable {

    private String picUrl;
    private String pageDesp;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPageDesp() {
        return pageDesp;
    }

    public void setPageDesp(String pageDesp) {
        this.pageDesp = pageDesp;
    }
}
