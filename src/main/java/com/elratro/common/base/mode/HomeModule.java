/*
 * Builds and sends the app's network calls for the community feed, topics and comments, the shop,
 * orders, refunds, red packets, live rooms, check-ins and parcel sending. Each public method fills
 * a HashMap of strings and picks a path, often joined to a NetworkConstants base URL. It hands
 * both to one of NetRequest, NetRequests, CommunityNetRequest or TVNetRequest, calls get, post or
 * upLoad, and supplies an onSuccess callback. The callback reads resultCode, or sometimes code or
 * message, and returns a Gson-parsed bean or list, a JsonUtil-built bean, raw text, a JSONObject,
 * true or null. Many methods read the login token from the App singleton, and several callbacks
 * write back to App (community role fields, paging values, picture lists and, in getVerifylogin,
 * the token), so later requests and screens see whatever the most recently handled response
 * stored.
 */
package com.elratro.common.base.mode;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.elratro.common.base.App;
import com.elratro.common.data.bean.AdLifeBean;
import com.elratro.common.data.bean.BindKeyBean;
import com.elratro.common.data.bean.CartGoodsOrderBean;
import com.elratro.common.data.bean.CommentBean;
import com.elratro.common.data.bean.CommunityAdvertsBean;
import com.elratro.common.data.bean.CommunityBean;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.data.bean.CommunityIntroBean;
import com.elratro.common.data.bean.CompanyJobBean;
import com.elratro.common.data.bean.CompanyJobDetailBean;
import com.elratro.common.data.bean.CrazyShop;
import com.elratro.common.data.bean.CreatedOrderBean;
import com.elratro.common.data.bean.EggType;
import com.elratro.common.data.bean.EvaluateListBean;
import com.elratro.common.data.bean.FlowerDetailBean;
import com.elratro.common.data.bean.ForthwithBuyShopBean;
import com.elratro.common.data.bean.GoodsOrderBean;
import com.elratro.common.data.bean.GroupAndOrderNumBean;
import com.elratro.common.data.bean.GroupSucBean;
import com.elratro.common.data.bean.HometownBean;
import com.elratro.common.data.bean.HometownChoicesBean;
import com.elratro.common.data.bean.HometownSecondKillBean;
import com.elratro.common.data.bean.HometownViewPagerBean;
import com.elratro.common.data.bean.IfToBean;
import com.elratro.common.data.bean.InformationDetail;
import com.elratro.common.data.bean.JoinRecordBean;
import com.elratro.common.data.bean.LifeDetailBean;
import com.elratro.common.data.bean.LiveRoomListBean;
import com.elratro.common.data.bean.LiveRoomStartBean;
import com.elratro.common.data.bean.LiveRoomViewBean;
import com.elratro.common.data.bean.MemberListBean;
import com.elratro.common.data.bean.MyAddressBean;
import com.elratro.common.data.bean.MyCollectBean;
import com.elratro.common.data.bean.MyGroupBean;
import com.elratro.common.data.bean.MyOrderBean;
import com.elratro.common.data.bean.MyRefundBean;
import com.elratro.common.data.bean.NTbkItem;
import com.elratro.common.data.bean.NearOrderconfirmBean;
import com.elratro.common.data.bean.NearShopCartListBean;
import com.elratro.common.data.bean.NewAddressBean;
import com.elratro.common.data.bean.NoOrderNumBean;
import com.elratro.common.data.bean.OneGradBean;
import com.elratro.common.data.bean.OneGradTreasureBean;
import com.elratro.common.data.bean.OrderDetailBean;
import com.elratro.common.data.bean.PacketAdvertisingBean;
import com.elratro.common.data.bean.PandoraDetailBean;
import com.elratro.common.data.bean.Partner;
import com.elratro.common.data.bean.PayOrderBean;
import com.elratro.common.data.bean.PhoneAndUser;
import com.elratro.common.data.bean.PtopicInfoDetailBean;
import com.elratro.common.data.bean.PublicIndexType;
import com.elratro.common.data.bean.PublicListBean;
import com.elratro.common.data.bean.RankingBean;
import com.elratro.common.data.bean.RegionBean;
import com.elratro.common.data.bean.RentHouseBean;
import com.elratro.common.data.bean.RentHouseDetailBean;
import com.elratro.common.data.bean.ShareBean;
import com.elratro.common.data.bean.TheSunItem;
import com.elratro.common.data.bean.ToLifeList;
import com.elratro.common.data.bean.TopicSearchBean;
import com.elratro.common.data.bean.TradePersonalBean;
import com.elratro.common.data.bean.UpdateRefundBean;
import com.elratro.common.data.bean.WaterInfo;
import com.elratro.common.data.bean.WaterSignBean;
import com.elratro.common.data.bean.WithdrawalsCardBean;
import com.elratro.common.data.bean.WuLiuBean;
import com.elratro.common.data.bean.YetJoinBean;
import com.elratro.common.data.bean.YetNum;
import com.elratro.common.data.bean.pageImageBean;
import com.elratro.common.utils.GSONUtils;
import com.elratro.common.utils.StringUtils;
import com.elratro.module.presell.shoppingCart.bean.ShopBean;
import com.elratro.module.water.bean.DefaultExpress;
import com.elratro.module.water.bean.SDHMemberAddress;
import com.elratro.module.water.bean.UserSendExpressList;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends VolleyModule, from which the unqualified sendMessage call in addMyCollect is inherited.
 * Apart from the singleton field the class keeps no fields: every request builds its own local
 * map, and the only shared state any callback touches is the App singleton.
 */
public class HomeModule extends VolleyModule {
    /**
     * Set on the first getInstance call and never reassigned afterwards within this class, so
     * every caller works with the same object.
     */
    private static HomeModule instance;

    /**
     * Lazy creation: only the call that finds instance null constructs the object, and every later
     * call returns that same object.
     */
    public static HomeModule getInstance() {
        if (instance == null) {
            instance = new HomeModule();
        }
        return instance;
    }

