/*
 * Holds one user's profile, car details and extra registration fields as UserDao moves them
 * between a JSON reply, the csl_user row and shared preferences. Int fields start at 0 and string
 * fields at null, and UserDao.updatedata reads both as not set. turename, card_no, f_num, e_num,
 * buy_price, mileage and buy_date have accessors here but no column in UserDao's SQL.
 */
package com.w.android.csl.entity;

public class UserVo {

	/**
	 * Key of the csl_user row; getdata and updatedata put it in the WHERE clause, and it stays 0
	 * when getdata finds no row.
	 */
	private int uid;
	/**
	 * Written to the table and to preferences only by saveLoginInfo; updatedata has no clause for
	 * it.
	 */
	private String mkey;
	/**
	 * Like mkey, updatedata cannot change it.
	 */
	private String phone;
	private String head;
	private String name;
	private String invitecode;
	/**
	 * Zero marks unchanged for updatedata, so a real value of 0 cannot be written through it; the
	 * same holds for status, mycar_id, brand_id and car_id.
	 */
	private int updatetime = 0;
	private int status = 0;

	private int mycar_id = 0;
	private String l_num;// 车牌
	private String bx_date;// 保险到期时间
	private String ns_date;// 年审时间
	private String xs_date;// 驾驶证年审时间
	private int brand_id = 0;
	private int car_id = 0;
	private String brandname;// 车型
	private String carname;// 车子
	
	/**
	 * Extra fields below are carried in memory only as far as the shown code goes.
	 */
	private String turename;
	private String card_no;
	private String f_num;
	private String e_num;
	private String buy_price;
	private String mileage;//大约里程数
	private String buy_date;
	
	private String area;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getMkey() {
		return mkey;
	}

	public void setMkey(String mkey) {
		this.mkey = mkey;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(int updatetime) {
		this.updatetime = updatetime;
	}

	/**
	 * Accessor pair spelled InviteCode, while the JSON key, column and preference key use
	 * invitecode.
	 */
	public void setInviteCode(String invitecode) {
		this.invitecode = invitecode;
	}

	public String getInviteCode() {
		return invitecode;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return this.status;
	}

	public int getMycar_id() {
		return mycar_id;
	}

	public void setMycar_id(int mycar_id) {
		this.mycar_id = mycar_id;
	}

	public String getL_num() {
		return l_num;
	}

	public void setL_num(String l_num) {
		this.l_num = l_num;
	}

	public String getBx_date() {
		return bx_date;
	}

	public void setBx_date(String bx_date) {
		this.bx_date = bx_date;
	}

	public String getNs_date() {
		return ns_date;
	}

	public void setNs_date(String ns_date) {
		this.ns_date = ns_date;
	}

	public String getXs_date() {
		return xs_date;
	}

	public void setXs_date(String xs_date) {
		this.xs_date = xs_date;
	}

	public int getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}

	public int getCar_id() {
		return car_id;
	}

	public void setCar_id(int car_id) {
		this.car_id = car_id;
	}

	public String getBrandname() {
		return brandname;
	}

	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}

	public String getCarname() {
		return carname;
	}

	public void setCarname(String carname) {
		this.carname = carname;
	}

	public String getTurename() {
		return turename;
	}

	public void setTurename(String turename) {
		this.turename = turename;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getF_num() {
		return f_num;
	}

	public void setF_num(String f_num) {
		this.f_num = f_num;
	}

	public String getE_num() {
		return e_num;
	}

	public void setE_num(String e_num) {
		this.e_num = e_num;
	}

	public String getBuy_price() {
		return buy_price;
	}

	public void setBuy_price(String buy_price) {
		this.buy_price = buy_price;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public String getBuy_date() {
		return buy_date;
	}

	public void setBuy_date(String buy_date) {
		this.buy_date = buy_date;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
	
	
}
