/*
 * Holds what a checkout confirmation needs: the product total and order total as doubles,
 * peachMaxNum as an int in cents, two string flags, and the stores of the order. Each store is a
 * CartShopDetailsBean with its own products, freight and total, so storeList is the path to every
 * product of the order.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Confirmation data of a buy-now or cart checkout.
 */
public class ForthwithBuyShopBean implements Serializable {

    private double product_sumPrice;
    private double order_sumPrice;
    /**
     * Divide by 100.0 to get whole units, so 1250 gives 12.5. Integer division by 100 would drop
     * the fraction and give 12.
     */
    private int peachMaxNum; // in cents
    private String isBind;
    private String isCod; // "1" = cash on delivery allowed
    /**
     * This list is null until set, and it is stored and returned by reference.
     */
    private List<CartShopDetailsBean> storeList;

    public double getProduct_sumPrice() {
        return product_sumPrice;
    }

    public void setProduct_sumPrice(double product_sumPrice) {
        this.product_sumPrice = product_sumPrice;
    }

    public double getOrder_sumPrice() {
        return order_sumPrice;
    }

    public void setOrder_sumPrice(double order_sumPrice) {
        this.order_sumPrice = order_sumPrice;
    }

    public int getPeachMaxNum() {
        return peachMaxNum;
    }

    public void setPeachMaxNum(int peachMaxNum) {
        this.peachMaxNum = peachMaxNum;
    }

    public String getIsBind() {
        return isBind;
    }

    public void setIsBind(String isBind) {
        this.isBind = isBind;
    }

    public String getIsCod() {
        return isCod;
    }

    public void setIsCod(String isCod) {
        this.isCod = isCod;
    }

    public List<CartShopDetailsBean> getStoreList() {
        return storeList;
    }

    public void setStoreList(List<CartShopDetailsBean> storeList) {
        this.storeList = storeList;
    }
}
