/*
 * Immutable holder pairing a message string with a string value; both are fixed at construction
 * and exposed only through getters.
 */
package com.elratro.module.presell.shoppingCart.eventbusc;

public class PayForIsShares {
    private String mMsg;
    private String temp;

    public PayForIsShares(String msg, String number) {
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
