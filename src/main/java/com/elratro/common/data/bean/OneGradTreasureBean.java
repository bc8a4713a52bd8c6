/*
 * Holds one one-yuan treasure card as four Strings with accessors.
 */
package com.elratro.common.data.bean;

/**
 * One card of the one-yuan treasure list.
 */
public class OneGradTreasureBean {

    private String id;
    private String title;
    private String pic;
    /**
     * A String, so parse it with Integer.parseInt before arithmetic. Null or blank text makes that
     * throw NumberFormatException.
     */
    private String needNum;//还需人次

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

    public String getNeedNum() {
        return needNum;
    }

    public void setNeedNum(String needNum) {
        this.needNum = needNum;
    }
}
