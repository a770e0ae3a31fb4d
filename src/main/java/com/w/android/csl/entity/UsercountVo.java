/*
 * Plain holder for one csl_usercount row, holding a user id, balance, payment total and points.
 */
package com.w.android.csl.entity;

/**
 * csl_usercount表的一行：余额、支付总额和积分
 */
public class UsercountVo {
	private int uid;
	/**
	 * balance and pay are floats, so amounts are held only to float precision.
	 */
	private float balance;
	private float pay;
	private int point;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public float getBalance() {
		return balance;
	}

	public void setBalance(float balance) {
		this.balance = balance;
	}

	public float getPay() {
		return pay;
	}

	public void setPay(float pay) {
		this.pay = pay;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}
}
