/*
 * Plain holder pairing a car series id with its name; an unset id reads 0 and an unset name null.
 */
package com.w.android.csl.entity;

/**
 * 车系：车系id和名称
 */
public class ChexiVo {
	private int car_id;
	private String carname;

	public int getCar_id() {
		return car_id;
	}

	public void setCar_id(int car_id) {
		this.car_id = car_id;
	}

	public String getCarname() {
		return carname;
	}

	public void setCarname(String carname) {
		this.carname = carname;
	}
}
