/*
 * Immutable holder pairing a message string with a second string value, both set once in the
 * constructor and only readable through getters.
 */
package com.elratro.module.presell.shoppingCart.eventbusc;

/**
 * 设置删除阅读量
 */
public class CommunityForReadNum {

    private String mMsg;
    private String temp;

    public CommunityForReadNum(String msg, String number){
        mMsg = msg;
        temp = number;
    }

    public String getMsg(){
        return mMsg;
    }

    public String getTemp() {
        return temp;
    }

}
