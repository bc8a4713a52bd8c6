/*
 * Serializable wrapper for one string, prizeNum; OneGradBean keeps a list of these as its
 * prizeList.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;

public class PrizeNumList implements Serializable{
	private String prizeNum ;

	public String getPrizeNum() {
		return prizeNum;
	}

	public void setPrizeNum(String prizeNum) {
		this.prizeNum = prizeNum;
	}
	
}
