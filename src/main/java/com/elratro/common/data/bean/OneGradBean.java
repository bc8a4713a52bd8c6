/*
 * Serializable data holder that keeps, in one class, the fields for in-progress items and their
 * listings and the fields for a participation record, as its two doc comments group them. Each
 * field is private and reached only through its own getter and setter, with no checks or
 * conversion. Counts, times and ids are all kept as the strings given, so callers parse them. Only
 * the two prices are Double and sywee is a long. Setting one field never changes another, and an
 * unset field stays null, or 0 for sywee.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 免费夺宝：商品、参与夺宝、中奖记录、中奖晋单、一元进度
 */
@SuppressWarnings("serial")
public class OneGradBean implements Serializable {

	/**获取进行中的夺宝：商品、晒单*/
	//status:</br> 1,进行中；2,即将开始(暂不用) ；3,已揭晓；4,已流拍 
	private String id,mid,title,num,pic,sale_num,content,add_time,areaState,sale_percent,
	surplus_num,ship_address,storeName,storePic,orderNo,status,wangwang;
	/**
	 * These are boxed Doubles, so getPrice and getPref_price return null until set, and unboxing
	 * either into a double before then throws NullPointerException.
	 */
	private Double price,pref_price;
	private String spec;//spec	是	STRING	123:234:11,条码:颜色:尺码
	/**
	 * Kept as the string given; nothing here parses it or ties it to num or sale_num.
	 */
	private String meetAmount;//一元进度
	private String myYetBuyNum;//已经参与
	
	/**
	 * Declared as ArrayList while picMainList is a List, so setPicList accepts only an ArrayList;
	 * both setters store the caller's list itself, not a copy.
	 */
	private ArrayList<PicList> picList ;
	private List<PicMainList> picMainList;
	
	/**获取参与记录*/
	private String createTime,oneyuanId,joinNum,oneyuanPic,prizeNo,productId,publishTime,oneyuanStatus,ongyuanTitle,
	bankMobile,yetBuyNum , nickNum ;
	
	/**
	 * Java serialization of this bean writes this list with its elements, so every element type
	 * must be Serializable, which PrizeNumList is.
	 */
	private ArrayList<PrizeNumList> prizeList; 
	/**0:待支付；1：进行中；2：等待开奖；3：结束 */
	private String period;
	/**
	 * A primitive long, so it reads 0 when never set and cannot be told apart from a set 0.
	 */
	private long sywee;
	
	/**
	 * The value is kept exactly as given; no unit or range is checked.
	 */
	public long getSywee() {
		return sywee;
	}
	public void setSywee(long sywee) {
		this.sywee = sywee;
	}
	public String getUserPic() {
		return userPic;
	}
	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}
	public String getWangwang() {
		return wangwang;
	}
	public void setWangwang(String wangwang) {
		this.wangwang = wangwang;
	}
	/**会员图片*/
	private String userPic;
	
	public String getNickNum() {
		return nickNum;
	}
	public void setNickNum(String nickNum) {
		this.nickNum = nickNum;
	}
	/**
	 * Returns the stored list itself or null, so a caller that adds to it changes this bean's list
	 * directly.
	 */
	public ArrayList<PrizeNumList> getPrizeList() {
		return prizeList;
	}
	public void setPrizeList(ArrayList<PrizeNumList> prizeList) {
		this.prizeList = prizeList;
	}
	public List<PicMainList> getPicMainList() {
		return picMainList;
	}
	public void setPicMainList(List<PicMainList> picMainList) {
		this.picMainList = picMainList;
	}
	public ArrayList<PicList> getPicList() {
		return picList;
	}
	public void setPicList(ArrayList<PicList> picList) {
		this.picList = picList;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	/**
	 * A separate Double; nothing here compares it with price or derives one from the other.
	 */
	public Double getPref_price() {
		return pref_price;
	}
	public void setPref_price(Double pref_price) {
		this.pref_price = pref_price;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getSpec() {
		return spec;
	}
	public void setSpec(String spec) {
		this.spec = spec;
	}
	/**
	 * num, sale_num, surplus_num and sale_percent are independent strings, so the bean never
	 * checks that, say, num "10" with sale_num "4" leaves surplus_num "6".
	 */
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getAreaState() {
		return areaState;
	}
	public void setAreaState(String areaState) {
		this.areaState = areaState;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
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
	public String getShip_address() {
		return ship_address;
	}
	public void setShip_address(String ship_address) {
		this.ship_address = ship_address;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public String getStorePic() {
		return storePic;
	}
	public void setStorePic(String storePic) {
		this.storePic = storePic;
	}
	public String getMeetAmount() {
		return meetAmount;
	}
	public void setMeetAmount(String meetAmount) {
		this.meetAmount = meetAmount;
	}
	public String getMyYetBuyNum() {
		return myYetBuyNum;
	}
	public void setMyYetBuyNum(String myYetBuyNum) {
		this.myYetBuyNum = myYetBuyNum;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getOneyuanId() {
		return oneyuanId;
	}
	public void setOneyuanId(String oneyuanId) {
		this.oneyuanId = oneyuanId;
	}
	/**
	 * joinNum, yetBuyNum and nickNum are strings here, while YetNum holds its joinNum and
	 * yetBuyNum as int, so moving values between the two classes needs parsing.
	 */
	public String getJoinNum() {
		return joinNum;
	}
	public void setJoinNum(String joinNum) {
		this.joinNum = joinNum;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getOneyuanPic() {
		return oneyuanPic;
	}
	public void setOneyuanPic(String oneyuanPic) {
		this.oneyuanPic = oneyuanPic;
	}
	public String getPrizeNo() {
		return prizeNo;
	}
	public void setPrizeNo(String prizeNo) {
		this.prizeNo = prizeNo;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public String getOneyuanStatus() {
		return oneyuanStatus;
	}
	public void setOneyuanStatus(String oneyuanStatus) {
		this.oneyuanStatus = oneyuanStatus;
	}
	public String getOngyuanTitle() {
		return ongyuanTitle;
	}
	public void setOngyuanTitle(String ongyuanTitle) {
		this.ongyuanTitle = ongyuanTitle;
	}
	public String getBankMobile() {
		return bankMobile;
	}
	public void setBankMobile(String bankMobile) {
		this.bankMobile = bankMobile;
	}
	public String getYetBuyNum() {
		return yetBuyNum;
	}
	public void setYetBuyNum(String yetBuyNum) {
		this.yetBuyNum = yetBuyNum;
	}
	public String getPeriod() {
		return period;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	
	
}
