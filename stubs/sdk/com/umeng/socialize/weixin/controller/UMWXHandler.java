// Stand-in for the Umeng social SDK: the WeChat handler, for a friend or (setToCircle) for Moments.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    /** The app id and secret are not checked by the stand-in. */
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    /** Moments or a friend: the share's SHARE_MEDIA already says which, so nothing is kept. */
    public void setToCircle(boolean toCircle) {
    }
}
