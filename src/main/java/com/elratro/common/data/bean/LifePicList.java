package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * One carousel picture of a local-life detail ("picList").
 */
public class LifePicList implements Serializable {

    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
