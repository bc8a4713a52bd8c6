/*
 * Carries the two order-level price strings of a nearby-store order confirmation, together with
 * the list of its products, each a ConfirmShopDetailsBean.
 */
package com.elratro.common.data.bean;

import java.util.List;

/**
 * Confirmation data of a nearby-store order.
 */
public class NearOrderconfirmBean {

    private String orderPref_price;
    private String orderPrice;
    /**
     * Null until set. The getter returns the stored list itself, not a copy.
     */
    private List<ConfirmShopDetailsBean> listProduct;

    public String getOrderPref_price() {
        return orderPref_price;
    }

    public void setOrderPref_price(String orderPref_price) {
        this.orderPref_price = orderPref_price;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public List<ConfirmShopDetailsBean> getListProduct() {
        return listProduct;
    }

    public void setListProduct(List<ConfirmShopDetailsBean> listProduct) {
        this.listProduct = listProduct;
    }
}
