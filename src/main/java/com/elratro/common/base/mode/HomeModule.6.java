package com.elratro.common.base.mode;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.elratro.common.base.App;
import com.elratro.common.data.bean.CommunityAdvertsBean;
import com.elratro.common.data.bean.EvaluateListBean;
import com.elratro.common.data.bean.ForthwithBuyShopBean;
import com.elratro.common.data.bean.LiveRoomListBean;
import com.elratro.common.data.bean.LiveRoomStartBean;
import com.elratro.common.data.bean.LiveRoomViewBean;
import com.elratro.common.data.bean.MemberListBean;
import com.elratro.common.data.bean.PacketAdvertisingBean;
import com.elratro.common.data.bean.PublicListBean;
import com.elratro.common.data.bean.TradePersonalBean;
import com.elratro.common.utils.GSONUtils;
import com.elratro.common.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests for live rooms, adverts, topics, mall orders and evaluations. Each method builds a map
 * of string parameters and hands it, with the caller's Handler, to a request object. The callback
 * usually turns the resultCode field of the response into the value that is passed on.
 */
public class HomeModule extends VolleyModule {

    
    /**
     * 使用说明
     * @param handler
     */

    public void getPlayRule(Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<>();
            jsonRequest.put("token", App.getInstance().getToken());
        // The whole response is passed on as text, not only resultCode.
        String url = NetworkConstants.API_URL_COMMUNITY+"index/getplayruleurl";
        CommunityNetRequest cnr = new CommunityNetRequest(handler, url, jsonRequest,
                1, 2);
        cnr.get(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // 解析返回值
                return response.toString();
            }
        });
    }
    /**
     *查看话题标记已读
     * @param handler
     */

    public void readtopic(Handler handler,String id,String deviceId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("topicid",id);
        jsonRequest.put("deviceId",deviceId);

        String url = NetworkConstants.API_URL_COMMUNITY+"topic/readtopic";
        CommunityNetRequest cnr = new CommunityNetRequest(handler, url, jsonRequest,
                1, 2);
        // Nothing from the body is passed on. Success always yields null.
        cnr.post(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // 解析返回值
                return null;
            }
        });
    }


    /**新开播直播录播接口**/
    //开启直播	liveroom/start
//    POST
//    参数：
//    token	用户token
//    title	直播标题
//    details	直播描述
//    pic	封面图片
    public void myLiving(Handler handler,String title,String details,String pic) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("title",title);
        jsonRequest.put("details",details);
        jsonRequest.put("pic",pic);
        String url = "liveroom/start";
        TVNetRequest nr = new TVNetRequest(handler, url,
                jsonRequest, 1, 2);
        nr.post(new TVNetRequest.TvNetCallBack() {

            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // The raw JSONObject is passed on unparsed.
                return response;
            }
        });
    }

    //获取我的直播间信息 	liveroom/roominfo
//    POST
//    参数：
//    token	用户token
    public void myLiveRoomInfo(Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        String url = "liveroom/roominfo";
        TVNetRequest nr = new TVNetRequest(handler, url,
                jsonRequest, 1, 2);
        nr.post(new TVNetRequest.TvNetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // getString throws JSONException when resultCode is missing, so a response without
                // it never yields a bean.
                LiveRoomStartBean liveRoomStartBean= GSONUtils.parseJson(LiveRoomStartBean.class,response.getString("resultCode"));
                return liveRoomStartBean;
            }
        });
    }

    //修改直播间信息	liveroom/updateinfo
//    POST
//    参数：
//    token	用户token
//    id	直播间ID
//    key	字段名
//    value	字段值
//    way	提交方式
    public void myUpdateinfo(Handler handler, String id, String key,String value) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("id",id);
        jsonRequest.put("key",key);
        jsonRequest.put("value",value);
        // "way" is always sent as "0". Callers choose only the field name and its value.
        jsonRequest.put("way","0");

        String url = "liveroom/updateinfo";
        TVNetRequest nr = new TVNetRequest(handler, url,
                jsonRequest, 1, 2);
        nr.post(new TVNetRequest.TvNetCallBack() {

            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // The raw JSONObject is passed on unparsed.
                return response;
            }
        });
    }


    //获取直播间列表	liveroom/list
