/*
 * Holds one refund row: its order and product-line ids, store and product display fields, and the
 * amounts. The ids and the refund amount are Strings, while the product price is a double.
 * Comparing the refund amount with price times quantity therefore needs both strings parsed first.
 * No accessor checks or converts anything.
 */
package com.elratro.common.data.bean;

/**
 * One refund in my refund list (order/getReFundList).
 * status: 1 审核中, 2 退款成功, 3 已拒绝, 4 已取消.
 */
public class MyRefundBean {

    private String refundId;//退款id
    private String orderId;
    private String orderDetailId;//订单详情id
    /**
     * A String compared against the codes in the class comment. It is null when unset.
     */
    private String status;
    private String storeName;
    private String storePic;
    private String img;//商品图片
    private String title;
    /**
     * Unit price as a double. For example, 9.9 with quantity "3" gives a line value of about 29.7,
     * subject to double rounding (29.700000000000003).
     */
    private double price;
    private String quantity;
    /**
     * Text, so parse it before comparing it with price. Double.parseDouble throws on blank or
     * malformed text and on null.
     */
    private String refundMoney;//退款金额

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

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStorePic() {
        return storePic;
    }

    public void setStorePic(String storePic) {
        this.storePic = storePic;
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

    public String getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(String refundMoney) {
        this.refundMoney = refundMoney;
    }
}
