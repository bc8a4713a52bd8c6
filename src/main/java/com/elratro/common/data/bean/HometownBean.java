/*
 * Holds one record as a flat set of private fields, each read and written only through its own
 * getter and setter, with no validation, conversion or derived value between them. Every field
 * other than price, pref_price, buyNum and the two lists is a String, so values such as longitude,
 * group_price or sale_num are kept as text and any parsing is left to whoever reads them. The two
 * lists, titleTop and items, nest further records and are kept by reference. toString prints a
 * fixed subset of the fields, and the class is Serializable so instances can go through Java
 * object serialization.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;
import java.util.List;

/***********************************************************
 * 描　　述：生活 bena
 ***********************************************************/

public class HometownBean implements Serializable {

    private String id;
    private String mid;
    private String categoryId;
    private String title;
    /**
     * A double field defaults to 0.0, so an instance whose price was never set reports 0.0 rather
     * than null, and a reader cannot tell an unset price from a real zero.
     */
    private double price;
    /**
     * Same rule as price: unset means 0.0. The underscore in the name carries into the accessors,
     * getPref_price and setPref_price, as it does for the other underscored fields.
     */
    private double pref_price;
    private String pic;
    private String smallpic;
    private String num;
    private String sale_num;
    private String rush_time;
    private String comment;
    private String keywords;
    private String content;
    private String seq;
    private String deleted;
    private String add_time;
    private String group_num;
    private String group_price;
    private String hour;
    private String freight;
    private String ship_address;
    private String status;
    private String areaState;
    private String minSellNum;
    private String discount;
    private String sale_percent;
    /**
     * surplus_num here and surplusNum further down are two independent fields with separate
     * accessors; setting one leaves the other unchanged, and only surplus_num appears in toString.
     */
    private String surplus_num;
    private String url;
    private String storeName;
    private String pics;
    private String pubtime;
    private String regionName;
    private String longitude;
    private String latitude;
    private String smid;
    private String bgmid;
    private String adNum;
    private String redPackMoney;
    private String adMoney;
    private String intervalTime;
    private String peachNum;
    private String type;
    /**
     * getSurplusNum and setSurplusNum touch only this field, never surplus_num.
     */
    private String surplusNum;
    private String singleAdMoney;
    private String adRound;
    private String delMark;
    private String aid;
    private String regionId;
    private String spec;
    /**
     * The list is stored and returned as the very object the caller passed in, so changes made to
     * it elsewhere show through this bean. It is absent from toString. For Java serialization the
     * list and every element in it must themselves be serializable, otherwise writing the bean
     * throws NotSerializableException.
     */
    private List<HometownListMainItem> titleTop;
    private String storePic;
    private String wangwang;
    private String meetAmount;
    /**
     * Follows the same reference and serialization rules as titleTop, but unlike titleTop it is
     * printed by toString, through the list's own toString, or as null when unset.
     */
    private List<HometownItem> items;
    private String storeId;
    private String adType;
    private String subType;
    /**
     * An int, so it starts at 0 and can never be null, unlike the String fields around it.
     */
    private int buyNum;
    /**
     * This field and the next three start as empty strings, so their getters return "" instead of
     * null until a setter runs; a setter given null still stores null.
     */
    private String readNum = "";//生活广场阅读量
    private String showflag = "";//广告显示标志
    private String topicSource = "";//话题来源
    private String uid = "";//发布人id
    /**
     * Has no initializer, so unlike the four fields above it reads as null until set.
     */
    private String ifBuy;//是否购买


    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getPubtime() {
        return pubtime;
    }

