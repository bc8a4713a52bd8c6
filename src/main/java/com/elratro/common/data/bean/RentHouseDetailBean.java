package com.elratro.common.data.bean;

/**
 * House detail (renthouse/detail).
 * No caller reads a field of it yet.
 */
public class RentHouseDetailBean {
}
