/*
 * Holds two order counts as strings, those waiting for payment and those waiting for delivery,
 * with plain accessors. Callers parse them before comparing with zero.
 */
package com.elratro.common.data.bean;

/**
 * Order counts: waiting for payment, waiting for delivery.
 */
public class GroupAndOrderNumBean {

    private String paymentsDue;
    private String collectinggoods;

    public String getPaymentsDue() {
        return paymentsDue;
    }

    public void setPaymentsDue(String paymentsDue) {
        this.paymentsDue = paymentsDue;
    }

    public String getCollectinggoods() {
        return collectinggoods;
    }

    public void setCollectinggoods(String collectinggoods) {
        this.collectinggoods = collectinggoods;
    }
}
