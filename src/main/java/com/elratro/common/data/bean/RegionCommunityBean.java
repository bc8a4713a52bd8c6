package com.elratro.common.data.bean;

/**
 * One area community of a share (ShareBean.areacommunities).
 * No caller reads a field of it yet.
 */
public class RegionCommunityBean {
}
