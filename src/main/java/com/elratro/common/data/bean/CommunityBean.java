/*
 * Holds one community as listed or subscribed: its id, picture, name, parent name, subscriber and
 * post counts, a store flag and a sharing-selection flag. Every value is a string, counts
 * included, so callers parse them before arithmetic, and each accessor reads or writes one field.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * A community (community lists, subscriptions).
 */
public class CommunityBean implements Serializable {

    private String id;
    private String pic;
    private String name;
    private String parent_name;
    /**
     * Integer.parseInt throws NumberFormatException on null or non-numeric text, so guard before
     * parsing this count or blog_num.
     */
    private String attention_num; // subscribers
    private String blog_num; // posts
    private String ifStore; // "0" or "1"
    private String isChoosed; // "1" when picked for sharing

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public String getAttention_num() {
        return attention_num;
    }

    public void setAttention_num(String attention_num) {
        this.attention_num = attention_num;
    }

    public String getBlog_num() {
        return blog_num;
    }

    public void setBlog_num(String blog_num) {
        this.blog_num = blog_num;
    }

    public String getIfStore() {
        return ifStore;
    }

    public void setIfStore(String ifStore) {
        this.ifStore = ifStore;
    }

    public String getIsChoosed() {
        // Compare with "1".equals(getIsChoosed()) so that a null flag reads as not picked instead
        // of throwing.
        return isChoosed;
    }

    public void setIsChoosed(String isChoosed) {
        this.isChoosed = isChoosed;
    }
}
