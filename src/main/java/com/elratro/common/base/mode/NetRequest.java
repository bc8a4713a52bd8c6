/*
 * Wraps one API call made through Volley. A constructor fixes the URL and parameter map, then get,
 * post, upLoad or upLoadFile sends it and reports back to the given Handler through VolleyModule's
 * send helpers. A JSON reply whose code marks success goes to the optional NetCallBack, and
 * whatever that returns is sent with the success value. Other codes, unparsable bodies and
 * transport errors are sent with the failure value.
 */
package com.elratro.common.base.mode;

import android.os.Handler;

import com.elratro.common.base.App;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest extends VolleyModule {
    /**
     * The full request URL; get() overwrites it with the query appended.
     */
    private String url;
    /**
     * Holds the URL as it was before the first get(), so later get() calls rebuild the query from
     * it instead of appending a second one.
     */
    private String baseUrl;
    private HashMap<String, String> jsonRequest;
    private Handler handler;
    /**
     * Passed to the send helpers with successful results; it is -1 unless the second constructor
     * replaces it.
     */
    private int success = -1;
    /**
     * Passed with every error report; it is -2 unless the second constructor sets it.
     */
    private int faield = -2;

    /**
     * Always prefixes NetworkConstants.API_URL. The map must not be null and is changed in place:
     * source and sdh are added to it, so they are sent with every request and stay in the caller's
     * map afterwards.
     */
    public NetRequest(Handler handler, String url, HashMap<String, String> jsonRequest) {
        this.handler = handler;
        this.url = NetworkConstants.API_URL + url;
        this.jsonRequest = jsonRequest;
        this.jsonRequest.put("source", "android");
        this.jsonRequest.put("sdh", "sdh");
    }

    public NetRequest(Handler handler, String url, HashMap<String, String> jsonRequest, int success, int faield) {
        this.handler = handler;
        // A URL containing http is treated as complete and used as is. Anything else, such as a
        // relative path, is prefixed with API_URL.
        if (url.contains("http")) {
            this.url = url;
        } else {
            this.url = NetworkConstants.API_URL + url;
        }
        this.jsonRequest = jsonRequest;
        this.jsonRequest.put("source", "android");
        this.jsonRequest.put("sdh", "sdh");
        this.success = success;
        this.faield = faield;
    }


    /**
     * Sends through the app-wide queue from App. Volley puts getParams only into the bodies of
     * requests such as POST, which is why get() writes the parameters into the URL itself.
     */
    private void request(final NetCallBack callBack, int method) {

        // 获得请求队列
        RequestQueue requestQueue = App.getInstance().getRequestQueue();
        StringRequest request = new StringRequest(method, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject response = new JSONObject(result); //将返回结果转化为JSON对象
                            // A reply without a code, or with a JSON null code, sends nothing to
                            // the handler.
                            if (response != null && !response.isNull("code")) {
                                String code = response.optString("code");
                                String message = response.optString("message");
                                // Plain requests accept both 10000 and 100000 as success; the
                                // upload paths accept only 10000.
                                if ("10000".equals(code) || "100000".equals(code)) {
                                    if (callBack != null) {
                                        // If onSuccess throws JSONException, it is caught below
                                        // and reported as a data format error instead of a
                                        // success.
                                        sendMessage(callBack.onSuccess(response), handler, success);
                                    } else {
                                        sendMessage(null, handler, success);
                                    }
                                } else {
                                    sendCodeErrorMessage(Integer.valueOf(code), message, handler, faield);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendDataFormatErrorMessage(handler, faield);
                        }
                    }
                },
                new Response.ErrorListener() {

                    // 发生错误时调用
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network and HTTP errors reach the handler as the VolleyError itself,
                        // with the failure value.
                        sendMessage(volleyError, handler, faield);
                    }
                }) {

            // 此处可以设置请求的参数
            @Override
            protected Map<String, String> getParams() {
                return params(jsonRequest);
            }
        };

        // 将请求添加到请求队列中
        requestQueue.add(request);
    }

    /**
     * Appends every pair as &key=value to the base url, the first & made ? unless the base
     * already holds a query. For example, base "/list" with {a=1} gives
     * "/list?a=1&source=android&sdh=sdh", in whatever order the HashMap yields.
     */
    public void get(final NetCallBack callBack) {
        if (baseUrl == null) {
            baseUrl = url;
        }
        String query = "";
        Iterator<Map.Entry<String, String>> iter = jsonRequest.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = entry.getKey();
            String val = entry.getValue();
            // Values are URL-encoded but keys are not, so keys must already be URL-safe.
            query += "&" + key + "=" + getUTF8XMLString(val);
        }
        // replaceFirst turns only the leading & into ?. With an empty map the query is empty and
        // the URL is unchanged.
        url = baseUrl + (baseUrl.contains("?") ? query : query.replaceFirst("&", "?"));

        request(callBack, Request.Method.GET);
    }

    public void post(final NetCallBack callBack) {
        request(callBack, Request.Method.POST);
    }


    /**
     * Percent-encodes a value in UTF-8; for example, "a b&c" becomes "a+b%26c". A null value is
     * appended as the text null and sent as such. If encoding fails, the result is an empty
     * string.
     */
    public String getUTF8XMLString(String xml) {
        StringBuffer sb = new StringBuffer();
        sb.append(xml);
        String xmlUTF8 = "";
        try {
            xmlUTF8 = URLEncoder.encode(new String(sb.toString().getBytes(
                    "UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return xmlUTF8;
    }

    /**
     * Sends the parameters and the files in fileHashMap through VolleyModule's multipartEntity.
     * The reply is handled as in request, except that only 10000 counts as success.
     */
    public void upLoad(HashMap<String, String> fileHashMap, final NetCallBack callBack) {
        multipartEntity(url, jsonRequest, fileHashMap, new Response.Listener<String>() {


            @Override
            public void onResponse(String result) {
                try {
                    JSONObject response = new JSONObject(result); //将返回结果转化为JSON对象
                    if (response != null && !response.isNull("code")) {
                        String code = response.optString("code");
                        String message = response.optString("message");
                        if ("10000".equals(code)) {
                            if (callBack != null) {
                                sendMessage(callBack.onSuccess(response), handler, success);
                            } else {
                                sendMessage(null, handler, success);
                            }
                        } else {
                            sendCodeErrorMessage(Integer.valueOf(code), message, handler, faield);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendDataFormatErrorMessage(handler, faield);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sendMessage(error, handler, faield);
            }
        });
    }

    /**
     * Handles the reply the same way as upLoad, but sends through multipartEntitys.
     */
    public void upLoadFile(HashMap<String, String> fileHashMap, final NetCallBack callBack) {
        multipartEntitys(url, jsonRequest, fileHashMap, new Response.Listener<String>() {


            @Override
            public void onResponse(String result) {
                try {
                    JSONObject response = new JSONObject(result); //将返回结果转化为JSON对象
                    if (response != null && !response.isNull("code")) {
                        String code = response.optString("code");
                        String message = response.optString("message");
                        if ("10000".equals(code)) {
                            if (callBack != null) {
                                sendMessage(callBack.onSuccess(response), handler, success);
                            } else {
                                sendMessage(null, handler, success);
                            }
                        } else {
                            sendCodeErrorMessage(Integer.valueOf(code), message, handler, faield);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendDataFormatErrorMessage(handler, faield);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                sendMessage(error, handler, faield);
            }
        });
    }


    /**
     * onSuccess turns the parsed reply into the object sent to the handler; a JSONException it
     * throws is reported as a data format error.
     */
    public interface NetCallBack {
        Object onSuccess(JSONObject result) throws JSONException;
    }

}
