/*
 * Immutable holder pairing a message string with a string value, both set once in the constructor
 * and exposed through getters.
 */
package com.elratro.module.presell.shoppingCart.eventbusc;

/**
 * 订单产品数当前
 */
public class PayForProdectSum {
    private String mMsg;
    private String temp;

    public PayForProdectSum(String msg, String number) {
        mMsg = msg;
        temp = number;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getTemp() {
        return temp;
    }
}