//    POST
//    参数：
//    pageNumber	当前页
//    pageSize	每页显示数量
//    cityname	市级地址
//    county	区级地址
    public void myLivingList(Handler handler, int pageNumber, int pageSize,String cityname,String county) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        // Paging values are sent as decimal strings, for example page 2 becomes "2".
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("cityname", cityname);
        jsonRequest.put("county", county);

        String url = "liveroom/list";
        TVNetRequest nr = new TVNetRequest(handler, url,
                jsonRequest, 1, 2);
        nr.post(new TVNetRequest.TvNetCallBack() {

            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // The anonymous TypeToken subclass keeps the List element type that erasure would
                // otherwise lose. GSON can then build LiveRoomListBean items instead of generic
                // maps. The cast that follows is unchecked.
                Type listType = new TypeToken<List<LiveRoomListBean>>() {
                }.getType();
                List<LiveRoomListBean> liveroomListBean1 = (List<LiveRoomListBean>) GSONUtils.parseJson(listType,response.getString("resultCode"));
                return liveroomListBean1;
            }
        });

    }

    //查看直播间信息	liveroom/view
//    POST
//    参数：
//    id	直播的ID
    public void myLivingView(Handler handler, String roomId) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        // Only the room id is sent, so viewing a room needs no token.
        jsonRequest.put("id", roomId);

        String url = "liveroom/view";
        TVNetRequest nr = new TVNetRequest(handler, url,
                jsonRequest, 1, 2);
        nr.post(new TVNetRequest.TvNetCallBack() {

            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                LiveRoomViewBean liveRoomViewBean= GSONUtils.parseJson(LiveRoomViewBean.class,response.getString("resultCode"));
                return liveRoomViewBean;
            }
        });
    }

    //结束直播	liveroom/end
