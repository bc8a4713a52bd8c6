/*
 * Holds the WeChat app id, which WXPayUtils registers and sends, and the app secret.
 */
package com.elratro.wxapi;

public class Constants {
	// 应用ID
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	// 应用密钥
	public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
	
}
