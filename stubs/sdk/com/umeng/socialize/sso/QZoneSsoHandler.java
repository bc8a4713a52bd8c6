// Stand-in for the Umeng social SDK: the QZone sign-in and share handler.
package com.umeng.socialize.sso;

import android.content.Context;

public class QZoneSsoHandler extends UMSsoHandler {

    /** The app id and key are not checked by the stand-in. */
    public QZoneSsoHandler(Context context, String appId, String appKey) {
    }
}
