/*
 * Serializable holder of eleven string fields, each read and written only through its own getter
 * and setter, with no checks; a field never set stays null.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;

/**
 * With the serial warning suppressed and no serialVersionUID, Java derives the version from the
 * class's shape, so adding or renaming a field stops older serialized copies from reading back.
 */
@SuppressWarnings("serial")
public class PlayLinksBean implements Serializable {
	/**
	 * Declared together, but each of these still has its own accessor pair below.
	 */
	private String qq, pptv, sohu, baofeng, tudou, huashu ;
	private String youku ;
	private String levp ;
	private String fengxing ;

	private String imgo ;
	private String qiyi ;
	
	public String getYouku() {
		return youku;
	}

	
	public void setYouku(String youku) {
		this.youku = youku;
	}

	public String getLevp() {

		return levp;
	}

	
	public void setLevp(String levp) {
		this.levp = levp;
	}

	public String getFengxing() {

		return fengxing;
	}

	public void setFengxing(String fengxing) {
		this.fengxing = fengxing;
	}

	public String getImgo() {

		return imgo;
	}

	public void setImgo(String imgo) {
		this.imgo = imgo;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getQiyi() {
		return qiyi;
	}

	public void setQiyi(String qiyi) {
		this.qiyi = qiyi;
	}

	public String getPptv() {
		return pptv;
	}

	public void setPptv(String pptv) {
		this.pptv = pptv;
	}

	public String getSohu() {
		return sohu;
	}

	public void setSohu(String sohu) {
		this.sohu = sohu;
	}

	public String getBaofeng() {
		return baofeng;
	}

	public void setBaofeng(String baofeng) {
		this.baofeng = baofeng;
	}

	public String getTudou() {
		return tudou;
	}

	public void setTudou(String tudou) {
		this.tudou = tudou;
	}

	public String getHuashu() {
		return huashu;
	}

	public void setHuashu(String huashu) {
		this.huashu = huashu;
	}

}
