package com.elratro.activity.shopCart.activity;

/**
 * 交易触发消息类
 */
public  interface IBtnCallListener {

	//  传递消息方法
	 void transferMsg();


}
