package com.elratro.common.data.bean;

/**
 * One house of renthouse/gethouses.
 * No caller reads a field of it yet.
 */
public class RentHouseBean {
}
