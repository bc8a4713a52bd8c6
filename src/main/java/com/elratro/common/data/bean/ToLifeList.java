package com.elratro.common.data.bean;

/**
 * One entry of topic/toLiftList (Gson element).
 * No caller reads a field of it yet.
 */
public class ToLifeList {
}