    public void setPubtime(String pubtime) {
        this.pubtime = pubtime;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getSmid() {
        return smid;
    }

    public void setSmid(String smid) {
        this.smid = smid;
    }

    public String getBgmid() {
        return bgmid;
    }

    public void setBgmid(String bgmid) {
        this.bgmid = bgmid;
    }

    public String getAdNum() {
        return adNum;
    }

    public void setAdNum(String adNum) {
        this.adNum = adNum;
    }

    public String getRedPackMoney() {
        return redPackMoney;
    }

    public void setRedPackMoney(String redPackMoney) {
        this.redPackMoney = redPackMoney;
    }

    public String getAdMoney() {
        return adMoney;
    }

    public void setAdMoney(String adMoney) {
        this.adMoney = adMoney;
    }

    public String getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(String intervalTime) {
        this.intervalTime = intervalTime;
    }

    public String getPeachNum() {
        return peachNum;
    }

    public void setPeachNum(String peachNum) {
        this.peachNum = peachNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSurplusNum() {
        return surplusNum;
    }

    public void setSurplusNum(String surplusNum) {
        this.surplusNum = surplusNum;
    }

    public String getSingleAdMoney() {
        return singleAdMoney;
    }

    public void setSingleAdMoney(String singleAdMoney) {
        this.singleAdMoney = singleAdMoney;
    }

    public String getAdRound() {
        return adRound;
    }

    public void setAdRound(String adRound) {
        this.adRound = adRound;
    }

    public String getDelMark() {
        return delMark;
    }

    public void setDelMark(String delMark) {
        this.delMark = delMark;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public List<HometownListMainItem> getTitleTop() {
        return titleTop;
    }

    /**
     * Assigns the reference without copying or checking, so passing null clears the list and
     * getTitleTop then returns null.
     */
    public void setTitleTop(List<HometownListMainItem> titleTop) {
        this.titleTop = titleTop;
    }

    public String getStorePic() {
        return storePic;
    }

    public void setStorePic(String storePic) {
        this.storePic = storePic;
    }

    public String getWangwang() {
        return wangwang;
    }

    public void setWangwang(String wangwang) {
        this.wangwang = wangwang;
    }

    public String getMeetAmount() {
        return meetAmount;
    }

    public void setMeetAmount(String meetAmount) {
        this.meetAmount = meetAmount;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getShip_address() {
        return ship_address;
    }

    public void setShip_address(String ship_address) {
        this.ship_address = ship_address;
    }

    public String getAreaState() {
        return areaState;
    }

    public void setAreaState(String areaState) {
        this.areaState = areaState;
    }

    public String getMinSellNum() {
        return minSellNum;
    }

    public void setMinSellNum(String minSellNum) {
        this.minSellNum = minSellNum;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this bean's
     * items directly.
     */
    public List<HometownItem> getItems() {
        return items;
    }

    public void setItems(List<HometownItem> items) {
        this.items = items;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the primitive value, 0.0 when never set, so there is no null case to guard.
     */
    public double getPref_price() {
        return pref_price;
    }

    public void setPref_price(double pref_price) {
        this.pref_price = pref_price;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSale_num() {
        return sale_num;
    }

    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }

    public String getRush_time() {
        return rush_time;
    }

    public void setRush_time(String rush_time) {
        this.rush_time = rush_time;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroup_num() {
        return group_num;
    }

    public void setGroup_num(String group_num) {
        this.group_num = group_num;
    }

    public String getGroup_price() {
        return group_price;
    }

    public void setGroup_price(String group_price) {
        this.group_price = group_price;
    }

    public String getSmallpic() {
        return smallpic;
    }

    public void setSmallpic(String smallpic) {
        this.smallpic = smallpic;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getSale_percent() {
        return sale_percent;
    }

    public void setSale_percent(String sale_percent) {
        this.sale_percent = sale_percent;
    }

    public String getSurplus_num() {
        return surplus_num;
    }

    public void setSurplus_num(String surplus_num) {
        this.surplus_num = surplus_num;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Covers only id through meetAmount plus items; fields such as pics, longitude, titleTop,
     * buyNum and readNum are left out, so two beans can print the same text while differing in
     * those fields.
     */
    @Override
    public String toString() {
        // Every value except items is wrapped in single quotes, doubles included: a price of 12.5
        // gives price='12.5', and a null String field gives title='null' because string
        // concatenation renders null as the text null. items has no quotes, so a list appears in
        // whatever form its own toString produces.
        return "HometownBean{" +
                "id='" + id + '\'' +
                ", mid='" + mid + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", title='" + title + '\'' +
                ", price='" + price + '\'' +
                ", pref_price='" + pref_price + '\'' +
                ", pic='" + pic + '\'' +
                ", num='" + num + '\'' +
                ", sale_num='" + sale_num + '\'' +
                ", rush_time='" + rush_time + '\'' +
                ", comment='" + comment + '\'' +
                ", keywords='" + keywords + '\'' +
                ", content='" + content + '\'' +
                ", seq='" + seq + '\'' +
                ", deleted='" + deleted + '\'' +
                ", add_time='" + add_time + '\'' +
                ", group_num='" + group_num + '\'' +
                ", group_price='" + group_price + '\'' +
                ", hour='" + hour + '\'' +
                ", smallpic='" + smallpic + '\'' +
                ", freight='" + freight + '\'' +
                ", ship_address='" + ship_address + '\'' +
                ", status='" + status + '\'' +
                ", areaState='" + areaState + '\'' +
                ", minSellNum='" + minSellNum + '\'' +
                ", discount='" + discount + '\'' +
                ", sale_percent='" + sale_percent + '\'' +
                ", surplus_num='" + surplus_num + '\'' +
                ", url='" + url + '\'' +
                ", storeName='" + storeName + '\'' +
                ", meetAmount='" + meetAmount + '\'' +
                ", items=" + items +
                '}';
    }

    /**
     * Returns "" rather than null for a fresh instance because of the field initializer.
     */
    public String getReadNum() {
        return readNum;
    }

    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public String getShowflag() {
        return showflag;
    }

    /**
     * Overwrites the "" default with exactly what was passed; nothing is trimmed or checked.
     */
    public void setShowflag(String showflag) {
        this.showflag = showflag;
    }

    public String getTopicSource() {
        return topicSource;
    }

    public void setTopicSource(String topicSource) {
        this.topicSource = topicSource;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * May return null, unlike getUid just above, since ifBuy is not initialized.
     */
    public String getIfBuy() {
        return ifBuy;
    }

    public void setIfBuy(String ifBuy) {
        this.ifBuy = ifBuy;
    }
}
