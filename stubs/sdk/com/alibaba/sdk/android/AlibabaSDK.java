// Stand-in for the Alibaba SDK: init always succeeds; getService hands out the stand-in services.
package com.alibaba.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.login.LoginService;

public class AlibabaSDK {

    private static final LoginService LOGIN_SERVICE = new LoginService();

    /** Answers callback.onSuccess() on the main looper. */
    public static void asyncInit(Context context, final InitResultCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /** Returns the service of the given type, or null for a type the stand-in does not have. */
    public static <T> T getService(Class<T> type) {
        if (type == LoginService.class) {
            return type.cast(LOGIN_SERVICE);
        }
        return null;
    }
}
