/*
 * Holds one post or news topic in the form the lists and post screens use: its identity and
 * author, type codes, text, time fields, links, counters and media. A forwarded post keeps its own
 * fields and adds the source topic's id, type, source and keywords in the source-prefixed fields.
 * A news topic's body is a list of paragraphs, each with its own pictures, while the pics list
 * holds pictures or videos of a post. Each accessor reads or writes one field, and the lists are
 * stored and returned by reference.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A post or news topic, as listed and as shown on the post screens.
 */
public class CommunityDetailsBean implements Serializable {

    /**
     * An int starts at 0, so an object not yet filled reports id 0, and that cannot be told apart
     * from an unset value.
     */
    private int id;
    /**
     * A check for a real poster must treat both 0 and -1 as none, for example uid > 0, which
     * rejects both.
     */
    private int uid; // poster; 0 or -1 when none
    private String accountId;
    /**
     * This id is a string while id is an int, so it compares with equals against CommunityBean
     * ids, which are strings too.
     */
    private String community_id;
    /**
     * Test with "110".equals(type): a type of "110" is shown in red, and any other value,
     * including null, is not.
     */
    private String type; // "110" = shown in red
    /**
     * Codes are strings, so the test is "2".equals(topicType), and no int comparison applies.
     */
    private String topicType; // "2" = news
    private String topicSource; // news source
    /**
     * This field is meaningful together with isshare == 1, where it describes the forwarded topic
     * as topicType describes the topic itself.
     */
    private String sourceTopicType; // type of the forwarded topic
    private String sourceTopicSource;
    private String title;
    private String content;
    private String headpic;
    private String nickname;
    private String level; // "1" to "10"
    private String create_time;
    private String publishTime;
    /**
     * Because this is the paging key, keep it exactly as received, and format a copy for display.
     */
    private String publishDate; // paging key of the news lists
    private String location;
    private String outurl; // share link
    private String html5Url;
    private String keywords;
    private String sourceKeywords;
    private int isshare; // 1 = forwarded
    /**
     * This is 0 by default, so with isshare 0 it names no topic.
     */
    private int source_topic_id;
    private int readnum;
    /**
     * The counters are ints and read 0 until set. A local update is setPraise_num(getPraise_num()
     * + 1), which turns 4 into 5.
     */
    private int praise_num;
    private int replies_num;
    private int flowers_num;
    private int forward_num;
    private String showflag;
    private String source_type;
    private String pic; // cover picture
    private String img;
    /**
     * This list is null until set, so check for null before iterating. The same reference is
     * stored and returned.
     */
    private List<PicsEntity> pics;
    /**
     * Each paragraph holds its own text and picture list. A topic with 3 paragraphs of 2 pictures
     * each therefore has 6 pictures, reached through two levels of lists.
     */
    private List<NewsContentListEntity> contentList; // news paragraphs

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getTopicSource() {
        return topicSource;
    }

    public void setTopicSource(String topicSource) {
        this.topicSource = topicSource;
    }

    public String getSourceTopicType() {
        return sourceTopicType;
    }

    public void setSourceTopicType(String sourceTopicType) {
        this.sourceTopicType = sourceTopicType;
    }

    public String getSourceTopicSource() {
        return sourceTopicSource;
    }

    public void setSourceTopicSource(String sourceTopicSource) {
        this.sourceTopicSource = sourceTopicSource;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOuturl() {
        return outurl;
    }

    public void setOuturl(String outurl) {
        this.outurl = outurl;
    }

    public String getHtml5Url() {
        return html5Url;
    }

    public void setHtml5Url(String html5Url) {
        this.html5Url = html5Url;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getSourceKeywords() {
        return sourceKeywords;
    }

    public void setSourceKeywords(String sourceKeywords) {
        this.sourceKeywords = sourceKeywords;
    }

    public int getIsshare() {
        return isshare;
    }

    public void setIsshare(int isshare) {
        this.isshare = isshare;
    }

    public int getSource_topic_id() {
        return source_topic_id;
    }

    public void setSource_topic_id(int source_topic_id) {
        this.source_topic_id = source_topic_id;
    }

    public int getReadnum() {
        return readnum;
    }

    public void setReadnum(int readnum) {
        this.readnum = readnum;
    }

    public int getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(int praise_num) {
        this.praise_num = praise_num;
    }

    public int getReplies_num() {
        return replies_num;
    }

    public void setReplies_num(int replies_num) {
        this.replies_num = replies_num;
    }

    public int getFlowers_num() {
        return flowers_num;
    }

    public void setFlowers_num(int flowers_num) {
        this.flowers_num = flowers_num;
    }

    public int getForward_num() {
        return forward_num;
    }

    public void setForward_num(int forward_num) {
        this.forward_num = forward_num;
    }

    public String getShowflag() {
        return showflag;
    }

    public void setShowflag(String showflag) {
        this.showflag = showflag;
    }

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<PicsEntity> getPics() {
        return pics;
    }

    public void setPics(List<PicsEntity> pics) {
        this.pics = pics;
    }

    public List<NewsContentListEntity> getContentList() {
        return contentList;
    }

    public void setContentList(List<NewsContentListEntity> contentList) {
        this.contentList = contentList;
    }

    /**
     * Picture or video of a post.
     */
    public static class PicsEntity implements Serializable {

        private String pic;
        private String small_pic;
        private String type; // "2" = video
        /**
         * When type is "2" this field holds the clip, and pic and small_pic remain separate image
         * fields.
         */
        private String video;
        /**
         * Width and height are ints that read 0 until set. For an aspect ratio, height / width in
         * int division truncates, so 600 / 800 gives 0. Cast to float first to get 0.75, and skip
         * a width of 0 to avoid dividing by zero.
         */
        private int width;
        private int height;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getSmall_pic() {
            return small_pic;
        }

        public void setSmall_pic(String small_pic) {
            this.small_pic = small_pic;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * One paragraph of a news topic with its pictures.
     */
    public static class NewsContentListEntity implements Serializable {

        private String topicContent;
        /**
         * This is null until set, and it is returned by reference like the outer lists.
         */
        private List<NewsContentPicListEntity> contentPicList;

        public String getTopicContent() {
            return topicContent;
        }

        public void setTopicContent(String topicContent) {
            this.topicContent = topicContent;
        }

        public List<NewsContentPicListEntity> getContentPicList() {
            return contentPicList;
        }

        public void setContentPicList(List<NewsContentPicListEntity> contentPicList) {
            this.contentPicList = contentPicList;
        }
    }

    /**
     * Picture of a news paragraph.
     */
    public static class NewsContentPicListEntity implements Serializable {

        private String pic;
        /**
         * This is named smallPic here but small_pic in PicsEntity, so the two picture types do not
         * share accessor names.
         */
        private String smallPic;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getSmallPic() {
            return smallPic;
        }

        public void setSmallPic(String smallPic) {
            this.smallPic = smallPic;
        }
    }
}
