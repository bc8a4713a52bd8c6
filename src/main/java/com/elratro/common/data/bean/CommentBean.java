/*
 * Holds one comment of a post: the writer's id, name and head picture, the text, the creation
 * time, and the nickname of the user it answers. All fields are strings with plain accessors.
 */
package com.elratro.common.data.bean;

/**
 * A comment of a post (reply/getreplies, reply/add).
 */
public class CommentBean {

    private String uid; // commenter
    private String nickname;
    private String headpic;
    private String content;
    /**
     * The time is kept as a string, and nothing here parses or orders it.
     */
    private String create_time;
    private String tonickname; // name of the user replied to; empty for a comment on the post

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTonickname() {
        return tonickname;
    }

    /**
     * A null here is distinct from the empty value used for a direct comment on the post, so
     * checks for a reply should cover both.
     */
    public void setTonickname(String tonickname) {
        this.tonickname = tonickname;
    }
}
