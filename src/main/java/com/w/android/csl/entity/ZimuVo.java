/*
 * Pairs an initial letter with zdata, the brands under it as raw JSON array text that callers must
 * parse themselves.
 */
package com.w.android.csl.entity;

/**
 * 品牌首字母分组：字母和该字母下品牌的JSON数组文本
 */
public class ZimuVo {
	private String zimu;
	private String zdata;

	public String getZimu() {
		return zimu;
	}

	public void setZimu(String zimu) {
		this.zimu = zimu;
	}

	public String getZdata() {
		return zdata;
	}

	public void setZdata(String zdata) {
		this.zdata = zdata;
	}
}
