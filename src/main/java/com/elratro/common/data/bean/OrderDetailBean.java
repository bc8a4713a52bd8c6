/*
 * Extends the order-list bean with delivery contact, creation time and two money totals, so one
 * instance carries every list field plus these. freight and product_sumPrice are doubles, while
 * the inherited order_sumPrice is a String. Checking, say, 100.0 + 8.0 against the order total
 * therefore needs that string parsed.
 */
package com.elratro.common.data.bean;

/**
 * Order detail (order/detail): the fields of an order row plus its address, times and totals.
 */
public class OrderDetailBean extends MyOrderBean {

    /**
     * These hide nothing in the parent, which has no name, mobile or address fields.
     */
    private String name;//收货人
    private String mobile;
    private String address;
    private String createTime;//下单时间
    private double freight;//运费
    private double product_sumPrice;//商品总额

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getProduct_sumPrice() {
        return product_sumPrice;
    }

    public void setProduct_sumPrice(double product_sumPrice) {
        this.product_sumPrice = product_sumPrice;
    }
}
