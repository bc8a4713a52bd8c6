/*
 * Holds the six order counts used as tab badges, each as a String with plain accessors. Because
 * they are text, a zero test must compare against "0" or parse the value. Null must also be
 * handled for any count that was never set.
 */
package com.elratro.common.data.bean;

/**
 * Order counts for the badges of the order tabs.
 */
public class NoOrderNumBean {

    private String waitPayOrderNum;//待付款
    private String sendGoodsOrderNum;//待发货
    private String waitInOrderNum;//待收货
    private String evaluateNum;//待评价
    private String reFundNum;//退款
    /**
     * Set and read on its own like the other counts; nothing here sums the six.
     */
    private String cartNum;//购物车

    public String getWaitPayOrderNum() {
        return waitPayOrderNum;
    }

    public void setWaitPayOrderNum(String waitPayOrderNum) {
        this.waitPayOrderNum = waitPayOrderNum;
    }

    public String getSendGoodsOrderNum() {
        return sendGoodsOrderNum;
    }

    public void setSendGoodsOrderNum(String sendGoodsOrderNum) {
        this.sendGoodsOrderNum = sendGoodsOrderNum;
    }

    public String getWaitInOrderNum() {
        return waitInOrderNum;
    }

    public void setWaitInOrderNum(String waitInOrderNum) {
        this.waitInOrderNum = waitInOrderNum;
    }

    public String getEvaluateNum() {
        return evaluateNum;
    }

    public void setEvaluateNum(String evaluateNum) {
        this.evaluateNum = evaluateNum;
    }

    public String getReFundNum() {
        return reFundNum;
    }

    public void setReFundNum(String reFundNum) {
        this.reFundNum = reFundNum;
    }

    public String getCartNum() {
        return cartNum;
    }

    public void setCartNum(String cartNum) {
        this.cartNum = cartNum;
    }
}
