/*
 * Holds one hometown featured product as plain String fields, each read and written through a
 * getter/setter pair. There is no validation and no derived value. Every numeric-looking field,
 * prices and counts alike, is a String. Any caller doing arithmetic must parse it and handle null
 * or non-numeric text itself.
 */
package com.elratro.common.data.bean;

/**
 * Hometown featured product.
 */
public class HometownChoicesBean {

    private String id;
    private String title;
    private String pic;
    /**
     * Kept as a String like price. Nothing here relates the two prices, so compare or parse them
     * yourself.
     */
    private String price;
    private String pref_price;
    private String num; // purchase limit
    private String sale_num;
    private String sale_percent;
    /**
     * surplus_num is not computed from num and sale_num. Each of the three counts is stored
     * exactly as set.
     */
    private String surplus_num;
    private String status;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPref_price() {
        return pref_price;
    }

    public void setPref_price(String pref_price) {
        this.pref_price = pref_price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSale_num() {
        return sale_num;
    }

    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }

    public String getSale_percent() {
        return sale_percent;
    }

    public void setSale_percent(String sale_percent) {
        this.sale_percent = sale_percent;
    }

    public String getSurplus_num() {
        return surplus_num;
    }

    public void setSurplus_num(String surplus_num) {
        this.surplus_num = surplus_num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
