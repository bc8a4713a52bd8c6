package com.elratro.common.data.bean;

/**
 * One entry of member/list and topic/toLiftList.
 * No caller reads a field of it yet.
 */
public class MemberListBean {
}
