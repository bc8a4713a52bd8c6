/*
 * Converts server JSON replies into the app's bean objects, one static method per reply shape.
 * Single values are read with org.json's opt accessors, so a missing key gives an empty string, 0,
 * or NaN for doubles rather than an exception. Nested arrays of picture or item records go to
 * GSONUtils.parseJson with a TypeToken that fixes the element type. Nested objects fetched with
 * optJSONObject are read without a null check, so callers must pass a reply that contains them.
 * The methods share no state and can be called in any order.
 */
package com.elratro.common.base.mode;

import com.google.gson.reflect.TypeToken;
import com.elratro.common.data.bean.CartShopDetailsBean;
import com.elratro.common.data.bean.ConfirmShopDetailsBean;
import com.elratro.common.data.bean.ForthwithBuyShopBean;
import com.elratro.common.data.bean.HometownBean;
import com.elratro.common.data.bean.HometownItem;
import com.elratro.common.data.bean.HometownListMainItem;
import com.elratro.common.data.bean.IfToBean;
import com.elratro.common.data.bean.LifeDetailBean;
import com.elratro.common.data.bean.LifeDetailPic;
import com.elratro.common.data.bean.LifePicList;
import com.elratro.common.data.bean.NearOrderconfirmBean;
import com.elratro.common.data.bean.OneGradBean;
import com.elratro.common.data.bean.Partner;
import com.elratro.common.data.bean.PicList;
import com.elratro.common.data.bean.PicMainList;
import com.elratro.common.data.bean.PrizeNumList;
import com.elratro.common.data.bean.PtopicInfoDetailBean;
import com.elratro.common.data.bean.PtopicInfoDetailPic;
import com.elratro.common.data.bean.RankingBean;
import com.elratro.common.data.bean.WaterSignBean;
import com.elratro.common.data.bean.YetNum;
import com.elratro.common.utils.GSONUtils;
import com.elratro.module.water.bean.DefaultExpress;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields; each call builds a new bean from the object it is given.
 */
public class JsonUtil {


