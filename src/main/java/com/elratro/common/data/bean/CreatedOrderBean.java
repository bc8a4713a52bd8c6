/*
 * Holds the id of a newly created order as a string, with a plain getter and setter.
 */
package com.elratro.common.data.bean;

/**
 * Result of creating an order.
 */
public class CreatedOrderBean {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
