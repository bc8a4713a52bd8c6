package com.elratro.common.base.mode;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.elratro.common.base.App;
import com.elratro.common.data.bean.CommunityBean;
import com.elratro.common.data.bean.CommunityDetailsBean;
import com.elratro.common.data.bean.GroupSucBean;
import com.elratro.common.data.bean.HometownBean;
import com.elratro.common.data.bean.HometownChoicesBean;
import com.elratro.common.data.bean.HometownSecondKillBean;
import com.elratro.common.data.bean.MyGroupBean;
import com.elratro.common.data.bean.MyOrderBean;
import com.elratro.common.data.bean.OrderDetailBean;
import com.elratro.common.data.bean.PayOrderBean;
import com.elratro.common.data.bean.pageImageBean;
import com.elratro.common.utils.GSONUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method fills a string-to-string parameter map, builds one request with the caller's
 * Handler and returns void; the value the callback's onSuccess returns is that request's result.
 * Keys and paths are sent exactly as written, so renaming a key changes what the server receives.
 */
public class HomeModule extends VolleyModule {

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
		String url = NetworkConstants.API_URL_COMMUNITY + "topic/getTopicCollect";
		// The arguments 1 and 2 are passed unchanged to every request in this class.
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				// getString throws JSONException when "resultCode" is absent; on Android a nested
				// array or object is turned into its JSON text, which is what GSONUtils parses
				// next.
				String resultCode = result.getString("resultCode");
				// The anonymous TypeToken subclass keeps List<CommunityDetailsBean> at runtime; a
				// raw List type would lose the element type to erasure.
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
		params.put("ids", ids);
		// This path carries no NetworkConstants prefix, unlike delNewsCollect; the two deletes
		// also differ in verb, GET here and POST there.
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
		// The ids argument goes out under the key "topicId".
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
	 * @param ids
	 */
	public void addMyCollect(final Handler mHandler,String ids){
		HashMap<String, String> params = new HashMap<String, String>();
		// Only this method turns a null or empty token into an empty string; the other methods put
		// the token as it is, and a HashMap accepts a null value.
		params.put("token", (App.getInstance().getToken()!=null && App.getInstance().getToken().length()>0)?App.getInstance().getToken():"");
		params.put("advertisingId", ids);
		// packetId is always sent as "0".
		params.put("packetId", "0");
		String url = "collection/add";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				// optString returns an empty string for a missing key, so this check never throws
				// and a missing code simply does not match.
				String code = result.optString("code");
				String message = result.optString("message");
				if("40000".equals(code)){
					// The message goes to the Handler with what 7 before resultCode is read, so it
					// is sent even when the getString below then throws.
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
		// token and showNum are fixed here; the user's token is never sent with this request.
		params.put("token", "");
		params.put("showNum", "0");
		String url = NetworkConstants.API_URL_COMMUNITY+"community/getcarouselfigurepics";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				// resultCode must hold JSON object text here; an array or a plain value makes the
				// JSONObject constructor throw JSONException.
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
		// The state argument goes out under the key "status".
		params.put("status", String.valueOf(state) );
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
		params.put("source","android");
		// pageSize + "" gives the same decimal text as String.valueOf, so 20 becomes "20".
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
		// Same path as getOrderDetails but without the API_URL_MALL prefix, and the result is
		// parsed into an OrderDetailBean instead of being passed on as text.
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
				// The result is the raw resultCode text; no bean is built here.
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
		// Parameter order is pageNum then pageSize, the reverse of getNewsCollect, myOrderList and
		// myGroupList; with two ints, a swapped call still compiles.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", App.getInstance().getToken());
		params.put("pageNumber", pageNum+"");
		params.put("pageSize", String.valueOf(pageSize));
		String url = "community/myattentions";
		// Community calls go through CommunityNetRequest and its own callback interface, with
		// paths that carry no prefix.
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
		// Same pageNum, pageSize order as getMyAttention.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", App.getInstance().getToken());
		params.put("pageNumber", pageNum+"");
		params.put("pageSize", String.valueOf(pageSize));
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
		// The token key is left out entirely when the token is null or empty, instead of being
		// sent empty as in addMyCollect.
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
		// No token is sent, and the list is parsed into CommunityBean, the same type used by the
		// community region list.
		params.put("region_id", regionid);
		String url = NetworkConstants.API_URL_MALL + "product/getCity";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				String resultCode = result.getString("resultCode");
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
		params.put("sdh","sdh");
		params.put("groupId", groupId);
		String url = "group/updatestate";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.post(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				// The body is not inspected: whenever onSuccess runs, the result is true. delGroup
				// and cancelGroup behave the same way.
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
		params.put("type", type);
		String url = "product/topay";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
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
		String url = "group/detail";
		NetRequest request = new NetRequest(mHandler, url, params, 1, 2);
		request.get(new NetRequest.NetCallBack() {
			@Override
			public Object onSuccess(JSONObject result) throws JSONException {
				Class<GroupSucBean> beanClass = GroupSucBean.class;
				String resultCode = result.getString("resultCode");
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
		// The four product/products methods send the same parameters and differ only in the bean
		// type they parse into; a parameter change in one is not carried to the others.
		HashMap<String, String> params = new HashMap<>();
		params.put("token",App.getInstance().getToken());
		params.put("pageSize",pageSize + "" );
		params.put("pageNumber", pageNumber + "");
		params.put("areaState", areaState);
		// keywords and community_id are always sent empty.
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
		// This call sends region_id and provinceId instead of areaState to the same
		// product/products path.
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
		// Sent without a token; num is passed through as given.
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

}
