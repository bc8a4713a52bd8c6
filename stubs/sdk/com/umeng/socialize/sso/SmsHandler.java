// Stand-in for the Umeng social SDK: the SMS share handler.
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
}