//    POST
//    参数：
//    token	用户token
//    id	直播间ID
    public void endLive(Handler handler, String id) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("id",id);

        String url = "liveroom/end";
        TVNetRequest nr = new TVNetRequest(handler, url,
                jsonRequest, 1, 2);
        nr.post(new TVNetRequest.TvNetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // The response body is not read, and any success is reported as true.
                return true;
            }
        });
    }

    /*
     * 广告点赞
     */
    public void advertisingLike(Handler handler, String aid, String deviceId) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        String token = "";
        // A null or empty token becomes an empty string. The "token" key then always carries a
        // non-null value, and the request can be made without a signed-in user.
        if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
            token = App.getInstance().getToken();
        }
        jsonRequest.put("token", token);
        jsonRequest.put("aid", aid);
        jsonRequest.put("deviceId", deviceId);
        String url = "advertising/like";
        NetRequest nr = new NetRequest(handler, url,
                jsonRequest, 1, 2);
        nr.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // optJSONObject gives null when resultCode is missing or is not an object. The
                // handler then receives null instead of an error.
                return response.optJSONObject("resultCode");
            }
        });
    }

    /*
     * 首页---广告带话题接口
     */
    public void myAdvertisingPacket(Handler handler, String regionId ,int pageNumber, int pageSize) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        String token = "";
        // Same empty-string fallback for the token as in advertisingLike.
        if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
            token = App.getInstance().getToken();
        }
        jsonRequest.put("token", token);
        jsonRequest.put("regionId", regionId);
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));


        String url = "packet/myadvertising";
        NetRequest nr = new NetRequest(handler, url,
                jsonRequest, 1, 2);
        nr.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // Both advert methods parse resultCode into a list of PacketAdvertisingBean.
                Type listType1 = new TypeToken<List<PacketAdvertisingBean>>() {
                }.getType();
                List<PacketAdvertisingBean> shopCommProBeanList = (List<PacketAdvertisingBean>) GSONUtils.parseJson(listType1,response.getString("resultCode"));
                return shopCommProBeanList;
            }
        });
    }

    /*
     * 首页---商品带话题接口
     */
    public void myAdvertisingProductad(Handler handler,int pageNumber, int pageSize,String type,String cityname,
                                                               String county ) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        String token = "";
        // Same empty-string fallback for the token as in advertisingLike.
        if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
            token = App.getInstance().getToken();
        }
        jsonRequest.put("token", token);
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("type", type);
        jsonRequest.put("cityname", cityname);
        jsonRequest.put("county", county);


        String url = "advertising/productad";
        NetRequest nr = new NetRequest(handler, url,
                jsonRequest, 1, 2);
        nr.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // The result has the same list shape as myAdvertisingPacket, although it is
                // fetched from a different endpoint.
                Type listType1 = new TypeToken<List<PacketAdvertisingBean>>() {
                }.getType();
                List<PacketAdvertisingBean> shopCommProBeanList = (List<PacketAdvertisingBean>) GSONUtils.parseJson(listType1,response.getString("resultCode"));
                return shopCommProBeanList;
            }
        });
    }

    /*
     *  话题转发
     */
    public void topicForward(Handler handler, String topicId) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("topicId", topicId);
        // The "isok" flag is always sent as "1".
        jsonRequest.put("isok", "1");
        String url = NetworkConstants.API_URL_COMMUNITY+"topic/forward";
        CommunityNetRequest cnr = new CommunityNetRequest(handler, url, jsonRequest,
                1, 2);
        // Nothing from the body is passed on. Success always yields null.
        cnr.post(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // 解析返回值
                return null;
            }
        });
    }

    /**
     * 交易中心(带话题类)
     * 接口说明: 交易中心(带话题类)
     * 请求类型：GET
     * 参数：token
     */
    public void getTradePersonal(Handler handler ) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        String url = "trade/personal";
        NetRequest cnr = new NetRequest(handler, url, jsonRequest,
                1, 2);
        cnr.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // 解析返回值
                TradePersonalBean sitdArrayObj = GSONUtils.parseJson(TradePersonalBean.class, response.getString("resultCode"));
                return sitdArrayObj;

            }
        });
    }
    /*
     *直接购买
     */
    public void forthwithBuy(Handler handler, String productIds, String nums, String isShares) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("productIds", productIds);
        jsonRequest.put("nums", nums);
        jsonRequest.put("isShares", isShares);
        String url = NetworkConstants.API_URL_MALL+"order/getStoreProduct";
        NetRequest nr = new NetRequest(handler, url, jsonRequest,
                1, 2);
        nr.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // JsonUtil receives null when resultCode is missing or is not an object.
                ForthwithBuyShopBean forthwithBuyShopBean = JsonUtil.getForthWithBuyShop(response.optJSONObject("resultCode"));
                return forthwithBuyShopBean;
            }
        });

    }

    /**
     * 生活缴费(带话题类)立即购买
     * 参数：
     * token用户token
     * productIds-商品ID String
     * cityname  - String
     * county  - String
     */
    public void forthwithBuyWater(Handler handler,String productIds, String nums, String isShares , String cityname,String county ) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("productIds", productIds);
        jsonRequest.put("nums", nums);
        jsonRequest.put("isShares", isShares);
        jsonRequest.put("cityname", cityname);
        jsonRequest.put("county", county);
        jsonRequest.put("water", "water");
        // This uses the same endpoint as forthwithBuy. It adds cityname, county and a fixed
        // "water" field whose value is "water".
        String url = NetworkConstants.API_URL_MALL+"order/getStoreProduct";
        NetRequest nr = new NetRequest(handler, url, jsonRequest,
                1, 2);
        nr.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                ForthwithBuyShopBean forthwithBuyShopBean = JsonUtil.getForthWithBuyShop(response.optJSONObject("resultCode"));
                return forthwithBuyShopBean;
            }
        });

    }

    /**
     * 带话题类-广告类
     * 接口说明: 带话题类
     * 请求类型：GET
     * 参数：token
     */
    public void communityAdverts(Handler handler) {
        // The 5 is only the initial capacity of the map and does not limit its size.
        HashMap<String, String> jsonRequest = new HashMap<String, String>(5);
        jsonRequest.put("token", App.getInstance().getToken());
        String url = NetworkConstants.API_URL_COMMUNITY+"community/adverts";
        NetRequest cnr = new NetRequest(handler, url, jsonRequest,
                1, 2);
        cnr.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // 解析返回值
                CommunityAdvertsBean sitdArrayObj = GSONUtils.parseJson(CommunityAdvertsBean.class, response.getString("resultCode"));
                return sitdArrayObj;

            }
        });
    }

    /**
     *获取购物车数目接口
     参数:token, cityname, county
     */
    public void shopCartNum(Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        String cityname = App.getInstance().getMcity();
        String county = App.getInstance().getmDistrict();
        String mAdress = App.getInstance().getmAdress();
        // replace removes every 市 in the name, not just a trailing one. A city name with 市 in the
        // middle is therefore shortened as well.
        if (cityname.contains("市")) {
            cityname = cityname.replace("市", "");
        }
        if (cityname.contains("地区")) {
            cityname = cityname.replace("地区", "");
        }
        // The county is derived from the full address only when the stored district is empty. In
        // that case mAdress must not be null, because indexOf is called on it.
        if (StringUtils.isEmpty(county)) {
            // 从地址中截取"市"之后到"县"为止的部分作为区县
            int index1 = mAdress.indexOf("市") + 1;
            // For example, with the address "X市Y县Z路", indexOf("市") is 1, so index1 is 2, and
            // indexOf("县") is 3, so index2 is 4. substring(2, 4) then yields "Y县", which keeps the
            // 县 suffix.
            int index2 = mAdress.indexOf("县") + 1;
            // A missing marker makes its index 0, because -1 + 1 is 0. Without 市 the slice starts
            // at the beginning of the address. Without 县 the check passes only when 市 is also
            // absent, and the county becomes an empty string. If 县 comes before 市, the county is
            // left unchanged.
            if (index2 >= index1) {
                county = mAdress.substring(index1, index2);
            }
        }

        jsonRequest.put("token", App.getInstance().getToken());
        // The county is sent only together with a non-empty city. An empty city sends both fields
        // as empty strings, so both keys are always present.
        if (cityname != null && cityname.length() > 0) {
            jsonRequest.put("cityname", cityname );
            jsonRequest.put("county", county);
        } else {
            jsonRequest.put("cityname", "");
            jsonRequest.put("county", "");
        }
        String url = NetworkConstants.API_URL_MALL+"cart/num";
        NetRequest cnr = new NetRequest(handler, url, jsonRequest,
                1, 2);
        cnr.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // 解析返回值
                JSONObject jsonObject = new JSONObject(response.getString("resultCode"));
                String num= jsonObject.getString("Num");
                return num;
            }
        });
    }

    //获取评论列表接口
    public void getEvaluateList(Handler handler,int pageSize,int pageNumber) {
        // The parameter order here is pageSize, then pageNumber, which is the reverse of the other
        // paged methods. Callers passing two ints must keep this order.
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("pageSize", pageSize + "");
        jsonRequest.put("pageNumber",pageNumber+"");
        String url = NetworkConstants.API_URL_MALL+"evaluate/list";
        NetRequest cnr = new NetRequest(handler, url, jsonRequest, 1,
                2);
        cnr.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // 解析返回值
                String evaString = response.getString("resultCode");
                // resultCode holds a page object, and only its "elements" array is parsed. Other
                // page fields are dropped. getString on a nested array returns its JSON text,
                // which GSON parses again.
                JSONObject para_arrayObj = new JSONObject(evaString.toString());
                String ele_arrayObj = para_arrayObj.getString("elements");
                Type listType1 = new TypeToken<List<EvaluateListBean>>() {}.getType();
                List<EvaluateListBean> eveList = (List<EvaluateListBean>) GSONUtils.parseJson(listType1,ele_arrayObj );
                return eveList;

            }
        });
    }

    //根据商品获取评价列表
    public void getEvaluateProEvaList(Handler handler, String productId, int pageSize,int pageNumber) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        // The token is always sent empty here. The product's evaluations are therefore requested
        // the same way whether or not a user is signed in.
        jsonRequest.put("token", "");
        jsonRequest.put("productId", productId);
        jsonRequest.put("pageSize", pageSize + "");
        jsonRequest.put("pageNumber",pageNumber+"");
        String url = NetworkConstants.API_URL_MALL+"evaluate/ProEvaList";
        NetRequest cnr = new NetRequest(handler, url, jsonRequest, 1,
                2);
        cnr.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // 解析返回值
                String evaString = response.getString("resultCode");
                JSONObject para_arrayObj = new JSONObject(evaString.toString());
                String ele_arrayObj = para_arrayObj.getString("elements");
                Type listType1 = new TypeToken<List<EvaluateListBean>>() {
                }.getType();
                List<EvaluateListBean> eveList = (List<EvaluateListBean>) GSONUtils.parseJson(listType1, ele_arrayObj);
                return eveList;

            }
        });
    }

    public void reportAttention(Handler handler, String orderId, String productId, String content,
                                String isAnonymous, String evaPic) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("orderId", orderId);
        jsonRequest.put("productId", productId);
        jsonRequest.put("content", content);
        jsonRequest.put("isAnonymous", isAnonymous);
        jsonRequest.put("evaPic", evaPic);
        String url = NetworkConstants.API_URL_MALL +"evaluate/toEva";
        NetRequest cnr = new NetRequest(handler, url, jsonRequest, 1,
                2);
        cnr.post(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // 解析返回值
                String str = response.getString("resultCode");
                return str;

            }
        });
    }

    //获取网络直播列表
    /**
     * 1 直播播放计划
     * @param handler
     */
    public void tvPlanList(Handler handler ) {
        // The plan list is requested with an empty parameter map, not even a token.
        HashMap<String, String> jsonRequest = new HashMap<String, String>();

        String url = "tvPlan/list";
        TVNetRequest nr = new TVNetRequest(handler, url,
                jsonRequest, 1, 2);
        nr.get(new TVNetRequest.TvNetCallBack() {

            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                Type listType = new TypeToken<List<LiveRoomListBean>>() {
                }.getType();
                List<LiveRoomListBean> liveRoomListBeans = (List<LiveRoomListBean>) GSONUtils.parseJson(listType, response.getString("resultCode"));
                return liveRoomListBeans;
            }
        });
    }



    /**
     * 获取公众号列表
     */
    public void getPublicNum(Handler handler, int pageNow, int pageSize,String deviceId) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        // This endpoint pages with "pageNow" instead of "pageNumber".
        jsonRequest.put("pageNow", String.valueOf(pageNow));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("deviceId", deviceId);
        String url = "topic/getPublicNum";
         CommunityNetRequest nr = new CommunityNetRequest(handler, url, jsonRequest, 1, 2);
        nr.get(new CommunityNetRequest.CommunityNetCallBack() {

            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                Type listType1 = new TypeToken<List<PublicListBean>>() {}.getType();
                List<PublicListBean> publicListBeen = (List<PublicListBean>) GSONUtils.parseJson(listType1, response.getString("resultCode"));
                return publicListBeen;
            }
        });
    }

    //公众号详情列表
    public void getPublicNumDetail(Handler handler, String uid, int pageNow, int pageSize,String deviceId) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("uid", uid);
        // This endpoint also pages with "pageNow".
        jsonRequest.put("pageNow", String.valueOf(pageNow));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("deviceId", deviceId);
        String url = NetworkConstants.API_URL_COMMUNITY + "/topic/getPublicNumDetail";
        NetRequest nr = new NetRequest(handler, url, jsonRequest, 1, 2);
        nr.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // resultCode is passed on as a string. An object value arrives as its JSON text.
                String str = response.getString("resultCode");
                return str;
            }
        });

    }


    //是否购买该商品接口
    public void ifBuy(Handler handler,String productId) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("productId", productId);
        String url = NetworkConstants.API_URL_MALL+"product/ifBuy";
        NetRequest nr = new NetRequest(handler, url,
                jsonRequest, 1, 2);
        nr.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // 解析返回值
                JSONObject jsonObject = response.optJSONObject("resultCode");
                // optString gives an empty string when "ifBuy" is absent, so callers see ""
                // instead of an exception.
                String ifBuy = jsonObject.optString("ifBuy");
                return ifBuy;

            }
        });
    }

    /**
     * 达人排行榜
     */
    public void memberList(Handler handler, int pageNumber, int pageSize,String cityname) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        String token = "";
        // Same empty-string fallback for the token as in advertisingLike.
        if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
            token = App.getInstance().getToken();
        }
        jsonRequest.put("token", token);
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("cityname", cityname);
        String url = "member/list";
        CommunityNetRequest nr = new CommunityNetRequest(handler, url,
                jsonRequest, 1, 2);
        nr.get(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                Type listType1 = new TypeToken<List<MemberListBean>>() {
                }.getType();
                List<MemberListBean> memberListBean = (List<MemberListBean>) GSONUtils.parseJson(listType1, response.getString("resultCode"));

                return memberListBean;
            }
        });
    }

    /**
     * 独家提升，同步推广
     */
    public void toLiftList(Handler handler, String type) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("type", type);
        String url = "topic/toLiftList";
        CommunityNetRequest nr = new CommunityNetRequest(handler, url,
                jsonRequest, 1,2);
        nr.get(new CommunityNetRequest.CommunityNetCallBack() {

            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // The result is parsed into the same MemberListBean list type that memberList
                // uses.
                Type listType1 = new TypeToken<List<MemberListBean>>() {}.getType();
                List<MemberListBean> memberListBean = (List<MemberListBean>) GSONUtils.parseJson(listType1, response.getString("resultCode"));
                return memberListBean;
            }
        });
    }

}
