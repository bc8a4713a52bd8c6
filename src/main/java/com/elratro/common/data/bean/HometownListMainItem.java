package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * Banner picture of a product detail (picMainList).
 */
public class HometownListMainItem implements Serializable {

    private String pic;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
