// Stand-in for the Alibaba login SDK: the answer to LoginService.logout.
package com.alibaba.sdk.android.login.callback;

public interface LogoutCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
