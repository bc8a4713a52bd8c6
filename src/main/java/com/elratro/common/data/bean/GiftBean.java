package com.elratro.common.data.bean;

/**
 * Gift drawn on an ad detail.
 */
public class GiftBean {

    /** cash won, in yuan */
    public String sdhcash;
}
