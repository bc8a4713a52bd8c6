package com.elratro.common.data.bean;

/**
 * Detail of a successful group buy (group/detail).
 * No caller reads a field of it yet.
 */
public class GroupSucBean {
}