    /**
     * Fetches the lift list with an empty parameter map and returns it as a List<ToLifeList>. The
     * overload toLiftList(Handler, String) and toLiftListnotice reach the same topic/toLiftList
     * path through CommunityNetRequest, with no NetworkConstants prefix, and parse MemberListBean
     * items instead. This one uses NetRequest with the API_URL_COMMUNITY prefix.
     */
    public void toLiftList(final Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        String url = NetworkConstants.API_URL_COMMUNITY + "topic/toLiftList";
        // Most constructors in this class take 1 and 2 as the last two arguments. upgrade,
        // getTimeOnline, getPaketMoney and getNonce1 take these two values from their callers
        // instead, through parameters named for success and failure.
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // On Android, JSONObject.getString coerces a non-string value to its JSON text, so
                // an array under resultCode arrives here as text that GSONUtils can parse. A
                // missing resultCode throws JSONException out of onSuccess.
                String json = result.getString("resultCode");
                // The empty anonymous TypeToken subclass keeps List<ToLifeList> in its generic
                // superclass signature, which survives erasure, so getType can give Gson the
                // element type of the list.
                Type type = new TypeToken<List<ToLifeList>>() {
                }.getType();
                List<ToLifeList> list = GSONUtils.parseJson(type, json);
                return list;
            }
        });

    }

    /**
     * 获取专题分页数据列表
     *
     */
    public void topicToIndex(final Handler handler, String pageNum, String cityname, String county, String deviceId, String publishDate, String type) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        // The token goes in exactly as App holds it, possibly null, since HashMap accepts null
        // values. advertisingProductad, by contrast, substitutes an empty string.
        jsonRequest.put("token", App.getInstance().getToken());
        // pageNum arrives already as text and is sent under the key pageNumber, with no conversion
        // or range check here.
        jsonRequest.put("pageNumber", pageNum);
        jsonRequest.put("cityname", cityname);
        jsonRequest.put("county", county);
        jsonRequest.put("deviceId", deviceId);
        jsonRequest.put("publishDate", publishDate);
        jsonRequest.put("type", type);
        // Same topic/toindex path and keys as getCommunityIndexNewList, which calls it through
        // CommunityNetRequest without a prefix. This variant writes nothing to App and parses
        // InformationDetail rather than CommunityDetailsBean.
        String url = NetworkConstants.API_URL_COMMUNITY + "topic/toindex";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // resultCode is read as text and parsed again into a JSONObject, so it must be an
                // object, or the text of one, holding topics, pageNow and pageNumber.
                JSONObject json = new JSONObject(result.getString("resultCode"));
                String topics = json.getString("topics");
                // These two reads keep no value. Their only effect is that a response lacking
                // pageNow or pageNumber throws JSONException before the topics are parsed.
                json.getString("pageNow");
                json.getString("pageNumber");
                // The TypeToken is kept whole here and getType is called at the parse line. The
                // Type passed to Gson is the same as with the inline form used elsewhere.
                TypeToken type = new TypeToken<List<InformationDetail>>() {
                };

                List<InformationDetail> list = GSONUtils.parseJson(type.getType(), topics);
                return list;
            }
        });

    }

    /**
     * 加载特惠推荐
     *
     */
    public void advertisingProductad(Handler handler, int pageNumber, int pageSize, String type, String cityname, String county) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        // Starts as an empty string and takes the App token only when it is non-null and
        // non-empty, so a logged-out user sends token="" rather than a null value.
        String token = "";
        if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
            token = App.getInstance().getToken();
        }
        jsonRequest.put("token", token);
        // Both ints are sent as decimal text; for example page 2 with size 10 sends "2" and "10".
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("type", type);
        jsonRequest.put("cityname", cityname);
        jsonRequest.put("county", county);
        // Relative path with no NetworkConstants prefix. myAdvertisingProductad sends the same six
        // keys to this path but parses PacketAdvertisingBean items, whereas this method returns a
        // List<CrazyShop>.
        String url = "advertising/productad";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                Type type = new TypeToken<List<CrazyShop>>() {
                }.getType();
                // resultCode is expected to be an array. Its JSON text goes straight to GSONUtils
                // together with the List<CrazyShop> type.
                List<CrazyShop> list = GSONUtils.parseJson(type, result.getString("resultCode"));
                return list;
            }
        });

    }

    /**
     * 收藏专题
     *
     */
    public void storeUp(Handler handler, String topicId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("topicId", topicId);
        // Same community path, keys and post method as addNewsCollect. Both return the resultCode
        // text unchanged.
        String url = NetworkConstants.API_URL_COMMUNITY + "topic/topicCollect";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        // The callback parses nothing and returns resultCode as a string, leaving its meaning to
        // whoever reads the result.
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
               String json = result.getString("resultCode");
                return json;
            }
        });
    }

    /**
     * Requests startup images for the given version, tagging the source as android, and returns
     * the pics string. getStartPics is identical except that it calls startuplogonext.
     */
    public void getGuidePics(Handler handler, String versionName, String versionCode) {
        // The initial capacity of 3 matches the three entries put below; it only sizes the map.
        HashMap<String, String> jsonRequest = new HashMap<String, String>(3);
        jsonRequest.put("versionCode", versionCode);
        jsonRequest.put("versionName", versionName);
        jsonRequest.put("source", "android");
        String url = "startup/startuplogo";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Defaults to an empty string. A response lacking resultCode or pics then yields
                // "" instead of failing, because the JSONException is caught and printed here
                // rather than thrown out of onSuccess.
                String pics = "";
                try {
                    pics = result.getJSONObject("resultCode").getString("pics");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return pics;
            }
        });
    }

    /**
     * Same three parameters as getGuidePics (versionCode, versionName and source=android) but
     * against startuplogonext, with the same empty-string fallback on a malformed response.
     */
    public void getStartPics(Handler handler, String versionName, String versionCode) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>(3);
        jsonRequest.put("versionCode", versionCode);
        jsonRequest.put("versionName", versionName);
        jsonRequest.put("source", "android");
        String url = "startup/startuplogonext";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String pics = "";
                try {
                    // getJSONObject throws when resultCode is missing or not an object, and
                    // getString throws when pics is missing. Either failure lands in the catch
                    // below, so pics stays empty.
                    pics = result.getJSONObject("resultCode").getString("pics");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return pics;
            }
        });
    }

    /**
     * 请求广告通用数据
     */
    public void getAdvertisingDetail(Handler handler, final String packetId, String adType, String deviceId) {
        // Capacity 2 is only a sizing hint; four entries are put, and HashMap grows as needed.
        HashMap<String, String> params = new HashMap<>(2);
        String token = "";
        if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
            token = App.getInstance().getToken();
        }
        params.put("token", token);
        // The packetId argument is sent under the key aid.
        params.put("aid", packetId);
        params.put("adType", adType);
        params.put("deviceId", deviceId);
        String url = "advertising/detail";
        NetRequest netRequest = new NetRequest(handler, url, params, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Stays null when resultCode is missing or not an object, because the
                // JSONException from getJSONObject is caught below. The callback can therefore
                // return null for a bad response.
                PandoraDetailBean bean = null;
                try {
                    Class<PandoraDetailBean> c = PandoraDetailBean.class;
                    JSONObject pandora = result.getJSONObject("resultCode");
                    // The object is turned back into text with toString because
                    // GSONUtils.parseJson is called with a string.
                    bean = GSONUtils.parseJson(c, pandora.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return bean;
            }
        });
    }


    /**
     * 请求广告领取
     */
    public void getPandoraDetailMoney(Handler handler, String packetId) {
        HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("token", App.getInstance().getToken());
        // Only the token and packetId are sent, by get, to packet/add.
        params.put("packetId", packetId);
        String url = "packet/add";
        NetRequest netRequest = new NetRequest(handler, url, params, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // The response body is ignored; the callback returns null whatever the server
                // sends.
                return null;
            }
        });
    }


    /**
     * 参与抢优惠
     */
    public void getJoin(Handler handler, String aid) {
        // Capacity 5 for two entries only sizes the map.
        HashMap<String, String> params = new HashMap<>(5);
        params.put("token", App.getInstance().getToken());
        params.put("aid", aid);
        // Sent by get with the token and aid. The callback below returns null regardless of the
        // body.
        String url = "coupon/add";
        NetRequest netRequest = new NetRequest(handler, url, params, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return null;
            }
        });
    }

    /**
     * 请求定位上传 接口
     *
     */
    public void getAddressRegionId(Handler handler, String city, String county) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        // Same empty-string token fallback as advertisingProductad, so the location can be sent
        // without a login.
        String token = "";
        if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
            token = App.getInstance().getToken();
        }
        jsonRequest.put("token", token);
        // Concatenating with an empty string turns App's coordinate values into text; for example
        // 30.25 becomes "30.25". Whatever App holds at call time is sent.
        jsonRequest.put("longitude", "" + App.getInstance().mLongitude);
        jsonRequest.put("latitude", "" + App.getInstance().mLatitude);
        jsonRequest.put("cityname", city);
        jsonRequest.put("county", county);
        String url = "user/location";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        // Posted. The callback returns resultCode through optJSONObject, which gives null instead
        // of throwing when resultCode is absent or is not an object.
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return result.optJSONObject("resultCode");
            }
        });

    }

    /**
     * 根据regionId获取红包数量
     */
    public void getRedEnvelopeCountByRegionId(Handler handler, String regionId) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("regionId", regionId);
        String url = "packet/packetcount";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // optString returns "" when packetnum is missing inside the object. The chain
                // still requires resultCode itself to be a JSON object, since optJSONObject
                // returns null otherwise.
                return result.optJSONObject("resultCode").optString("packetnum");
            }
        });
    }

    /**
     * 获取剩余数量
     */
    public void getADSCount(Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        String url = "packet/getremainingnum";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Returns the num field of resultCode as text. A missing num gives "", and
                // resultCode must be an object for the chained read.
                return result.optJSONObject("resultCode").optString("num");
            }
        });
    }

    /**
     * 获取用户的红包数量
     */
    public void getUserRedEnvelopeCount(Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        String url = "packet/newpacket";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Reads count the same way the two counters above read packetnum and num: the
                // empty string when the field is missing, and resultCode must be an object.
                return result.optJSONObject("resultCode").optString("count");
            }
        });
    }

    /**
     * Checks a version code against version/checkversion. Unlike most methods, the caller's
     * success and failed values go into the NetRequest constructor in place of the usual 1 and 2.
     */
    public void upgrade(Handler handler, int versionCode, int success, int failed) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        // The int is sent as decimal text under the key version; for example 57 becomes "57". No
        // token is added.
        jsonRequest.put("version", String.valueOf(versionCode));
        String url = "version/checkversion";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, success, failed);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Returns resultCode as a JSONObject, or null when it is missing or not an object.
                return result.optJSONObject("resultCode");
            }
        });
    }

    /**
     * Sends only the stored token to user/money and returns resultCode as a JSONObject, or null
     * when resultCode is not an object.
     */
    public void getUserMoney(Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        String url = "user/money";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return result.optJSONObject("resultCode");
            }
        });
    }

    /**
     * Posts the caller-built sign to peach/sendpeachnew. The map holds sign alone; no token key is
     * added.
     */
    public void getSendpeach(Handler handler, String sign) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("sign", sign);
        String url = "peach/sendpeachnew";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                result.optString("code");
                result.optString("message");
                return result.optJSONObject("resultCode");
            }
        });
    }

    /**
     * Same shape as getUserMoney but against user/mypeach: stored token in, resultCode object (or
     * null) out.
     */
    public void getUserPeach(Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        String url = "user/mypeach";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return result.optJSONObject("resultCode");
            }
        });
    }

    /**
     * Posts sign to active/add through CommunityNetRequest, with the caller's own success and
     * failure values instead of 1 and 2.
     */
    public void getTimeOnline(Handler handler, String sign, int success, int faield) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("sign", sign);
        String url = "active/add";
        CommunityNetRequest netRequest = new CommunityNetRequest(handler, url, jsonRequest, success, faield);
        netRequest.post(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // optString returns resultCode as text, or "" when it is missing, so this callback
                // never throws on a missing field.
                return result.optString("resultCode");
            }
        });
    }

    /**
     * The path is a query-style mod=member&act=cardmsg string rather than a slash path, and it is
     * handed to NetRequest as written. Returns resultCode as a JSONObject or null.
     */
    public void getmoney( Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        String url = "mod=member&act=cardmsg";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return result.optJSONObject("resultCode");
            }
        });
    }

    /**
     * Sends the amount, as given, under money to the query-style mod=advance&act=apply path by
     * get, with no formatting or validation here. withdraw posts an amount to trade/withdraw/apply
     * instead. Returns resultCode as a JSONObject or null.
     */
    public void putmoney( Handler handler, String money) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("money", money);
        String url = "mod=advance&act=apply";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return result.optJSONObject("resultCode");
            }
        });
    }

    /**
     * Posts nickname and headPic to the relative user/update path and returns resultCode as a
     * JSONObject or null. updateUserInformation posts to user/update under
     * NetworkConstants.API_URL and adds sex and region fields.
     */
    public void updateUserInformation1(Handler handler, String nickName, String fileAvatar) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("nickname", nickName);
        // fileAvatar is sent as a plain text value under headPic, not through the upLoad call that
        // updateUserRealInformation uses for pictures.
        jsonRequest.put("headPic", fileAvatar);
        String url = "user/update";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return result.optJSONObject("resultCode");
            }
        });

    }

    /**
     * Sends real-name, card and bank details as text fields and up to two card pictures through
     * NetRequest.upLoad rather than get or post. The text fields go in the constructor map; the
     * picture paths go in a second map passed to upLoad.
     */
    public void updateUserRealInformation(Handler handler, String realName, String cardType, String cardNum, String cardPic, String cardPic1, String bankType, String bankNum, String bankMobile) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("realname", realName);
        jsonRequest.put("cardType", cardType);
        jsonRequest.put("cardNum", cardNum);
        jsonRequest.put("bankType", bankType);
        jsonRequest.put("bankNum", bankNum);
        jsonRequest.put("bankMobile", bankMobile);
        // Only non-empty picture paths are added, so either, both or neither of cardPic and
        // cardPic1 may be sent. For example, cardPic set with cardPic1 empty leaves one entry in
        // fileHashMap.
        HashMap<String, String> fileHashMap = new HashMap<String, String>();
        if (!StringUtils.isEmpty(cardPic)) {
            fileHashMap.put("cardPic", cardPic);
        }

        if (!StringUtils.isEmpty(cardPic1)) {
            fileHashMap.put("cardPic1", cardPic1);
        }
        // Another query-style path, passed to NetRequest as written.
        String url = "mod=member&act=cardupdate";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.upLoad(fileHashMap, new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // The callback returns null; nothing is read from the response.
                return null;
            }
        });

    }


    /**
     * 获取合伙人的列表
     */
    public void getPartnerEnvelope(Handler handler, int pageSize, int pageNumber) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        // pageSize and pageNumber go out as decimal text, e.g. 20 and 1 become "20" and "1".
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        String url = "user/partner";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // resultCode must be a JSON array here. optJSONArray returns null otherwise, and
                // that null is what JsonUtil.getPartners then receives.
                JSONArray resultCode = result.optJSONArray("resultCode");
                ArrayList<Partner> partnerList = JsonUtil.getPartners(resultCode);
                return partnerList;
            }
        });

    }

    /**
     * 获取红包排名的列表
     */
    public void getPacketRankingList(Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        String url = "packet/packetsort";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,
                2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Unlike getPartnerEnvelope, resultCode is taken as an object rather than an
                // array, and JsonUtil.getRankings builds the list from it. A non-object resultCode
                // reaches getRankings as null.
                JSONObject resultCode = result.optJSONObject("resultCode");
                ArrayList<RankingBean> rankingList = JsonUtil.getRankings(resultCode);
                return rankingList;
            }
        });
    }

    /**
     * 查询提现记录
     */
    public void getWithdrawalsCard(Handler handler, int pageSize, int pageNumber) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        // Paged by pageSize and pageNumber with the stored token.
        String url = "advance/record";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,
                2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // The resultCode array text is parsed into WithdrawalsCardBean items; a missing
                // resultCode throws JSONException.
                String json = result.getString("resultCode");
                Type type = new TypeToken<List<WithdrawalsCardBean>>() {
                }.getType();
                List<WithdrawalsCardBean> list = GSONUtils.parseJson(type, json);
                return list;
            }
        });

    }

    /**
     * 获取省份的集合
     */
    public void getProvince(Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        // Sends only the token. The returned RegionBean list has the same item type as the one
        // getRegion parses from address/region for a given regionId.
        String url = "address/province";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,
                2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // resultCode array text becomes a List<RegionBean> through the Gson type below.
                String json = result.getString("resultCode");
                Type type = new TypeToken<List<RegionBean>>() {
                }.getType();
                List<RegionBean> list = GSONUtils.parseJson(type, json);
                return list;
            }
        });

    }

    /**
     * 获取省份，城市 县 regionId
     */
    public void getRegion(Handler handler, String regionId) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        // regionId is sent as given to address/region, and the result is parsed into RegionBean
        // items like getProvince.
        jsonRequest.put("regionId", regionId);
        String url = "address/region";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String json = result.getString("resultCode");
                Type type = new TypeToken<List<RegionBean>>() {
                }.getType();
                List<RegionBean> list = GSONUtils.parseJson(type, json);
                return list;
            }
        });

    }

    /**
     * 设置默认地址
     */
    public void setAddressDefault(Handler handler, String addressId) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("addressId", addressId);
        String url = "address/setDefaultAddress";
        // The only constructor in this class built with 5 and 4 as its last two values instead of
        // 1 and 2. The callback returns the whole response object untouched.
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 5, 4);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return result;
            }
        });

    }

    /**
     * 修改地址
     */
    public void modifyAddress(Handler handler, MyAddressBean bean) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        // Every field is read straight from the bean, so bean must be non-null, and any null
        // getter result is stored as a null map value.
        jsonRequest.put("name", bean.getName());
        jsonRequest.put("mobile", bean.getMobile());
        jsonRequest.put("id", bean.getId());
        jsonRequest.put("address", bean.getAddress());
        // Relative address/update sent by get, returning the resultCode text. addPhoneAndUser
        // instead posts to the mall-prefixed address/add and returns only the new id.
        String url = "address/update";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String json = result.getString("resultCode");
                return json;
            }
        });

    }

    /**
     * 获取我的收藏列表
     */
    public void getMyCollect(Handler handler, int pageSize, int pageNumber) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        // Paged collection list with the stored token; the resultCode array becomes MyCollectBean
        // items.
        String url = "collection/list";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String json = result.getString("resultCode");
                Type type = new TypeToken<List<MyCollectBean>>() {
                }.getType();
                List<MyCollectBean> list = GSONUtils.parseJson(type, json);
                return list;
            }
        });

    }



	/**
	 * 新闻 我的收藏
	 * @param mHandler
	 * @param pageSize
	 * @param pageNumber
	 */
	public void getNewsCollect(final Handler mHandler,int pageSize,int pageNumber){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", App.getInstance().getToken());
		params.put("pageSize", String.valueOf(pageSize));
		params.put("pageNumber", String.valueOf(pageNumber));
		// Collected news topics come from the community base URL and are parsed as
		// CommunityDetailsBean, the same item type the community feed methods return.
		String url = NetworkConstants.API_URL_COMMUNITY + "topic/getTopicCollect";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				// getString throws when resultCode is missing, so an incomplete response fails
				// instead of returning an empty list.
				String resultCode = result.getString("resultCode");
				Type type = new TypeToken<List<CommunityDetailsBean>>() {}.getType();
				List<CommunityDetailsBean> beanList = GSONUtils.parseJson(type, resultCode);
				return beanList;
			}
		});
	}

	/**
	 * 我的收藏 删除
	 * @param mHandler
	 * @param ids
	 */
	public void delMyCollect(final Handler mHandler,String ids){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", App.getInstance().getToken());
		// ids is passed as one string under the key ids. Any separator for several ids is chosen
		// by the caller; nothing here splits or joins values.
		params.put("ids", ids);
		String url = "collection/del";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				String resultCode = result.getString("resultCode");
				return resultCode;
			}
		});
	}

	/**
	 * 新闻 删除收藏
	 * @param mHandler
	 * @param ids
	 */
	public void delNewsCollect(final Handler mHandler,String ids){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", App.getInstance().getToken());
		// The value passed as ids is sent under topicId, by post, to the community
		// deleteTopicCollect path. delMyCollect instead sends ids under ids to collection/del by
		// get.
		params.put("topicId", ids);
		String url = NetworkConstants.API_URL_COMMUNITY + "topic/deleteTopicCollect";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.post(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				String resultCode = result.getString("resultCode");
				return resultCode;
			}
		});
	}

	/**
	 * 添加到我的收藏
	 * @param mHandler
	 * @param advertisingId
	 */
	public void addMyCollect(final Handler mHandler,String advertisingId){
		HashMap<String, String> params = new HashMap<String, String>();
		// Inline form of the empty-string token fallback: "" when App holds no token.
		params.put("token", (App.getInstance().getToken()!=null && App.getInstance().getToken().length()>0)?App.getInstance().getToken():"");
		params.put("advertisingId", advertisingId);
		// packetId is always "0" here; only advertisingId varies between calls.
		params.put("packetId", "0");
		String url = "collection/add";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				// optString never throws, giving "" for a missing code or message.
				String code = result.optString("code");
				String message = result.optString("message");
				// When code is exactly "40000", sendMessage passes the server message to mHandler
				// together with the value 7 before the callback continues. The resultCode read
				// after this still runs, so the callback can still throw if resultCode is missing.
				// mHandler is final so this anonymous class may use it.
				if("40000".equals(code)){
					sendMessage(message, mHandler, 7);
				}
				String resultCode = result.getString("resultCode");
				return resultCode;
			}
		});
	}


	/**
	 * 新闻 添加收藏
	 * @param mHandler
	 * @param topicId
	 */
	public void addNewsCollect(final Handler mHandler,String topicId){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", App.getInstance().getToken());
		params.put("topicId", topicId);
		// Identical request to storeUp: same path, same keys and the same post, returning
		// resultCode text.
		String url = NetworkConstants.API_URL_COMMUNITY + "topic/topicCollect";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.post(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				String resultCode = result.getString("resultCode");
				return resultCode;
			}
		});
	}

	/**
	 * 首页图标
	 * @param mHandler
	 */
	public void getPagePics(final Handler mHandler) {
		HashMap<String, String> params = new HashMap<String, String>();
		// token is always sent empty and showNum is fixed at "0", whoever is logged in.
		params.put("token", "");
		params.put("showNum", "0");
		String url = NetworkConstants.API_URL_COMMUNITY+"community/getcarouselfigurepics";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				// The resultCode text is parsed again into a JSONObject and returned whole; a
				// resultCode that is not an object throws JSONException.
				JSONObject obj = new JSONObject(result.getString("resultCode"));
				return obj;
			}
		});
	}

	/**
	 * 是否可售卖
	 * @param mHandler
	 */
	public void isSalePeach(final Handler mHandler){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", App.getInstance().getToken());
		// Uses the NetworkConstants.API_URL prefix with trade/peach/sellcheck and returns
		// resultCode as text for the caller to interpret.
		String url = NetworkConstants.API_URL+"trade/peach/sellcheck";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				String resultCode = result.getString("resultCode");
				return resultCode;
			}
		});
	}

	/**
	 * 订单列表信息
	 * @param mHandler
	 * @param pageSize
	 * @param pageNumber
	 */
	public void myOrderList(final Handler mHandler,int pageSize,int pageNumber,int state){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", App.getInstance().getToken());
		params.put("pageSize", String.valueOf(pageSize));
		params.put("pageNumber", String.valueOf(pageNumber));
		// The int state is sent under the key status as decimal text, e.g. 3 becomes "3"; no range
		// check is applied here.
		params.put("status", String.valueOf(state) );
		// Mall order/getorders. The resultCode array becomes a List<MyOrderBean>.
		String url = NetworkConstants.API_URL_MALL + "order/getorders";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				String resultCode = result.getString("resultCode");
				Type type = new TypeToken<List<MyOrderBean>>() {}.getType();
				List<MyOrderBean> beanList = GSONUtils.parseJson(type, resultCode);
				return beanList;
			}
		});
	}

	/**
	 * 我的拼团信息
	 * @param mHandler
	 * @param pageSize
	 * @param pageNumber
	 */
	public void myGroupList(final Handler mHandler,int pageSize,int pageNumber){
		HashMap<String, String> params = new HashMap<>();
		params.put("token", App.getInstance().getToken());
		// source is fixed to android. Page values become text by string concatenation, so 2
		// becomes "2".
		params.put("source","android");
		params.put("pageSize", pageSize + "");
		params.put("pageNumber", pageNumber + "");
		String url = "group/groups";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				String resultCode = result.getString("resultCode");
				Type type = new TypeToken<List<MyGroupBean>>() {}.getType();
				List<MyGroupBean> beanList = GSONUtils.parseJson(type, resultCode);
				return beanList;
			}
		});
	}

	/**
	 * 订单详情
	 * @param mHandler
	 * @param orderId
	 */
	public void getOrderDetail(final Handler mHandler,String orderId){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", App.getInstance().getToken());
		params.put("orderId", orderId);
		// Relative order/detail, parsed into OrderDetailBean. getOrderDetails calls the
		// mall-prefixed order/detail with the same keys and returns the unparsed resultCode text
		// instead.
		String url = "order/detail";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				Class<OrderDetailBean> beanClass = OrderDetailBean.class;
				String resultCode = result.getString("resultCode");
				OrderDetailBean detailBean = GSONUtils.parseJson(beanClass, resultCode);
				return detailBean;
			}
		});
	}

	/**
	 * 订单详情
	 * @param mHandler
	 * @param orderId
	 */
	public void getOrderDetails(final Handler mHandler,String orderId){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", App.getInstance().getToken());
		params.put("orderId", orderId);
		String url = NetworkConstants.API_URL_MALL + "order/detail";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				// No parsing: the resultCode text is returned as it is, for the caller to decode.
				String resultCode = result.getString("resultCode");
				return resultCode;
			}
		});
	}

	/**
	 * 我的关注
	 * @param mHandler
	 */
	public void getMyAttention(final Handler mHandler,int pageNum,int pageSize) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", App.getInstance().getToken());
		params.put("pageNumber", pageNum+"");
		params.put("pageSize", String.valueOf(pageSize));
		String url = "community/myattentions";
		// Relative community path through CommunityNetRequest. The items are CommunityBean, the
		// same type that getCommunityList, getRegionCommunity and getRegionCity return.
		CommunityNetRequest request = new CommunityNetRequest(mHandler, url, params, 1, 2);
		request.get(new CommunityNetRequest.CommunityNetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				String resultCode = result.getString("resultCode");
				Type type = new TypeToken<List<CommunityBean>>() {
				}.getType();
				List<CommunityBean> beanList = GSONUtils.parseJson(type, resultCode);
				return beanList;
			}
		});
	}

	/**
	 * 社区 我的图片（发布的帖子中的图片）
	 * @param mHandler
	 */
	public void getMyPics(final Handler mHandler,String uid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", App.getInstance().getToken());
		params.put("uid", uid);
		// Sends the token and a uid; the callback returns resultCode as plain text, with no bean
		// parsing.
		String url = "topic/usertopicpics";
		CommunityNetRequest request = new CommunityNetRequest(mHandler, url, params, 1, 2);
		request.get(new CommunityNetRequest.CommunityNetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				String resultCode = result.getString("resultCode");
				return resultCode;
			}
		});
	}

	/**
	 * 社区列表
	 * @param mHandler
	 */
	public void getCommunityList(final Handler mHandler,int pageNum,int pageSize) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", App.getInstance().getToken());
		params.put("pageNumber", pageNum+"");
		params.put("pageSize", String.valueOf(pageSize));
		// Paged community list with the token, parsed into CommunityBean items like
		// getMyAttention.
		String url = "community/getcommunities";
		CommunityNetRequest request = new CommunityNetRequest(mHandler, url, params, 1, 2);
		request.get(new CommunityNetRequest.CommunityNetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				String resultCode = result.getString("resultCode");
				Type type = new TypeToken<List<CommunityBean>>() {
				}.getType();
				List<CommunityBean> beanList = GSONUtils.parseJson(type, resultCode);
				return beanList;
			}
		});
	}

	/**
	 * 新闻 发布帖子地区获取
	 * @param mHandler
	 * @param regionid 区域ID
	 */
	public void getRegionCommunity(final Handler mHandler, String regionid) {
		HashMap<String, String> params = new HashMap<>();
		// TextUtils.isEmpty treats null and "" alike. With no token the key is left out of the map
		// entirely rather than sent empty, which differs from the empty-string fallback used
		// elsewhere.
		if (!TextUtils.isEmpty(App.getInstance().getToken())) {
			params.put("token", App.getInstance().getToken());
		}
		params.put("regionid", regionid);
		String url = "community/regioncommunity";
		CommunityNetRequest request = new CommunityNetRequest(mHandler, url, params, 1, 2);
		request.get(new CommunityNetRequest.CommunityNetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				String resultCode = result.getString("resultCode");
				Type type = new TypeToken<List<CommunityBean>>() {
				}.getType();
				List<CommunityBean> beanList = GSONUtils.parseJson(type, resultCode);
				return beanList;
			}
		});
	}

