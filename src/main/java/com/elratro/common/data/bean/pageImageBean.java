package com.elratro.common.data.bean;

/**
 * One picture product of product/products.
 * No caller reads a field of it yet.
 */
public class pageImageBean {
}
