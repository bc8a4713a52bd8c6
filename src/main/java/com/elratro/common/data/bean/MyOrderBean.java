/*
 * Describes one order in the order lists. It holds order-level status, payment, price and shipping
 * strings, plus a list of product lines of the nested DetailBean type. It is the base class of the
 * order detail bean, so any field added or renamed here also changes that subclass. Getters and
 * setters do no checks. getDetailList returns the stored list itself, so a caller that changes the
 * list changes the order.
 */
package com.elratro.common.data.bean;

import java.util.List;

/**
 * One order in my order lists (order/getorders).
 */
public class MyOrderBean {

    private String orderId;
    /**
     * Kept as a String, so compare it with equals against the status text. An unset status is
     * null.
     */
    private String status;//1 待付款 ... 7 申请退款审核中
    /**
     * An int that reads 0 when unset, which is not the group-buy code.
     */
    private int type;//1 团购
    private String isCod;//货到付款
    private String supportmethod;
    /**
     * Total price as text. Parse it before combining it with the numeric prices of the detail
     * lines.
     */
    private String order_sumPrice;
    private String url;
    private String storeName;
    private String storePic;
    private String logisticsId;//物流单号
    private String expresscompanyid;
    private String sendTime;//发货时间
    /**
     * Null until set, so check before iterating.
     */
    private List<DetailBean> detailList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIsCod() {
        return isCod;
    }

    public void setIsCod(String isCod) {
        this.isCod = isCod;
    }

    public String getSupportmethod() {
        return supportmethod;
    }

    public void setSupportmethod(String supportmethod) {
        this.supportmethod = supportmethod;
    }

    public String getOrder_sumPrice() {
        return order_sumPrice;
    }

    public void setOrder_sumPrice(String order_sumPrice) {
        this.order_sumPrice = order_sumPrice;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getLogisticsId() {
        return logisticsId;
    }

    public void setLogisticsId(String logisticsId) {
        this.logisticsId = logisticsId;
    }

    public String getExpresscompanyid() {
        return expresscompanyid;
    }

    public void setExpresscompanyid(String expresscompanyid) {
        this.expresscompanyid = expresscompanyid;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public List<DetailBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<DetailBean> detailList) {
        this.detailList = detailList;
    }

    /**
     * One product line of an order.
     */
    public static class DetailBean {

        private String id;//订单详情id
        private String img;
        private String title;
        /**
         * price is a double and quantity a String, so a line total needs the quantity parsed
         * first. For example, 12.5 and "2" give 25.0. A double cannot hold most cent values
         * exactly, so 0.1 + 0.2 prints 0.30000000000000004; format to two decimals for display.
         */
        private double price;
        private String quantity;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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
}
