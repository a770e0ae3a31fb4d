/*
 * Plain holder for one shop's list and detail data, with accessors that store and return values
 * unchanged. Coordinates, address parts, phone, hours and text fields are all kept as strings,
 * while shop_id and anum are ints and rebate is a double. No field is checked or derived from
 * another, so an instance holds only what its caller sets.
 */
package com.w.android.csl.entity;

/**
 * 商家门店：列表和详情的数据
 */
public class ShopVo {
	private int shop_id;
	private String shopname;
	/**
	 * Image reference kept as given; nothing here loads or checks it.
	 */
	private String thumb;
	/**
	 * lat and lot are strings; any distance or map use has to parse them first, since nothing here
	 * converts them.
	 */
	private String lat;
	private String lot;
	private String address;
	/**
	 * mapdistrict, mapstreet and mapnum hold the address in separate parts, independent of the
	 * address field; setting one never updates the others.
	 */
	private String mapdistrict;
	private String mapstreet;
	private String mapnum;
	/**
	 * anum is an int and rebate a double, so unset values read 0 and 0.0 rather than null.
	 */
	private int anum;
	private String tel;
	/**
	 * Opening hours are free text; no time parsing happens here.
	 */
	private String yytime;
	private double rebate;
	private String des;
	private String web;
	private String tishi;
	/**
	 * paykey is stored and returned exactly as set.
	 */
	private String paykey;

	public int getShop_id() {
		return shop_id;
	}

	public void setShop_id(int shop_id) {
		this.shop_id = shop_id;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLot() {
		return lot;
	}

	public void setLot(String lot) {
		this.lot = lot;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMapdistrict() {
		return mapdistrict;
	}

	public void setMapdistrict(String mapdistrict) {
		this.mapdistrict = mapdistrict;
	}

	public String getMapstreet() {
		return mapstreet;
	}

	public void setMapstreet(String mapstreet) {
		this.mapstreet = mapstreet;
	}

	public String getMapnum() {
		return mapnum;
	}

	public void setMapnum(String mapnum) {
		this.mapnum = mapnum;
	}

	public int getAnum() {
		return anum;
	}

	public void setAnum(int anum) {
		this.anum = anum;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getYytime() {
		return yytime;
	}

	public void setYytime(String yytime) {
		this.yytime = yytime;
	}

	public double getRebate() {
		return rebate;
	}

	public void setRebate(double rebate) {
		this.rebate = rebate;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public String getTishi() {
		return tishi;
	}

	public void setTishi(String tishi) {
		this.tishi = tishi;
	}

	public String getPaykey() {
		return paykey;
	}

	public void setPaykey(String paykey) {
		this.paykey = paykey;
	}
}
