/*
 * Holds one advert or product card as plain strings, each with a getter and a setter; nothing is
 * parsed, checked or derived, so every value reads back exactly as last set and stays null until
 * set.
 */
package com.elratro.common.data.bean;

/**
 * One advert or product card (red-packet adverts, love picks, egg lists).
 */
public class PacketAdvertisingBean {

    private String id;
    private String title;
    /**
     * pic and img are separate fields; setting one leaves the other untouched.
     */
    private String pic;
    private String img;
    /**
     * The prices and the sale count are kept as text, so a caller that compares or sums them must
     * parse them first and handle null or non-numeric values.
     */
    private String price;
    private String pref_price;
    private String sale_num;
    private String ship_address;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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

    public String getSale_num() {
        return sale_num;
    }

    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }

    public String getShip_address() {
        return ship_address;
    }

    public void setShip_address(String ship_address) {
        this.ship_address = ship_address;
    }
}
