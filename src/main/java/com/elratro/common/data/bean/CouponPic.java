package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * Coupon picture of an ad detail (element of PandoraDetailBean.couponPics).
 * No caller reads a field of it yet.
 */
@SuppressWarnings("serial")
public class CouponPic implements Serializable {
}
