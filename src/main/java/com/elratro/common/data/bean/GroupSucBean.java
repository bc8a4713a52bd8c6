/*
 * Holds the group buy's id, the product id, title, picture and group price, the two member counts,
 * and the record list. The counts are strings, so the number already joined is derived by parsing:
 * a group_num of 5 and a surplus_num of 2 give 3 members.
 */
package com.elratro.common.data.bean;

import java.util.List;

/**
 * Detail of a group buy (group/detail): the product, how many the group needs, how many are
 * still missing, and who joined (the opener first).
 */
public class GroupSucBean {

    private String id;
    private String productId;
    private String title;
    private String pic;
    /**
     * The group price is text, so parse it before comparing it with other prices.
     */
    private String group_price;
    private String group_num;//成团人数
    private String surplus_num;//还差人数
    /**
     * Index 0 is the entry to read for the opener, but check that the list is non-null and
     * non-empty first.
     */
    private List<GroupRecordBean> recordList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    public String getGroup_price() {
        return group_price;
    }

    public void setGroup_price(String group_price) {
        this.group_price = group_price;
    }

    public String getGroup_num() {
        return group_num;
    }

    public void setGroup_num(String group_num) {
        this.group_num = group_num;
    }

    public String getSurplus_num() {
        return surplus_num;
    }

    public void setSurplus_num(String surplus_num) {
        this.surplus_num = surplus_num;
    }

    public List<GroupRecordBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<GroupRecordBean> recordList) {
        this.recordList = recordList;
    }
}
