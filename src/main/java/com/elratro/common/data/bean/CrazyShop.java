package com.elratro.common.data.bean;

/**
 * Special-offer product (advertising/productad).
 * No caller reads a field of it yet.
 */
public class CrazyShop {
}
