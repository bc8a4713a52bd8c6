/*
 * Gathers what an order-payment screen reads: two address forms in separate fields that can both
 * be set at once, the buyer's balance in Member, the product's two prices in Product, and a url
 * and a count. Nothing links the fields to each other, and each setter only stores its value. The
 * nested classes are static, so they can be built without an outer instance.
 */
package com.elratro.common.data.bean;

import com.elratro.module.water.bean.SDHMemberAddress;

/**
 * Data of an order to pay: address, buyer balance, product and count.
 */
public class PayOrderBean {

    private String url;
    /**
     * The count is text, so a total needs it parsed first.
     */
    private String number;
    private AddressBean address;
    private SDHMemberAddress addressSDH;
    private Member member;
    private Product product;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public SDHMemberAddress getAddressSDH() {
        return addressSDH;
    }

    public void setAddressSDH(SDHMemberAddress addressSDH) {
        this.addressSDH = addressSDH;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    /**
     * The buyer.
     */
    public static class Member {

        /**
         * The balance is text; parse it and the price before comparing them.
         */
        private String money;//我的零钱

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }

    /**
     * The product bought.
     */
    public static class Product {

        /**
         * Both prices are independent text values; nothing here decides which one applies.
         */
        private String group_price;//团购价
        private String pref_price;//打折价

        public String getGroup_price() {
            return group_price;
        }

        public void setGroup_price(String group_price) {
            this.group_price = group_price;
        }

        public String getPref_price() {
            return pref_price;
        }

        public void setPref_price(String pref_price) {
            this.pref_price = pref_price;
        }
    }
}
