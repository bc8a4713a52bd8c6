package com.elratro.common.data.bean;

/**
 * My live room (liveroom/roominfo).
 * No caller reads a field of it yet.
 */
public class LiveRoomStartBean {
}
