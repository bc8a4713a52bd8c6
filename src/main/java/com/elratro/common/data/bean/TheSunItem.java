/*
 * Serves two uses in one Serializable type. Post fields (title, content, avatar, pictures,
 * nickname, date, period) sit beside region fields (the ids and names of a region and its parent).
 * Nothing marks which use an instance has, so the fields of the other use read null unless set.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * One show-off post of a one-yuan winner; also a hot region entry.
 * Passed to the detail screens as the "bean" extra.
 */
public class TheSunItem implements Serializable {

    private String title;
    private String content;
    private String img;//头像
    /**
     * A caller splitting this on commas should check for null first; splitting "a.jpg,b.jpg" gives
     * two paths.
     */
    private String pics;//逗号分隔的图片
    private String nickname;
    private String createDate;
    private String period;
    /**
     * The region and parent ids are text here, while Region in this package keeps its ids as ints.
     */
    private String region_id;
    private String region_name;
    private String parentID;
    private String parentName;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
