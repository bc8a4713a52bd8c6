package com.elratro.common.data.bean;

/**
 * Personal trade data.
 * No caller reads a field of it yet.
 */
public class TradePersonalBean {
}
