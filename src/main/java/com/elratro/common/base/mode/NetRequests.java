package com.elratro.common.base.mode;

import android.os.Handler;

import java.util.HashMap;

/**
 * The request that publishes a topic; it is a NetRequest (NetRequests.NetCallBack is NetRequest's).
 */
public class NetRequests extends NetRequest {

    public NetRequests(Handler handler, String url, HashMap<String, String> jsonRequest, int success, int faield) {
        super(handler, url, jsonRequest, success, faield);
    }
}
