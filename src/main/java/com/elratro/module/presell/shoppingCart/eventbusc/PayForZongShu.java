/*
 * Immutable holder pairing a message string with an int count, both set once in the constructor
 * and exposed through getters.
 */
package com.elratro.module.presell.shoppingCart.eventbusc;

/**
 * 订单总数
 */

public class PayForZongShu {
    private String mMsg;
    private int temp;

    public PayForZongShu(String msg, int number) {
        mMsg = msg;
        temp = number;
    }

    public String getMsg() {
        return mMsg;
    }

    public int getTemp() {
        return temp;
    }
}
