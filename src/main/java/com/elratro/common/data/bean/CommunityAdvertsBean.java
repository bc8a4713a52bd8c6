package com.elratro.common.data.bean;

/**
 * Adverts of the community page (community/adverts).
 * No caller reads a field of it yet.
 */
public class CommunityAdvertsBean {
}
