// Stand-in for the Umeng push SDK: a push message (none are delivered by the stand-in).
package com.umeng.message.entity;

public class UMessage {
}
