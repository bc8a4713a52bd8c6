// Stand-in for the Alipay SDK: no payment is ever made; every pay answers "cancelled by the user" (6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** The answer to every pay: status 6001, the user cancelled. */
    private static final String UNPAID = "resultStatus={6001};memo={用户取消支付};result={}";

    public PayTask(Activity activity) {
    }

    /** Returns at once with the unpaid answer; the order string is not sent anywhere. */
    public String pay(String orderInfo) {
        return UNPAID;
    }
}
