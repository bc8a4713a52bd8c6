// Stand-in for the Umeng social SDK: share content for SMS.
package com.umeng.socialize.media;

public class SmsShareContent extends BaseShareContent {
}
