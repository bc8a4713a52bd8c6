package com.elratro.common.base.mode;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.elratro.common.base.App;
import com.elratro.common.data.bean.BindKeyBean;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.data.bean.CreatedOrderBean;
import com.elratro.common.data.bean.FlowerDetailBean;
import com.elratro.common.data.bean.GroupAndOrderNumBean;
import com.elratro.common.data.bean.HometownBean;
import com.elratro.common.data.bean.HometownViewPagerBean;
import com.elratro.common.data.bean.WuLiuBean;
import com.elratro.common.utils.GSONUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method builds a string parameter map, usually with the session token first, and hands it to
 * a request object with callBack. The onSuccess body decides what value the call produces from the
 * response.
 */
public class HomeModule extends VolleyModule {

    public void getProductsDetails(Handler callBack, String productId) {
        HashMap<String, String> map = new HashMap<>();
        // The token falls back to an empty string when it is null or empty, so this map never
        // carries a null token. Most other methods put getToken() as is.
        map.put("token", App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0 ? App.getInstance().getToken() : "");
        map.put("productId", productId);
        String url = NetworkConstants.API_URL_MALL + "product/detail";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                // optJSONObject returns null when resultCode is absent or not an object, so
                // getProductDetails may receive null.
                JSONObject root = data.optJSONObject("resultCode");
                HometownBean result = JsonUtil.getProductDetails(root);
                return result;
            }

        });
    }
    /**
     * This is the same endpoint and parsing as getProductsDetails, plus cityname and county. Those
     * two are put even when null, which HashMap accepts.
     */
    public void getProductsDetailsWater(Handler callBack, String productId,String cityname,String county) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0 ? App.getInstance().getToken() : "");
        map.put("productId", productId);
        map.put("cityname", cityname);
        map.put("county", county);
        String url = NetworkConstants.API_URL_MALL + "product/detail";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                JSONObject root = data.optJSONObject("resultCode");
                HometownBean result = JsonUtil.getProductDetails(root);
                return result;
            }

        });
    }

    //修改订单状态
    public void fixOrderState(Handler callBack, String orderId, String state) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        map.put("orderId", orderId);
        map.put("status", state);
        // The path has no base URL prefix, unlike the calls built with NetworkConstants.
        String url = "order/update";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                // Any response that reaches onSuccess counts as success. The body is not
                // inspected.
                return true;
            }

        });
    }

    //家乡菜首页轮播
    public void getHometownViewPagerData(Handler callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        String url = "product/indexpics";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                // resultCode must hold a JSON array string. getString throws if the key is absent.
                String root = data.getString("resultCode");
                Type type = new TypeToken<List<HometownViewPagerBean>>() {
                }.getType();
                List<HometownViewPagerBean> result = GSONUtils.parseJson(type, root);
                return result;
            }

        });
    }


    /**
     * 关注/取消关注
     *
     * @param callBack    handler
     * @param communityId 关注的社区id
     * @param isattention 是否关注
     */
    public void attentionCommunity(Handler callBack, String communityId, String isattention) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        map.put("communityId", communityId);
        map.put("isattention", isattention);
        String url = "attention/add";
        CommunityNetRequest request = new CommunityNetRequest(callBack, url, map, 1, 2);
        request.post(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                // Only the "code" field is returned, as a string. getString throws if it is
                // missing.
                String root = data.getString("code");
                return root;
            }

        });
    }

    /**
     * 赠送桃花
     *
     * @param callBack     handler
     * @param topicId      话题id，为空时不传
     * @param accountId    接受桃花用户id，为空时不传
     * @param flowersnum  桃花数目
     * @param type         赠送类型
     */
    public void SendFlowers(Handler callBack, String topicId, String accountId,String flowersnum,String content,String type,
                            Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());

        // topicId is only sent when it is non-empty, as the doc comment states.
        if (!TextUtils.isEmpty(topicId)) {
            map.put("topicId", topicId);
        }
        // accountId is likewise left out when empty.
        if (!TextUtils.isEmpty(accountId)) {
            map.put("accountId", accountId);
        }
        map.put("flowersnum", flowersnum);
        map.put("content", content);
        map.put("type", type);
        String url = "flowers/add";
        CommunityNetRequest request = new CommunityNetRequest(callBack, url, map, 1, 2);
        request.post(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                // The whole response object is returned as text, so the caller must parse it
                // itself.
                String root = data.toString();
                return root;
            }

        });
    }

    /**
     * 举报
     */
    public void ReportAttention(Handler callBack, String topicId, String communityId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        map.put("topicId", topicId);
        map.put("communityId", communityId);
        String url = "report/add";
        CommunityNetRequest request = new CommunityNetRequest(callBack, url, map, 1, 2);
        request.post(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                // The raw response object is returned unparsed.
                JSONObject result = data;
                return result;
            }
        });
    }

    /**
     * 获取用户详情
     */
    public void getuserinfo1(Handler callBack, String uid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        map.put("uid", uid);
        String url = NetworkConstants.API_URL + "user/getuserinfo";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                // The user info is returned as the raw resultCode string, not a bean.
                String root = data.getString("resultCode");
                return root;
            }

        });
    }


    /**
     * 获取群组和订单数量
     */
    public void getGroupAndOrderNum(Handler callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        String url = "group/allnum";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                String root = data.getString("resultCode");
                GroupAndOrderNumBean result = GSONUtils.parseJson(GroupAndOrderNumBean.class, root);
                return result;
            }

        });
    }


    /**
     * 发表动态，无社区id时发布到好友动态
     */
    public void upLoadTopic(Handler callBack, String communityId, String content, List<String> imglist, String location, String type) {
        NetRequests request;
        HashMap<String, String> map = new HashMap<>();
        String url;
        String urllist = "";
        map.put("token", App.getInstance().getToken());
        // An empty or null communityId switches to the friends endpoint and leaves communityId out
        // of the map. A non-empty one posts the topic to that community.
        if (!TextUtils.isEmpty(communityId)) {
            map.put("communityId", communityId);
            url = NetworkConstants.API_URL_COMMUNITY + "topic/add";
        } else {
            url = NetworkConstants.API_URL_COMMUNITY + "friends/publishtopic";
        }
        map.put("content", content);
        map.put("location", location);
        map.put("type", type);

        // imglist must not be null because size() is called on it. An empty list omits the "urls"
        // key entirely rather than sending an empty value.
        if (imglist.size() != 0) {
            for (int i = 0; i < imglist.size(); i++) {
                urllist += imglist.get(i) + ",";
            }
            // This strips the trailing comma left by the loop, e.g. ["a.jpg","b.jpg"] gives
            // "a.jpg,b.jpg," and then "a.jpg,b.jpg". It only runs for a non-empty list, so
            // lastIndexOf never returns -1 here.
            urllist = urllist.substring(0, urllist.lastIndexOf(","));
            map.put("urls", urllist);
        }
        request = new NetRequests(callBack, url, map, 1, 2);
        request.post(new NetRequests.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                JSONObject result = data;
                return result;
            }

        });
    }

    /**
     * 创建购物订单
     */
    public void createdOrderNum(Handler callBack, String addressId, String orderSumPrice, String groupId,
                                String products, String nums, String mids, String isShare) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        map.put("addressId", addressId);
        map.put("orderSumPrice", orderSumPrice);
        map.put("groupId", groupId);
        // The caller's names differ from the wire keys: products is sent as productId, nums as
        // quantity, mids as note, and isShare as buyType.
        map.put("productId", products);
        map.put("quantity", nums);
        map.put("note", mids);
        map.put("buyType", isShare);
        String url = "order/add";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                String root = data.getString("resultCode");
                CreatedOrderBean result = GSONUtils.parseJson(CreatedOrderBean.class, root);
                return result;
            }

        });
    }

    /**
     * 立即购买生成订单
     */
    public void addNowOrder(Handler callBack, String products, String nums, String addressId, String orderSumPrice,
                            String mids, String product_sumPrice, String cod) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        // This call sends the count under "num", while createdOrderNum uses "quantity" for the
        // same idea.
        map.put("productId", products);
        map.put("num", nums);
        map.put("addressId", addressId);
        map.put("orderSumPrice", orderSumPrice);
        map.put("note", mids);
        // peachMaxNum is always sent as "0" by the order calls in this class.
        map.put("peachMaxNum", "0");
        map.put("product_sumPrice", product_sumPrice);
        map.put("cod", cod);
        // isShare comes from the app-wide setting here. The water variant below always sends "1"
        // instead.
        map.put("isShare", String.valueOf(App.getInstance().getIsShare()));
        String url = NetworkConstants.API_URL_MALL + "order/addNowOrder";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                // resultCode is a JSON string holding the order. getString throws a JSONException
                // if resultCode or orderId is missing, so this call only yields a value when an
                // orderId comes back.
                JSONObject http_rult = new JSONObject(data.getString("resultCode"));
                String result = http_rult.getString("orderId");
                return result;
            }

        });
    }

    /**
     * 立即购买生成订单_买水
     */
    public void addNowOrderWater(Handler callBack, String products, String nums, String addressId, String orderSumPrice,
                            String mids, String product_sumPrice, String cod,String cityname,String county) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        map.put("productId", products);
        map.put("num", nums);
        map.put("addressId", addressId);
        map.put("orderSumPrice", orderSumPrice);
        map.put("note", mids);
        map.put("peachMaxNum", "0");
        map.put("product_sumPrice", product_sumPrice);
        map.put("cod", cod);
        // This is fixed to "1" regardless of App's isShare setting.
        map.put("isShare", "1");
        map.put("cityname", cityname);
        map.put("county", county);
        String url = NetworkConstants.API_URL_MALL + "order/addNowOrder";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                JSONObject http_rult = new JSONObject(data.getString("resultCode"));
                String result = http_rult.getString("orderId");
                return result;
            }

        });
    }

    /**
     * 购物车生成订单
     */
    public void addFromCartOrder(Handler callBack, String arrs, String addressId, String orderSumPrice, String isShare) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        map.put("cartIds", arrs);
        map.put("addressId", addressId);
        map.put("orderSumPrice", orderSumPrice);
        // The share flag goes out under "isShares" here, not "isShare" or "buyType".
        map.put("isShares", isShare);
        String url = NetworkConstants.API_URL_MALL + "order/add";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                JSONObject http_rult = new JSONObject(data.getString("resultCode"));
                String result = http_rult.getString("orderId");
                return result;
            }

        });
    }

    /**
     * @param callBack              handler
     * @param productIds_arr        产品id
     * @param productCounts_arr     产品数量
     * @param addressId             地址id
     * @param orderSumPrice_slarr   订单总价
     * @param sellerIds_arr         mids
     * @param modes_arr             备注
     * @param product_sumPrice_arr  产品总价
     * @param otherPay              cod
     * @param isShares              isShares
     */
    public void addOtherFromCartOrder(Handler callBack, String productIds_arr, String productCounts_arr,
                                      String addressId, String orderSumPrice_slarr, String sellerIds_arr,
                                      String modes_arr, String product_sumPrice_arr, String otherPay, String isShares) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        // The _arr arguments are sent as single string values under plural keys. Any splitting
        // into items is left to the format the caller builds.
        map.put("productIds", productIds_arr);
        map.put("nums", productCounts_arr);
        map.put("addressId", addressId);
        map.put("orderSumPrice", orderSumPrice_slarr);
        map.put("mids", sellerIds_arr);
        map.put("notes", modes_arr);
        map.put("peachMaxNum", "0");
        map.put("product_sumPrice", product_sumPrice_arr);
        map.put("cod", otherPay);
        map.put("isShares", isShares);
        String url = NetworkConstants.API_URL_MALL + "order/add";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                JSONObject http_rult = new JSONObject(data.getString("resultCode"));
                String result = http_rult.getString("orderId");
                return result;
            }

        });
    }

    /**
     * 取消订单
     *
     * @param orderId  订单id
     * @param callBack handler
     */
    public void cancelPersonOrder(final Handler callBack, String orderId) {
        // The initial capacity is 2 for the two keys put below. This only sizes the map and does
        // not limit it.
        HashMap<String, String> map = new HashMap<String, String>(2);
        map.put("token", App.getInstance().getToken());
        map.put("orderId", orderId);
        String url = "order/cancel";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) {
                // This returns true without reading the response, and it is the only result the
                // caller gets.
                return true;
            }

        });
    }

    /**
     * 更改订单
     */
    public void updatePersonOrder(final Handler callBack, String orderId, String orderState) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        map.put("orderId", orderId);
        map.put("status", orderState);
        String url = NetworkConstants.API_URL_MALL + "order/updateStatus";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) {
                // As with cancel, the status change is reported as true without checking the body.
                return true;
            }

        });
    }

    /**
     * 支付
     *
     * @param type     支付方式
     * @param orderId  订单id
     * @param callBack handler
     */
    public void pay(Handler callBack, String type, String orderId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        map.put("payType", type);
        map.put("orderId", orderId);
        String url = NetworkConstants.API_URL_MALL + "trade/pay";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                // The resultCode string is returned as is for the caller to use with the chosen
                // pay type.
                String root = data.getString("resultCode");
                return root;
            }

        });
    }

    /**
     * 立即支付
     *
     * @param orderId  订单id
     * @param callBack handler
     */
    public void nowPay(Handler callBack, String orderId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        map.put("orderId", orderId);
        String url = NetworkConstants.API_URL_MALL + "order/nowPay";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                String root = data.getString("resultCode");
                return root;
            }

        });
    }

    /**
     * 查看物流
     *
     * @param expressNumber 物流编号
     * @param expressId     快递id
     * @param callBack      handler
     */
    public void lookWuLiu(Handler callBack, String expressNumber, String expressId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        map.put("expressNumber", expressNumber);
        map.put("expressId", expressId);
        String url = NetworkConstants.API_URL_MALL + "express/info";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                String root = data.getString("resultCode");
                WuLiuBean result = GSONUtils.parseJson(WuLiuBean.class, root);
                return result;
            }

        });
    }


    /**
     * 获取提现绑定key
     *
     * @param callBack handler
     */
    public void getBindKey(Handler callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        String url = "trade/withdraw/getbindkey";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                String root = data.getString("resultCode");
                BindKeyBean result = GSONUtils.parseJson(BindKeyBean.class, root);
                return result;
            }

        });
    }

    /**
     * 绑定卡
     *
     * @param path     路径
     * @param callBack handler
     */
    public void bindCard(Handler callBack, String path) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        map.put("path", path);
        String url = "trade/withdraw/bingdCard";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                String root = data.getString("resultCode");
                return root;
            }

        });
    }

    /**
     * 申请提现
     *
     * @param money    提现金额
     * @param callBack handler
     */
    public void withdraw(Handler callBack, String money) {
        HashMap<String, String> map = new HashMap<String, String>(2);
        map.put("token", App.getInstance().getToken());
        map.put("money", money);
        String url = "trade/withdraw/apply";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                // This returns the response's message text, not resultCode.
                return data.getString("message");
            }

        });
    }


    /**
     * 获取桃花详情列表
     *
     * @param topicId     话题id
     * @param pageSize   页面大小
     * @param pageNumber 页面数
     * @param callBack   handler
     */
    public void flowerDetailList(Handler callBack, String topicId, int pageSize, int pageNumber) {
        // The capacity of 5 is only a sizing hint. Four keys are put below.
        HashMap<String, String> map = new HashMap<>(5);
        map.put("token", App.getInstance().getToken());
        map.put("topicId", topicId);
        // The int paging values are turned into strings because the map holds only strings.
        map.put("pageSize", pageSize + "");
        map.put("pageNumber", pageNumber + "");
        String url = NetworkConstants.API_URL_COMMUNITY + "flowers/getflowers";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                String root = data.getString("resultCode");
                Type type = new TypeToken<List<FlowerDetailBean>>() {
                }.getType();
                List<FlowerDetailBean> result = GSONUtils.parseJson(type, root);
                return result;
            }

        });
    }

    /**
     * Unlike the other calls, no token is put in this map. The list is requested only by uid, type
     * and paging.
     */
    public void peachDetailList(Handler callBack, String uid, int pageSize, int pageNumber, String type) {
        HashMap<String, String> map = new HashMap<>(5);
        map.put("uid", uid);
        map.put("pageSize", pageSize + "");
        map.put("pageNumber", pageNumber + "");
        map.put("type", type);
        String url = NetworkConstants.API_URL_COMMUNITY + "flowers/flowerlist";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                String root = data.getString("resultCode");
                // The local type shadows the String type parameter. The parameter has already been
                // sent by this point and is not used in parsing.
                Type type = new TypeToken<List<FlowerDetailBean>>(){}.getType();
                List<FlowerDetailBean> result = GSONUtils.parseJson(type, root);
                return result;
            }
        });
    }
    public void getCommunityDetailListMonkey(Handler callBack, int pageNum, int pageCount, String communityId, String lastTopicId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        map.put("pageNumber", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageCount));
        map.put("id", communityId);
        // lastTopicId is put as given, so a null ends up as a null map value.
        map.put("lastTopicId", lastTopicId);
        String url = "square/detail";
        CommunityNetRequest request = new CommunityNetRequest(callBack, url, map, 1, 2);
        request.get(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                // resultCode arrives as a JSON string, not a nested object, so it is parsed a
                // second time here. All five getString reads run before any App setter. If any key
                // is missing, a JSONException is thrown and the stored member state is left
                // unchanged.
                JSONObject resultCode = new JSONObject(data.getString("resultCode"));
                String memberType = resultCode.getString("memberType");
                String communityId = resultCode.getString("communityId");
                String authStr = resultCode.getString("authStr");
                String resule_topics = resultCode.getString("topics");
                String userPostFlag = resultCode.getString("userPostFlag");
                // 保存当前用户在该社区的身份与权限
                App.getInstance().setMemberType(memberType);
                // This communityId is the local read from the response, which shadows the method
                // parameter. The server's value is stored, not the one the caller passed.
                App.getInstance().setManagerCommnityId(communityId);
                App.getInstance().setAuthStr(authStr);
                App.getInstance().setUserPostFlag(userPostFlag);
                Type type = new TypeToken<List<CommunityDetailsBean>>(){}.getType();
                // Topics are parsed only after the member state is saved. A malformed topics
                // string can therefore fail the call while App already holds the new memberType,
                // authStr and userPostFlag.
                List<CommunityDetailsBean> result = GSONUtils.parseJson(type, resule_topics);
                return result;
            }
        });
    }

}
