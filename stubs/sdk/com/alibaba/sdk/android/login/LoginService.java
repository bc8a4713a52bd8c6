// Stand-in for the Alibaba login SDK: the sign-in service; logout always succeeds.
package com.alibaba.sdk.android.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.login.callback.LogoutCallback;

public class LoginService {

    /** Answers callback.onSuccess() on the main looper; a null callback is allowed. */
    public void logout(Context context, final LogoutCallback callback) {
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
}