    /**
     * Builds one Partner per array element, copying mobile and nickname and storing the pic value
     * as the murl. A null array gives an empty list rather than null, so callers can iterate the
     * result directly. Each element is expected to be an object, since optJSONObject's result is
     * read without a check.
     */
    public static ArrayList<Partner> getPartners(JSONArray resultCode) {
        ArrayList<Partner> partners = new ArrayList<>();
        if (resultCode != null) {
            for (int i = 0; i < resultCode.length(); i++) {
                JSONObject jsonObject = resultCode.optJSONObject(i);
                String mobile = jsonObject.optString("mobile");
                String nickname = jsonObject.optString("nickname");
                String pic = jsonObject.optString("pic");
                Partner partner = new Partner();
                partner.setMobile(mobile);
                partner.setMurl(pic);
                partner.setNickName(nickname);
                partners.add(partner);
            }
        }
        return partners;
    }
    /**
     * Puts the caller's own ranking first, taken from mysort, followed by every allsort entry in
     * array order. For example, one mysort object and three allsort entries give a list of four
     * whose index 0 is the own row. A null argument gives an empty list; otherwise both mysort and
     * allsort must be present. All four fields, count and rank included, are kept as strings.
     */
    public static ArrayList<RankingBean> getRankings(JSONObject resultCode) {
        ArrayList<RankingBean> rankingBeans = new ArrayList<>();
        if (resultCode != null) {
            RankingBean rankingBean = new RankingBean();
            JSONObject mypacket = resultCode.optJSONObject("mysort");
            rankingBean.setAvatar(mypacket.optString("pic"));
            rankingBean.setNickname(mypacket.optString("nickname"));
            rankingBean.setOpenRedNum(mypacket.optString("count"));
            rankingBean.setRanking(mypacket.optString("rank"));
            rankingBeans.add(rankingBean);
            JSONArray allpacket = resultCode.optJSONArray("allsort");
            for (int i = 0; i < allpacket.length(); i++) {
                JSONObject jsonObject = allpacket.optJSONObject(i);
                RankingBean ranking = new RankingBean();
                ranking.setAvatar(jsonObject.optString("pic"));
                ranking.setNickname(jsonObject.optString("nickname"));
                ranking.setOpenRedNum(jsonObject.optString("count"));
                ranking.setRanking(jsonObject.optString("rank"));
                rankingBeans.add(ranking);
            }
        }
        return rankingBeans;
    }
    /**
     * Fills a HometownBean from a product detail reply. The picList and picMainList arrays are
     * deserialised through Gson. The other fields come from the nested product object, which must
     * be present, except buyNum, ifBuy and url, which are read from the top level.
     */
    public static HometownBean getProductDetails(JSONObject json) {
        HometownBean hometownBean  =new HometownBean();
        // The anonymous TypeToken subclasses keep the generic element type, which Gson needs to
        // build lists of HometownItem and HometownListMainItem rather than untyped maps.
        Type type = new TypeToken<List<HometownItem>>() {}.getType();
        Type type1 = new TypeToken<List<HometownListMainItem>>(){}.getType();
        java.util.List<HometownItem> list = GSONUtils.parseJson(type, json.optString("picList"));
        java.util.List<HometownListMainItem> listMain  = GSONUtils.parseJson(type1, json.optString("picMainList"));
        JSONObject object = json.optJSONObject("product");
        hometownBean.setBuyNum(json.optInt("buyNum"));
        hometownBean.setIfBuy(json.optString("ifBuy"));
        hometownBean.setId(object.optString("id"));
        hometownBean.setMid(object.optString("mid"));
        hometownBean.setCategoryId(object.optString("categoryId"));
        hometownBean.setTitle(object.optString("title"));
        // Prices use optDouble, so a missing or non-numeric price becomes NaN, not 0. The other
        // product fields, numeric ones such as num and sale_num included, are kept as strings.
        hometownBean.setPref_price(object.optDouble("pref_price"));
        hometownBean.setPrice(object.optDouble("price"));
        hometownBean.setPic(object.optString("pic"));
        hometownBean.setNum(object.optString("num"));
        hometownBean.setSale_num(object.optString("sale_num"));
        hometownBean.setRush_time(object.optString("rush_time"));
        hometownBean.setAdd_time(object.optString("add_time"));
        hometownBean.setContent( object.optString("content"));
        hometownBean.setGroup_num( object.optString("group_num"));
        hometownBean.setGroup_price( object.optString("group_price"));
        hometownBean.setSmallpic( object.optString("smallpic"));
        hometownBean.setDiscount( object.optString("discount"));
        hometownBean.setSale_percent( object.optString("sale_percent"));
        hometownBean.setSurplus_num( object.optString("surplus_num"));
        hometownBean.setUrl( json.optString("url"));
        hometownBean.setStatus( object.optString("status"));
        hometownBean.setMeetAmount( object.optString("meetAmount"));
        hometownBean.setShip_address( object.optString("ship_address"));
        hometownBean.setWangwang( object.optString("wangwang"));
        hometownBean.setStoreName(object.optString("storeName"));
        hometownBean.setStorePic(object.optString("storePic"));
        hometownBean.setSpec(object.optString("spec"));
        hometownBean.setItems(list);
        hometownBean.setTitleTop(listMain);
        return hometownBean;
    }

    /**
     * 立即购买里面的实体类
     * @param json
     * @return
     */
    public static ForthwithBuyShopBean getForthWithBuyShop(JSONObject json) {
        // Both sums are read as doubles, NaN when absent. peachMaxNum is read as an int that
        // defaults to 0. The storeList array becomes the bean's list of CartShopDetailsBean
        // entries through Gson.
        ForthwithBuyShopBean forthBean = new ForthwithBuyShopBean();
        Type type = new TypeToken<List<CartShopDetailsBean>>(){}.getType();
        List<CartShopDetailsBean> list = GSONUtils.parseJson(type, json.optString("storeList"));
        forthBean.setProduct_sumPrice(json.optDouble("product_sumPrice"));
        forthBean.setPeachMaxNum(json.optInt("peachMaxNum"));
        forthBean.setIsBind(json.optString("isBind"));
        forthBean.setIsCod(json.optString("isCod"));
        forthBean.setOrder_sumPrice(json.optDouble("order_sumPrice"));
        forthBean.setStoreList(list);
        return forthBean;
    }

