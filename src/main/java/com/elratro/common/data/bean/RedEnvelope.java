/*
 * Holds one collected ad: its packet and advert ids, owner, title, time, link, contact, address,
 * coordinates and music link. The only constructor takes all eleven values in a fixed order and
 * stores each one unchanged, so callers pass them by position and there is no no-argument
 * constructor. The setters can still change any field afterwards. Being Serializable, the object
 * can travel in an Intent extra.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * A collected ad opened again from my collection (the "red" extra).
 */
public class RedEnvelope implements Serializable {

    /**
     * packetId and advertisingId are separate ids; neither is derived from the other.
     */
    private String packetId;
    private String uid;
    private String title;
    private String addTime;
    private String url;
    private String mobile;
    private String address;
    /**
     * Latitude and longitude are text; nothing here checks that they are numbers or within range,
     * so parse both before use.
     */
    private String latitude;
    private String longitude;
    private String advertisingId;
    private String musicUrl;

    /**
     * Every parameter is a String, so swapping two neighbours, such as latitude and longitude,
     * compiles without error and shows only at run time.
     */
    public RedEnvelope(String packetId, String uid, String title, String addTime, String url,
                       String mobile, String address, String latitude, String longitude,
                       String advertisingId, String musicUrl) {
        this.packetId = packetId;
        this.uid = uid;
        this.title = title;
        this.addTime = addTime;
        this.url = url;
        this.mobile = mobile;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.advertisingId = advertisingId;
        this.musicUrl = musicUrl;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }
}
