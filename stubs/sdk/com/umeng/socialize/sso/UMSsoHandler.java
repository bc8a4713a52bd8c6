// Stand-in for the Umeng social SDK: base of the per-platform sign-in handlers; they need no setup here.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    /** Adds the platform to the share and sign-in service; the stand-in serves every platform anyway. */
    public void addToSocialSDK() {
    }

    /** Hands a sign-in screen's result back; the stand-in opens no such screen, so nothing waits for it. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
