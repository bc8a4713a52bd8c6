package com.elratro.common.data.bean;

/**
 * Key for binding a withdrawal card (trade/withdraw/getbindkey).
 * No caller reads a field of it yet.
 */
public class BindKeyBean {
}
