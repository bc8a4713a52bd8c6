/*
 * Immutable holder pairing a message string with a double amount, both set once in the constructor
 * and exposed through getters.
 */
package com.elratro.module.presell.shoppingCart.eventbusc;

/**
 * 订单总额
 */
public class PayForTotalMoney {
    private String mMsg;
    private double temp;

    public PayForTotalMoney(String msg, double number) {
        mMsg = msg;
        temp = number;
    }

    public String getMsg() {
        return mMsg;
    }

    public double getTemp() {
        return temp;
    }
}
