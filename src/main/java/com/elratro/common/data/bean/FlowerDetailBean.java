package com.elratro.common.data.bean;

/**
 * One flower given to a post (flower lists).
 * No caller reads a field of it yet.
 */
public class FlowerDetailBean {
}
