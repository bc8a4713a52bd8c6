package com.elratro.common.base.mode;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.elratro.common.base.App;
import com.elratro.common.data.bean.CrazyShop;
import com.elratro.common.data.bean.InformationDetail;
import com.elratro.common.data.bean.MyAddressBean;
import com.elratro.common.data.bean.MyCollectBean;
import com.elratro.common.data.bean.PandoraDetailBean;
import com.elratro.common.data.bean.Partner;
import com.elratro.common.data.bean.RankingBean;
import com.elratro.common.data.bean.RegionBean;
import com.elratro.common.data.bean.ToLifeList;
import com.elratro.common.data.bean.WithdrawalsCardBean;
import com.elratro.common.utils.GSONUtils;
import com.elratro.common.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding one method per endpoint. Each builds a string parameter map, starts a GET,
 * POST or upload through NetRequest, and its onSuccess turns the response's resultCode field into
 * the value it returns.
 */
public class HomeModule extends VolleyModule {
    private static HomeModule instance;

    /**
     * Created on first call; later calls return the same instance.
     */
    public static HomeModule getInstance() {
        if (instance == null) {
            instance = new HomeModule();
        }
        return instance;
    }

    public void toLiftList(final Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        String url = NetworkConstants.API_URL_COMMUNITY + "topic/toLiftList";
        // The last two arguments fill the success and failed slots, as the parameter names in
        // upgrade show. Most requests here pass 1 and 2.
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // resultCode carries the payload, not a status. getString yields the array's JSON
                // text, which Gson parses into the list. A missing key throws JSONException.
                String json = result.getString("resultCode");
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
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("pageNumber", pageNum);
        jsonRequest.put("cityname", cityname);
        jsonRequest.put("county", county);
        jsonRequest.put("deviceId", deviceId);
        jsonRequest.put("publishDate", publishDate);
        jsonRequest.put("type", type);
        String url = NetworkConstants.API_URL_COMMUNITY + "topic/toindex";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Here resultCode holds an object. It is read as text and parsed again, and the
                // topics entry inside it is taken as JSON text for Gson.
                JSONObject json = new JSONObject(result.getString("resultCode"));
                String topics = json.getString("topics");
                // Both values are discarded, but getString throws JSONException when pageNow or
                // pageNumber is missing, so a page lacking either key fails instead of yielding
                // its topics.
                json.getString("pageNow");
                json.getString("pageNumber");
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
        String token = "";
        // A null or empty token is sent as "", so the token entry always holds a string. Paging
        // integers go over as decimal text, e.g. pageNumber 3 becomes "3".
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
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                Type type = new TypeToken<List<CrazyShop>>() {
                }.getType();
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
        String url = NetworkConstants.API_URL_COMMUNITY + "topic/topicCollect";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.post(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
               // resultCode is returned as raw text and not parsed.
               String json = result.getString("resultCode");
                return json;
            }
        });
    }

    /**
     * Sends the app version with source fixed to "android". getStartPics differs only in its path.
     */
    public void getGuidePics(Handler handler, String versionName, String versionCode) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>(3);
        jsonRequest.put("versionCode", versionCode);
        jsonRequest.put("versionName", versionName);
        jsonRequest.put("source", "android");
        String url = "startup/startuplogo";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                String pics = "";
                // A missing resultCode object or pics key is caught and yields "" instead of
                // failing the request.
                try {
                    pics = result.getJSONObject("resultCode").getString("pics");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return pics;
            }
        });
    }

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
                // The same fallback as getGuidePics: "" when resultCode or pics is absent.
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
     * 请求广告通用数据
     */
    public void getAdvertisingDetail(Handler handler, final String packetId, String adType, String deviceId) {
        HashMap<String, String> params = new HashMap<>(2);
        String token = "";
        // The same token rule as advertisingProductad: null or empty becomes "".
        if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
            token = App.getInstance().getToken();
        }
        params.put("token", token);
        params.put("aid", packetId);
        params.put("adType", adType);
        params.put("deviceId", deviceId);
        String url = "advertising/detail";
        NetRequest netRequest = new NetRequest(handler, url, params, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                PandoraDetailBean bean = null;
                // bean stays null when resultCode is not an object, so a response without it
                // returns null.
                try {
                    Class<PandoraDetailBean> c = PandoraDetailBean.class;
                    JSONObject pandora = result.getJSONObject("resultCode");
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
        params.put("packetId", packetId);
        String url = "packet/add";
        NetRequest netRequest = new NetRequest(handler, url, params, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Nothing is parsed from the response; the callback returns null.
                return null;
            }
        });
    }


    /**
     * 参与抢优惠
     */
    public void getJoin(Handler handler, String aid) {
        HashMap<String, String> params = new HashMap<>(5);
        params.put("token", App.getInstance().getToken());
        params.put("aid", aid);
        String url = "coupon/add";
        NetRequest netRequest = new NetRequest(handler, url, params, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Nothing is parsed from the response; the callback returns null.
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
        String token = "";
        // The same token rule: null or empty becomes "".
        if (App.getInstance().getToken() != null && App.getInstance().getToken().length() > 0) {
            token = App.getInstance().getToken();
        }
        jsonRequest.put("token", token);
        // Concatenation sends the coordinates' text form, read at call time. For example, a double
        // 116.4 is sent as "116.4".
        jsonRequest.put("longitude", "" + App.getInstance().mLongitude);
        jsonRequest.put("latitude", "" + App.getInstance().mLatitude);
        jsonRequest.put("cityname", city);
        jsonRequest.put("county", county);
        String url = "user/location";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        // Sent as POST. It returns resultCode as an object, or null when the field is absent or
        // not an object.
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
                // The count is returned as a string, not parsed to a number. A missing packetnum
                // gives an empty string.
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
                // The same shape as the packet count: num comes back as a string, or empty when
                // absent.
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
                // count is returned as a string, or empty when absent.
                return result.optJSONObject("resultCode").optString("count");
            }
        });
    }

    /**
     * The version code is sent under the key "version" as a decimal string.
     */
    public void upgrade(Handler handler, int versionCode, int success, int failed) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("version", String.valueOf(versionCode));
        String url = "version/checkversion";
        // The caller's success and failed values go straight through instead of the fixed pair.
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, success, failed);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return result.optJSONObject("resultCode");
            }
        });
    }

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
     * sign is the only parameter; no token is added.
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

    public void getTimeOnline(Handler handler, String sign, int success, int faield) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("sign", sign);
        String url = "active/add";
        // Goes through CommunityNetRequest and its own callback type rather than NetRequest, and
        // posts only the sign.
        CommunityNetRequest netRequest = new CommunityNetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.post(new CommunityNetRequest.CommunityNetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return result.optString("resultCode");
            }
        });
    }

    public void getmoney( Handler handler) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        // The endpoint is a query-style string rather than a slash path like most requests here.
        String url = "mod=member&act=cardmsg";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return result.optJSONObject("resultCode");
            }
        });
    }

    public void putmoney( Handler handler, String money) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("money", money);
        // The endpoint is query-style. money is passed through as given, with no check on its
        // format or range.
        String url = "mod=advance&act=apply";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                return result.optJSONObject("resultCode");
            }
        });
    }

    public void updateUserInformation1(Handler handler, String nickName, String fileAvatar) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("nickname", nickName);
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

    public void updateUserRealInformation(Handler handler, String realName, String cardType, String cardNum, String cardPic, String cardPic1, String bankType, String bankNum, String bankMobile) {
        HashMap<String, String> jsonRequest = new HashMap<String, String>();
        jsonRequest.put("token", App.getInstance().getToken());
        jsonRequest.put("realname", realName);
        jsonRequest.put("cardType", cardType);
        jsonRequest.put("cardNum", cardNum);
        jsonRequest.put("bankType", bankType);
        jsonRequest.put("bankNum", bankNum);
        jsonRequest.put("bankMobile", bankMobile);
        HashMap<String, String> fileHashMap = new HashMap<String, String>();
        // Only non-empty picture values go into the file map, so it can reach upLoad with zero,
        // one or two entries. The text fields are sent whatever their values.
        if (!StringUtils.isEmpty(cardPic)) {
            fileHashMap.put("cardPic", cardPic);
        }

        if (!StringUtils.isEmpty(cardPic1)) {
            fileHashMap.put("cardPic1", cardPic1);
        }
        String url = "mod=member&act=cardupdate";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        // Sent through upLoad with the file map rather than get or post. The callback parses
        // nothing and returns null.
        netRequest.upLoad(fileHashMap, new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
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
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
        String url = "user/partner";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // optJSONArray yields null when resultCode is missing or not an array, and that
                // null is passed to JsonUtil.getPartners as is.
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
                // For rankings resultCode is read as an object, not an array.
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
        String url = "advance/record";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,
                2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // Withdrawal records arrive as a JSON array in resultCode and are parsed with
                // Gson. A missing key throws JSONException.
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
        String url = "address/province";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1,
                2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // The province list is parsed the same way as getRegion, into RegionBean entries.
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
        // This call passes 5 and 4 in the success and failed slots where the other requests pass 1
        // and 2. Its callback returns the whole response rather than resultCode.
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
        // bean must not be null; each getter result is sent as is.
        jsonRequest.put("name", bean.getName());
        jsonRequest.put("mobile", bean.getMobile());
        jsonRequest.put("id", bean.getId());
        jsonRequest.put("address", bean.getAddress());
        String url = "address/update";
        NetRequest netRequest = new NetRequest(handler, url, jsonRequest, 1, 2);
        netRequest.get(new NetRequest.NetCallBack() {
            @Override
            public Object onSuccess(JSONObject result) throws JSONException {
                // resultCode is returned as raw text; a missing key throws JSONException.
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
        // Paging values go as decimal strings in the same way as the other list calls.
        jsonRequest.put("pageSize", String.valueOf(pageSize));
        jsonRequest.put("pageNumber", String.valueOf(pageNumber));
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

}
