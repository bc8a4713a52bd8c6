/*
 * Holds one shipment's tracking: its state, courier name, waybill number and a list of timeline
 * steps, each a WuLiuContent with its text and time.
 */
package com.elratro.common.data.bean;

import java.util.List;

/**
 * Tracking of a shipment (express/info).
 */
public class WuLiuBean {

    /**
     * State is text, so compare it with "3" rather than the number 3; values outside those listed
     * have no meaning here.
     */
    private String state;//2 在途中, 3 已签收, 4 疑难件
    private String expressName;
    private String expressId;//运单号
    /**
     * Returned as the stored reference and null until set; nothing here orders the steps by time.
     */
    private List<WuLiuContent> data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getExpressId() {
        return expressId;
    }

    public void setExpressId(String expressId) {
        this.expressId = expressId;
    }

    public List<WuLiuContent> getData() {
        return data;
    }

    public void setData(List<WuLiuContent> data) {
        this.data = data;
    }

    /**
     * One step of the tracking timeline.
     */
    public static class WuLiuContent {

        private String context;
        /**
         * Times in this fixed-width form compare correctly as plain strings, so steps can be
         * ordered without parsing.
         */
        private String time;//yyyy-MM-dd HH:mm:ss

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
