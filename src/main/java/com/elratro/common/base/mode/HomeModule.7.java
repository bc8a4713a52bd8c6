package com.elratro.common.base.mode;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.elratro.common.base.App;
import com.elratro.common.data.bean.AdLifeBean;
import com.elratro.common.data.bean.IfToBean;
import com.elratro.common.data.bean.JoinRecordBean;
import com.elratro.common.data.bean.LifeDetailBean;
import com.elratro.common.data.bean.MemberListBean;
import com.elratro.common.data.bean.MyAddressBean;
import com.elratro.common.data.bean.NTbkItem;
import com.elratro.common.data.bean.NewAddressBean;
import com.elratro.common.data.bean.OneGradBean;
import com.elratro.common.data.bean.OneGradTreasureBean;
import com.elratro.common.data.bean.PacketAdvertisingBean;
import com.elratro.common.data.bean.PhoneAndUser;
import com.elratro.common.data.bean.TheSunItem;
import com.elratro.common.data.bean.YetJoinBean;
import com.elratro.common.data.bean.YetNum;
import com.elratro.common.utils.GSONUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method builds a parameter map, sends one request through the given Handler, and in
 * onSuccess turns the response's "resultCode" field into the value it returns. All requests here
 * pass the same two trailing constructor arguments.
 */
