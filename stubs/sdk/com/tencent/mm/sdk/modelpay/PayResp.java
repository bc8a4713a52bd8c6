// Stand-in for the WeChat SDK: a payment answer (the app only declares a field of this type).
package com.tencent.mm.sdk.modelpay;

public class PayResp {
}
