package com.elratro.common.data.bean;

/**
 * One refund in my refund list (order/getReFundList).
 * The row adapter (RefundAdapter) is not in this tree; these are the values
 * OrderApplyReturnListActivity takes from a row (updateReturn, detailOrder).
 */
public class MyRefundBean {

    private String orderId;
    private String orderDetailId;
    private String status;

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
}
