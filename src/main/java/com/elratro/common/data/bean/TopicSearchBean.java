package com.elratro.common.data.bean;

/**
 * One user found by search/searchnickname.
 * No caller reads a field of it yet.
 */
public class TopicSearchBean {
}
