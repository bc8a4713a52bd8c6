package com.elratro.common.data.bean;

/**
 * One entry of address/list for the phone-and-user picker.
 * No caller reads a field of it yet.
 */
public class PhoneAndUser {
}
