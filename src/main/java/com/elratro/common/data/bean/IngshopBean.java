/*
 * The outer class has no state of its own. All data lives in the static nested class, which can be
 * created without an outer instance.
 */
package com.elratro.common.data.bean;

/**
 * Live-room shop goods; only the nested IngShopContent is used.
 */
public class IngshopBean {


    /**
     * One product shown in a live-room shop grid.
     */
    public static class IngShopContent {

        private String id;
        private String title;
        private String pic;
        /**
         * pref_price is a String here, unlike the double of the same name in the nearby-store cart
         * bean. Moving prices between the two needs a conversion.
         */
        private String pref_price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getPref_price() {
            return pref_price;
        }

        public void setPref_price(String pref_price) {
            this.pref_price = pref_price;
        }
    }
}
