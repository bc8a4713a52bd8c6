package com.elratro.common.data.bean;

/**
 * Flash-sale product of the hometown page (product/products).
 * No caller reads a field of it yet.
 */
public class HometownSecondKillBean {
}
