/*
 * Holds one nearby-store cart line through plain accessors: ids, display text, two prices and an
 * int quantity.
 */
package com.elratro.common.data.bean;

/**
 * One product in the nearby-store cart (ptopicInfo/cartList).
 */
public class NearShopCartListBean {

    private String id;//购物车 id
    private String productId;
    private String title;
    private String pic;
    /**
     * pref_price is a double and num an int, so their product needs no parsing, for example 3 ×
     * 4.5 = 13.5. price is a String and must be parsed before any such arithmetic.
     */
    private double pref_price;
    private String price;
    /**
     * Reads 0 when never set. setNum accepts any int, including negatives.
     */
    private int num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    public double getPref_price() {
        return pref_price;
    }

    public void setPref_price(double pref_price) {
        this.pref_price = pref_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
