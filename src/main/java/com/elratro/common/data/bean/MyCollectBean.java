/*
 * Holds one collected ad as fourteen String fields with matching getters and setters and no logic.
 * Ids, text, media links, contact details and coordinates are all kept as text, so nothing here
 * checks or converts them. Unlike the address bean, it does not implement Serializable. It cannot
 * be placed where a Serializable value is required.
 */
package com.elratro.common.data.bean;

/**
 * One collected ad in my collection list.
 */
public class MyCollectBean {

    /**
     * id, packetId and advertisingId are independent strings, and nothing here ties one to
     * another.
     */
    private String id;
    private String packetId;
    private String advertisingId;
    private String uid;
    private String title;
    private String content;
    private String pic;
    /**
     * Free text with no format enforced by this class.
     */
    private String addTime;
    private String url;
    private String mobile;
    private String address;
    /**
     * Latitude and longitude are Strings, so parse both with Double.parseDouble before any numeric
     * use. Expect a NumberFormatException on blank or malformed text and a NullPointerException on
     * null.
     */
    private String latitude;
    private String longitude;
    private String musicUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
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

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }
}
