/*
 * Serializable holder of a list of integers plus int counts and text fields, each reached through
 * a plain getter and setter. Fields declared between the methods work the same as those declared
 * above them.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class WaterSignBean implements Serializable {
	/**
	 * Starts as an empty list, so getWaterSignList returns a non-null list until setWaterSignList
	 * is given null; the setter keeps the caller's list itself, not a copy.
	 */
	private List<Integer> waterSignList = new ArrayList<Integer>();
	//商品图片
	private String pic ;
	/**
	 * This and the other primitive ints read 0 until set, so an unset count looks the same as a
	 * real 0.
	 */
	private int buyNum;
	public int getPref_price() {
		return pref_price;
	}
	public void setPref_price(int pref_price) {
		this.pref_price = pref_price;
	}
	private int pref_price;
	public int getBuyNum() {
		return buyNum;
	}
	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}
	public String getDate() {
		return date;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public int getGiveNum() {
		return giveNum;
	}
	public void setGiveNum(int giveNum) {
		this.giveNum = giveNum;
	}
	public int getContinueNum() {
		return continueNum;
	}
	public void setContinueNum(int continueNum) {
		this.continueNum = continueNum;
	}
	public String getLxSignDay() {
		return lxSignDay;
	}
	public void setLxSignDay(String lxSignDay) {
		this.lxSignDay = lxSignDay;
	}
	public int getNowSign() {
		return nowSign;
	}
	public void setNowSign(int nowSign) {
		this.nowSign = nowSign;
	}
	private int nowSign;
	private String date;
	private int giveNum;
	private int continueNum;
	private String lxSignDay;
	private String month ,year ;
	
	public void setDate(String date) {
		this.date = date;
	}
	public List<Integer> getWaterSignList() {
		return waterSignList;
	}
	public void setWaterSignList(List<Integer> waterSignList) {
		this.waterSignList = waterSignList;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
}
