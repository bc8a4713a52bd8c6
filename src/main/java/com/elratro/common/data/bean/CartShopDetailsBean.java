/*
 * Holds one store of an order under confirmation: the owner id, name, picture, product count,
 * freight, store total and the product entries. It also holds the buyer's input, a note and a
 * payment type, which are written through their setters next to the loaded values. One object
 * therefore carries both the loaded data and the screen input. The product entries extend
 * GoodsOrderBean and so also carry an id. Each accessor reads or writes one field without checks.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One store of an order being confirmed (storeList).
 */
public class CartShopDetailsBean implements Serializable {

    private String mid; // store owner id
    private String storeName;
    private String storePic;
    /**
     * The count is text, unlike freight and the store total, which are doubles, so parse it before
     * any arithmetic.
     */
    private String storeNum; // number of products
    private double freight;
    /**
     * Doubles hold binary fractions, so a sum such as 0.1 + 0.2 gives 0.30000000000000004. Round
     * before showing or comparing amounts.
     */
    private double store_sumPrice;
    private String notes; // buyer note, set on the screen
    private String type; // "1" or "2", set by the cash-on-delivery switch
    /**
     * The same list reference is stored and returned, not a copy. It is null until set.
     */
    private List<ProductListEntity> productList;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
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

    public String getStoreNum() {
        return storeNum;
    }

    public void setStoreNum(String storeNum) {
        this.storeNum = storeNum;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getStore_sumPrice() {
        return store_sumPrice;
    }

    public void setStore_sumPrice(double store_sumPrice) {
        this.store_sumPrice = store_sumPrice;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ProductListEntity> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListEntity> productList) {
        this.productList = productList;
    }

    /**
     * One product of the store; type "0" mall, "1" presell.
     */
    public static class ProductListEntity extends GoodsOrderBean {

        private String buyNum;
        private String isShare;
        /**
         * This is separate from the store's own type field: this one marks the product kind, and
         * the outer one marks the payment choice.
         */
        private String type;
        private String pic;
        private String title;
        /**
         * The price is held as text here, while ConfirmShopDetailsBean keeps pref_price as a
         * double, so parse it before arithmetic.
         */
        private String pref_price;
        private String num;

        public String getBuyNum() {
            return buyNum;
        }

        public void setBuyNum(String buyNum) {
            this.buyNum = buyNum;
        }

        public String getIsShare() {
            return isShare;
        }

        public void setIsShare(String isShare) {
            this.isShare = isShare;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPref_price() {
            return pref_price;
        }

        public void setPref_price(String pref_price) {
            this.pref_price = pref_price;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
