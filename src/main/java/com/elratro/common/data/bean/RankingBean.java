/*
 * Holds one ranking row as four strings with plain getters and setters.
 */
package com.elratro.common.data.bean;

/**
 * One row of the red-packet ranking.
 */
public class RankingBean {

    private String avatar;
    private String nickname;
    private String openRedNum;//拆红包个数
    /**
     * The rank and the open count are text, so sorting them as strings puts "10" before "9"; parse
     * them before comparing.
     */
    private String ranking;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOpenRedNum() {
        return openRedNum;
    }

    public void setOpenRedNum(String openRedNum) {
        this.openRedNum = openRedNum;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }
}
