package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * Cart entry (cart/list). The cart adapters cast their selected entries to this type.
 */
public class GoodsOrderBean implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
