package com.elratro.common.data.bean;

/**
 * Refund detail (order/getReFundDetail).
 * No caller reads a field of it yet.
 */
public class UpdateRefundBean {
}
