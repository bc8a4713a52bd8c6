package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * One top picture of a one-yuan treasure ("picMainList").
 */
public class PicMainList implements Serializable {

    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
