// Stand-in for the Umeng social SDK: the QQ sign-in and share handler.
package com.umeng.socialize.sso;

import android.content.Context;

public class UMQQSsoHandler extends UMSsoHandler {

    /** The app id and key are not checked by the stand-in. */
    public UMQQSsoHandler(Context context, String appId, String appKey) {
    }
}
