package com.elratro.common.data.bean;

/**
 * A live room seen by a viewer (liveroom/view).
 * No caller reads a field of it yet.
 */
public class LiveRoomViewBean {
}
