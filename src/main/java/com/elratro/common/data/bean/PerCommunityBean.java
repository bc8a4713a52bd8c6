/*
 * Keeps one post row of a personal community page as nine strings, each with a plain getter and
 * setter and no checks or derived values.
 */
package com.elratro.common.data.bean;

/**
 * One post row of a personal community page.
 */
public class PerCommunityBean {

    private String username;
    /**
     * Date and time are kept apart as text; nothing here joins, parses or orders them.
     */
    private String date;
    private String time;
    private String content;
    /**
     * Held as text like the rest; no flag logic is attached to it here.
     */
    private String open_btn;
    /**
     * The forward, give, like and comment values are text, so a caller that raises a count must
     * parse it first and expect null until it is set.
     */
    private String forward;
    private String give;
    private String like;
    private String comment;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOpen_btn() {
        return open_btn;
    }

    public void setOpen_btn(String open_btn) {
        this.open_btn = open_btn;
    }

    public String getForward() {
        return forward;
    }

    public void setForward(String forward) {
        this.forward = forward;
    }

    public String getGive() {
        return give;
    }

    public void setGive(String give) {
        this.give = give;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
