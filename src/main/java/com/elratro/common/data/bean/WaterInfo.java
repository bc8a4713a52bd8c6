package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * One water news or video item.
 * Passed to the video and share screens as the "bean" extra.
 */
public class WaterInfo implements Serializable {

    private String id;
    private String title;
    private String mainPic;
    private String type;//1 文字, 2 视频
    private String source;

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

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
