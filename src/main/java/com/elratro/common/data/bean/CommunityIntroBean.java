/*
 * Holds one section of a community introduction: the section name, its text, a list of pictures,
 * and an isdown flag that the screen sets to remember whether the text is expanded. The pictures
 * use a nested type separate from the same-named type in CommunityDetailsBean.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One section of a community introduction: title, text and pictures.
 */
public class CommunityIntroBean implements Serializable {

    private String typename;
    private String content;
    /**
     * As an int, this starts at 0, so a new section counts as not expanded until it is set to 1.
     */
    private int isdown; // 1 = text expanded, kept on the screen
    /**
     * The field is named pic but holds a list, so getPic returns the section's pictures, not a
     * single URL.
     */
    private List<PicsEntity> pic;

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsdown() {
        return isdown;
    }

    public void setIsdown(int isdown) {
        this.isdown = isdown;
    }

    public List<PicsEntity> getPic() {
        return pic;
    }

    public void setPic(List<PicsEntity> pic) {
        this.pic = pic;
    }

    /**
     * A picture of the section.
     */
    public static class PicsEntity implements Serializable {

        private String pic;
        private String small_pic;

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
    }
}
