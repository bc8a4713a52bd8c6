package com.elratro.common.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 潘多拉魔盒-详情
 */
@SuppressWarnings("serial")
public class PandoraDetailBean implements Serializable {
	/**
	 * 潘多拉id
	 */
	public String aid;

	/**
	 * 商家id
	 */
	public String storeId;

	/**
	 * 商家名
	 */
	public String storeName;

	/**
	 * 商家Logo
	 */
	public String storePic;

	/**
	 * 店长id
	 */
	public String uid;

	/**
	 * 店长名
	 */
	public String managerName;

	/**
	 * 标题
	 */
	public String title;

	/**
	 * 详情
	 */
	public String content;

	/**
	 * 日期
	 * 
	 */
	public String date;

	/**
	 * 图片
	 */
	public String pics;

	/**
	 * 总共需要扫描数量
	 */
	public int num;

	/**
	 * 优惠券内容
	 */
	public String couponContent;

	/**
	 * 优惠券金额
	 */
	public String money;

	/**
	 * 商家 电话
	 */
	public String tel;

	/**
	 * 商家地址
	 */
	public String address;
	/**
	 * 商家的id
	 */
	public String mid;
	/**
	 * 商家经度
	 */
	public String longitude;
	/**
	 * 商家纬度
	 */
	public String latitude;
	/**优惠券广告图片*/
	public String url;
	/**潘多拉状态*/
	public String status;
	/**优惠券状态*/
	public String name;

	/**
	 * Public fields with no accessors. Unset strings and lists stay null and num stays 0, so a
	 * missing count reads as zero.
	 */
	public String logo;

	/**关联网址**/
	public String link;
	/**浏览次数**/
	public String readNum;
	/**点赞**/
	public String praiseNum;
	
	/**
	 * Elements of both lists must be Serializable for this bean to serialize.
	 */
	public List<AdvertisingPic> advertisingPics;
	
	public List<CouponPic> couponPics ;
	
	
}
