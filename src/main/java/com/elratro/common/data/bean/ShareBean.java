/*
 * Pairs a list of RegionCommunityBean with one CommunityDetailsBean and, unlike the other beans
 * here, does not implement Serializable; its getters return the stored references.
 */
package com.elratro.common.data.bean;

import java.util.List;

public class ShareBean {

	private List<RegionCommunityBean> areacommunities;
	private CommunityDetailsBean topic;
	public List<RegionCommunityBean> getAreacommunities() {
		return areacommunities;
	}
	public void setAreacommunities(List<RegionCommunityBean> areacommunities) {
		this.areacommunities = areacommunities;
	}
	public CommunityDetailsBean getTopic() {
		return topic;
	}
	public void setTopic(CommunityDetailsBean topic) {
		this.topic = topic;
	}
	

}
