/*
 * Holds one goods entry or one goods group from favorites as ten Strings with accessors only. The
 * same class serves both shapes, so an instance may carry item fields, group fields (favorites_id,
 * favorites_title) or both. Nothing here marks which shape an instance is.
 */
package com.elratro.common.data.bean;

/**
 * One Taobao goods item or goods group (favorites).
 */
public class NTbkItem {

    private String num_iid;
    private String title;
    private String pict_url;
    /**
     * Test with "0".equals(item_url) so that a null value falls through to the other branch
     * instead of throwing.
     */
    private String item_url;//"0" means self-run goods
    /**
     * Both prices are Strings, so parse them before comparing. For example, "19.90" and "29.90"
     * parse to 19.9 and 29.9.
     */
    private String zk_final_price;
    private String reserve_price;
    /**
     * Text, so sort numerically only after parsing. Compared as strings, "9" sorts after "10".
     */
    private String volume;
    private String provcity;
    private String favorites_id;
    private String favorites_title;

    public String getNum_iid() {
        return num_iid;
    }

    public void setNum_iid(String num_iid) {
        this.num_iid = num_iid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPict_url() {
        return pict_url;
    }

    public void setPict_url(String pict_url) {
        this.pict_url = pict_url;
    }

    public String getItem_url() {
        return item_url;
    }

    public void setItem_url(String item_url) {
        this.item_url = item_url;
    }

    public String getZk_final_price() {
        return zk_final_price;
    }

    public void setZk_final_price(String zk_final_price) {
        this.zk_final_price = zk_final_price;
    }

    public String getReserve_price() {
        return reserve_price;
    }

    public void setReserve_price(String reserve_price) {
        this.reserve_price = reserve_price;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getProvcity() {
        return provcity;
    }

    public void setProvcity(String provcity) {
        this.provcity = provcity;
    }

    public String getFavorites_id() {
        return favorites_id;
    }

    public void setFavorites_id(String favorites_id) {
        this.favorites_id = favorites_id;
    }

    public String getFavorites_title() {
        return favorites_title;
    }

    public void setFavorites_title(String favorites_title) {
        this.favorites_title = favorites_title;
    }
}