    /**
     * 壹元一派的实体类
     * @param json
     * @return
     */
    public static OneGradBean getOneGradTreasureDetail(JSONObject json) {
        // Combines three sources into one OneGradBean: the oneyuanBuy object for the draw, the
        // product object for the goods, and top-level keys for the user's own counts and profile.
        // Both nested objects must be present. Three pic values land in separate fields:
        // oneyuanBuy.pic in OneyuanPic, top-level pic in UserPic and product.pic in Pic.
        OneGradBean oneGradBean  =new OneGradBean();
        Type type1 = new TypeToken<List<PicMainList>>(){}.getType();
        Type type2 = new TypeToken<List<PicList>>(){}.getType();
        Type type3 = new TypeToken<List<PrizeNumList>>(){}.getType();
        java.util.List<PicMainList> picMainList  = GSONUtils.parseJson(type1, json.optString("picMainList"));
        ArrayList<PicList> picList = GSONUtils.parseJson(type2, json.optString("picList"));
        ArrayList<PrizeNumList> prizeList = GSONUtils.parseJson(type3, json.optString("prizeNumList"));
        JSONObject object = json.optJSONObject("product");
        JSONObject objectOneyuan = json.optJSONObject("oneyuanBuy");
        oneGradBean.setCreateTime(objectOneyuan.optString("createTime"));
        oneGradBean.setOneyuanId(objectOneyuan.optString("id"));
        oneGradBean.setJoinNum(objectOneyuan.optString("joinNum"));
        oneGradBean.setOrderNo(objectOneyuan.optString("orderNo"));
        oneGradBean.setOneyuanPic(objectOneyuan.optString("pic"));
        oneGradBean.setPrizeNo(objectOneyuan.optString("prizeNo"));
        oneGradBean.setProductId(objectOneyuan.optString("productId"));
        oneGradBean.setPublishTime(objectOneyuan.optString("publishTime"));
        oneGradBean.setOneyuanStatus(objectOneyuan.optString("status"));
        oneGradBean.setOngyuanTitle(objectOneyuan.optString("title"));
        oneGradBean.setPeriod(objectOneyuan.optString("period"));
        oneGradBean.setMyYetBuyNum(json.optString("myYetBuyNum"));
        // The only long value here; a missing key gives 0.
        oneGradBean.setSywee(json.optLong("syween"));
        oneGradBean.setBankMobile(json.optString("bankMobile"));
        oneGradBean.setNickNum(json.optString("nickName"));
        oneGradBean.setUserPic(json.optString("pic"));
        oneGradBean.setYetBuyNum(json.optString("yetBuyNum"));
        oneGradBean.setId(object.optString("id"));
        oneGradBean.setMid(object.optString("mid"));
        oneGradBean.setTitle(object.optString("title"));
        oneGradBean.setPrice(object.optDouble("price"));
        oneGradBean.setPref_price(object.optDouble("pref_price"));
        oneGradBean.setPic(object.optString("pic"));
        oneGradBean.setSpec(object.optString("spec"));
        oneGradBean.setNum(object.optString("num"));
        oneGradBean.setSale_num(object.optString("sale_num"));
        oneGradBean.setContent(object.optString("content"));
        oneGradBean.setAdd_time(object.optString("add_time"));
        oneGradBean.setAreaState(object.optString("areaState"));
        oneGradBean.setStatus(object.optString("status"));
        oneGradBean.setSale_percent(object.optString("sale_percent"));
        oneGradBean.setSurplus_num(object.optString("surplus_num"));
        oneGradBean.setShip_address(object.optString("ship_address"));
        oneGradBean.setStoreName(object.optString("storeName"));
        oneGradBean.setStorePic(object.optString("storePic"));
        oneGradBean.setMeetAmount(object.optString("meetAmount"));
        oneGradBean.setWangwang(object.optString("wangwang"));
        oneGradBean.setPicMainList(picMainList);
        oneGradBean.setPicList(picList);
        oneGradBean.setPrizeList(prizeList);
        return oneGradBean;
    }

