package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * One picture-text entry of a one-yuan treasure ("picList"): a picture and its text.
 */
public class PicList implements Serializable {

    private String pic;
    private String content;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
