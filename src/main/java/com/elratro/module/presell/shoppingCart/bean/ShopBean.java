/*
 * Groups one seller's goods in a shopping cart. The JSONObject constructor reads seller_uid and
 * seller_name and turns each element of the "goods" array into a GoodsBean. The group_* getters
 * rebuild their string from productList on every call: each item's value is followed by a comma,
 * and the result is written back to the field. A value passed to a group setter therefore lasts
 * only until the next get. getGroup_price sums each item's getGoodsTotalPrice the same way.
 */
package com.elratro.module.presell.shoppingCart.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopBean {
	private String mid = "";
	private String storePic = "";
	private String storeName = "";
	private int goodsspecies; //商品种类
	private double storePrice;
	/**
	 * Recomputed by getGroup_price from productList on every call.
	 */
	private double group_price; //总价
	private String group_productid = ""; //商品id,拼接
	private String group_sum = ""; //商品数量,拼接
	private String group_cartid = ""; //购物车ID,拼接
	private String group_isShares = ""; //isShare,拼接

	/**
	 * Shop-level selection flag. It is not kept in step with the isChecked flags of its goods.
	 */
	private boolean isChecked = false;

	private int seller_uid;
	private String seller_name;

	public ShopBean() {}

	/**
	 * productList stays empty when "goods" is missing or empty. If an element is not an object,
	 * getJSONObject throws and the list keeps only the goods parsed before it.
	 */
	public ShopBean(JSONObject jsonObject) {
		seller_uid = jsonObject.optInt("seller_uid");
		seller_name = jsonObject.optString("seller_name");

		JSONArray jsonArray = jsonObject.optJSONArray("goods");
		// When "goods" is absent or empty, productList keeps the empty list from its field
		// initializer. That initializer runs before this constructor body.
		if (jsonArray != null && jsonArray.length()>0) {
			try {
				productList = new ArrayList<>();
				for(int j = 0; j < jsonArray.length(); j++) {
					GoodsBean bean = new GoodsBean(jsonArray.getJSONObject(j));
					productList.add(bean);
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * A null isShare is appended as "null". For example, items with "1" and null give "1,null,".
	 * An empty list gives "".
	 */
	public String getGroup_isShares() {
		group_isShares = "";
		for (int i = 0; i < productList.size(); i++) {
			group_isShares += productList.get(i).getIsShare() + ",";
		}

		return group_isShares;
	}

	public void setGroup_isShares(String group_isShares) {
		this.group_isShares = group_isShares;
	}

	public String getGroup_cartid() {
		group_cartid = "";
		for (int i = 0; i < productList.size(); i++) {
			group_cartid += productList.get(i).getId() + ",";
		}
		return group_cartid;
	}

	public void setGroup_cartid(String group_cartid) {
		this.group_cartid = group_cartid;
	}

	/**
	 * For example, items with num 2 and 3 give "2,3,". The trailing comma is always present when
	 * the list is non-empty.
	 */
	public String getGroup_sum() {
		group_sum = "";
		for (int i = 0; i < productList.size(); i++) {
			group_sum += productList.get(i).getNum() + ",";
		}
		return group_sum;
	}

	public void setGroup_sum(String group_productid) {
		this.group_productid = group_productid;
	}

	public String getGroup_productid() {
		group_productid = "";
		for (int i = 0; i < productList.size(); i++) {
			group_productid += productList.get(i).getProductId() + ",";
		}
		return group_productid;
	}

	public void setGroup_productid(String group_productid) {
		this.group_productid = group_productid;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public double getStorePrice() {
		return storePrice;
	}

	public void setStorePrice(double storePrice) {
		this.storePrice = storePrice;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	/**
	 * Public and returned as-is by getProductList, so outside changes to the list show up in every
	 * group getter. The group getters need it non-null.
	 */
	public List<GoodsBean> productList = new ArrayList<>();

	public String getStorePic() {
		return storePic;
	}

	public void setStorePic(String storePic) {
		this.storePic = storePic;
	}

	public List<GoodsBean> getProductList() {
		return productList;
	}

	public void setProductList(List<GoodsBean> productList) {
		this.productList = productList;
	}

	public int getGoodsspecies() {
		return goodsspecies;
	}

	public void setGoodsspecies(int goodsspecies) {
		this.goodsspecies = goodsspecies;
	}

	/**
	 * For example, items with 3 × 2.5 and 1 × 4.0 give 7.5 + 4.0 = 11.5. An empty list gives 0.0.
	 */
	public double getGroup_price() {
		group_price = 0.0;
		for (int i = 0; i < productList.size(); i++) {
			group_price += productList.get(i).getGoodsTotalPrice();
		}
		return group_price;
	}

	public void setGroup_price(double group_price) {
		this.group_price = group_price;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public boolean getChecked() {
		return isChecked;
	}

	/**
	 * Flips only this shop's flag and leaves its goods unchanged.
	 */
	public void toggle() {
		isChecked = !isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public void setSeller_name(String seller_name) {
		this.seller_name = seller_name;
	}

	public int getSeller_uid() {
		return seller_uid;
	}

	public void setSeller_uid(int seller_uid) {
		this.seller_uid = seller_uid;
	}
}
