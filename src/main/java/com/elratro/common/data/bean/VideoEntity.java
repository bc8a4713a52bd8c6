/*
 * Serializable record whose public fields are read and written directly, with no accessors or
 * checks.
 */
package com.elratro.common.data.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class VideoEntity implements Serializable{

	public int ID;
	/**
	 * 视频的描叙 
	 */
	public String title;
	/**
	 * 视频的时长（：毫秒） 
	 */
 public int duration;
	/**
	 * 视频数据存储到本地的路径地址 
	 */
 public String filePath;
	/**
	 * 大小 
	 */
 public long size;
}
