// Stand-in for the Umeng social SDK: the service config that holds the SSO handlers set on it.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {
    private final List<UMSsoHandler> handlers = new ArrayList<>();

    public void setSsoHandler(UMSsoHandler handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }

    /** The stand-in starts no sign-in screen, so no activity result belongs to a handler. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
