/*
 * Holds one topic row as title, picture and time strings; the setters store values unchanged, and
 * nothing is validated or formatted.
 */
package com.elratro.common.data.bean;

/**
 * One nearby-store topic in the nearby list.
 */
public class PtopicInfoBean {

    private String title;
    private String pic;
    /**
     * The time is text, so displaying or parsing it is left to the caller.
     */
    private String time;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
