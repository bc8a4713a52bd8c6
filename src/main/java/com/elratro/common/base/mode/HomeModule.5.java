package com.elratro.common.base.mode;
import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.elratro.common.base.App;
import com.elratro.common.data.bean.CompanyJobBean;
import com.elratro.common.data.bean.CompanyJobDetailBean;
import com.elratro.common.data.bean.GoodsOrderBean;
import com.elratro.common.data.bean.MyRefundBean;
import com.elratro.common.data.bean.NoOrderNumBean;
import com.elratro.common.data.bean.RegionBean;
import com.elratro.common.data.bean.RentHouseBean;
import com.elratro.common.data.bean.RentHouseDetailBean;
import com.elratro.common.data.bean.ShareBean;
import com.elratro.common.data.bean.UpdateRefundBean;
import com.elratro.common.utils.GSONUtils;
import com.elratro.common.utils.StringUtils;
import com.elratro.module.presell.shoppingCart.bean.ShopBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request below builds its parameter map, picks an endpoint and hands the map to NetRequest
 * or CommunityNetRequest together with the Handler. Each onSuccess turns the response JSON into
 * the object it returns.
 */
public class HomeModule extends VolleyModule{

    public void wordUnblocking(Handler handler){
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("type","1");

        String url=NetworkConstants.API_URL_COMMUNITY +"credit/solvetosay";

        // Unlike most methods here, this goes through CommunityNetRequest. onSuccess returns null,
        // so the response body is never parsed.
        CommunityNetRequest netRequest = new CommunityNetRequest(handler, url, jsonRequest, 1,2);
        netRequest.post(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                return null;
            }
        });
    }
    //账号解封
    public void accountUnblocking(Handler handler){
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("type","1");

        String url=NetworkConstants.API_URL_COMMUNITY +"credit/unlockaccount";

        // Same shape as wordUnblocking. Only the endpoint differs, and "type" is fixed at "1".
        CommunityNetRequest netRequest = new CommunityNetRequest(handler, url, jsonRequest, 1,2);
        netRequest.post(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                return null;
            }

        });
    }
    //微版 删除消息的
    public void deleteReply(Handler handler , String replyId){
        HashMap<String , String> jsonRequest = new HashMap<String , String>() ;
        jsonRequest.put("token" , App.getInstance().getToken());
        jsonRequest.put("id", replyId);

        String url = NetworkConstants.API_URL_COMMUNITY + "reply/delreply";

        NetRequest netRequest = new NetRequest(handler , url , jsonRequest ,1 ,2 );
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                // Returns the server's "message" text. getString throws JSONException when the key
                // is absent, so a reply without "message" never reaches the return.
                return object.getString("message");
            }

        });
    }

    /**
     * 获取红包信息,并加红包，
     *
     * @param handler
     * @param sign
     */
    public void addMoney2RedPacket(Handler handler, String sign) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("sign", sign);

        // This url has no NetworkConstants base in front of it, so NetRequest gets the bare
        // relative path.
        String url = "packet/addpeach";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                return null;
            }

        });
    }

    /**
     * 点击分享获取分享内容
     *
     * @param handler
     * @param topicId 分享的主体ID
     * @return 分享内容success ShareBean
     */
    public void getShareContent(Handler handler, int topicId, String communityID ) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>(4);
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("topicId", String.valueOf(topicId));
        jsonRequest.put("communityId",communityID);

        String url = NetworkConstants.API_URL_COMMUNITY + "topic/sharetopic";

        NetRequest netRequest = new NetRequest(handler, url, jsonRequest , 1,2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                //成功后需要回调的方法
                JSONObject jObj = object.getJSONObject("resultCode");
                // Here "resultCode" must be a JSON object. getJSONObject throws if it is missing
                // or has another type.
                ShareBean shareBean  = GSONUtils.parseJson(ShareBean.class , jObj.toString() );
                return shareBean;
            }
        });
    }

    /**
     * 分享到分院
     *
     * @param handler
     * @param topicId           分享的帖子 ID
     * @param from_community_id 来源社区ID
     * @param idList             分享的社区ID
     */
    public void shareTopicMore(Handler handler, int topicId,
                               String from_community_id, Set<String> idList ,String shareContent ) {
        // Only capacity 4, but five or six entries are put. The map simply grows.
        HashMap<String, String> jsonRequest = new HashMap<String, String>(4);
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("topicId", String.valueOf(topicId));
        jsonRequest.put("from_community_id", from_community_id);
        jsonRequest.put("content", shareContent);

        // The set is joined into one comma-separated string. For example, {"3","7"} becomes "3,7,"
        // and then "3,7" after the trailing comma is cut. The order follows the set's iteration
        // order.
        String idStr = "";
        // With an empty set, "to_community_ids" is left out of the request entirely rather than
        // sent as "".
        if (idList.size() != 0){
            Iterator<String> it = idList.iterator();
            while (it.hasNext()){
                idStr +=  it.next() + ",";
            }

            // The loop always appends a trailing comma, so lastIndexOf always finds one here and
            // substring drops only that comma.
            int indexFlag = idStr.lastIndexOf(",");
            idStr = idStr.substring(0 , indexFlag);
            jsonRequest.put("to_community_ids", idStr);
        }
        String url = NetworkConstants.API_URL_COMMUNITY + "topic/saveshare";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest ,1,2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                //成功后需要回调的方法
                //分享成功后需要回调的方法，这里只需要回调布尔值就好了。
                int reasultCode =  object.getInt("code");
                // Gives a Boolean: true only when "code" is exactly 10000, false for any other
                // code.
                return (reasultCode== 10000)? true :false;
            }
        });
    }

    /**
     * 按城市获取职位列表
     * @param handler
     * @param pageNum
     * @param pageCount
     * @param areaName
     */
    public void getJobList(Handler handler , int pageNum , int pageCount , String areaName){
        HashMap<String, String> jsonRequest = new HashMap<String, String>(4);
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("pageNumber", String.valueOf(pageNum));
        // The pageCount argument goes out under the name "pageSize".
        jsonRequest.put("pageSize", String.valueOf(pageCount));
        jsonRequest.put("cityName",  areaName);
        String url = NetworkConstants.API_URL + "companyJob/list";

        NetRequest netRequest = new NetRequest(handler, url, jsonRequest , 1,2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                //成功后需要回调的方法
                String listJson = object.getString("resultCode");
                Type myTypes = new TypeToken<List<CompanyJobBean>>(){}.getType();
                // "resultCode" is read as a string and parsed as a JSON array of CompanyJobBean.
                List<CompanyJobBean> compList = GSONUtils.parseJson(myTypes,listJson );
                return compList;
            }
        });

    }

    public void getJobDetail(Handler handler , int compId){
        HashMap<String, String> jsonRequest = new HashMap<String, String>(4);
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("compId", String.valueOf(compId));
        String url = NetworkConstants.API_URL + "companyJob/findCompJobDetail";

        NetRequest netRequest = new NetRequest(handler, url, jsonRequest , 1,2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                //成功后需要回调的方法
                String jsonStr = object.getString("resultCode");
                CompanyJobDetailBean jobDetailBean = GSONUtils.parseJson(CompanyJobDetailBean.class , jsonStr );
                return  jobDetailBean;
            }
        });

    }

    /**
     * city, country and province are dereferenced without checks, so each must be non-null.
     */
    public void updateUserInformation(Handler handler, String nickName, String fileAvatar
                                    ,String sex , RegionBean city, RegionBean country, RegionBean province){

        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("nickname", nickName);
        jsonRequest.put("headPic", fileAvatar);
        jsonRequest.put("sex",sex);
        jsonRequest.put("city",city.getRegionName());
        jsonRequest.put("cityId",city.getRegionId());
        jsonRequest.put("country",country.getRegionName());
        jsonRequest.put("countryId",country.getRegionId());
        jsonRequest.put("province",province.getRegionName());
        jsonRequest.put("provinceId",province.getRegionId());


        String url = NetworkConstants.API_URL + "user/update";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest , 1,2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                // optJSONObject gives null when "resultCode" is missing or not an object, so the
                // caller may receive null instead of an exception.
                return object.optJSONObject("resultCode");
            }


        });
    }


    /**
     * This request and getRentHouseDetail send no token.
     */
    public void getRentHouseList(Handler handler , int pageNumber , int pageCount , String areaName){
        HashMap<String, String> jsonRequest = new HashMap<String, String>(4);
        jsonRequest.put("pageSize", String.valueOf(pageCount));
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("city", areaName);


        String url = NetworkConstants.API_URL + "renthouse/gethouses";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest , 1,2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                String jsonStr = object.getString("resultCode");
                Type type = new TypeToken<List<RentHouseBean>>(){}.getType();
                List<RentHouseBean> houseList = GSONUtils.parseJson(type ,jsonStr);
                return houseList;
            }
        });

    }

    public void getRentHouseDetail(Handler handler , int houseId ){
        HashMap<String, String> jsonRequest = new HashMap<String, String>(4);
        jsonRequest.put("id", String.valueOf(houseId));

        String url = NetworkConstants.API_URL + "renthouse/detail";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest , 1,2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                String jsonStr =  object.getString("resultCode");
                RentHouseDetailBean rentDetail = GSONUtils.parseJson(RentHouseDetailBean.class ,jsonStr);
                return rentDetail;
            }
        });

    }

    //用户信息接口
    public void getUserInfo(Handler handler,String id){
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("accountId", id);

        String url = NetworkConstants.API_URL + "user/getuserinfo";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                JSONObject jObj = object.optJSONObject("resultCode");
                return jObj;
            }


        });
    }
    //用户信息接口
    public void getUserInfo2(Handler handler,String id,String uid){
        // Same endpoint as getUserInfo, with an extra "uid" parameter.
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("accountId", id);
         jsonRequest.put("uid", uid);
        String url = NetworkConstants.API_URL + "user/getuserinfo";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                JSONObject jObj = object.optJSONObject("resultCode");
                return jObj;
            }


        });
    }

    public void addToCart(Handler handler , String productId , String num){


        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("productId", productId);
        jsonRequest.put("num", num);
        jsonRequest.put("isShare", String.valueOf(App.getInstance().getIsShare() ));


        String url = NetworkConstants.API_URL_MALL + "cart/add";

        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                // The value of "resultCode" is passed back as the raw string, not compared here.
                String errorCode = object.getString("resultCode");//{"message":"执行完成","resultCode":"10000"}
                return errorCode ;
            }
        });
    }

    public void getCommonAddress(Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());

        String url = NetworkConstants.API_URL_MALL + "order/getCommonAddress";

        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {

                // The raw "resultCode" text is returned unparsed, and the caller must decode it.
                return object.getString("resultCode");

            }
        });
    }

    public void queryCartList(Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());

        String url = NetworkConstants.API_URL_MALL + "cart/list";

        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                Type type = new TypeToken<List<GoodsOrderBean>>() {}.getType();//泛型
                List<GoodsOrderBean> list = GSONUtils.parseJson(type,object.getString("resultCode") );
                return list ;
            }
        });
    }
    /**
     * Same cart/list endpoint as queryCartList, but the same payload is parsed into ShopBean
     * instead of GoodsOrderBean.
     */
    public void queryCartListTwo(Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());

        String url = NetworkConstants.API_URL_MALL + "cart/list";

        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                Type type = new TypeToken<List<ShopBean>>() {}.getType();//泛型
                List<ShopBean> list = GSONUtils.parseJson(type,object.getString("resultCode") );
                return list ;
            }
        });
    }

    public void deleteCartItem(Handler handler , String cartIds) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("cartIds", cartIds);
        String url = NetworkConstants.API_URL_MALL + "cart/del";

        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                String resultCode = object.getString("resultCode");//{"message":"执行完成","resultCode":"10000"}
                return resultCode ;
            }
        });
    }

    /**
     * 获取nonce
     * @param handler
     * @param phoneNum
     */
    public void getNonce(Handler handler , String phoneNum ){
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        // Sent without a token, and the url has no NetworkConstants base.
        jsonRequest.put("uname", phoneNum);

        String url = "public/getnonce";

        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                // optString gives "" when "nonce" is missing. A missing or non-object "resultCode"
                // makes optJSONObject return null and the chained call throw.
                return object.optJSONObject("resultCode").optString("nonce");
            }
        });
    }
    /**
     * 获取nonce
     * @param handler
     * @param phoneNum
     */
    public void getNonce1(Handler handler , String phoneNum,int success,int failed ){
        // Identical to getNonce, except the caller supplies the two ints that getNonce fixes at 1
        // and 2.
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("uname", phoneNum);

        String url = "public/getnonce";

        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, success,failed);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                return object.optJSONObject("resultCode").optString("nonce");
            }
        });
    }

    public void getVerifylogin(Handler handler, String sign) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("sign", sign);

        String url = "user/verifylogin";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                // The token is stored in App before returning. Later requests that call
                // App.getInstance().getToken() then send the new one. An absent "token" stores "".
                App.getInstance().setToken(object.optJSONObject("resultCode").optString("token"));
                return object.optJSONObject("resultCode").optString("token");
            }


        });
    }

    /**
     * 申请退款
     * @param handler
     * @param orderDetailId 订单详情的id
     * @param refundType 退款方式
     * @param refundReason 退款原因
     * @param refundMoney 退款金额
     * @param remark 退款说明
     * @param path 退款图片
     */
    public void applyForRefund(Handler handler, String orderDetailId, String refundType, String refundReason, String refundMoney, String remark, String path) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("orderDetailId", orderDetailId);
        jsonRequest.put("refundType", refundType);
        jsonRequest.put("refundReason", refundReason);
        jsonRequest.put("refundMoney", refundMoney);
        jsonRequest.put("remark", remark);
        jsonRequest.put("pics", path);

        String url = NetworkConstants.API_URL_MALL + "order/toRefund";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                return object.optJSONObject("resultCode");
            }
        });
    }

    /**
     * 删除退款
     * @param handler
     * @param refundId 退款id
     */
    public void delRefund(Handler handler, String refundId) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("refundId", refundId);

        String url = NetworkConstants.API_URL_MALL + "order/delRefund";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                return object.optJSONObject("resultCode");
            }
        });
    }

    /**
     * 删除订单
     * @param handler
     * @param orderId
     */
    public void delOrder(Handler handler, String orderId) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("orderId", orderId);

        String url = NetworkConstants.API_URL_MALL + "order/del";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        // Deleting an order goes out as a GET, not a POST.
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                return object.optJSONObject("resultCode");
            }
        });
    }

    /**
     * 取消退款
     * @param handler
     * @param refundId
     */
    public void updateRefundState(Handler handler, String refundId) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("refundId", refundId);

        String url = NetworkConstants.API_URL_MALL+"order/updateRefundState";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        // Sent as a GET. Per the doc comment, this cancels a refund rather than editing it.
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                return object.optJSONObject("resultCode");
            }
        });
    }

    /**
     * 获取退款详情
     * @param handler
     * @param refundId
     */
    public void getReFundDetail(Handler handler, String refundId) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("refundId",refundId);

        String url = NetworkConstants.API_URL_MALL+"order/getReFundDetail";

        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                String json = object.getString("resultCode");
                // The refund detail is parsed into UpdateRefundBean, not MyRefundBean, which the
                // list call uses.
                UpdateRefundBean myRefundBean = GSONUtils.parseJson(UpdateRefundBean.class, json);
                return myRefundBean;
            }
        });
    }

    /**
     * 退款列表
     * @param handler
     * @param pageNumber 页码
     * @param pageSize 每页大小
     */
    public void getReFundList(Handler handler, int pageNumber, int pageSize) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));

        String url = NetworkConstants.API_URL_MALL + "order/getReFundList";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                String json = object.getString("resultCode");
                Type type = new TypeToken<List<MyRefundBean>>(){}.getType();
                List<MyRefundBean>list = GSONUtils.parseJson(type, json);
                return list;
            }
        });
    }

    public void getOrdernum(Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        String cityName = App.getInstance().getMcity();
        String county=App.getInstance().getmDistrict();
        String address=App.getInstance().getmAdress();
        // replace removes every "市", not only a trailing one. For example, a city name ending in
        // "市" loses that suffix, so "X市" is sent as "X".
        if (cityName.contains("市")){
            cityName=cityName.replace("市","");
        }
        // The "地区" suffix is stripped the same way, so a name ending in "地区" is sent without it.
        if (cityName.contains("地区")){
            cityName=cityName.replace("地区","");
        }
        if (StringUtils.isEmpty(county)){
            // 从地址中截取“市”与“县”之间的区县名
            int start=address.indexOf("市")+1;
            // The +1 keeps "县" inside the result. For example, in "AB市CD县E", start = 3 and end =
            // 6, so county = "CD县". If "县" is absent, end is 0.
            int end=address.indexOf("县")+1;
            // Without "市" or "县", start = end = 0 and county becomes "". With "市" but no "县", end
            // < start and county stays as it was.
            if (end >= start) {
                county=address.substring(start, end);
            }
        }
        jsonRequest.put("token", App.getInstance().getToken());
        // An empty city name sends both "cityname" and "county" as "", discarding any county found
        // above.
        if(cityName!=null&&cityName.length()>0){
            jsonRequest.put("cityname", cityName);
            jsonRequest.put("county", county);
        } else{
            jsonRequest.put("cityname", "");
            jsonRequest.put("county", "");
        }


        String url = NetworkConstants.API_URL_MALL + "order/getNum";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                String json = object.getString("resultCode");
                // "resultCode" is parsed as a single NoOrderNumBean object.
                NoOrderNumBean noOrderNumBean = GSONUtils.parseJson(NoOrderNumBean.class, json);
                return noOrderNumBean;
            }
        });
    }

}
