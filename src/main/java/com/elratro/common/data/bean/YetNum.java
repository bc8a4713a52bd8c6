/*
 * Serializable holder of a participation record whose field names all also appear in OneGradBean,
 * each reached through a plain getter and setter with no checks.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class YetNum implements Serializable {
	
	/**
	 * These strings stay null until set, and times and ids are kept as the text given.
	 */
	private String createTime,oneyuanId,orderNo,oneyuanPic,prizeNo,productId,publishTime,oneyuanStatus,ongyuanTitle;

	/**
	 * These are int here but strings in OneGradBean, so copying between the two classes needs
	 * parsing, for example the string "12" to 12. They read 0 until set, which cannot be told
	 * apart from a real 0.
	 */
	private int joinNum, myYetBuyNum, yetBuyNum;
	/**
	 * Like OneGradBean's sywee, this is a primitive long that reads 0 when never set.
	 */
	private long sywee;

	
	public long getSywee() {
		return sywee;
	}

	public void setSywee(long sywee) {
		this.sywee = sywee;
	}

	/**
	 * myYetBuyNum and yetBuyNum are stored separately; nothing here checks one against the other.
	 */
	public int getMyYetBuyNum() {
		return myYetBuyNum;
	}

	public void setMyYetBuyNum(int myYetBuyNum) {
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

	public int getJoinNum() {
		return joinNum;
	}

	public void setJoinNum(int joinNum) {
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

	public int getYetBuyNum() {
		return yetBuyNum;
	}

	public void setYetBuyNum(int yetBuyNum) {
		this.yetBuyNum = yetBuyNum;
	}
	
}
