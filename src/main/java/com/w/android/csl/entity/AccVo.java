/*
 * Plain mutable holder for one record: an int id and eight String fields, each with its own getter
 * and setter. No validation or conversion happens here. Setters store whatever they receive,
 * including null, and getters return that value unchanged.
 */
package com.w.android.csl.entity;

public class AccVo {
	/**
	 * Defaults to 0 until set, so a record whose id was never filled cannot be told apart from one
	 * with id 0.
	 */
	private int acc_id;
	public int getAcc_id() {
		return acc_id;
	}
	public void setAcc_id(int acc_id) {
		this.acc_id = acc_id;
	}
	private String acc_name;
	public String getAcc_name() {
		return acc_name;
	}
	public void setAcc_name(String acc_name) {
		this.acc_name = acc_name;
	}
	private String acc_department;
	public String getAcc_department() {
		return acc_department;
	}
	public void setAcc_department(String acc_department) {
		this.acc_department = acc_department;
	}
	private String acc_type;
	public String getAcc_type() {
		return acc_type;
	}
	public void setAcc_type(String acc_type) {
		this.acc_type = acc_type;
	}
	private String acc_brand;
	public String getAcc_brand() {
		return acc_brand;
	}
	public void setAcc_brand(String acc_brand) {
		this.acc_brand = acc_brand;
	}
	private String acc_model;
	public String getAcc_model() {
		return acc_model;
	}
	public void setAcc_model(String acc_model) {
		this.acc_model = acc_model;
	}
	/**
	 * A separate field from acc_model; setting one leaves the other unchanged.
	 */
	private String acc_models;
	public String getAcc_models() {
		return acc_models;
	}
	public void setAcc_models(String acc_models) {
		this.acc_models = acc_models;
	}
	private String acc_introduce;
	public String getAcc_introduce() {
		return acc_introduce;
	}
	public void setAcc_introduce(String acc_introduce) {
		this.acc_introduce = acc_introduce;
	}
	private String acc_item_img;
	public String getAcc_item_img() {
		return acc_item_img;
	}
	public void setAcc_item_img(String acc_item_img) {
		this.acc_item_img = acc_item_img;
	}
	

}
