/*
 * Holds one shopping-cart item in two separate field sets. The string-keyed set (id, productId,
 * scprice, num, store fields) is filled through setters. The online-mall set is read by the
 * JSONObject constructor. That constructor copies qty into num, so getGoodsTotalPrice, which
 * multiplies num by price, also works for items built from JSON. isChecked is local selection
 * state changed by toggle or setIsChecked, separate from the server's is_choose. ShopBean creates
 * these from its "goods" array and sums their totals.
 */
package com.elratro.module.presell.shoppingCart.bean;

import org.json.JSONObject;

public class GoodsBean {
	private String id; //购物车id
	private String uid;
	private String pic;
	private String productId;
	private String name;
	private double scprice; //商品价格
	private double notSharePrice;
	private int num; //商品数量
	private int kcNum; //库存数量
	private String selected;
	private String mid; //商铺id
	private String storePic;
	private String storeName; //店铺名
	private String isShare;

	/**
	 * Starts as the empty string rather than null, so getType returns "" until setType is called.
	 */
	private String type = "";

	private boolean isChecked = false;

	//网上商城商品
	private int stock_id;
	private String goods_name;
	private int qty;
	private boolean is_choose;
	private double price;
	private String goods_img;
	private String extend;
	private int stock_num; //库存数量
	private double goodsTotalPrice; //商品总价
	private double rate;

	public GoodsBean() {}

	/**
	 * Fills only the mall fields and num. id, name, pic, productId and the store fields stay null.
	 * For a missing key, optInt gives 0, optString gives "" and optBoolean gives false.
	 */
	public GoodsBean(JSONObject jsonObject) {
		stock_id = jsonObject.optInt("stock_id");
		goods_name = jsonObject.optString("goods_name");
		qty = jsonObject.optInt("qty");
		// num is copied from qty only here. Later setQty and setNum calls do not update each
		// other, and getGoodsTotalPrice always uses num.
		num = qty;
		is_choose = jsonObject.optBoolean("is_choose");
		// optDouble returns NaN when "price" is missing. In that case getGoodsTotalPrice is NaN,
		// and so is the ShopBean group price that sums it.
		price = jsonObject.optDouble("price");
		goods_img = jsonObject.optString("goods_img");
		extend = jsonObject.optString("extend");
		stock_num = jsonObject.optInt("stock_num");
		goodsTotalPrice = jsonObject.optDouble("goodsTotalPrice");
		rate = jsonObject.optDouble("rate");
	}

	public double getNotSharePrice() {
		return notSharePrice;
	}

	public void setNotSharePrice(double notSharePrice) {
		this.notSharePrice = notSharePrice;
	}

	public String getIsShare() {
		return isShare;
	}

	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}

	public int getKcNum() {
		return kcNum;
	}

	public void setKcNum(int kcNum) {
		this.kcNum = kcNum;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public double getScprice() {
		return scprice;
	}

	public void setScprice(double scprice) {
		this.scprice = scprice;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getStorePic() {
		return storePic;
	}

	public void setStorePic(String storePic) {
		this.storePic = storePic;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * Flips the local selection flag, so two calls restore the original value. is_choose is left
	 * unchanged.
	 */
	public void toggle() {
		isChecked = !isChecked;
	}

	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * Returns the same flag as isChecked().
	 */
	public boolean getChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public int getQty() {
		return qty;
	}

	public void setQty(int qty) {
		this.qty = qty;
	}

	/**
	 * Returns the server-side choice read from JSON, which toggle and setIsChecked never change.
	 */
	public boolean is_choose() {
		return is_choose;
	}

	public void setIs_choose(boolean is_choose) {
		this.is_choose = is_choose;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public int getStock_num() {
		return stock_num;
	}

	public void setStock_num(int stock_num) {
		this.stock_num = stock_num;
	}

	/**
	 * Computed on every call as num times price, so the stored goodsTotalPrice and its setter
	 * never change the result. For example, num 3 at price 2.5 gives 7.5. The JSON constructor
	 * sets num from qty.
	 */
	public double getGoodsTotalPrice() {
		return num * price;
	}

	public void setGoodsTotalPrice(double goodsTotalPrice) {
		this.goodsTotalPrice = goodsTotalPrice;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public int getStock_id() {
		return stock_id;
	}

	public void setStock_id(int stock_id) {
		this.stock_id = stock_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// Includes only rate and stock_num, so two different goods with equal values print the
		// same text.
		return "税率:" + rate + "   库存:" + stock_num;
	}
}
