/*
 * Holds the same six string fields as PublicDetailBean, but each has a plain getter and setter
 * with no checks; unset fields stay null.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * 公益主页流水
 */
@SuppressWarnings("serial")
public class PublicListBean implements Serializable {

	private String id, publicPic, publicName, publicDescribe ,ifBan ,publicOrg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPublicPic() {
		return publicPic;
	}

	public void setPublicPic(String publicPic) {
		this.publicPic = publicPic;
	}

	public String getPublicName() {
		return publicName;
	}

	public void setPublicName(String publicName) {
		this.publicName = publicName;
	}

	public String getPublicDescribe() {
		return publicDescribe;
	}

	public void setPublicDescribe(String publicDescribe) {
		this.publicDescribe = publicDescribe;
	}

	/**
	 * ifBan is stored as text, not a boolean, so a caller testing it must compare or parse the
	 * string, and null means it was never set.
	 */
	public String getIfBan() {
		return ifBan;
	}

	public void setIfBan(String ifBan) {
		this.ifBan = ifBan;
	}

	public String getPublicOrg() {
		return publicOrg;
	}

	public void setPublicOrg(String publicOrg) {
		this.publicOrg = publicOrg;
	}
	
}
