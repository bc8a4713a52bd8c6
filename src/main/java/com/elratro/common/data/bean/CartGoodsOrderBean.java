/*
 * Holds one shop of the cart as a GoodsOrderBean, so it carries an id of its own, plus the shop's
 * name and picture and a list of product entries that extend GoodsOrderBean too. Each accessor
 * reads or writes one field directly, with no check and no copy.
 */
package com.elratro.common.data.bean;

import java.util.List;

/**
 * One shop of the cart with its products.
 */
public class CartGoodsOrderBean extends GoodsOrderBean {

    private String storeName;
    private String storePic;
    /**
     * The list is stored and returned as the same reference, so changing the returned list changes
     * this shop's products. It stays null until set.
     */
    private List<PrpductListEntity> productList;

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

    public List<PrpductListEntity> getProductList() {
        return productList;
    }

    public void setProductList(List<PrpductListEntity> productList) {
        this.productList = productList;
    }

    /**
     * One product of the shop; num is the chosen quantity.
     */
    public static class PrpductListEntity extends GoodsOrderBean {

        private String productId;
        private String pic;
        private String name;
        private String price;
        /**
         * The quantity is kept as text, so a caller doing arithmetic must parse it, and it is null
         * before it is set.
         */
        private String num;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
