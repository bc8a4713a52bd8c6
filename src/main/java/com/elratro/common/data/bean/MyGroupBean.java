package com.elratro.common.data.bean;

/**
 * One of my group buys (group/groups).
 * No caller reads a field of it yet.
 */
public class MyGroupBean {
}