public class HomeModule extends VolleyModule {
    public void products(Handler handler, int pageNumber, int pageSize,
                         String type, String cityname, String county) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("type", type);
        map.put("cityname", cityname);
        map.put("county", county);
        String url = NetworkConstants.API_URL_MALL + "product/products";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // resultCode must be a JSON object holding both productList and pic. optJSONObject
                // yields null otherwise, and the getString call below then fails.
                JSONObject jsonObject = result.optJSONObject("resultCode");
                // getString coerces a JSON array to its JSON text, so productList reaches
                // GSONUtils as a string it can parse.
                String json = jsonObject.getString("productList");
                String pic = jsonObject.getString("pic");
                // The app-wide picture list is replaced with a single-element list on every call.
                // This happens before the product list is parsed, so it is replaced even if that
                // parsing throws.
                List<String> listPic = new ArrayList<>();
                listPic.add(pic);
                App.getInstance().setPicList(listPic);
                // The anonymous TypeToken subclass keeps the full List<PacketAdvertisingBean>
                // type, which erasure would otherwise drop. Gson needs it to build beans instead
                // of maps.
                Type type = new TypeToken<List<PacketAdvertisingBean>>() {
                }.getType();
                List<PacketAdvertisingBean> list = (List<PacketAdvertisingBean>) GSONUtils.parseJson(type, json);
                return list;
            }
        });
    }




    /**
     * Sends the stored token as is, with no empty-string fallback like the oneGradTreasure calls
     * use. The id parameter is passed through unchanged.
     */
    public void addPhoneAndUser(Handler handler, String name,String mobile,String manageAddressId,String id,String address) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("manageAddressId", manageAddressId);
        map.put("id", id);
        map.put("address", address);
        String url = NetworkConstants.API_URL_MALL + "address/add";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Re-parsing resultCode from its string form works whether the server sends a
                // nested object or a string containing JSON. getString throws if "id" is absent.
                JSONObject jsonObject = new JSONObject(result.getString("resultCode"));
                return jsonObject.getString("id");
            }
        });
    }

    /**
     * This uses the same address/list endpoint as getAddressList, but without mid and type, and it
     * parses into PhoneAndUser.
     */
    public void phoneAndUser(Handler handler) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        String url = NetworkConstants.API_URL_MALL + "address/list";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String json = result.getString("resultCode");
                Type type = new TypeToken<List<PhoneAndUser>>() {
                }.getType();
                List<PhoneAndUser> list = (List<PhoneAndUser>) GSONUtils.parseJson(type, json);
                return list;
            }
        });
    }

    /**
     * Unlike the other address calls, this sends no token.
     */
    public void addressList(Handler handler,String mid,String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mid", mid);
        map.put("type", type);
        String url = NetworkConstants.API_URL_MALL + "address/addressList";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String json = result.getString("resultCode");
                Type type = new TypeToken<List<NewAddressBean>>() {
                }.getType();
                List<NewAddressBean> list = (List<NewAddressBean>) GSONUtils.parseJson(type, json);
                return list;
            }
        });
    }
    /**
     * This is the same endpoint as phoneAndUser, with mid and type added. The result is parsed
     * into MyAddressBean.
     */
    public void getAddressList(Handler handler,String mid,String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        map.put("mid", mid);
        map.put("type", type);
        String url = NetworkConstants.API_URL_MALL + "address/list";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String json = result.getString("resultCode");
                Type type = new TypeToken<List<MyAddressBean>>() {
                }.getType();
                List<MyAddressBean> list = (List<MyAddressBean>) GSONUtils.parseJson(type, json);
                return list;
            }
        });
    }

    public void getAddressDel(Handler handler,String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        map.put("id", id);
        String url = NetworkConstants.API_URL_MALL + "address/del";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // The whole response is returned unparsed; callers read any fields they need
                // themselves.
                return result;
            }
        });
    }

    public void toLiftListnotice(Handler handler) {
        HashMap<String, String> map = new HashMap<>();
        // The path has no NetworkConstants prefix and goes to CommunityNetRequest as written.
        String url = "topic/toLiftList";
        CommunityNetRequest netRequest = new CommunityNetRequest(handler, url, map, 1, 2);
        netRequest.get(new CommunityNetRequest.CommunityNetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String json = result.getString("resultCode");
                Type type = new TypeToken<List<MemberListBean>>() {
                }.getType();
                List<MemberListBean> list = (List<MemberListBean>) GSONUtils.parseJson(type, json);
                return list;
            }
        });
    }

    public void oneGradTreasureList(Handler handler, int pageNumber, int pageSize,
                         String cityname, String county) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("cityname", cityname);
        map.put("county", county);
        String url = NetworkConstants.API_URL_MALL + "oneGradTreasure/list";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // resultCode must be an object holding oneBuyProductList and img. This mirrors
                // products(), but the picture goes to the separate image list.
                JSONObject jsonObject = result.optJSONObject("resultCode");
                String json = jsonObject.getString("oneBuyProductList");
                String pic = jsonObject.getString("img");
                List<String> listPic = new ArrayList<>();
                listPic.add(pic);
                // This replaces the app's image list with this single picture before the list
                // below is parsed.
                App.getInstance().setImgList(listPic);
                Type type = new TypeToken<List<OneGradTreasureBean>>() {
                }.getType();
                List<OneGradTreasureBean> list = (List<OneGradTreasureBean>) GSONUtils.parseJson(type, json);
                return list;
            }
        });
    }
    public void oneGradTreasureDetail(Handler handler, String productId) {
        HashMap<String, String> map = new HashMap<>();
        // A null or empty stored token becomes "". That way the token parameter is always present
        // with a non-null value, even when logged out.
        String token="";
        if (null != App.getInstance().getToken() && App.getInstance()
                .getToken().length() > 0) {
            token = App.getInstance().getToken();
        }
        map.put("token", token);
        map.put("id", productId);
        String url = NetworkConstants.API_URL_MALL + "oneGradTreasure/detail";
        NetRequest request = new NetRequest(handler, url, map, 1, 2);
        request.get(new NetRequest.NetCallBack() {


            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // optJSONObject hands JsonUtil null when resultCode is missing or is not an
                // object.
                OneGradBean hometownBean = JsonUtil.getOneGradTreasureDetail(result.optJSONObject
                        ("resultCode"));
                return hometownBean;
            }
        });
    }


    /**
     * The product is sent under the key "id" here, while agoTheLottery sends it as "productId".
     * Both parse into YetJoinBean.
     */
    public void yetJoinList(Handler handler, int pageNumber, int pageSize, String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("id", id);
        String url = NetworkConstants.API_URL_MALL + "oneGradTreasure/yetJoinList";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String json = result.getString("resultCode");
                Type type = new TypeToken<List<YetJoinBean>>() {
                }.getType();
                List<YetJoinBean> list = (List<YetJoinBean>) GSONUtils.parseJson(type, json);
                return list;
            }
        });
    }

    public void agoTheLottery(Handler handler, int pageNumber, int pageSize, String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        // The server expects this endpoint's product under "productId", not "id".
        map.put("productId", id);
        String url = NetworkConstants.API_URL_MALL + "oneGradTreasure/agoTheLottery";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String json = result.getString("resultCode");
                Type type = new TypeToken<List<YetJoinBean>>() {
                }.getType();
                List<YetJoinBean> list = (List<YetJoinBean>) GSONUtils.parseJson(type, json);
                return list;
            }
        });
    }
    public void oneGradTreasureAdd(Handler handler,String oneyuanbuyId,String num,
                                   String pic,String cityname,String county,String addressId) {
        HashMap<String, String> map = new HashMap<>();
        // Same rule as oneGradTreasureDetail: the token parameter is "" rather than null when
        // there is no stored token.
        String token="";
        if (null != App.getInstance().getToken() && App.getInstance()
                .getToken().length() > 0) {
            token = App.getInstance().getToken();
        }
        map.put("token", token);
        map.put("oneyuanbuyId", oneyuanbuyId);
        // num and pic are forwarded as the caller's strings, with no numeric check here.
        map.put("num", num);
        map.put("pic", pic);
        map.put("cityname", cityname);
        map.put("county", county);
        map.put("addressId", addressId);
        String url = NetworkConstants.API_URL_MALL + "oneGradTreasure/add";
        NetRequest request = new NetRequest(handler, url, map, 1, 2);
        request.post(new NetRequest.NetCallBack() {


            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // resultCode is re-parsed from its string form, as in addPhoneAndUser. The order
                // id comes back as a String, and getString throws if "orderId" is missing.
                JSONObject jsonObject = new JSONObject(result.getString("resultCode"));
                return jsonObject.getString("orderId");
            }
        });
    }
    public void myJoinRecord(Handler handler, int pageNumber, int pageSize, String type) {
        HashMap<String, String> map = new HashMap<>();
        // The token falls back to "" here too, so the record request is still sent when logged
        // out.
        String token="";
        if (null != App.getInstance().getToken() && App.getInstance()
                .getToken().length() > 0) {
            token = App.getInstance().getToken();
        }
        map.put("token", token);
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("type", type);
        String url = NetworkConstants.API_URL_MALL + "oneGradTreasure/myJoinRecord";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String json = result.getString("resultCode");
                Type type = new TypeToken<List<JoinRecordBean>>() {
                }.getType();
                List<JoinRecordBean> list = (List<JoinRecordBean>) GSONUtils.parseJson(type, json);
                return list;
            }
        });
    }

    public void getYetNum(Handler handler, String productId) {
        HashMap<String, String> map = new HashMap<>();
        // The token is always sent empty, whatever the login state.
        map.put("token", "");
        map.put("id", productId);
        String url = NetworkConstants.API_URL_MALL + "oneGradTreasure/getYetNum";
        NetRequest request = new NetRequest(handler, url, map, 1, 2);
        request.get(new NetRequest.NetCallBack() {


            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Like oneGradTreasureDetail, a missing or non-object resultCode reaches JsonUtil
                // as null.
                YetNum hometownBean = JsonUtil.getYetNum(result.optJSONObject("resultCode"));
                return hometownBean;
            }
        });
    }
    public void productIfToShop(Handler handler, String cityname, String county) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cityname", cityname);
        map.put("county", county);
        String url = NetworkConstants.API_URL_MALL + "product/ifToShop";
        NetRequest request = new NetRequest(handler, url, map, 1, 2);
        request.get(new NetRequest.NetCallBack() {


            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // JsonUtil receives null if resultCode is not an object.
                IfToBean ifToBean = JsonUtil.getIfTo(result.optJSONObject("resultCode"));
                return ifToBean;
            }
        });
    }
    public void theSunList(Handler handler, int pageNumber, int pageSize, String oneyuanbuyId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("oneyuanbuyId", oneyuanbuyId);
        String url = NetworkConstants.API_URL_MALL + "oneGradTreasure/theSunList";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String json = result.getString("resultCode");
                Type type = new TypeToken<List<TheSunItem>>() {
                }.getType();
                List<TheSunItem> list = (List<TheSunItem>) GSONUtils.parseJson(type, json);
                return list;
            }
        });
    }

    public void addTheSun(Handler handler,String oneyuanbuyId,String content,
                                   String pics) {
        HashMap<String, String> map = new HashMap<>();
        // The token falls back to "" when none is stored, so the parameter is never null.
        String token="";
        if (null != App.getInstance().getToken() && App.getInstance()
                .getToken().length() > 0) {
            token = App.getInstance().getToken();
        }
        map.put("token", token);
        map.put("oneyuanbuyId", oneyuanbuyId);
        map.put("content", content);
        // pics is sent as a single string; any joining of several pictures is left to the caller.
        map.put("pics", pics);
        String url = NetworkConstants.API_URL_MALL + "oneGradTreasure/addTheSun";
        NetRequest request = new NetRequest(handler, url, map, 1, 2);
        request.post(new NetRequest.NetCallBack() {


            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                JSONObject jsonObject = new JSONObject(result.getString("resultCode"));
                // This returns only the new entry's id as a String, read from resultCode after
                // re-parsing it.
                return jsonObject.getString("id");
            }
        });
    }

    //获得首页区域下热门县级
    public void getHotRegion(Handler handler) {
        HashMap<String, String> map = new HashMap<>();
        String url = "region/getHotRegion";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String json = result.getString("resultCode");
                Type type = new TypeToken<List<TheSunItem>>() {
                }.getType();
                List<TheSunItem> list = (List<TheSunItem>) GSONUtils.parseJson(type, json);
                return list;
            }
        });
    }

    //推广列表
    public void adlifeList (Handler handler,String title, int pageNum, int pageSize,
                            String cityname, String county) {
        HashMap<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("pageNumber", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("cityname", cityname);
        map.put("county", county);
        // The adlife endpoints use the community base URL, while the rest of this class uses the
        // mall base.
        String url = NetworkConstants.API_URL_COMMUNITY + "adlife/list";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String json = result.getString("resultCode");
                Type type = new TypeToken<List<AdLifeBean>>() {
                }.getType();
                List<AdLifeBean> list = (List<AdLifeBean>) GSONUtils.parseJson(type, json);
                return list;
            }
        });
    }

    //推广详情
    public void adlifeDetail(Handler handler, String productId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", productId);
        String url = NetworkConstants.API_URL_COMMUNITY + "adlife/detail";
        NetRequest request = new NetRequest(handler, url, map, 1, 2);
        request.get(new NetRequest.NetCallBack() {


            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // JsonUtil gets null when resultCode is missing or is not an object.
                LifeDetailBean hometownBean = JsonUtil.getLifeDetail(result.optJSONObject("resultCode"));
                return hometownBean;
            }
        });
    }

    /**
     * Posts the id and ignores the response body.
     */
    public void updateReadNum(Handler handler, String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        String url = NetworkConstants.API_URL_COMMUNITY + "adlife/updateReadNum";
        NetRequest request = new NetRequest(handler, url, map, 1, 2);
        request.post(new NetRequest.NetCallBack() {


            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Any successful response counts as done; the body is not inspected.
                return true;
            }
        });
    }

    //根据地区和类型获得商品列表
    public void taobaoLocationList(Handler handler, String cityname, String county) {
        HashMap<String, String> map = new HashMap<>();
        // This fixes the query for the location list: keyword and both paging fields are sent as
        // empty strings, and type is always "0". Use taobaoLocationTwoList for paged or filtered
        // queries on the same endpoint.
        map.put("keyword", "");
        map.put("pageNumber", "");
        map.put("pageSize", "");
        map.put("type", "0");
        map.put("cityname", cityname);
        map.put("county", county);
        String url = NetworkConstants.API_URL_MALL + "taobao/locationList";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String json = result.getString("resultCode");
                Type type = new TypeToken<List<NTbkItem>>() {
                }.getType();
                List<NTbkItem> list = (List<NTbkItem>) GSONUtils.parseJson(type, json);
                return list;
            }
        });
    }

    /**
     * This is the parameterised form of taobaoLocationList on the same endpoint. Paging numbers
     * are sent as decimal strings, for example page 2 of size 10 becomes "2" and "10".
     */
    public void taobaoLocationTwoList(Handler handler, String keyword, int pageNumber,
                                      int pageSize, String type,
                                      String cityname, String county) {
        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("type", type);
        map.put("cityname", cityname);
        map.put("county", county);
        String url = NetworkConstants.API_URL_MALL + "taobao/locationList";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String json = result.getString("resultCode");
                Type type = new TypeToken<List<NTbkItem>>() {
                }.getType();
                List<NTbkItem> list = (List<NTbkItem>) GSONUtils.parseJson(type, json);
                return list;
            }
        });
    }

    public void taobaoList(Handler handler, int pageNumber, int pageSize, String
            favorites_id, String sortType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("favorites_id", favorites_id);
        map.put("sortType", sortType);
        String url = NetworkConstants.API_URL_MALL + "taobao/taobaoList";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String json = result.getString("resultCode");
                Type type = new TypeToken<List<NTbkItem>>() {
                }.getType();
                List<NTbkItem> list = (List<NTbkItem>) GSONUtils.parseJson(type, json);
                return list;
            }
        });
    }
}
