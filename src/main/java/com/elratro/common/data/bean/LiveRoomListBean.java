/*
 * Describes one entry of the live lists, either a live room or a TV plan, as flat fields with
 * plain accessors. It implements Serializable, so it fits anywhere a Serializable value is
 * required. The counts have mixed types: the online count and the evaluation count are Strings,
 * while the play count is an int. Code that shows or sorts them must handle each type separately.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * One live room or TV plan in the live lists (liveroom/list).
 * Passed between screens as the "bean" extra.
 */
public class LiveRoomListBean implements Serializable {

    /**
     * Being a String, the zero case must be matched as text. "0".equals(id) also copes with a null
     * id.
     */
    private String id;//其他直播 id 为 0
    private String tvPlanId;
    private String title;
    private String pic;
    private String icon;//主播头像
    private String nickname;
    /**
     * The getter and setter keep the capitalisation liveNUm. Any mapping by property name must use
     * that exact spelling.
     */
    private String liveNUm;//在线人数
    private String content;
    private String playTime;
    /**
     * An int that reads 0 when never set, with no parsing needed.
     */
    private int playCount;//播放次数
    private String evaluateCount;
    /**
     * Held as an int, so an unset value reads as 0.
     */
    private int ingurl;//直播中的图片资源 id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTvPlanId() {
        return tvPlanId;
    }

    public void setTvPlanId(String tvPlanId) {
        this.tvPlanId = tvPlanId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLiveNUm() {
        return liveNUm;
    }

    public void setLiveNUm(String liveNUm) {
        this.liveNUm = liveNUm;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public String getEvaluateCount() {
        return evaluateCount;
    }

    public void setEvaluateCount(String evaluateCount) {
        this.evaluateCount = evaluateCount;
    }

    public int getIngurl() {
        return ingurl;
    }

    public void setIngurl(int ingurl) {
        this.ingurl = ingurl;
    }
}
