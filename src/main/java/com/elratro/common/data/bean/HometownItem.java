/*
 * Pairs a picture string with its product id as a Serializable value holder. Both fields are null
 * until set.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * Picture of a product detail (picList).
 */
public class HometownItem implements Serializable {

    private String pic;
    private String productId;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
