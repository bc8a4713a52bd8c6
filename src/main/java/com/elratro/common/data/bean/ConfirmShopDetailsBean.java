/*
 * Holds one product of a nearby-store order under confirmation together with its store: the owner
 * id and logo, the product title, picture and price, the freight, and the payment type. Price and
 * freight are doubles, while the payment type is a string written by the screen after loading.
 * Each accessor reads or writes one field.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * Product of a nearby-store order being confirmed (listProduct).
 */
public class ConfirmShopDetailsBean implements Serializable {

    private String mid; // store owner id
    private String title;
    private String img; // store logo
    private String pic; // product picture
    /**
     * Doubles round in binary, so format the price with two decimals for display, where 12.5 shows
     * as 12.50.
     */
    private double pref_price;
    private double freight; // 0 = free shipping
    private String type; // "1" or "2", set by the cash-on-delivery switch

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public double getPref_price() {
        return pref_price;
    }

    public void setPref_price(double pref_price) {
        this.pref_price = pref_price;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
