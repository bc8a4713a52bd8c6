package com.elratro.common.base.mode;

import android.os.Handler;

import java.util.HashMap;

/**
 * A NetRequest whose relative paths (liveroom/*, tvPlan/*) stand under the live host.
 */
public class TVNetRequest extends NetRequest {

    public TVNetRequest(Handler handler, String url, HashMap<String, String> jsonRequest, int success, int faield) {
        super(handler, url.contains("http") ? url : NetworkConstants.API_URL_LIVE + url, jsonRequest, success, faield);
    }

    public interface TvNetCallBack extends NetCallBack {
    }
}
