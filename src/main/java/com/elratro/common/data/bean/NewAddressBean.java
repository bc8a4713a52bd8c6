package com.elratro.common.data.bean;

/**
 * One address area to pick when adding an address (address/addressList).
 */
public class NewAddressBean {

    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