    /**
     * 壹元一派的实体类
     * @param json
     * @return
     */
    public static YetNum getYetNum(JSONObject json) {
        // Reads only the draw record and the two purchase counts, a subset of
        // getOneGradTreasureDetail. Here joinNum, yetBuyNum and myYetBuyNum come back as ints, so
        // a missing count is 0 rather than an empty string. The oneyuanBuy object must be present.
        YetNum yetNum  =new YetNum();
        JSONObject objectOneyuan = json.optJSONObject("oneyuanBuy");
        yetNum.setCreateTime(objectOneyuan.optString("createTime"));
        yetNum.setOneyuanId(objectOneyuan.optString("id"));
        yetNum.setJoinNum(objectOneyuan.optInt("joinNum"));
        yetNum.setOrderNo(objectOneyuan.optString("orderNo"));
        yetNum.setOneyuanPic(objectOneyuan.optString("pic"));
        yetNum.setPrizeNo(objectOneyuan.optString("prizeNo"));
        yetNum.setProductId(objectOneyuan.optString("productId"));
        yetNum.setPublishTime(objectOneyuan.optString("publishTime"));
        yetNum.setOneyuanStatus(objectOneyuan.optString("status"));
        yetNum.setOngyuanTitle(objectOneyuan.optString("title"));
        yetNum.setYetBuyNum(json.optInt("yetBuyNum"));
        yetNum.setMyYetBuyNum(json.optInt("myYetBuyNum"));
        return yetNum;
    }

    /**
     * 判断跳转列表集合的实体类
     * @param json
     * @return
     */
    public static IfToBean getIfTo(JSONObject json) {
        // Copies the seven values as strings; a missing key leaves an empty string, which callers
        // see instead of null.
        IfToBean ifToBean = new IfToBean();
        ifToBean.setIfToShop(json.optString("ifToShop"));
        ifToBean.setIfToOne(json.optString("ifToOne"));
        ifToBean.setBackgroundPic(json.optString("backgroundPic"));
        ifToBean.setIfToLife(json.optString("ifToLife"));
        ifToBean.setIfToNear(json.optString("ifToNear"));
        ifToBean.setIfToSb(json.optString("ifToSb"));
        ifToBean.setIfTest(json.optString("ifTest"));
        return ifToBean;
    }

    /**
     * 生活详情的实体类
     * @param json
     * @return
     */
    public static LifeDetailBean getLifeDetail(JSONObject json) {
        // The adlife object must be present. detailList and picList go through Gson into their own
        // typed lists. readNum is the only int, 0 when absent.
        LifeDetailBean lifeDetailBean  =new LifeDetailBean();
        Type type = new TypeToken<List<LifeDetailPic>>() {}.getType();
        Type type1 = new TypeToken<List<LifePicList>>(){}.getType();
        java.util.List<LifeDetailPic> lifeDetailPic = GSONUtils.parseJson(type,json.optString("detailList") );
        java.util.List<LifePicList> lifePicList = GSONUtils.parseJson(type1, json.optString("picList"));
        JSONObject object = json.optJSONObject("adlife");
        lifeDetailBean.setContent(object.optString("content"));
        lifeDetailBean.setCreateDate(object.optString("createDate"));
        lifeDetailBean.setEmNum(object.optString("emNum"));
        lifeDetailBean.setId(object.optString("id"));
        lifeDetailBean.setMid(object.optString("mid"));
        lifeDetailBean.setPhone(object.optString("phone"));
        lifeDetailBean.setPic(object.optString("pic"));
        lifeDetailBean.setReadNum(object.optInt("readNum"));
        lifeDetailBean.setStatus(object.optString("status"));
        lifeDetailBean.setTitle(object.optString("title"));
        lifeDetailBean.setAddress(object.optString("address"));
        lifeDetailBean.setDetailList(lifeDetailPic);
        lifeDetailBean.setPicList(lifePicList);
        return lifeDetailBean;
    }



