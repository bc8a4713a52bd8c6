/*
 * Holds one refund request's detail: refund, order and order-line ids, status, type, reason,
 * amount, remark, pictures, request time, and the item's image, title, price and quantity. Every
 * field is a String except price, a double, so the unit price reads 0.0 until set while all other
 * fields read null.
 */
package com.elratro.common.data.bean;

/**
 * Refund detail (order/getReFundDetail).
 * status as in MyRefundBean; pics is a comma-separated list of image paths.
 */
public class UpdateRefundBean {

    private String refundId;
    private String orderId;
    private String orderDetailId;
    private String status;
    private String refundType;//退款方式
    private String refundReason;//退款原因
    /**
     * The refund amount is text while price is a double, so comparing the refund with price times
     * quantity needs refundMoney and quantity parsed first; for example, price 12.5 and quantity
     * "2" give 25.0.
     */
    private String refundMoney;
    private String remark;//退款说明
    /**
     * Check for null before splitting on commas, since the field is null until set; "a.jpg,b.jpg"
     * yields two paths.
     */
    private String pics;
    private String createTime;//申请时间
    private String img;
    private String title;
    /**
     * A double holds values such as 0.1 only approximately, so format the price before showing it.
     */
    private double price;
    private String quantity;

    public String getRefundId() {
        return refundId;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRefundType() {
        return refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public String getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(String refundMoney) {
        this.refundMoney = refundMoney;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