//------------------------------------------商城---------------------------------------------

	/**
	 * 首页省市获取
	 * @param mHandler
	 * @param regionid 区域ID
	 */
	public void getRegionCity(final Handler mHandler, String regionid) {
		HashMap<String, String> params = new HashMap<>();
		// The key is region_id with an underscore, unlike regionid in getRegionCommunity, and no
		// token is sent.
		params.put("region_id", regionid);
		String url = NetworkConstants.API_URL_MALL + "product/getCity";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				String resultCode = result.getString("resultCode");
				// Although the path is the mall's product/getCity, the items are parsed into
				// CommunityBean like the community lists above.
				Type type = new TypeToken<List<CommunityBean>>() {}.getType();
				List<CommunityBean> beanList = GSONUtils.parseJson(type, resultCode);
				return beanList;
			}
		});
	}


	/**
	 * 更新拼团状态
	 * @param mHandler
	 * @param groupId
	 */
	public void timeOver(Handler mHandler,String groupId){
		HashMap<String, String> params = new HashMap<>();
		params.put("token", App.getInstance().getToken());
		params.put("source","android");
		// sdh is sent with the constant value "sdh" next to source=android; comment sends the same
		// pair.
		params.put("sdh","sdh");
		params.put("groupId", groupId);
		String url = "group/updatestate";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.post(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				// The callback returns true without reading the response.
				return true;
			}
		});
	}

	/**
	 * 删除拼团
	 * @param mHandler
	 * @param ids
	 */
	public void delGroup(Handler mHandler,String ids){
		HashMap<String, String> params = new HashMap<>();
		params.put("token", App.getInstance().getToken());
		params.put("source","android");
		// ids is a single caller-built string, posted to group/delgroups with source=android; the
		// callback returns true whatever the body holds.
		params.put("ids", ids);
		String url = "group/delgroups";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.post(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				return true;
			}
		});
	}


	/**
	 * 获取订单号
	 * @param mHandler
	 * @param productId
	 * @param type
	 */
	public void payOrder(Handler mHandler, String productId,String type) {
		HashMap<String, String> params = new HashMap<>();
		params.put("token", App.getInstance().getToken());
		params.put("source", "android");
		params.put("productId", productId);
		// productId and type pass through unchanged with source=android, by get to the relative
		// product/topay path.
		params.put("type", type);
		String url = "product/topay";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				// The resultCode object text is parsed into PayOrderBean; a missing resultCode
				// throws JSONException.
				Class<PayOrderBean> beanClass = PayOrderBean.class;
				String resultCode = result.getString("resultCode");
				PayOrderBean detailBean = GSONUtils.parseJson(beanClass, resultCode);
				return detailBean;
			}
		});
	}

	/**
	 * 取消拼团
	 * @param mHandler
	 * @param groupId
	 * @param groupRecordId
	 */
	public void cancelGroup(Handler mHandler, String groupId,String groupRecordId){
		HashMap<String, String> params = new HashMap<>();
		params.put("token", App.getInstance().getToken());
		params.put("source","android");
		params.put("groupId", groupId);
		// Both ids are sent as given; the callback returns true without inspecting the body.
		params.put("groupRecordId", groupRecordId);
		String url = "group/cancelgroups";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				return true;
			}
		});
	}

	/**
	 * 获取拼团成功列表
	 * @param mHandler
	 * @param groupId
	 */
	public void successGroup(Handler mHandler,String groupId){
		HashMap<String, String> params = new HashMap<>();
		params.put("token", App.getInstance().getToken());
		params.put("source","android");
		params.put("groupId", groupId);
		// The relative group/detail path is queried with groupId and source=android.
		String url = "group/detail";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				Class<GroupSucBean> beanClass = GroupSucBean.class;
				String resultCode = result.getString("resultCode");
				// resultCode text becomes a GroupSucBean through the class-based GSONUtils
				// overload, since no generic list type is needed.
				GroupSucBean detailBean = GSONUtils.parseJson(beanClass, resultCode);
				return detailBean;
			}
		});
	}

	/**
	 *
	 * 首页新数据添加(图片)
	 * @param mHandler
	 * @param pageNumber
	 * @param pageSize
	 */
	public void getPicsProductsLists(Handler mHandler, int pageNumber, int pageSize,String areaState) {
		// Sends the same seven keys to the same product/products path as getChoicesProductsLists,
		// getSecondKillProductsLists and getProductsLists. The four differ only in the bean type
		// the resultCode array is parsed into; here it is pageImageBean.
		HashMap<String, String> params = new HashMap<>();
		params.put("token",App.getInstance().getToken());
		params.put("pageSize",pageSize + "" );
		params.put("pageNumber", pageNumber + "");
		params.put("areaState", areaState);
		// keywords and community_id are always sent as empty strings; only the page values and
		// areaState vary.
		params.put("keywords", "");
		params.put("community_id", "");
		String url = NetworkConstants.API_URL_MALL + "product/products";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				String resultCode = result.getString("resultCode");
				Type type = new TypeToken<List<pageImageBean>>() {}.getType();
				List<pageImageBean> picsList = GSONUtils.parseJson(type, resultCode);
				return picsList;
			}
		});
	}

	/**
	 *
	 * 首页新数据添加(可选)
	 * @param mHandler
	 * @param pageNumber
	 * @param pageSize
	 */
	public void getChoicesProductsLists(Handler mHandler, int pageNumber, int pageSize,String areaState) {
		HashMap<String, String> params = new HashMap<>();
		params.put("token",App.getInstance().getToken());
		params.put("pageSize",pageSize + "" );
		params.put("pageNumber", pageNumber + "");
		params.put("areaState", areaState);
		params.put("keywords", "");
		params.put("community_id", "");
		String url = NetworkConstants.API_URL_MALL + "product/products";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				String resultCode = result.getString("resultCode");

				// Parsed into HometownChoicesBean items; the request is otherwise the one
				// getPicsProductsLists sends.
				Type type = new TypeToken<List<HometownChoicesBean>>() {}.getType();
				List<HometownChoicesBean> choiceList = GSONUtils.parseJson(type,resultCode);
				return choiceList;
			}
		});
	}

	/**
	 *
	 * 首页新数据添加(秒杀)
	 * @param mHandler
	 * @param pageNumber
	 * @param pageSize
	 */
	public void getSecondKillProductsLists(Handler mHandler, int pageNumber, int pageSize,String areaState) {
		HashMap<String, String> params = new HashMap<>();
		params.put("token",App.getInstance().getToken());
		params.put("pageSize",pageSize + "" );
		params.put("pageNumber", pageNumber + "");
		params.put("areaState", areaState);
		params.put("keywords", "");
		params.put("community_id", "");
		String url = NetworkConstants.API_URL_MALL + "product/products";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				String resultCode = result.getString("resultCode");
				// Parsed into HometownSecondKillBean items; the request is the same
				// product/products call as the two methods above.
				Type type = new TypeToken<List<HometownSecondKillBean>>() {}.getType();
				List<HometownSecondKillBean> killList = GSONUtils.parseJson(type, resultCode);
				return killList;
			}
		});
	}

	/**
	 *
	 * 首页商品列表
	 * @param mHandler
	 * @param pageNumber
	 * @param pageSize
	 */
	public void getProductsLists(final Handler mHandler, int pageNumber, int pageSize,String areaState) {
		HashMap<String, String> params = new HashMap<>();
		params.put("token",App.getInstance().getToken());
		params.put("pageSize",pageSize + "" );
		params.put("pageNumber", pageNumber + "");
		params.put("areaState", areaState);
		params.put("keywords", "");
		params.put("community_id", "");
		String url = NetworkConstants.API_URL_MALL + "product/products";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				String resultCode = result.getString("resultCode");
				// HometownBean items, which is also the result type of getAreaProductLists and
				// getVideoShop.
				Type type = new TypeToken<List<HometownBean>>() {}.getType();
				List<HometownBean> beanList = GSONUtils.parseJson(type, resultCode);
				return beanList;
			}
		});
	}

	/**
	 *
	 * 获取各地特色(省市区地图）
	 * @param mHandler
	 * @param region_id
	 * @param provinceId
	 * @param pageNumber
	 * @param pageSize
	 */
	public void getAreaProductLists(final Handler mHandler,String region_id,String provinceId, int pageNumber, int pageSize) {
		HashMap<String, String> params = new HashMap<>();
		params.put("token",App.getInstance().getToken());
		// Filters by region_id and provinceId instead of areaState, with the same empty keywords
		// and community_id as the product lists above.
		params.put("region_id",region_id);
		params.put("provinceId",provinceId);
		params.put("pageSize",pageSize + "" );
		params.put("pageNumber", pageNumber + "");
		params.put("keywords", "");
		params.put("community_id", "");
		String url = NetworkConstants.API_URL_MALL + "product/products";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				String resultCode = result.getString("resultCode");
				Type type = new TypeToken<List<HometownBean>>() {}.getType();
				List<HometownBean> beanList = GSONUtils.parseJson(type, resultCode);
				return beanList;
			}
		});
	}

	/**
	 *获取小视频带货
	 * @param mHandler
	 * @param num
	 */
	public void getVideoShop(final Handler mHandler,String num){
		HashMap<String, String> params = new HashMap<>();
		// Only num is sent, as given, to product/getRoundProduct, with no token.
		params.put("num",num);
		String url = NetworkConstants.API_URL_MALL + "product/getRoundProduct";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				String resultCode = result.getString("resultCode");
				Type type = new TypeToken<List<HometownBean>>() {}.getType();
				List<HometownBean> beanList = GSONUtils.parseJson(type, resultCode);
				return beanList;
			}
		});
	}



    /**
     * Fetches a mall product/detail with the empty-string token fallback.
     * JsonUtil.getProductDetails turns resultCode, or null when it is not an object, into a
     * HometownBean. getProductsDetailsWater adds cityname and county to the same request, and
     * getNearProductsDetails uses the same converter on another path.
     */
    public void getProductsDetails(Handler callBack, String productId) {
        HashMap<String, String> map = new HashMap<>();
        // The ternary sends "" instead of null when App holds no token or an empty one.
        map.put("token", App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0 ? App.getInstance().getToken() : "");
        map.put("productId", productId);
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
    /**
     * Same path, token fallback and converter as getProductsDetails, with cityname and county
     * added to the parameters.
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
        // Relative order/update sent by get, carrying state under status. The callback returns
        // true whatever the body holds. updatePersonOrder posts a status to the mall
        // order/updateStatus path instead.
        String url = "order/update";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                return true;
            }

        });
    }

    //家乡菜首页轮播
    public void getHometownViewPagerData(Handler callBack) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        // Relative product/indexpics with the stored token.
        String url = "product/indexpics";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                // The resultCode array text is parsed into HometownViewPagerBean items.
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
        // isattention is passed as given, together with communityId, by post through
        // CommunityNetRequest.
        map.put("isattention", isattention);
        String url = "attention/add";
        CommunityNetRequest request = new CommunityNetRequest(callBack, url, map, 1, 2);
        request.post(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                // Returns the top-level code, not resultCode; getString throws when code is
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

        // An empty or null topicId or accountId is left out of the map rather than sent. For
        // example, a gift with no topic sends accountId but no topicId key.
        if (!TextUtils.isEmpty(topicId)) {
            map.put("topicId", topicId);
        }
        if (!TextUtils.isEmpty(accountId)) {
            map.put("accountId", accountId);
        }
        // flowersnum, content and type are always put, even when null.
        map.put("flowersnum", flowersnum);
        map.put("content", content);
        map.put("type", type);
        String url = "flowers/add";
        CommunityNetRequest request = new CommunityNetRequest(callBack, url, map, 1, 2);
        request.post(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                // The whole response is returned as its JSON text, with no field extracted.
                String root = data.toString();
                return root;
            }

        });
    }

    /**
     * 举报
     */
    public void ReportAttention(Handler callBack, String topicId, String communityId) {
        // Posts topicId and communityId to report/add through CommunityNetRequest and returns the
        // whole response object. report() sends the same keys plus source to the
        // community-prefixed report/add through NetRequest and returns true.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        map.put("topicId", topicId);
        map.put("communityId", communityId);
        String url = "report/add";
        CommunityNetRequest request = new CommunityNetRequest(callBack, url, map, 1, 2);
        request.post(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                return data;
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
        // Sends uid alongside the token and returns the resultCode text. getUserInfo sends
        // accountId and getUserInfo2 sends both, to the same user/getuserinfo path, and those two
        // return a JSONObject.
        String url = NetworkConstants.API_URL + "user/getuserinfo";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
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
                // The resultCode object text is parsed into GroupAndOrderNumBean through the class
                // overload.
                GroupAndOrderNumBean result = GSONUtils.parseJson(GroupAndOrderNumBean.class, root);
                return result;
            }

        });
    }


    /**
     * 发表动态，无社区id时发布到好友动态
     */
    public void upLoadTopic(Handler callBack, String communityId, String content, List<String> imglist, String location, String type) {
        // Declared before the branches because the URL chosen below and the finished map both feed
        // one constructor call at the end.
        NetRequests request;
        HashMap<String, String> map = new HashMap<>();
        String url;
        String urllist = "";
        map.put("token", App.getInstance().getToken());
        // A non-empty communityId selects topic/add and is sent. An empty or null one selects
        // friends/publishtopic, and no communityId key is put.
        if (!TextUtils.isEmpty(communityId)) {
            map.put("communityId", communityId);
            url = NetworkConstants.API_URL_COMMUNITY + "topic/add";
        } else {
            url = NetworkConstants.API_URL_COMMUNITY + "friends/publishtopic";
        }
        map.put("content", content);
        map.put("location", location);
        map.put("type", type);

        // imglist must be non-null. An empty list leaves the urls key out altogether.
        if (imglist.size() != 0) {
            for (int i = 0; i < imglist.size(); i++) {
                // Each image is followed by a comma, then the last comma is cut. For
                // ["a.jpg","b.jpg"] the loop builds "a.jpg,b.jpg," and substring up to
                // lastIndexOf(",") gives "a.jpg,b.jpg".
                urllist += imglist.get(i) + ",";
            }
            urllist = urllist.substring(0, urllist.lastIndexOf(","));
            map.put("urls", urllist);
        }
        // NetRequests is a separate request class from NetRequest; its callback here returns the
        // whole response object.
        request = new NetRequests(callBack, url, map, 1, 2);
        request.post(new NetRequests.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                return data;
            }

        });
    }

    /**
     * 创建购物订单
     */
    public void createdOrderNum(Handler callBack, String addressId, String orderSumPrice, String groupId,
                                String productId, String quantity, String note, String isShare) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        map.put("addressId", addressId);
        map.put("orderSumPrice", orderSumPrice);
        map.put("groupId", groupId);
        // isShare is sent as buyType.
        map.put("productId", productId);
        map.put("quantity", quantity);
        map.put("note", note);
        map.put("buyType", isShare);
        // Relative order/add, posted. The resultCode object is parsed into CreatedOrderBean, while
        // addFromCartOrder and addOtherFromCartOrder post to the mall-prefixed order/add and
        // return only orderId.
        String url = "order/add";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                // getString throws when resultCode is missing, so no half-built CreatedOrderBean
                // is returned.
                String root = data.getString("resultCode");
                CreatedOrderBean result = GSONUtils.parseJson(CreatedOrderBean.class, root);
                return result;
            }

        });
    }

    /**
     * 立即购买生成订单
     */
    public void addNowOrder(Handler callBack, String productId, String num, String addressId, String orderSumPrice,
                            String note, String product_sumPrice, String cod) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        map.put("productId", productId);
        map.put("num", num);
        map.put("addressId", addressId);
        map.put("orderSumPrice", orderSumPrice);
        map.put("note", note);
        // peachMaxNum is "0" in every order call here that sends it: addNowOrder, addNowOrderWater
        // and addOtherFromCartOrder.
        map.put("peachMaxNum", "0");
        map.put("product_sumPrice", product_sumPrice);
        map.put("cod", cod);
        // isShare is read from App at call time rather than taken from a parameter;
        // addNowOrderWater fixes it at "1".
        map.put("isShare", String.valueOf(App.getInstance().getIsShare()));
        String url = NetworkConstants.API_URL_MALL + "order/addNowOrder";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                // The resultCode text is parsed again as an object and only its orderId string is
                // returned; a missing orderId throws JSONException.
                JSONObject http_rult = new JSONObject(data.getString("resultCode"));
                String result = http_rult.getString("orderId");
                return result;
            }

        });
    }

    /**
     * 立即购买生成订单_买水
     */
    public void addNowOrderWater(Handler callBack, String productId, String num, String addressId, String orderSumPrice,
                            String note, String product_sumPrice, String cod,String cityname,String county) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        map.put("productId", productId);
        map.put("num", num);
        map.put("addressId", addressId);
        map.put("orderSumPrice", orderSumPrice);
        map.put("note", note);
        map.put("peachMaxNum", "0");
        map.put("product_sumPrice", product_sumPrice);
        map.put("cod", cod);
        // Fixed at "1" here, unlike addNowOrder, which reads isShare from App.
        map.put("isShare", "1");
        // cityname and county are the other additions compared with addNowOrder; path, keys and
        // parsing are otherwise the same.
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
        // arrs is sent under cartIds. Its format is set by the caller; nothing here joins or
        // splits it.
        map.put("cartIds", arrs);
        map.put("addressId", addressId);
        map.put("orderSumPrice", orderSumPrice);
        // The caller's isShare goes under the plural key isShares, unlike addNowOrder's isShare.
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
     * @param notes_arr             备注
     * @param product_sumPrice_arr  产品总价
     * @param otherPay              cod
     * @param isShares              isShares
     */
    public void addOtherFromCartOrder(Handler callBack, String productIds_arr, String productCounts_arr,
                                      String addressId, String orderSumPrice_slarr, String sellerIds_arr,
                                      String notes_arr, String product_sumPrice_arr, String otherPay, String isShares) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        // Each *_arr argument is one string passed through under its key. This method neither
        // joins values nor checks that the parallel lists line up.
        map.put("productIds", productIds_arr);
        map.put("nums", productCounts_arr);
        map.put("addressId", addressId);
        map.put("orderSumPrice", orderSumPrice_slarr);
        map.put("mids", sellerIds_arr);
        map.put("notes", notes_arr);
        map.put("peachMaxNum", "0");
        map.put("product_sumPrice", product_sumPrice_arr);
        map.put("cod", otherPay);
        map.put("isShares", isShares);
        String url = NetworkConstants.API_URL_MALL + "order/add";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                // Same orderId extraction as addNowOrder: parse the resultCode text again and read
                // orderId, throwing when it is missing.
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
        // Capacity 2 matches the two entries put.
        HashMap<String, String> map = new HashMap<String, String>(2);
        map.put("token", App.getInstance().getToken());
        map.put("orderId", orderId);
        String url = "order/cancel";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) {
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
        // Posts orderState under status to the mall order/updateStatus path; fixOrderState sends
        // to the relative order/update by get.
        String url = NetworkConstants.API_URL_MALL + "order/updateStatus";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) {
                // Returns true without reading the response.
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
        // type is sent under payType, and the callback returns the resultCode text unparsed.
        map.put("payType", type);
        map.put("orderId", orderId);
        String url = NetworkConstants.API_URL_MALL + "trade/pay";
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
     * 立即支付
     *
     * @param orderId  订单id
     * @param callBack handler
     */
    public void nowPay(Handler callBack, String orderId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        map.put("orderId", orderId);
        // Posts only the token and orderId to order/nowPay and returns the resultCode text, like
        // pay.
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
        // Mall express/info queried by expressNumber and expressId.
        String url = NetworkConstants.API_URL_MALL + "express/info";
        NetRequest request = new NetRequest(callBack, url, map, 1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                String root = data.getString("resultCode");
                // The resultCode object text is parsed into WuLiuBean; a missing resultCode throws
                // JSONException.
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
        // Posted with only the token. resultCode is parsed into BindKeyBean.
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
        // Sends path as given to trade/withdraw/bingdCard and returns the resultCode text.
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
                // Returns the top-level message field rather than resultCode; getString throws if
                // message is absent.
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
        HashMap<String, String> map = new HashMap<>(5);
        map.put("token", App.getInstance().getToken());
        map.put("topicId", topicId);
        map.put("pageSize", pageSize + "");
        map.put("pageNumber", pageNumber + "");
        // Paged by topic from the community flowers/getflowers path. Items parse into
        // FlowerDetailBean, the same type peachDetailList returns.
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
     * Lists FlowerDetailBean items for a uid and type from flowers/flowerlist without sending any
     * token; the page values go out as text.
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
                Type type = new TypeToken<List<FlowerDetailBean>>(){}.getType();
                List<FlowerDetailBean> result = GSONUtils.parseJson(type, root);
                return result;
            }
        });
    }
    /**
     * Loads a page of topics from the relative square/detail path and records the current user's
     * role fields in App. getCommunityDetailList does the same against community/detail and also
     * stores issquare.
     */
    public void getCommunityDetailListMonkey(Handler callBack, int pageNum, int pageSize, String communityId, String lastTopicId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        map.put("pageNumber", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("id", communityId);
        map.put("lastTopicId", lastTopicId);
        String url = "square/detail";
        CommunityNetRequest request = new CommunityNetRequest(callBack, url, map, 1, 2);
        request.get(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject data) throws JSONException {
                // resultCode must be an object holding all five fields. Every getString runs
                // before any App setter, so a missing field throws with App left untouched.
                JSONObject resultCode = new JSONObject(data.getString("resultCode"));
                String memberType = resultCode.getString("memberType");
                String communityId = resultCode.getString("communityId");
                String authStr = resultCode.getString("authStr");
                String resule_topics = resultCode.getString("topics");
                String userPostFlag = resultCode.getString("userPostFlag");
                // 保存当前用户在该社区的身份与权限
                App.getInstance().setMemberType(memberType);
                App.getInstance().setManagerCommnityId(communityId);
                App.getInstance().setAuthStr(authStr);
                App.getInstance().setUserPostFlag(userPostFlag);
                // issquare is neither read nor stored here, so App keeps whatever issquare value
                // an earlier call left.
                Type type = new TypeToken<List<CommunityDetailsBean>>(){}.getType();
                List<CommunityDetailsBean> result = GSONUtils.parseJson(type, resule_topics);
                return result;
            }
        });
    }

    /**
     * Network requests for community, topic, comment and packet features, each building a
     * parameter map and parsing the response.
     */


    /**
     * 访问某个圈子的详情网络请求
     */
    public void getCommunityDetailList(Handler handler, int pageNum, int pageSize, String communityId,
                                       String lastTopicId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("pageNumber", String.valueOf(pageNum));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("id", communityId);
        jsonRequest.put("lastTopicId", lastTopicId);
        // Relative community/detail path. lastTopicId is sent with pageNumber, both passed through
        // unchanged.
        final String url = "community/detail";
        CommunityNetRequest netRequest = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        netRequest.get(new CommunityNetRequest.CommunityNetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {

                // resultCode is parsed again into an object whose six fields are all read before
                // App is changed.
                JSONObject json = new JSONObject(result.getString("resultCode"));
                String memberType = json.getString("memberType");
                String communityId = json.getString("communityId");
                String authStr = json.getString("authStr");
                String topics = json.getString("topics");
                String userPostFlag = json.getString("userPostFlag");
                // Also requires issquare, so a response without it fails here. This is the only
                // method in the class that sets App's issquare.
                String issquare = json.getString("issquare");
                // These setters overwrite shared App state on every successful page, so the
                // community response handled last decides the stored role, community id and flags.
                App.getInstance().setMemberType(memberType);
                App.getInstance().setManagerCommnityId(communityId);
                App.getInstance().setAuthStr(authStr);
                App.getInstance().setUserPostFlag(userPostFlag);
                App.getInstance().setIssquare(issquare);

                Type type = new TypeToken<List<CommunityDetailsBean>>() {
                }.getType();
                List<CommunityDetailsBean> list = GSONUtils.parseJson(type, topics);
                return list;
            }
        });
    }

    /**
     * 访问评论首页的网络
     */
    public void getCommunityIndexList(Handler handler, int pageNum, int pageSize, String lastTopicId,String city, String  province, String deviceId, String regionid) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("pageNumber", String.valueOf(pageNum));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        // lastTopicId, city, province, deviceId and regionid are sent as given; the location key
        // here is city, not cityname.
        jsonRequest.put("lastTopicId", lastTopicId);
        jsonRequest.put("city", city);
        jsonRequest.put("province", province);
        jsonRequest.put("deviceId", deviceId);
        jsonRequest.put("regionid", regionid);
        final String url = "community/toindex";
        CommunityNetRequest netRequest = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        netRequest.get(new CommunityNetRequest.CommunityNetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {

                // Same five reads and four App setters as getCommunityRecommendList, with all
                // reads finished before the first setter runs.
                JSONObject json = new JSONObject(result.getString("resultCode"));
                String memberType = json.getString("memberType");
                String communityId = json.getString("communityId");
                String authStr = json.getString("authStr");
                String topics = json.getString("topics");
                String userPostFlag = json.getString("userPostFlag");
                App.getInstance().setMemberType(memberType);
                App.getInstance().setManagerCommnityId(communityId);
                App.getInstance().setAuthStr(authStr);
                App.getInstance().setUserPostFlag(userPostFlag);

                Type type = new TypeToken<List<CommunityDetailsBean>>() {
                }.getType();
                List<CommunityDetailsBean> list = GSONUtils.parseJson(type, topics);
                return list;
            }
        });
    }

    /**
     * 访问评论新首页的网络
     */
    public void getCommunityIndexNewList(Handler handler, String pageNumber, String cityname, String county,String deviceId, String publishDate, String type) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("pageNumber", pageNumber);
        jsonRequest.put("cityname", cityname);
        jsonRequest.put("county", county);
        jsonRequest.put("deviceId", deviceId);
        jsonRequest.put("publishDate", publishDate);
        jsonRequest.put("type", type);
        // Same relative topic/toindex path and parameters as topicToIndex, but through
        // CommunityNetRequest; it stores paging values in App and parses CommunityDetailsBean.
        final String url = "topic/toindex";
        CommunityNetRequest netRequest = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        netRequest.get(new CommunityNetRequest.CommunityNetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {

                // resultCode must be an object with topics, pageNow and pageNumber, or
                // JSONException is thrown before App is touched.
                JSONObject json = new JSONObject(result.getString("resultCode"));
                String topics = json.getString("topics");
                String pageNow = json.getString("pageNow");
                // This local pageNumber shadows the method parameter of the same name, so App
                // receives the server's value, not the one that was sent.
                String pageNumber = json.getString("pageNumber");
                // Both paging values are stored as text, for later reads from App.
                App.getInstance().setPageNow(pageNow);
                App.getInstance().setPageNumber(pageNumber);
                Type type = new TypeToken<List<CommunityDetailsBean>>() {
                }.getType();
                List<CommunityDetailsBean> list = GSONUtils.parseJson(type, topics);
                return list;
            }
        });
    }

    /**
     * 访问某个圈子的首页推荐
     */
    public void getCommunityRecommendList(Handler handler, int pageNum, int pageSize, String communityId,
                                       String lastTopicId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("pageNumber", String.valueOf(pageNum));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("id", communityId);
        jsonRequest.put("lastTopicId", lastTopicId);
        // Relative community/getrecommend path with the same keys as getCommunityDetailList.
        final String url = "community/getrecommend";
        CommunityNetRequest netRequest = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        netRequest.get(new CommunityNetRequest.CommunityNetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {

                // Reads the same five fields and stores the same four in App as
                // getCommunityDetailList, without issquare.
                JSONObject json = new JSONObject(result.getString("resultCode"));
                String memberType = json.getString("memberType");
                String communityId = json.getString("communityId");
                String authStr = json.getString("authStr");
                String topics = json.getString("topics");
                String userPostFlag = json.getString("userPostFlag");
                App.getInstance().setMemberType(memberType);
                App.getInstance().setManagerCommnityId(communityId);
                App.getInstance().setAuthStr(authStr);
                App.getInstance().setUserPostFlag(userPostFlag);

                Type type = new TypeToken<List<CommunityDetailsBean>>() {
                }.getType();
                List<CommunityDetailsBean> list = GSONUtils.parseJson(type, topics);
                return list;
            }
        });
    }

    /**
     * 访问好友法帖网络请求
     */
    public void getGroupCircleFriendList(Handler handler, int pageNum, int pageSize, String accountId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("accountId", accountId);
        jsonRequest.put("pageNumber", String.valueOf(pageNum));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        // Uses the community prefix with a CommunityNetRequest, unlike the relative community
        // paths above.
        final String url = NetworkConstants.API_URL_COMMUNITY + "topic/friendTopics";
        CommunityNetRequest netRequest = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        netRequest.get(new CommunityNetRequest.CommunityNetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {

                JSONObject json = new JSONObject(result.getString("resultCode"));
                String topics = json.getString("topics");
                // Only userPostFlag is stored in App here. The member type, community id and
                // authStr set by earlier community calls are left as they were.
                String userPostFlag = json.getString("userPostFlag");
                App.getInstance().setUserPostFlag(userPostFlag);
                Type type = new TypeToken<List<CommunityDetailsBean>>() {
                }.getType();
                List<CommunityDetailsBean> list = GSONUtils.parseJson(type, topics);
                return list;
            }
        });
    }

    /**
     * 个人中心点击“圈子”,获取的圈子列表
     */
    public void getPersonalCommunityList(Handler handler, int pageNum, int pageSize, String uid, String type) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("pageNumber", String.valueOf(pageNum));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("uid", uid);
        jsonRequest.put("type", type);
        // resultCode is parsed directly into CommunityDetailsBean items, and no App state is
        // written.
        final String url = NetworkConstants.API_URL_COMMUNITY + "community/usercommunity";
        CommunityNetRequest netRequest = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        netRequest.get(new CommunityNetRequest.CommunityNetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                Type type = new TypeToken<List<CommunityDetailsBean>>() {
                }.getType();
                List<CommunityDetailsBean> list = GSONUtils.parseJson(type, result.getString("resultCode"));
                return list;
            }
        });
    }

    /**
     * 获得个人中心的圈子信息
     */
    public void getCommunityPersonalInfo(Handler handler, String uid) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        // Only uid is sent, with no token; the callback returns the raw resultCode text.
        jsonRequest.put("uid", uid);
        final String url = NetworkConstants.API_URL_COMMUNITY + "community/usercommunityinfo";
        CommunityNetRequest netRequest = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        netRequest.get(new CommunityNetRequest.CommunityNetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String list = result.getString("resultCode");
                return list;
            }
        });
    }
    /**
     * 点赞，返回点赞数
     *
     * @param id      话题ID
     */
    public void praise(Handler handler, String id , String type) {
        HashMap<String, String> jsonRequest = new HashMap<>(4);
        // Empty-string token fallback, so likes can be sent while logged out.
        String token = "";
       if(App.getInstance().getToken() != null&&App.getInstance().getToken().length() > 0){
           token = App.getInstance().getToken();
       }
        jsonRequest.put("token", token);
        jsonRequest.put("token", token);
        jsonRequest.put("id", id);
        jsonRequest.put("type", type);
        final String url = NetworkConstants.API_URL_COMMUNITY + "topic/praise";
        NetRequest request = new NetRequest(handler, url, jsonRequest,
                1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {

                // resultCode must be an object containing num; getJSONObject and getString each
                // throw when their key is missing. num is returned as text.
                String num = result.getJSONObject("resultCode").getString("num");

                return num;
            }
        });
    }


    /**
     * 查询动态转发量
     *
     * @param id      话题ID
     */
    public void getForwardNum(Handler handler, String id ) {
        HashMap<String, String> jsonRequest = new HashMap<>(4);
        String token = "";
        if(App.getInstance().getToken() != null&&App.getInstance().getToken().length() > 0){
            token = App.getInstance().getToken();
        }
        jsonRequest.put("token", token);
        // The id parameter is sent under topicId; the callback returns the forwardNum field as
        // text.
        jsonRequest.put("topicId", id);
        final String url = NetworkConstants.API_URL_COMMUNITY + "topic/getForwardNumByTopicId";
        NetRequest request = new NetRequest(handler, url, jsonRequest,
                1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {

                // Same strictness as praise: a missing resultCode object or forwardNum throws
                // JSONException.
                String num = result.getJSONObject("resultCode").getString("forwardNum");

                return num;
            }
        });
    }

    /**
     * 根据话题ID查询话题阅读量
     */
    public void getReadNumByTopicId(Handler handler,  String topicId) {
        HashMap<String, String> jsonRequest = new HashMap<>(4);
        String token = "";
        if(App.getInstance().getToken() != null&&App.getInstance().getToken().length() > 0){
            token = App.getInstance().getToken();
        }
        jsonRequest.put("token", token);
        // Empty-string token fallback, with topicId sent as given.
        jsonRequest.put("topicId", topicId);
        final String url = NetworkConstants.API_URL_COMMUNITY + "topic/getReadNumByTopicId";
        NetRequest request = new NetRequest(handler, url, jsonRequest,
                1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {

                // Returns readNum as text, throwing when resultCode or readNum is missing.
                String num = result.getJSONObject("resultCode").getString("readNum");

                return num;
            }
        });
    }

    /**
     * 点赞用户列表
     */
    public void praiseUser(Handler handler, String id) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        // Only id is sent, with no token.
        jsonRequest.put("id", id);
        final String url = NetworkConstants.API_URL_COMMUNITY + "praise/praisenicknames";
        NetRequest request = new NetRequest(handler, url, jsonRequest,
                1, 2);
        request.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Reads the key nikenames, spelled that way in the code, and returns its text.
                String list = result.getJSONObject("resultCode").getString("nikenames");
                return list;
            }
        });
    }

    /**
     * 评论
     *
     * @param topicid 话题ID
     * @param content 内容
     * @param touid   被回复人ID
     */
    public void comment(Handler handler, String topicid, String content, String touid) {
        // Capacity 5 is only a sizing hint; six entries are put.
        HashMap<String, String> jsonRequest = new HashMap<>(5);
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("source", "android");
        jsonRequest.put("sdh", "sdh");
        jsonRequest.put("topicid", topicid);
        jsonRequest.put("content", content);
        // touid is sent even when null; nothing here checks it.
        jsonRequest.put("touid", touid);

        final String url = NetworkConstants.API_URL_COMMUNITY + "reply/add";
        NetRequest request = new NetRequest(handler, url, jsonRequest,
                1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // The post's result is parsed as a list of CommentBean, the same type commentList
                // returns.
                String json = result.getString("resultCode");
                Type type = new TypeToken<List<CommentBean>>() {
                }.getType();
                List<CommentBean> list = GSONUtils.parseJson(type, json);
                return list;
            }
        });
    }

    /**
     * 根据帖子ID获取帖子评论列表
     *
     * @param topicid    帖子ID
     * @param pageSize   每页显示数量
     * @param pageNumber 当前页数
     */
    public void commentList(Handler handler, String topicid, int pageSize, int pageNumber) {
        HashMap<String, String> jsonRequest = new HashMap<>(5);
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("source", "android");
        // The topic id goes under id here, not topicid as comment sends it.
        jsonRequest.put("id", topicid);
        jsonRequest.put("pageSize", "" + pageSize);
        jsonRequest.put("pageNumber", "" + pageNumber);

        final String url = NetworkConstants.API_URL_COMMUNITY + "reply/getreplies";
        NetRequest request = new NetRequest(handler, url, jsonRequest,
                1, 2);
        request.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String json = result.getString("resultCode");
                Type type = new TypeToken<List<CommentBean>>() {
                }.getType();
                List<CommentBean> list = GSONUtils.parseJson(type, json);
                return list;
            }
        });
    }

    /**
     * 添加举报
     *
     * @param topicId     帖子ID
     * @param communityId 帖子圈子ID
     */
    public void report(Handler handler, String topicId, String communityId) {
        HashMap<String, String> jsonRequest = new HashMap<>(4);
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("source", "android");
        jsonRequest.put("topicId", topicId);
        jsonRequest.put("communityId", communityId);

        // Community-prefixed report/add through NetRequest, with source=android; ReportAttention
        // uses the relative path through CommunityNetRequest.
        final String url = NetworkConstants.API_URL_COMMUNITY + "report/add";
        NetRequest request = new NetRequest(handler, url, jsonRequest,
                1, 2);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Returns true without inspecting the response.
                return true;
            }
        });
    }

    /**
     * 返回金币数量
     */
    public void getPaketMoney(Handler handler, String sign, int success, int failed) {
        // Capacity 1 matches the single sign entry, and no token is sent.
        HashMap<String, String> jsonRequest = new HashMap<>(1);
        jsonRequest.put("sign", sign);
        final String url = "packet/getpeach";
        NetRequest request = new NetRequest(handler, url, jsonRequest,
                success, failed);
        request.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // resultCode must be an object; money is returned as text, or "" when the field is
                // missing.
                String money = result.optJSONObject("resultCode").optString("money");
                return money;
            }
        });
    }

    /**
     * 查询 isOk 状态
     */
    public void getOk(Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        final String url = "packet/getOk";
        NetRequest netRequest = new NetRequest(handler,
                url,
                jsonRequest,
                1,
                2);

        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // The resultCode text is parsed again as an object, and isOk is returned as text;
                // a missing isOk throws JSONException.
                JSONObject json = new JSONObject(result.getString("resultCode"));
                String isOk = json.getString("isOk");
                return isOk;
            }
        });
    }

    /**
     * 圈子简介
     */
    public void getCommunityIntro(Handler handler, String communityId) {
    HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
    jsonRequest.put("communityId", communityId);

    // Community-prefixed path with the token and communityId.
    final String url = NetworkConstants.API_URL_COMMUNITY + "community/getcommunityintroduce";
    CommunityNetRequest netRequest = new CommunityNetRequest(
            handler,
            url,
            jsonRequest,
            1,
            2
    );

        netRequest.get(new CommunityNetRequest.CommunityNetCallBack() {

        @Override
        public Object onSuccess(JSONObject result) throws JSONException {
            // The resultCode array text becomes CommunityIntroBean items.
            String json = result.getString("resultCode");
            Type type = new TypeToken<List<CommunityIntroBean>>() {
            }.getType();
            List<CommunityIntroBean> list = GSONUtils.parseJson(type, json);
            return list;
        }
    });
}

    /**
     * 搜索帖子作者
     */
    public void SearchTopicByNick(Handler handler, String keyword, int pageNumber, int pageSize, String cityname, String county) {

        HashMap<String, String> jsonRequest = new HashMap<>();
        // No token. keyword and the location text are sent as given, with paging as decimal text.
        jsonRequest.put("keyword", keyword);
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("cityname", cityname);
        jsonRequest.put("county", county);
        final String url = NetworkConstants.API_URL_COMMUNITY + "search/searchnickname";
        CommunityNetRequest netRequest = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        netRequest.get(new CommunityNetRequest.CommunityNetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String json = result.getString("resultCode");
                Type type = new TypeToken<List<TopicSearchBean>>() {
                }.getType();
                List<TopicSearchBean> list = GSONUtils.parseJson(type, json);
                return list;
            }
        });

    }

    /**
     * 删除法贴
     */
    public void deleteTopic(Handler handler, String id) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("topicid", id);
        // The user's own deletion goes to topic/deltopic. deletePost, TopicToTop, noSpeak,
        // closeNum and addLable send the same token and topicid keys to paths under op/topic.
        final String url = NetworkConstants.API_URL_COMMUNITY + "topic/deltopic";
        CommunityNetRequest request = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        request.post(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Returns null; the response is not inspected.
                return null;
            }
        });
    }

    /**
     * 版主，管理员删除帖子
     */
    public void deletePost(Handler handler, String id) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("topicid", id);
        // Same request as deleteTopic but under the op/ prefix.
        final String url = NetworkConstants.API_URL_COMMUNITY + "op/topic/deltopic";
        CommunityNetRequest request = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        request.post(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return null;
            }
        });
    }

    /**
     * 置顶
     */
    public void TopicToTop(Handler handler, String id) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("topicid", id);
        // op/topic/tobeTop with token and topicid; the callback returns null.
        final String url = NetworkConstants.API_URL_COMMUNITY + "op/topic/tobeTop";
        CommunityNetRequest request = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        request.post(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return null;
            }
        });
    }
    /**
     * 禁言
     */
    public void noSpeak(Handler handler, String id) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("topicid", id);
        // The action is keyed by topicid, not by a user id, and the callback returns null.
        final String url = NetworkConstants.API_URL_COMMUNITY + "op/topic/nospeeking";
        CommunityNetRequest request = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        request.post(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return null;
            }
        });
    }

    /**
     * 封号
     */
    public void closeNum(Handler handler, String id) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("topicid", id);
        // Also keyed only by topicid, sent to op/topic/accountBlocked.
        final String url = NetworkConstants.API_URL_COMMUNITY + "op/topic/accountBlocked";
        CommunityNetRequest request = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        request.post(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return null;
            }
        });
    }

    /**
     * 标注
     */
    public void addLable(Handler handler, String id) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("topicid", id);
        // label is always "1"; no parameter selects another value.
        jsonRequest.put("label", "1");
        final String url = NetworkConstants.API_URL_COMMUNITY + "op/topic/tobeLabel";
        CommunityNetRequest request = new CommunityNetRequest(
                handler,
                url,
                jsonRequest,
                1,
                2
        );

        request.post(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return null;
            }
        });
    }



    /**
     * Posts type "1" with the token to credit/solvetosay and returns null. accountUnblocking is
     * the same request against credit/unlockaccount.
     */
    public void wordUnblocking(Handler handler){
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("type","1");

        String url=NetworkConstants.API_URL_COMMUNITY +"credit/solvetosay";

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

        // Same token and type "1" as wordUnblocking, different credit path.
        String url=NetworkConstants.API_URL_COMMUNITY +"credit/unlockaccount";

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
        // The reply id is sent under id to the community reply/delreply path.
        jsonRequest.put("id", replyId);

        String url = NetworkConstants.API_URL_COMMUNITY + "reply/delreply";

        NetRequest netRequest = new NetRequest(handler , url , jsonRequest ,1 ,2 );
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                // Returns the top-level message rather than resultCode, throwing if message is
                // missing.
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
        // Only sign is posted to packet/addpeach, with no token.
        jsonRequest.put("sign", sign);

        String url = "packet/addpeach";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                // Returns null; the response body is not read.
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
        // The int topicId is sent as decimal text, and communityID goes under communityId.
        jsonRequest.put("topicId", String.valueOf(topicId));
        jsonRequest.put("communityId",communityID);

        String url = NetworkConstants.API_URL_COMMUNITY + "topic/sharetopic";

        NetRequest netRequest = new NetRequest(handler, url, jsonRequest , 1,2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                //成功后需要回调的方法
                JSONObject jObj = object.getJSONObject("resultCode");
                // resultCode must be a JSON object; it is turned back into text for GSONUtils and
                // parsed into ShareBean.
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
        HashMap<String, String> jsonRequest = new HashMap<String, String>(4);
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("topicId", String.valueOf(topicId));
        jsonRequest.put("from_community_id", from_community_id);
        jsonRequest.put("content", shareContent);

        // The id list is built only when the set is non-empty; an empty set leaves
        // to_community_ids out.
        String idStr = "";
        if (idList.size() != 0){
            Iterator<String> it = idList.iterator();
            while (it.hasNext()){
                idStr +=  it.next() + ",";
            }

            // The trailing comma is cut. For a set holding "3" and "7", the loop builds "3,7," (or
            // "7,3,", following the set's iterator order) and the cut leaves "3,7".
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
                // Returns true only when the top-level code equals 10000. Any other number returns
                // false, and a missing or non-numeric code throws JSONException.
                return (reasultCode== 10000)? true :false;
            }
        });
    }

    /**
     * 按城市获取职位列表
     * @param handler
     * @param pageNum
     * @param pageSize
     * @param areaName
     */
    public void getJobList(Handler handler , int pageNum , int pageSize , String areaName){
        HashMap<String, String> jsonRequest = new HashMap<String, String>(4);
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("pageNumber", String.valueOf(pageNum));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        // areaName is sent under cityName, and the paging ints are sent as decimal text.
        jsonRequest.put("cityName",  areaName);
        String url = NetworkConstants.API_URL + "companyJob/list";

        NetRequest netRequest = new NetRequest(handler, url, jsonRequest , 1,2);
        // Posted to the API_URL companyJob/list; the resultCode array becomes CompanyJobBean
        // items.
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                //成功后需要回调的方法
                String listJson = object.getString("resultCode");
                Type myTypes = new TypeToken<List<CompanyJobBean>>(){}.getType();
                List<CompanyJobBean> compList = GSONUtils.parseJson(myTypes,listJson );
                return compList;
            }
        });

    }

    /**
     * Sends the int compId as text and parses the resultCode object into CompanyJobDetailBean.
     */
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
     * city, country and province must be non-null because each is dereferenced for its name and
     * id. The pairs go out as city/cityId, country/countryId and province/provinceId. Returns
     * resultCode as a JSONObject or null.
     */
    public void updateUserInformation(Handler handler, String nickName, String fileAvatar
                                    ,String sex , RegionBean city, RegionBean country, RegionBean province){

        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("nickname", nickName);
        jsonRequest.put("headPic", fileAvatar);
        jsonRequest.put("sex",sex);
        // Names and ids come from the RegionBean getters at call time; nothing checks that the
        // three regions belong together.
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
                return object.optJSONObject("resultCode");
            }


        });
    }


    /**
     * No token. areaName is sent under city, and the paging ints as text.
     */
    public void getRentHouseList(Handler handler , int pageNumber , int pageSize , String areaName){
        HashMap<String, String> jsonRequest = new HashMap<String, String>(4);
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        // The key is city here, not cityname as in the mall calls.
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

    /**
     * The int houseId is sent under id as text, and resultCode is parsed into RentHouseDetailBean.
     */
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
        // Sends accountId with the token. optJSONObject returns null instead of throwing when
        // resultCode is not an object.
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("accountId", id);

        String url = NetworkConstants.API_URL + "user/getuserinfo";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                // The result is a JSONObject or null, never a bean.
                JSONObject jObj = object.optJSONObject("resultCode");
                return jObj;
            }


        });
    }
    //用户信息接口
    public void getUserInfo2(Handler handler,String id,String uid){
        // Sends both accountId and uid to the same user/getuserinfo path, returning resultCode as
        // a JSONObject or null.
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

    /**
     * Posts productId and num to mall cart/add and returns the resultCode text.
     */
    public void addToCart(Handler handler , String productId , String num){


        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("productId", productId);
        jsonRequest.put("num", num);
        // isShare is read from App at call time, as in addNowOrder.
        jsonRequest.put("isShare", String.valueOf(App.getInstance().getIsShare() ));


        String url = NetworkConstants.API_URL_MALL + "cart/add";

        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                String errorCode = object.getString("resultCode");//{"message":"执行完成","resultCode":"10000"}
                return errorCode ;
            }
        });
    }

    /**
     * Returns the mall order/getCommonAddress resultCode as text, unparsed.
     */
    public void getCommonAddress(Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());

        String url = NetworkConstants.API_URL_MALL + "order/getCommonAddress";

        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {

                return object.getString("resultCode");

            }
        });
    }

    /**
     * Reads the mall cart/list with the token; queryCartListTwo calls the same request.
     */
    public void queryCartList(Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());

        String url = NetworkConstants.API_URL_MALL + "cart/list";

        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                // The resultCode array becomes GoodsOrderBean items.
                Type type = new TypeToken<List<GoodsOrderBean>>() {}.getType();//泛型
                List<GoodsOrderBean> list = GSONUtils.parseJson(type,object.getString("resultCode") );
                return list ;
            }
        });
    }
    /**
     * Same cart/list endpoint as queryCartList, but the same payload is parsed into CartGoodsOrderBean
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
                // The second cart screen reads the stores as CartGoodsOrderBean.
                Type type = new TypeToken<List<CartGoodsOrderBean>>() {}.getType();//泛型
                List<CartGoodsOrderBean> list = GSONUtils.parseJson(type,object.getString("resultCode") );
                return list ;
            }
        });
    }

    /**
     * cartIds is a single caller-built string, posted to cart/del.
     */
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
        // The phone number is sent under uname, and no token is added.
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("uname", phoneNum);

        String url = "public/getnonce";

        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                // resultCode must be an object; nonce is returned as text, or "" when absent.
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
        // Same request and result as getNonce, but the caller's success and failed values replace
        // 1 and 2 in the NetRequest constructor.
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

    /**
     * Posts sign to user/verifylogin. On success, the token from resultCode is stored in App
     * before the same string is returned, so later methods that read App's token send the new one.
     */
    public void getVerifylogin(Handler handler, String sign) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("sign", sign);

        String url = "user/verifylogin";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                // optString gives "" when the token field is missing, and that empty string is
                // stored too, replacing any earlier token. resultCode itself must be an object.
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
        // path is sent as plain text under pics; nothing is uploaded here.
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

        // Posted to the mall order/delRefund path with token and refundId.
        String url = NetworkConstants.API_URL_MALL + "order/delRefund";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject object) throws JSONException {
                // optJSONObject returns null when resultCode is a plain value or missing, so the
                // result may be null.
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
        // Sent by get rather than post, and returns resultCode as a JSONObject or null.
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

        // Sends refundId to order/updateRefundState by get, with the same object-or-null result as
        // delRefund.
        String url = NetworkConstants.API_URL_MALL+"order/updateRefundState";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,2);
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
                // The resultCode object text is parsed into UpdateRefundBean.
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
                // The paged resultCode array becomes MyRefundBean items.
                Type type = new TypeToken<List<MyRefundBean>>(){}.getType();
                List<MyRefundBean>list = GSONUtils.parseJson(type, json);
                return list;
            }
        });
    }

    /**
     * Builds cityname and county from App's stored location before asking the mall order/getNum
     * path for counts. The city is trimmed of suffixes, and a missing county is cut out of the
     * full address. shopCartNum uses the same steps.
     */
    public void getOrdernum(Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        String cityName = App.getInstance().getMcity();
        String county=App.getInstance().getmDistrict();
        String address=App.getInstance().getmAdress();
        // Removes every 市 from the city name, e.g. 杭州市 becomes 杭州. contains is called directly, so
        // the city App returns must be non-null here.
        if (cityName.contains("市")){
            cityName=cityName.replace("市","");
        }
        // Then every 地区 is removed the same way.
        if (cityName.contains("地区")){
            cityName=cityName.replace("地区","");
        }
        // The county is derived only when App has none; a stored county is kept as it is.
        if (StringUtils.isEmpty(county)){
            // 从地址中截取“市”与“县”之间的区县名
            int start=address.indexOf("市")+1;
            int end=address.indexOf("县")+1;
            // A missing 县 makes end 0, and 县 before 市 makes end smaller than start; both skip the
            // cut, and county stays as App gave it. If neither character occurs, start and end are
            // both 0 and county becomes the empty string.
            if (end >= start) {
                county=address.substring(start, end);
            }
        }
        jsonRequest.put("token", App.getInstance().getToken());
        // When the city is empty after stripping, both cityname and county are sent as empty
        // strings, discarding any county found above.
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
                NoOrderNumBean noOrderNumBean = GSONUtils.parseJson(NoOrderNumBean.class, json);
                return noOrderNumBean;
            }
        });
    }



    
    /**
     * 使用说明
     * @param handler
     */

    public void getPlayRule(Handler handler) {
        // Fetches community index/getplayruleurl with the token; the callback returns the whole
        // response as JSON text.
        HashMap<String, String> jsonRequest = new HashMap<>();
            jsonRequest.put("token", App.getInstance().getToken());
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
        // Posts token, topicid and deviceId to topic/readtopic; the callback returns null.
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("topicid",id);
        jsonRequest.put("deviceId",deviceId);

        String url = NetworkConstants.API_URL_COMMUNITY+"topic/readtopic";
        CommunityNetRequest cnr = new CommunityNetRequest(handler, url, jsonRequest,
                1, 2);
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
        // Relative liveroom/start through TVNetRequest. title, details and pic are sent as given,
        // and the callback returns the whole response.
        String url = "liveroom/start";
        TVNetRequest nr = new TVNetRequest(handler, url,
                jsonRequest, 1, 2);
        nr.post(new TVNetRequest.TvNetCallBack() {

            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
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
                // resultCode is parsed into LiveRoomStartBean; getString throws when it is
                // missing.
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
        // way is always "0". Each call sends a single key/value pair for the room given by id.
        jsonRequest.put("way","0");

        String url = "liveroom/updateinfo";
        TVNetRequest nr = new TVNetRequest(handler, url,
                jsonRequest, 1, 2);
        nr.post(new TVNetRequest.TvNetCallBack() {

            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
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
                Type listType = new TypeToken<List<LiveRoomListBean>>() {
                }.getType();
                // The cast to List<LiveRoomListBean> matches the TypeToken passed to parseJson.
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
        // Only the room id is sent, with no token; resultCode is parsed into LiveRoomViewBean.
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
                // Returns true without reading the response.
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
        if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
            token = App.getInstance().getToken();
        }
        jsonRequest.put("token", token);
        jsonRequest.put("aid", aid);
        jsonRequest.put("deviceId", deviceId);
        // Empty-string token fallback; aid and deviceId are sent as given. Returns resultCode as a
        // JSONObject or null.
        String url = "advertising/like";
        NetRequest nr = new NetRequest(handler, url,
                jsonRequest, 1, 2);
        nr.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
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
        if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
            token = App.getInstance().getToken();
        }
        jsonRequest.put("token", token);
        jsonRequest.put("regionId", regionId);
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));


        // Sends regionId and paging with the fallback token to packet/myadvertising, parsing
        // PacketAdvertisingBean items.
        String url = "packet/myadvertising";
        NetRequest nr = new NetRequest(handler, url,
                jsonRequest, 1, 2);
        nr.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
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
        if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
            token = App.getInstance().getToken();
        }
        jsonRequest.put("token", token);
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("type", type);
        jsonRequest.put("cityname", cityname);
        jsonRequest.put("county", county);


        // Same path and keys as advertisingProductad; only the item type differs,
        // PacketAdvertisingBean here.
        String url = "advertising/productad";
        NetRequest nr = new NetRequest(handler, url,
                jsonRequest, 1, 2);
        nr.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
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
        // isok is always "1"; the callback returns null.
        jsonRequest.put("isok", "1");
        String url = NetworkConstants.API_URL_COMMUNITY+"topic/forward";
        CommunityNetRequest cnr = new CommunityNetRequest(handler, url, jsonRequest,
                1, 2);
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
        // Relative trade/personal with the token; resultCode is parsed into TradePersonalBean.
        String url = "trade/personal";
        NetRequest cnr = new NetRequest(handler, url, jsonRequest,
                1, 2);
        cnr.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // 解析返回值
                TradePersonalBean tradePersonalBean = GSONUtils.parseJson(TradePersonalBean.class, response.getString("resultCode"));
                return tradePersonalBean;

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
        // Both buy-now methods call order/getStoreProduct by get.
        String url = NetworkConstants.API_URL_MALL+"order/getStoreProduct";
        NetRequest nr = new NetRequest(handler, url, jsonRequest,
                1, 2);
        nr.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // JsonUtil.getForthWithBuyShop builds the result from resultCode, or receives null
                // when resultCode is not an object.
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
        // water is always the literal "water". With cityname and county it is the only difference
        // from forthwithBuy.
        jsonRequest.put("water", "water");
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
        HashMap<String, String> jsonRequest = new HashMap<String, String>(5);
        jsonRequest.put("token", App.getInstance().getToken());
        // Community-prefixed community/adverts sent through NetRequest; resultCode is parsed into
        // CommunityAdvertsBean.
        String url = NetworkConstants.API_URL_COMMUNITY+"community/adverts";
        NetRequest cnr = new NetRequest(handler, url, jsonRequest,
                1, 2);
        cnr.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // 解析返回值
                CommunityAdvertsBean communityAdvertsBean = GSONUtils.parseJson(CommunityAdvertsBean.class, response.getString("resultCode"));
                return communityAdvertsBean;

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
        // Same location normalisation as getOrdernum: every 市, then every 地区, is removed from the
        // city name.
        if (cityname.contains("市")) {
            cityname = cityname.replace("市", "");
        }
        if (cityname.contains("地区")) {
            cityname = cityname.replace("地区", "");
        }
        if (StringUtils.isEmpty(county)) {
            // 从地址中截取"市"之后到"县"为止的部分作为区县
            int index1 = mAdress.indexOf("市") + 1;
            // Worked through as in getOrdernum: for 甲市乙县 the start is 2, the end is 4 and county
            // becomes 乙县. A missing 县, or 县 before 市, leaves county unchanged.
            int index2 = mAdress.indexOf("县") + 1;
            if (index2 >= index1) {
                county = mAdress.substring(index1, index2);
            }
        }

        jsonRequest.put("token", App.getInstance().getToken());
        // An empty city sends both location keys empty, discarding any derived county.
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
                // Reads the key Num with a capital N from the parsed resultCode and returns it as
                // text.
                String num= jsonObject.getString("Num");
                return num;
            }
        });
    }

    //获取评论列表接口
    public void getEvaluateList(Handler handler,int pageSize,int pageNumber) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("pageSize", pageSize + "");
        jsonRequest.put("pageNumber",pageNumber+"");
        // Mall evaluate/list with token and paging.
        String url = NetworkConstants.API_URL_MALL+"evaluate/list";
        NetRequest cnr = new NetRequest(handler, url, jsonRequest, 1,
                2);
        cnr.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                // 解析返回值
                String evaString = response.getString("resultCode");
                // The resultCode text is parsed as an object whose elements array is turned into
                // EvaluateListBean items. The page wrapper's other fields are not read.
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
        // token is always empty, so this product's evaluation list is requested the same way
        // logged in or not. The elements are unwrapped as in getEvaluateList.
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

    /**
     * Posts a product evaluation to evaluate/toEva with orderId, productId, content, isAnonymous
     * and evaPic, returning the resultCode text. ReportAttention, with a capital R, is the method
     * that calls report/add.
     */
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
        HashMap<String, String> jsonRequest = new HashMap<String, String>();

        // Empty parameter map and a get through TVNetRequest; the resultCode array is parsed into
        // LiveRoomListBean items.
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
        // Paging here uses the key pageNow rather than pageNumber, and no token is sent.
        jsonRequest.put("pageNow", String.valueOf(pageNow));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("deviceId", deviceId);
        // Relative topic/getPublicNum through CommunityNetRequest, parsing PublicListBean items.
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
        jsonRequest.put("pageNow", String.valueOf(pageNow));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("deviceId", deviceId);
        // Returns the resultCode text unparsed.
        String url = NetworkConstants.API_URL_COMMUNITY + "/topic/getPublicNumDetail";
        NetRequest nr = new NetRequest(handler, url, jsonRequest, 1, 2);
        nr.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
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
                // resultCode must be an object; ifBuy is returned as text, or "" when absent.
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
        if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
            token = App.getInstance().getToken();
        }
        jsonRequest.put("token", token);
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("cityname", cityname);
        // Empty-string token fallback, with cityname and paging, through CommunityNetRequest to
        // member/list.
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
        // Only type is sent; the items parse into MemberListBean, unlike toLiftList(Handler),
        // which parses ToLifeList.
        String url = "topic/toLiftList";
        CommunityNetRequest nr = new CommunityNetRequest(handler, url,
                jsonRequest, 1,2);
        nr.get(new CommunityNetRequest.CommunityNetCallBack() {

            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                Type listType1 = new TypeToken<List<MemberListBean>>() {}.getType();
                List<MemberListBean> memberListBean = (List<MemberListBean>) GSONUtils.parseJson(listType1, response.getString("resultCode"));
                return memberListBean;
            }
        });
    }


    /**
     * Calls the same product/products path as the home product lists, but with type, cityname and
     * county, and reads resultCode as an object holding productList and pic.
     */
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
                // resultCode must be an object here; getString on productList or pic throws when
                // either is missing.
                JSONObject jsonObject = result.optJSONObject("resultCode");
                String json = jsonObject.getString("productList");
                String pic = jsonObject.getString("pic");
                List<String> listPic = new ArrayList<>();
                listPic.add(pic);
                // The single pic is stored in App as a one-element list, replacing any earlier
                // list. The egg-list overload of ptopicInfoList writes the same App field.
                App.getInstance().setPicList(listPic);
                Type type = new TypeToken<List<PacketAdvertisingBean>>() {
                }.getType();
                List<PacketAdvertisingBean> list = (List<PacketAdvertisingBean>) GSONUtils.parseJson(type, json);
                return list;
            }
        });
    }




    /**
     * Posts an address to the mall address/add with the given id and manageAddressId, and returns
     * only the id.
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
                JSONObject jsonObject = new JSONObject(result.getString("resultCode"));
                // resultCode is parsed again as an object, and its id is returned as text.
                return jsonObject.getString("id");
            }
        });
    }

    /**
     * Lists the user's mall addresses as PhoneAndUser items, taking only the token.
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
     * No token; mid and type select the list, and the items parse into NewAddressBean.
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
     * Same mid and type as addressList plus the token, against address/list, and parsed into
     * MyAddressBean instead.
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

    /**
     * Posts the id to mall address/del and returns the whole response; delAddress posts to
     * express/delAddress and returns true.
     */
    public void getAddressDel(Handler handler,String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", App.getInstance().getToken());
        map.put("id", id);
        String url = NetworkConstants.API_URL_MALL + "address/del";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return result;
            }
        });
    }

    /**
     * Same topic/toLiftList path as the overload that takes a type, but with an empty parameter
     * map.
     */
    public void toLiftListnotice(Handler handler) {
        HashMap<String, String> map = new HashMap<>();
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

    /**
     * Paged list by cityname and county. resultCode must be an object with oneBuyProductList and
     * img.
     */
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
                JSONObject jsonObject = result.optJSONObject("resultCode");
                String json = jsonObject.getString("oneBuyProductList");
                String pic = jsonObject.getString("img");
                List<String> listPic = new ArrayList<>();
                listPic.add(pic);
                // The img value is stored in App as a one-element list before the items are
                // parsed, so it is saved even if parsing the list then fails.
                App.getInstance().setImgList(listPic);
                Type type = new TypeToken<List<OneGradTreasureBean>>() {
                }.getType();
                List<OneGradTreasureBean> list = (List<OneGradTreasureBean>) GSONUtils.parseJson(type, json);
                return list;
            }
        });
    }
    /**
     * Empty-string token fallback; productId is sent under id. JsonUtil.getOneGradTreasureDetail
     * receives resultCode, or null when it is not an object.
     */
    public void oneGradTreasureDetail(Handler handler, String productId) {
        HashMap<String, String> map = new HashMap<>();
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
                OneGradBean oneGradBean = JsonUtil.getOneGradTreasureDetail(result.optJSONObject
                        ("resultCode"));
                return oneGradBean;
            }
        });
    }


    /**
     * id is sent as given with paging; the items parse into YetJoinBean.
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

    /**
     * Also returns YetJoinBean items, the same type as yetJoinList.
     */
    public void agoTheLottery(Handler handler, int pageNumber, int pageSize, String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNumber", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        // The id parameter is sent under productId here, not id.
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
    /**
     * Posts a join with the fallback token and seven fields to oneGradTreasure/add.
     */
    public void oneGradTreasureAdd(Handler handler,String oneyuanbuyId,String num,
                                   String pic,String cityname,String county,String addressId) {
        HashMap<String, String> map = new HashMap<>();
        String token="";
        if (null != App.getInstance().getToken() && App.getInstance()
                .getToken().length() > 0) {
            token = App.getInstance().getToken();
        }
        map.put("token", token);
        map.put("oneyuanbuyId", oneyuanbuyId);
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
                JSONObject jsonObject = new JSONObject(result.getString("resultCode"));
                // Returns orderId from the parsed resultCode, throwing when it is missing.
                return jsonObject.getString("orderId");
            }
        });
    }
    /**
     * Empty-string token fallback with paging and type; the items parse into JoinRecordBean.
     */
    public void myJoinRecord(Handler handler, int pageNumber, int pageSize, String type) {
        HashMap<String, String> map = new HashMap<>();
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

    /**
     * token is always empty; id carries productId, and JsonUtil.getYetNum builds the result from
     * resultCode or from null.
     */
    public void getYetNum(Handler handler, String productId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", "");
        map.put("id", productId);
        String url = NetworkConstants.API_URL_MALL + "oneGradTreasure/getYetNum";
        NetRequest request = new NetRequest(handler, url, map, 1, 2);
        request.get(new NetRequest.NetCallBack() {


            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                YetNum yetNum = JsonUtil.getYetNum(result.optJSONObject("resultCode"));
                return yetNum;
            }
        });
    }
    /**
     * No token; cityname and county only. JsonUtil.getIfTo builds an IfToBean from resultCode or
     * from null.
     */
    public void productIfToShop(Handler handler, String cityname, String county) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cityname", cityname);
        map.put("county", county);
        String url = NetworkConstants.API_URL_MALL + "product/ifToShop";
        NetRequest request = new NetRequest(handler, url, map, 1, 2);
        request.get(new NetRequest.NetCallBack() {


            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                IfToBean ifToBean = JsonUtil.getIfTo(result.optJSONObject("resultCode"));
                return ifToBean;
            }
        });
    }
    /**
     * Paged by oneyuanbuyId; the items parse into TheSunItem.
     */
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

    /**
     * Posts content and pics with the fallback token, returning the new id from resultCode.
     */
    public void addTheSun(Handler handler,String oneyuanbuyId,String content,
                                   String pics) {
        HashMap<String, String> map = new HashMap<>();
        String token="";
        if (null != App.getInstance().getToken() && App.getInstance()
                .getToken().length() > 0) {
            token = App.getInstance().getToken();
        }
        map.put("token", token);
        map.put("oneyuanbuyId", oneyuanbuyId);
        map.put("content", content);
        map.put("pics", pics);
        String url = NetworkConstants.API_URL_MALL + "oneGradTreasure/addTheSun";
        NetRequest request = new NetRequest(handler, url, map, 1, 2);
        request.post(new NetRequest.NetCallBack() {


            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                JSONObject jsonObject = new JSONObject(result.getString("resultCode"));
                return jsonObject.getString("id");
            }
        });
    }

    //获得首页区域下热门县级
    public void getHotRegion(Handler handler) {
        // Relative region/getHotRegion with an empty parameter map.
        HashMap<String, String> map = new HashMap<>();
        String url = "region/getHotRegion";
        NetRequest netRequest = new NetRequest(handler, url, map, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {

            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String json = result.getString("resultCode");
                // The items are parsed into TheSunItem, the same type theSunList returns.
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
        // title, paging and location are sent as given to the community adlife/list; the items
        // parse into AdLifeBean.
        HashMap<String, String> map = new HashMap<>();
        map.put("title", title);
        map.put("pageNumber", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("cityname", cityname);
        map.put("county", county);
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
        // productId is sent under id; JsonUtil.getLifeDetail receives resultCode or null.
        map.put("id", productId);
        String url = NetworkConstants.API_URL_COMMUNITY + "adlife/detail";
        NetRequest request = new NetRequest(handler, url, map, 1, 2);
        request.get(new NetRequest.NetCallBack() {


            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                LifeDetailBean lifeDetailBean = JsonUtil.getLifeDetail(result.optJSONObject("resultCode"));
                return lifeDetailBean;
            }
        });
    }

    /**
     * Posts id to adlife/updateReadNum and returns true without reading the response.
     */
    public void updateReadNum(Handler handler, String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        String url = NetworkConstants.API_URL_COMMUNITY + "adlife/updateReadNum";
        NetRequest request = new NetRequest(handler, url, map, 1, 2);
        request.post(new NetRequest.NetCallBack() {


            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return true;
            }
        });
    }

    //根据地区和类型获得商品列表
    public void taobaoLocationList(Handler handler, String cityname, String county) {
        HashMap<String, String> map = new HashMap<>();
        // keyword, pageNumber and pageSize are all sent as empty strings and type as "0"; only
        // cityname and county vary. taobaoLocationTwoList calls the same path with caller-supplied
        // values.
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
     * Same locationList path as taobaoLocationList, with every field chosen by the caller and the
     * paging ints sent as text.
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

    /**
     * Paged list keyed by favorites_id and sortType, parsed into NTbkItem items.
     */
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



    //淘宝商品库
    public void getKu(Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        // Empty parameter map, with the NTbkItem list taken from resultCode.
        String httpUrl = NetworkConstants.API_URL_MALL + "taobao/getKu";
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

    //淘宝商品分页列表
    public void taobaoAndList(Handler handler, String cityname, String county, int pageNumber, int pageSize) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("cityname", cityname);
        jsonRequest.put("county", county);
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        // Location and paging are sent as given, and the resultCode array becomes NTbkItem items.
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
                // productId is sent under id; JsonUtil.getPtopicInfoDetail receives resultCode or
                // null.
                PtopicInfoDetailBean detail = JsonUtil.getPtopicInfoDetail(response.optJSONObject("resultCode"));
                return detail;
            }
        });
    }

    //加入购物车，未登录时token为空串
    public void ptopicIntoAddCart(Handler handler, String productId, String puid) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        String token;
        // The explicit if/else does the same job as the empty-string fallback elsewhere.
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
                // Same JsonUtil.getProductDetails converter as getProductsDetails, on
                // ptopicInfo/productDetail with no token.
                HometownBean hometownBean = JsonUtil.getProductDetails(response.optJSONObject("resultCode"));
                return hometownBean;
            }
        });
    }

    //购物车列表，未登录时token为空串
    public void ptopicInfoList(Handler handler, String puid) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        String token;
        if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
            token = App.getInstance().getToken();
        } else {
            token = "";
        }
        jsonRequest.put("token", token);
        jsonRequest.put("puid", puid);
        String httpUrl = NetworkConstants.API_URL_MALL + "ptopicInfo/cartList";
        // This cart list goes through TVNetRequest while the other ptopicInfo calls use
        // NetRequest; the items parse into NearShopCartListBean.
        TVNetRequest tvNetRequest = new TVNetRequest(handler, httpUrl, jsonRequest, 1, 2);
        tvNetRequest.get(new TVNetRequest.TvNetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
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
                // JsonUtil.getNearOrderConfirm receives resultCode, or null when it is not an
                // object.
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
        // The productId and num parameters go under the plural keys productIds and nums.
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
        // Sends cityname and county through TVNetRequest, and the items parse into EggType.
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
                // resultCode must be an object with productList and pic; it is not re-parsed from
                // text here.
                JSONObject resultCode = response.optJSONObject("resultCode");
                String json = resultCode.getString("productList");
                String pic = resultCode.getString("pic");
                List<String> picList = new ArrayList<>();
                picList.add(pic);
                // Overwrites App's picture list with this single pic, the same field products()
                // writes.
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
        // type is fixed at "2"; the items parse into PublicIndexType.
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

    /**
     * Empty parameter map. The resultCode text is parsed again and returned as a JSONObject.
     */
    public void productEggPic(Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        String httpUrl = NetworkConstants.API_URL_MALL + "product/eggPic";
        NetRequest netRequest = new NetRequest(handler, httpUrl, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                JSONObject json = new JSONObject(response.getString("resultCode"));
                return json;
            }
        });
    }

    /**
     * Only pageNumber is sent, through TVNetRequest; the items parse into WaterInfo.
     */
    public void waterInfoList(Handler handler, int pageNumber) {
        HashMap<String, String> jsonRequest = new HashMap<>();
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
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        String httpUrl = NetworkConstants.API_URL + "img/getToken";
        TVNetRequest tvNetRequest = new TVNetRequest(handler, httpUrl, jsonRequest, 1, 2);
        tvNetRequest.get(new TVNetRequest.TvNetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                JSONObject json = new JSONObject(response.getString("resultCode"));
                // Returns the token field from resultCode without storing it in App, unlike
                // getVerifylogin.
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
                JSONObject json = response.optJSONObject("resultCode");
                // JsonUtil.getWaterSign receives resultCode, or null when it is not an object.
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
                // Returns true without reading the response.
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
        // The push token is read from App at call time and sent together with the three place
        // names.
        jsonRequest.put("pushToken", App.getInstance().getPushToken());
        String httpUrl = NetworkConstants.API_URL_MALL + "product/updateAddress";
        NetRequest netRequest = new NetRequest(handler, httpUrl, jsonRequest, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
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
        // Sends token, cityname and county; the items parse into SDHMemberAddress.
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
        // Same request shape as getSdhMemberAddress on another path, parsed into the same
        // SDHMemberAddress type.
        String httpUrl = NetworkConstants.API_URL_MALL + "express/getSdhManagerAddress";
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

    //用户上传地址
    public void sdhMeberAddressAdd(Handler handler, String id, String mobile, String name, String address, String sdhManageAddressId) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("id", id);
        jsonRequest.put("mobile", mobile);
        jsonRequest.put("name", name);
        jsonRequest.put("address", address);
        // Returns the resultCode text, unparsed.
        jsonRequest.put("sdhManageAddressId", sdhManageAddressId);
        String httpUrl = NetworkConstants.API_URL_MALL + "express/sdhMeberAddressAdd";
        NetRequest netRequest = new NetRequest(handler, httpUrl, jsonRequest, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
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
        // Posted through TVNetRequest; the callback returns the resultCode text.
        TVNetRequest tvNetRequest = new TVNetRequest(handler, httpUrl, jsonRequest, 1, 2);
        tvNetRequest.post(new TVNetRequest.TvNetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return response.getString("resultCode");
            }
        });
    }

    //用户快递列表
    public void getUserEcpressList(Handler handler, int pageNumber) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        // Only pageNumber and token are sent, and the items parse into UserSendExpressList.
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
                JSONObject json = response.optJSONObject("resultCode");
                // JsonUtil.getDefaultAddress builds the DefaultExpress from resultCode, or from
                // null when it is not an object.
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
        // Posts the id to express/delAddress and returns true without reading the response.
        String httpUrl = NetworkConstants.API_URL_MALL + "express/delAddress";
        NetRequest netRequest = new NetRequest(handler, httpUrl, jsonRequest, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return true;
            }
        });
    }

    //删除快递
    public void delExpress(Handler handler, String id) {
        HashMap<String, String> jsonRequest = new HashMap<>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("id", id);
        // Posts the id to express/delExpress and returns true without reading the response.
        String httpUrl = NetworkConstants.API_URL_MALL + "express/delExpress";
        NetRequest netRequest = new NetRequest(handler, httpUrl, jsonRequest, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject response) throws JSONException {
                return true;
            }
        });
    }
}
