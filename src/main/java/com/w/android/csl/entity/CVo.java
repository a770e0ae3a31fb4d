/*
 * Plain data holder for one stored row of weather, oil-price and location values, read and written
 * only through paired accessors with no checks or parsing. A fresh instance holds null strings and
 * zero ids. Home.loaddata stores an empty instance through CDao before the oil and weather saves,
 * and the home tab and tests read the row back through CDao.getData.
 */
package com.w.android.csl.entity;

/**
 * csl_c表的一行：天气、油价和位置
 */
public class CVo {
	/**
	 * Air-quality figure kept as text; the home tab tests store values such as "120" and show them
	 * unchanged.
	 */
	private String aqi;
	private String quality;
	private String temperature;
	private String weather;
	private String pic;
	private String area;
	/**
	 * p0, p90, p93 and p97 are kept as strings exactly as given; the tests compare them as text
	 * such as "6.25", so no number formatting happens here.
	 */
	private String p0;
	private String p90;
	private String p93;
	private String p97;
	private String prov;
	/**
	 * lng and lat are strings here, unlike the BaiduMap.mlot and mlat values that Home posts as
	 * text.
	 */
	private String lng;
	private String lat;
	/**
	 * pid and cid are ints, so a row whose ids were never set reads 0, not null.
	 */
	private int pid;
	private int cid;

	public String getAqi() {
		return aqi;
	}

	public void setAqi(String aqi) {
		this.aqi = aqi;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getP0() {
		return p0;
	}

	public void setP0(String p0) {
		this.p0 = p0;
	}

	public String getP90() {
		return p90;
	}

	public void setP90(String p90) {
		this.p90 = p90;
	}

	public String getP93() {
		return p93;
	}

	public void setP93(String p93) {
		this.p93 = p93;
	}

	public String getP97() {
		return p97;
	}

	public void setP97(String p97) {
		this.p97 = p97;
	}

	public String getProv() {
		return prov;
	}

	public void setProv(String prov) {
		this.prov = prov;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}
}
