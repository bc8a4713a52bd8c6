/*
 * Immutable holder for one boolean flag, fixed at construction and read back through isB.
 */
package com.elratro.module.presell.shoppingCart.eventbusc;

/**
 * 购物车 全选 反选 事件
 */
public class CBoxAllChoose {

    private boolean b;

    public CBoxAllChoose(boolean b){
        this.b = b;
    }

    public boolean isB() {
        return b;
    }
}