    /**
     * 分享详情的实体类
     * @param json
     * @return
     */
    public static PtopicInfoDetailBean getPtopicInfoDetail(JSONObject json) {
        // Follows the same pattern as the life detail: a typed Gson list from listPic, and the
        // other fields from the nested ptopicInfo object, which must be present.
        PtopicInfoDetailBean ptopicInfoDetailBean  =new PtopicInfoDetailBean();
        Type type = new TypeToken<List<PtopicInfoDetailPic>>() {}.getType();
        java.util.List<PtopicInfoDetailPic> pics = GSONUtils.parseJson(type,json.optString("listPic") );
        JSONObject object = json.optJSONObject("ptopicInfo");
        ptopicInfoDetailBean.setContent(object.optString("content"));
        ptopicInfoDetailBean.setCreateDate(object.optString("createDate"));
        ptopicInfoDetailBean.setId(object.optString("id"));
        ptopicInfoDetailBean.setPic(object.optString("pic"));
        ptopicInfoDetailBean.setStatus(object.optString("status"));
        ptopicInfoDetailBean.setTitle(object.optString("title"));
        ptopicInfoDetailBean.setUid(object.optString("uid"));
        ptopicInfoDetailBean.setAddress(object.optString("address"));
        ptopicInfoDetailBean.setListPic(pics);
        return ptopicInfoDetailBean;
    }


    /**
     *附近订单确认的实体类
     * @param json
     * @return
     */
    public static NearOrderconfirmBean getNearOrderConfirm(JSONObject json) {
        // Both order prices stay strings, so callers do any numeric parsing. listProduct becomes
        // the product list through Gson.
        NearOrderconfirmBean orderConfirmBean = new NearOrderconfirmBean();
        Type type = new TypeToken<List<ConfirmShopDetailsBean>>() {}.getType();
        java.util.List<ConfirmShopDetailsBean> list = GSONUtils.parseJson(type, json.optString("listProduct"));
        orderConfirmBean.setOrderPref_price(json.optString("orderPref_price"));
        orderConfirmBean.setOrderPrice(json.optString("orderPrice"));
        orderConfirmBean.setListProduct(list);
        return orderConfirmBean;
    }

    /**
     *签到实体类
     * @param jsonObject
     * @return
     */
    public static WaterSignBean getWaterSign(JSONObject jsonObject) {
        // waterSignList is parsed as a list of Integer, one element per array entry.
        Type type = new TypeToken<List<Integer>>() {}.getType();
        java.util.List<Integer> list = GSONUtils.parseJson(type, jsonObject.optString("waterSignList"));
        WaterSignBean waterSignBean = new WaterSignBean();
        waterSignBean.setContinueNum(jsonObject.optInt("continueNum"));
        waterSignBean.setGiveNum(jsonObject.optInt("giveNum"));
        waterSignBean.setMonth(jsonObject.optString("month"));
        waterSignBean.setYear(jsonObject.optString("year"));
        waterSignBean.setNowSign(jsonObject.optInt("nowSign"));
        waterSignBean.setLxSignDay(jsonObject.optString("lxSignDay"));
        waterSignBean.setDate(jsonObject.optString("date"));
        waterSignBean.setPic(jsonObject.optString("pic"));
        waterSignBean.setBuyNum(jsonObject.optInt("buyNum"));
        // pref_price goes through optInt, which truncates a fractional value: 12.5 in the reply is
        // stored as 12.
        waterSignBean.setPref_price(jsonObject.optInt("pref_price"));
        waterSignBean.setWaterSignList(list);
        return waterSignBean;
    }

    /**
     * Reads a flat address object. id and status are ints that default to 0; the other fields, mid
     * and uid included, are strings.
     */
    public static DefaultExpress getDefaultAddress(JSONObject jsonObject) {
        DefaultExpress defaultExpress = new DefaultExpress();
        defaultExpress.setAddress(jsonObject.optString("address"));
        defaultExpress.setCreateDate(jsonObject.optString("createDate"));
        defaultExpress.setId(jsonObject.optInt("id"));
        defaultExpress.setMid(jsonObject.optString("mid"));
        defaultExpress.setMobile(jsonObject.optString("mobile"));
        defaultExpress.setSendUser(jsonObject.optString("sendUser"));
        defaultExpress.setStatus(jsonObject.optInt("status"));
        defaultExpress.setUid(jsonObject.optString("uid"));
        defaultExpress.setAddressId(jsonObject.optString("addressId"));
        defaultExpress.setWangwang(jsonObject.optString("wangwang"));
        return defaultExpress;
    }
}
