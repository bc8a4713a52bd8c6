/*
 * Serves two shapes with one class. A posted review has the reviewer name, picture, text, seller
 * reply, time, pictures and anonymity flag. An order waiting for a review has the order and
 * product ids, product kind, title, picture, amount paid, quantity and store. The fields of the
 * other shape stay null, or 0.0 for realPay. Each accessor reads or writes one field.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * Product review, also used for an order waiting for a review.
 */
public class EvaluateListBean implements Serializable {

    private String nickname;
    private String pic; // reviewer head picture
    private String content;
    private String reply; // seller reply
    private String createTime;
    private String evaPic; // review pictures, comma separated
    private String isAnonymous; // "0" or "1"
    private String orderId;
    private String productId;
    private String type; // "0" mall, "1" presell
    private String title;
    private String img; // product picture
    /**
     * The amount paid is a double, while quantity is text that must be parsed before use.
     */
    private double realPay;
    private String quantity;
    private String mpic; // store picture
    private String mnickname; // store name

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Split the value on commas to get the pictures, so "a.jpg,b.jpg" gives two. Check for a null
     * or blank value before splitting.
     */
    public String getEvaPic() {
        return evaPic;
    }

    public void setEvaPic(String evaPic) {
        this.evaPic = evaPic;
    }

    /**
     * The flag is a string, and "1".equals(getIsAnonymous()) is true only for "1", so null counts
     * as not anonymous.
     */
    public String getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(String isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public double getRealPay() {
        return realPay;
    }

    public void setRealPay(double realPay) {
        this.realPay = realPay;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getMpic() {
        return mpic;
    }

    public void setMpic(String mpic) {
        this.mpic = mpic;
    }

    public String getMnickname() {
        return mnickname;
    }

    public void setMnickname(String mnickname) {
        this.mnickname = mnickname;
    }
}
