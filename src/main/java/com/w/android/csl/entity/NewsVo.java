/*
 * Mutable holder for one news record, with an int id and five String fields, each read and written
 * through a plain getter and setter with no checks.
 */
package com.w.android.csl.entity;

public class NewsVo {

	/**
	 * Stays 0 until set.
	 */
	private int news_id;

	public int getNews_id() {
		return news_id;
	}

	public void setNews_id(int news_id) {
		this.news_id = news_id;
	}

	private String news_item_img;

	public String getNews_item_img() {
		return news_item_img;
	}

	public void setNews_item_img(String news_item_img) {
		this.news_item_img = news_item_img;
	}

	private String news_title;

	public String getNews_title() {
		return news_title;
	}

	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}

	/**
	 * Stored as free text; no date parsing or format check happens here, so ordering by this value
	 * compares strings.
	 */
	private String news_time;

	public String getNews_time() {
		return news_time;
	}

	public void setNews_time(String news_time) {
		this.news_time = news_time;
	}

	private String news_things;

	public String getNews_things() {
		return news_things;
	}

	public void setNews_things(String news_things) {
		this.news_things = news_things;
	}

	private String news_detaile;

	public String getNews_detaile() {
		return news_detaile;
	}

	public void setNews_detaile(String news_detaile) {
		this.news_detaile = news_detaile;
	}

}
