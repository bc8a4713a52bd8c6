package com.elratro.common.utils;

/**
 * Switch for debug output; App turns it off at start.
 */
public class SoutUtil {

    public static boolean flag = true;
}
