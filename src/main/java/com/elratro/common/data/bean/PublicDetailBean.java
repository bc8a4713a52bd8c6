/*
 * Six private strings with no accessors, so other classes cannot read or set them.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * 公益主页流水
 */
@SuppressWarnings("serial")
public class PublicDetailBean implements Serializable {

	private String id, publicPic, publicName, publicDescribe,ifBan,publicOrg ;

}
