/*
 * Loads the cart list from the mall API and passes it to the registered ICallback. getJSONByVolley
 * trims the city name, derives a county from the stored address when none is set, and URL-encodes
 * both into a GET URL along with the token. It then queues the request on the app's shared
 * RequestQueue. When the response arrives, its "resultCode" string is parsed into List<ShopBean>
 * by getcartJson. setCallback must be called before the response arrives, or the parsed list is
 * dropped.
 */
package com.elratro.module.presell.shoppingCart.business;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.elratro.common.utils.GSONUtils;
import com.elratro.common.utils.StringUtils;
import com.elratro.module.presell.shoppingCart.bean.ShopBean;
import com.elratro.module.presell.shoppingCart.ipresenter.ICallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class JsonByVolley {
	Context mContext;
	private ICallback mCallback;
	public static final String TAG = "ZHANSY";

	public JsonByVolley(Context context) {
		this.mContext = context;
	}

	public void setCallback(ICallback callback) {
		mCallback = callback;
	}

	public void getJSONByVolley() {
		String city = App.getInstance().getMcity();
		String county = App.getInstance().getmDistrict();
		String address = App.getInstance().getmAdress();
		// Removes every occurrence, not just a suffix.
		if (city.contains("市")) {
			city = city.replace("市", "");
		}
		if (city.contains("地区")) {
			city = city.replace("地区", "");
		}
		if (StringUtils.isEmpty(county)) {
			// 从地址中截取"市"与"县"之间的部分作为县名
			int start = address.indexOf("市") + 1;
			int end = address.indexOf("县") + 1;
			// For the address "A市B县C", start is 2 and end is 4, giving "B县". If there is no "县",
			// end is 0, so county stays empty when a "市" exists. If neither character is present,
			// county becomes "".
			if (end >= start) {
				county = address.substring(start, end);
			}
		}
		RequestQueue mQueue = App.getInstance().getRequestQueue();

		String JSONDataUrl = NetworkConstants.API_URL_MALL + "cart/list?token=" + App.getInstance().getToken()
				+ "&cityname=" + getUTF8XMLString(city) + "&county=" + getUTF8XMLString(county) + "&sdh=sdh";

		// 创建JsonObjectRequest对象
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, JSONDataUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// The cart list is read as a string under "resultCode". Any exception
							// here or in parsing is swallowed, so the callback is not called.
							getcartJson(response.getString("resultCode"));
						} catch (Exception e) {
							e.getMessage();
						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
			}

		});

		mQueue.add(jsonObjectRequest);
	}

	public void getcartJson(String str) {
		Type listType = new TypeToken<List<ShopBean>>(){}.getType();
		List<ShopBean> shopBean = (List<ShopBean>) GSONUtils.parseJson(listType, str);

		// With no callback set, the parsed list is discarded.
		if (mCallback != null) {
			mCallback.getDat(shopBean);
		}
	}

	/**
	 * A null argument is appended by StringBuffer as "null" and encoded as "null". URLEncoder
	 * turns a space into "+" and non-ASCII characters into percent-escaped UTF-8 bytes.
	 */
	public String getUTF8XMLString(String xml) {
		StringBuffer sb = new StringBuffer();
		sb.append(xml);
		String xmString = "";
		try {
			xmString = URLEncoder.encode(new String(sb.toString().getBytes("UTF-8")), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return xmString;
	}
}
