package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * One block of an ad detail: text with a picture or a video, and an optional linked product.
 */
@SuppressWarnings("serial")
public class AdvertisingPic implements Serializable {

    public String content;

    public String pic;

    public String vedio;

    /** "0" = no linked product */
    public String productId;

    public String productPrice;

    /** "0" mall product, "1" presell product */
    public String type;
}
