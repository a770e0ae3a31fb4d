/*
 * Plain holder for one car brand: an int id, a name, an icon string and an initial letter, filled
 * through setters with no validation.
 */
package com.w.android.csl.entity;

/**
 * 汽车品牌：品牌id、名称、图标和首字母
 */
public class CarbrandVo {
	/**
	 * An int, so a brand never given an id reads 0.
	 */
	private int brand_id;
	private String name;
	private String icon;
	private String zimu;

	public int getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setZimu(String zimu) {
		this.zimu = zimu;
	}
}
