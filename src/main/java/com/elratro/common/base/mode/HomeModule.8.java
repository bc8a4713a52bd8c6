package com.elratro.common.base.mode;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.elratro.common.base.App;
import com.elratro.common.data.bean.EggType;
import com.elratro.common.data.bean.HometownBean;
import com.elratro.common.data.bean.NTbkItem;
import com.elratro.common.data.bean.NearOrderconfirmBean;
import com.elratro.common.data.bean.NearShopCartListBean;
import com.elratro.common.data.bean.PacketAdvertisingBean;
import com.elratro.common.data.bean.PtopicInfoDetailBean;
import com.elratro.common.data.bean.PublicIndexType;
import com.elratro.common.data.bean.WaterInfo;
import com.elratro.common.data.bean.WaterSignBean;
import com.elratro.common.utils.GSONUtils;
import com.elratro.module.water.bean.DefaultExpress;
import com.elratro.module.water.bean.SDHMemberAddress;
import com.elratro.module.water.bean.UserSendExpressList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method fills a string parameter map, targets one endpoint and sends it through NetRequest
 * or TVNetRequest with the caller's Handler. Every call passes the same 1, 2 arguments. The
 * response's "resultCode" field carries the payload, and each callback turns it into the value it
 * returns.
 */
public class HomeModule extends VolleyModule {

