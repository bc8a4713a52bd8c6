package com.elratro.common.data.bean;

/**
 * Order detail (order/detail).
 * No caller reads a field of it yet.
 */
public class OrderDetailBean {
}
