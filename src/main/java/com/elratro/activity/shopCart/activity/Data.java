/*
 * Static cart state shared by the whole process: an id counter, entry maps and a total price.
 */
package com.elratro.activity.shopCart.activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 购物车全局变量
 */
public class Data {

	public static int arrayList_cart_id = 0;
	public static ArrayList<HashMap<String, Object>> arrayList_cart = new ArrayList<HashMap<String, Object>>();
	public static float Allprice_cart = 0;

}
