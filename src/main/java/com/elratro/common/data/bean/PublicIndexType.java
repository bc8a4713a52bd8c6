/*
 * Holds one headline topic with its id, title, picture, source, layout flag and read count; being
 * Serializable, it can go whole into an Intent extra.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * One headline topic (topic/publicIndex).
 * Passed to the detail screen as the "bean" extra.
 */
public class PublicIndexType implements Serializable {

    private String id;
    private String title;
    private String pic;
    private String topicSource;//来源
    /**
     * An int, so an unset flag reads 0, which is neither 1 nor 2; a caller branching on it needs a
     * fallback.
     */
    private int showflag;//1 大图, 2 小图
    /**
     * Also an int, reading 0 until set.
     */
    private int readnum;//阅读数

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getTopicSource() {
        return topicSource;
    }

    public void setTopicSource(String topicSource) {
        this.topicSource = topicSource;
    }

    public int getShowflag() {
        return showflag;
    }

    public void setShowflag(int showflag) {
        this.showflag = showflag;
    }

    public int getReadnum() {
        return readnum;
    }

    public void setReadnum(int readnum) {
        this.readnum = readnum;
    }
}
