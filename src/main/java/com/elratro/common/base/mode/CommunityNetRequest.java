/*
 * Sends Volley string requests to the community API and reports their outcome through sendMessage
 * and the given handler. The constructor resolves a relative path against API_URL_COMMUNITY and
 * adds fixed source and sdh parameters. get adds them as a URL-encoded query, while post supplies
 * them via getParams. A reply with code "10000" goes through the optional callback with the
 * success value; other codes, JSON errors and network errors go out with the failure value.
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

public class CommunityNetRequest extends VolleyModule {

	private Handler handler;
	private String url;
	private String baseUrl;
	private HashMap<String, String> jsonRequest;
	private int success = -1;
	private int faield = -2;

	public CommunityNetRequest(Handler handler, String url, HashMap<String, String> jsonRequest, int success, int faield) {
		this.handler = handler;
		// Any URL containing "http" anywhere is taken as absolute.
		if(url.contains("http")) {
			this.url = url;
		}else {
			this.url = NetworkConstants.API_URL_COMMUNITY + url;
		}
		// Keeps the URL without a query string, so get can rebuild url from it.
		this.baseUrl = this.url;
		this.jsonRequest=jsonRequest;
		// These puts change the caller's map, which is also read later by get and getParams.
		this.jsonRequest.put("source", "android");
		this.jsonRequest.put("sdh", "sdh");
		this.success = success;
		this.faield = faield;
	}

	private void request(final CommunityNetCallBack callBack, int method){
		RequestQueue requestQueue = App.getInstance().getRequestQueue();
		StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				try {
					JSONObject response = new JSONObject(s);
					// A reply whose "code" is missing or null sends no message at all.
					if (response != null && !response.isNull("code")) {
						String code = response.optString("code");
						String message = response.optString("message");
						if ("10000".equals(code)) {
							if(callBack!=null) {
								sendMessage(callBack.onSuccess(response), handler, success);
							}else{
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
			public void onErrorResponse(VolleyError volleyError) {
				sendMessage(volleyError, handler, faield);
			}
		}){
			@Override
			protected Map<String, String> getParams() {
				// Volley reads getParams for POST bodies, so GET requests carry the parameters
				// only in the query string built by get.
				return params(jsonRequest);
			}
		};
		requestQueue.add(request);
	}


	/**
	 * For example, base ".../a" gives ".../a?source=android&sdh=sdh", in HashMap iteration order;
	 * if the base already holds '?', each pair is appended with '&'.
	 */
	public void get(CommunityNetCallBack callBack){
		String query = "";
		Iterator iter = jsonRequest.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			String val = (String) entry.getValue();
			query+="&"+key+"="+getUTF8XMLString(val);
		}
		url = baseUrl + (baseUrl.contains("?") ? query : query.replaceFirst("&","?"));
		request(callBack,Request.Method.GET);
	}

	public void post(CommunityNetCallBack callBack){
		request(callBack,Request.Method.POST);
	}

	/**
	 * URL-encodes the value as UTF-8, returning "" if the encoding is unsupported; a null value is
	 * appended to the buffer as "null".
	 */
	public String getUTF8XMLString(String xml) {
		// A StringBuffer Object
		StringBuffer sb = new StringBuffer();
		sb.append(xml);
		String xmlUTF8 = "";
		try {
			xmlUTF8 = URLEncoder.encode(new String(sb.toString().getBytes("UTF-8")), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return xmlUTF8;
	}

	public interface CommunityNetCallBack{
		/**
		 * The return value is sent as the success payload; a thrown JSONException is reported as a
		 * data-format error.
		 */
		Object onSuccess(JSONObject jsonObject) throws JSONException ;
	}
}
