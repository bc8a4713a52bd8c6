/*
 * Immutable holder pairing a message string with a second string value; both are fixed at
 * construction, with no setters.
 */
package com.elratro.module.presell.shoppingCart.eventbusc;

public class PayForCartId {
    private String mMsg;
    private String temp;

    public PayForCartId(String msg, String str) {
        mMsg = msg;
        temp = str;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getTemp() {
        return temp;
    }
}