    //淘宝商品库
    public void getKu(Handler handler) {
        // No parameters are sent; the map stays empty.
        HashMap<String, String> jsonRequest = new HashMap<>();
        String httpUrl = NetworkConstants.API_URL_MALL + "taobao/getKu";
        NetRequest netRequest = new NetRequest(handler, httpUrl, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // getString throws JSONException when resultCode is absent. A nested array comes
                // back as its JSON text, which GSONUtils then parses.
                String json = response.getString("resultCode");
                // The anonymous TypeToken subclass keeps the List element type past erasure, so
                // Gson builds NTbkItem objects rather than maps. The cast below is unchecked.
                Type type = new TypeToken<List<NTbkItem>>() {
                }.getType();
                List<NTbkItem> items = (List<NTbkItem>) GSONUtils.parseJson(type, json);
                return items;
            }
        });
    }

    //淘宝商品分页列表
    public void taobaoAndList(Handler handler, String cityname, String county, int pageNumber, int pageSize) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("cityname", cityname);
        jsonRequest.put("county", county);
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        String httpUrl = NetworkConstants.API_URL_MALL + "taobao/list";
        NetRequest netRequest = new NetRequest(handler, httpUrl, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                String json = response.getString("resultCode");
                Type type = new TypeToken<List<NTbkItem>>() {
                }.getType();
                List<NTbkItem> items = (List<NTbkItem>) GSONUtils.parseJson(type, json);
                return items;
            }
        });
    }

    //专题详情
    public void ptopicInfo(Handler handler, String productId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("id", productId);
        String httpUrl = NetworkConstants.API_URL_MALL + "ptopicInfo/toDetail";
        NetRequest netRequest = new NetRequest(handler, httpUrl, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // optJSONObject yields null when resultCode is absent or not an object, and that
                // null is passed to JsonUtil unchanged.
                PtopicInfoDetailBean detail = JsonUtil.getPtopicInfoDetail(response.optJSONObject("resultCode"));
                return detail;
            }
        });
    }

    //加入购物车，未登录时token为空串
    public void ptopicIntoAddCart(Handler handler, String productId, String puid) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        String token;
        // A missing or empty token is sent as an empty string. This call never puts a null token
        // into the map, unlike the calls that pass App.getInstance().getToken() directly.
        if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
            token = App.getInstance().getToken();
        } else {
            token = "";
        }
        jsonRequest.put("token", token);
        jsonRequest.put("productId", productId);
        jsonRequest.put("puid", puid);
        String httpUrl = NetworkConstants.API_URL_MALL + "ptopicInfo/addCart";
        NetRequest netRequest = new NetRequest(handler, httpUrl, jsonRequest, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // The response body is ignored; true only means the request layer reached
                // onSuccess.
                return true;
            }
        });
    }

    //商品详情
    public void getNearProductsDetails(Handler handler, String productId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("productId", productId);
        String httpUrl = NetworkConstants.API_URL_MALL + "ptopicInfo/productDetail";
        NetRequest netRequest = new NetRequest(handler, httpUrl, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // optJSONObject yields null when resultCode is absent or not an object, and that
                // null is passed to JsonUtil unchanged.
                HometownBean hometownBean = JsonUtil.getProductDetails(response.optJSONObject("resultCode"));
                return hometownBean;
            }
        });
    }

    //购物车列表，未登录时token为空串
    public void ptopicInfoList(Handler handler, String puid) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        String token;
        // Same token rule as ptopicIntoAddCart: a null or empty token becomes "".
        if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
            token = App.getInstance().getToken();
        } else {
            token = "";
        }
        jsonRequest.put("token", token);
        jsonRequest.put("puid", puid);
        String httpUrl = NetworkConstants.API_URL_MALL + "ptopicInfo/cartList";
        // This call uses TVNetRequest and its TvNetCallBack, not NetRequest.
        TVNetRequest tvNetRequest = new TVNetRequest(handler, httpUrl, jsonRequest, 1, 2);
        tvNetRequest.get(new TVNetRequest.TvNetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // The cart list is parsed from resultCode the same way as the product lists, into
                // NearShopCartListBean items.
                String json = response.getString("resultCode");
                Type type = new TypeToken<List<NearShopCartListBean>>() {
                }.getType();
                List<NearShopCartListBean> cartList = (List<NearShopCartListBean>) GSONUtils.parseJson(type, json);
                return cartList;
            }
        });
    }

    //确认订单
    public void ptopicInfoOrderConfirm(Handler handler, String productIds, String nums) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("productIds", productIds);
        jsonRequest.put("nums", nums);
        String httpUrl = NetworkConstants.API_URL_MALL + "ptopicInfo/orderConfirm";
        NetRequest netRequest = new NetRequest(handler, httpUrl, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // optJSONObject yields null when resultCode is absent or not an object, and that
                // null is passed to JsonUtil unchanged.
                NearOrderconfirmBean orderConfirm = JsonUtil.getNearOrderConfirm(response.optJSONObject("resultCode"));
                return orderConfirm;
            }
        });
    }

    //提交订单，返回订单id
    public void ptopicInfoOrderAdd(Handler handler, String productId, String num, String addressId, String note,
            String orderPref_price) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        // The single productId and num arguments go out under the plural keys productIds and nums,
        // the same keys ptopicInfoOrderConfirm sends.
        jsonRequest.put("productIds", productId);
        jsonRequest.put("nums", num);
        jsonRequest.put("addressId", addressId);
        jsonRequest.put("note", note);
        jsonRequest.put("orderPref_price", orderPref_price);
        String httpUrl = NetworkConstants.API_URL_MALL + "ptopicInfo/orderAdd";
        NetRequest netRequest = new NetRequest(handler, httpUrl, jsonRequest, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // getString returns a nested object as its JSON text, so resultCode parses here
                // whether it arrives as an object or as a JSON-encoded string. A missing orderId
                // throws JSONException.
                JSONObject json = new JSONObject(response.getString("resultCode"));
                return json.getString("orderId");
            }
        });
    }

    //蛋类商品分类
    public void eggTypeList(Handler handler, String cityname, String county) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("cityname", cityname);
        jsonRequest.put("county", county);
        String httpUrl = NetworkConstants.API_URL_MALL + "product/eggTypeList";
        TVNetRequest tvNetRequest = new TVNetRequest(handler, httpUrl, jsonRequest, 1, 2);
        tvNetRequest.get(new TVNetRequest.TvNetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                String json = response.getString("resultCode");
                Type type = new TypeToken<List<EggType>>() {
                }.getType();
                List<EggType> eggTypes = (List<EggType>) GSONUtils.parseJson(type, json);
                return eggTypes;
            }
        });
    }

    //蛋类商品列表，图片存入App
    public void ptopicInfoList(Handler handler, int pageNumber, int pageSize, String cityname, String county,
            String categoryId) {
        // This overload of ptopicInfoList, told apart by its parameter list, loads the egg product
        // page. The two-argument overload loads the cart.
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("cityname", cityname);
        jsonRequest.put("county", county);
        jsonRequest.put("categoryId", categoryId);
        String httpUrl = NetworkConstants.API_URL_MALL + "product/eggList";
        NetRequest netRequest = new NetRequest(handler, httpUrl, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // resultCode must be a JSON object holding both productList and pic. optJSONObject
                // gives null otherwise, and the getString call on it then throws.
                JSONObject resultCode = response.optJSONObject("resultCode");
                String json = resultCode.getString("productList");
                // pic is read as a single string and wrapped in a list of size one.
                String pic = resultCode.getString("pic");
                List<String> picList = new ArrayList<>();
                picList.add(pic);
                // Each page load replaces the App picture list with a one-element list holding
                // this response's pic. It is stored before productList is parsed, so it stays set
                // even if that parse fails.
                App.getInstance().setPicList(picList);
                Type type = new TypeToken<List<PacketAdvertisingBean>>() {
                }.getType();
                List<PacketAdvertisingBean> products = (List<PacketAdvertisingBean>) GSONUtils.parseJson(type, json);
                return products;
            }
        });
    }

    //社区话题列表
    public void topicPublicIndex(Handler handler, int pageNumber, int pageSize, String cityname, String county,
            String title) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("cityname", cityname);
        jsonRequest.put("title", title);
        jsonRequest.put("county", county);
        // type is always sent as "2"; callers cannot choose it.
        jsonRequest.put("type", "2");
        String httpUrl = NetworkConstants.API_URL_COMMUNITY + "topic/publicIndex";
        TVNetRequest tvNetRequest = new TVNetRequest(handler, httpUrl, jsonRequest, 1, 2);
        tvNetRequest.get(new TVNetRequest.TvNetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                String json = response.getString("resultCode");
                Type type = new TypeToken<List<PublicIndexType>>() {
                }.getType();
                List<PublicIndexType> topics = (List<PublicIndexType>) GSONUtils.parseJson(type, json);
                return topics;
            }
        });
    }

    public void productEggPic(Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        String httpUrl = NetworkConstants.API_URL_MALL + "product/eggPic";
        NetRequest netRequest = new NetRequest(handler, httpUrl, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // The whole resultCode object is handed back, so the caller reads its fields
                // itself.
                JSONObject json = new JSONObject(response.getString("resultCode"));
                return json;
            }
        });
    }

    public void waterInfoList(Handler handler, int pageNumber) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        // Only pageNumber is sent; no pageSize is given.
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        String httpUrl = NetworkConstants.API_URL_MALL + "product/waterInfoList";
        TVNetRequest tvNetRequest = new TVNetRequest(handler, httpUrl, jsonRequest, 1, 2);
        tvNetRequest.get(new TVNetRequest.TvNetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                String json = response.getString("resultCode");
                Type listType = new TypeToken<List<WaterInfo>>() {
                }.getType();
                List<WaterInfo> informationBeans = (List<WaterInfo>) GSONUtils.parseJson(listType, json);
                return informationBeans;
            }
        });
    }

    //获取img接口的token
    public void getToken(Handler handler) {
        // This fetches a separate token for the img endpoint. The login token from App goes out as
        // a parameter, and the returned value is resultCode.token, not the login token.
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        // This is the only call here built on API_URL rather than API_URL_MALL or
        // API_URL_COMMUNITY.
        String httpUrl = NetworkConstants.API_URL + "img/getToken";
        TVNetRequest tvNetRequest = new TVNetRequest(handler, httpUrl, jsonRequest, 1, 2);
        tvNetRequest.get(new TVNetRequest.TvNetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                JSONObject json = new JSONObject(response.getString("resultCode"));
                return json.getString("token");
            }
        });
    }

    /**            ************************************      sign 签到       *************************** **/

    //获取签到信息
    public void getWaterSignList(Handler handler, String productId, String cityname, String county) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("productId", productId);
        jsonRequest.put("cityname", cityname);
        jsonRequest.put("county", county);
        String httpUrl = NetworkConstants.API_URL_MALL + "waterSign/list";
        NetRequest netRequest = new NetRequest(handler, httpUrl, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // optJSONObject yields null when resultCode is absent or not an object, and that
                // null is passed to JsonUtil unchanged.
                JSONObject json = response.optJSONObject("resultCode");
                WaterSignBean waterSign = JsonUtil.getWaterSign(json);
                return waterSign;
            }
        });
    }

    //签到
    public void getWaterSignSign(Handler handler, String productId, String cityname, String county) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("productId", productId);
        jsonRequest.put("cityname", cityname);
        jsonRequest.put("county", county);
        String httpUrl = NetworkConstants.API_URL_MALL + "waterSign/sign";
        NetRequest netRequest = new NetRequest(handler, httpUrl, jsonRequest, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // The response body is ignored; true only means the request layer reached
                // onSuccess.
                return true;
            }
        });
    }

    //上传用户地址
    public void updateAddress(Handler handler, String provincename, String cityname, String county) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("provincename", provincename);
        jsonRequest.put("cityname", cityname);
        jsonRequest.put("county", county);
        // The push token is sent along with the address, so the same request also reports it.
        jsonRequest.put("pushToken", App.getInstance().getPushToken());
        String httpUrl = NetworkConstants.API_URL_MALL + "product/updateAddress";
        NetRequest netRequest = new NetRequest(handler, httpUrl, jsonRequest, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // The response body is ignored; true only means the request layer reached
                // onSuccess.
                return true;
            }
        });
    }


    /**
     * 发快递
     * **/
    //获取扫点猴收件 地址
    public void getSdhMemberAddress(Handler handler, String cityname, String county) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("cityname", cityname);
        jsonRequest.put("county", county);
        String httpUrl = NetworkConstants.API_URL_MALL + "express/getSdhMemberAddress";
        NetRequest netRequest = new NetRequest(handler, httpUrl, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                String json = response.getString("resultCode");
                Type type = new TypeToken<List<SDHMemberAddress>>() {
                }.getType();
                List<SDHMemberAddress> addresses = (List<SDHMemberAddress>) GSONUtils.parseJson(type, json);
                return addresses;
            }
        });
    }

    //获取扫点猴寄件 地址
    public void getSdhManagerAddress(Handler handler, String cityname, String county) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("cityname", cityname);
        jsonRequest.put("county", county);
        String httpUrl = NetworkConstants.API_URL_MALL + "express/getSdhManagerAddress";
        NetRequest netRequest = new NetRequest(handler, httpUrl, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                String json = response.getString("resultCode");
                // Sender addresses are parsed into the same SDHMemberAddress bean as recipient
                // addresses.
                Type type = new TypeToken<List<SDHMemberAddress>>() {
                }.getType();
                List<SDHMemberAddress> addresses = (List<SDHMemberAddress>) GSONUtils.parseJson(type, json);
                return addresses;
            }
        });
    }

    //用户上传地址
    public void sdhMeberAddressAdd(Handler handler, String id, String mobile, String name, String address, String sdhManageAddressId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("id", id);
        jsonRequest.put("mobile", mobile);
        jsonRequest.put("name", name);
        jsonRequest.put("address", address);
        jsonRequest.put("sdhManageAddressId", sdhManageAddressId);
        String httpUrl = NetworkConstants.API_URL_MALL + "express/sdhMeberAddressAdd";
        NetRequest netRequest = new NetRequest(handler, httpUrl, jsonRequest, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // resultCode is returned as raw text with no parsing.
                String json = response.getString("resultCode");
                return json;
            }
        });
    }

    //用户上传快递事件，发快递预约
    public void expressEventAdd(Handler handler, String addressId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("addressId", addressId);
        String httpUrl = NetworkConstants.API_URL_MALL + "express/expressEventAdd";
        TVNetRequest tvNetRequest = new TVNetRequest(handler, httpUrl, jsonRequest, 1, 2);
        tvNetRequest.post(new TVNetRequest.TvNetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // resultCode is returned as raw text, and getString throws if it is absent.
                return response.getString("resultCode");
            }
        });
    }

    //用户快递列表
    public void getUserEcpressList(Handler handler, int pager) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        // The pager argument is sent under the key pageNumber.
        jsonRequest.put("pageNumber", String.valueOf(pager));
        String httpUrl = NetworkConstants.API_URL_MALL + "express/getUserExpressList";
        NetRequest netRequest = new NetRequest(handler, httpUrl, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                String json = response.getString("resultCode");
                Type type = new TypeToken<List<UserSendExpressList>>() {
                }.getType();
                List<UserSendExpressList> addresses = (List<UserSendExpressList>) GSONUtils.parseJson(type, json);
                return addresses;
            }
        });
    }

    //获取默认发快递地址
    public void getDefaultExpress(Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        String httpUrl = NetworkConstants.API_URL_MALL + "express/getExpress";
        NetRequest netRequest = new NetRequest(handler, httpUrl, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // optJSONObject yields null when resultCode is absent or not an object, and that
                // null is passed to JsonUtil unchanged.
                JSONObject json = response.optJSONObject("resultCode");
                DefaultExpress defaultExpress = JsonUtil.getDefaultAddress(json);
                return defaultExpress;
            }
        });
    }

    //删除地址
    public void delAddress(Handler handler, String id) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("id", id);
        String httpUrl = NetworkConstants.API_URL_MALL + "express/delAddress";
        NetRequest netRequest = new NetRequest(handler, httpUrl, jsonRequest, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // The response body is ignored; true only means the request layer reached
                // onSuccess.
                return true;
            }
        });
    }

    //删除快递
    public void delExpress(Handler handler, String id) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("id", id);
        String httpUrl = NetworkConstants.API_URL_MALL + "express/delExpress";
        NetRequest netRequest = new NetRequest(handler, httpUrl, jsonRequest, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // The response body is ignored; true only means the request layer reached
                // onSuccess.
                return true;
            }
        });
    }

}
