/*
 * Endpoint URLs, each built by joining the fixed protocol, domain and path. As static final String
 * constant expressions they are inlined into the classes that use them, so changing DOMAIN only
 * takes effect once those classes are recompiled. Two links point at a separate web host and end
 * in an open query parameter that the caller completes. Nothing here reads the mutable settings in
 * APPConstants.
 */
package com.w.android.csl.common;

public class UrlConstants {
	/**
	 * Holds the same host as APPConstants.apidomain, but the two are independent; changing one
	 * leaves the other as it was.
	 */
	public final static String DOMAIN = "api.mainhost.example";
	public final static String SERVER_PROTOCOL = "https://";
	public final static String UserLogin = SERVER_PROTOCOL + DOMAIN + "/user/mlogin.html";// 登录
	public final static String GETOIL = SERVER_PROTOCOL + DOMAIN + "/home/getOilApi.html";//获取油价信息
	public final static String GETWEATH = SERVER_PROTOCOL + DOMAIN + "/home/getWeatherApi.html";//获取天气信息
	public final static String GETNEWSLIST = SERVER_PROTOCOL + DOMAIN + "/new/getNewsApi.html";// 获取新闻列表
	public final static String GETNEWSDETAIL = SERVER_PROTOCOL + DOMAIN + "/new/getDetailApi.html";//获取新闻详情
	public final static String GETMYCAR = SERVER_PROTOCOL + DOMAIN + "/mycar/myCarApi.html";// 获取我的车辆信息
	public final static String GETPINPAI = SERVER_PROTOCOL + DOMAIN + "/mycar/getBrandApi.html";// 获取品牌列表
	public final static String GETCHEXI =  SERVER_PROTOCOL + DOMAIN + "/mycar/getSeriseApi.html";//获取车系
	public final static String CHECKPHONE =  SERVER_PROTOCOL + DOMAIN + "/user/checkRegMobile.html";//查看手机号是否注册过
	public final static String REG = SERVER_PROTOCOL + DOMAIN + "/user/mreg.html";//注册
	public final static String CHECKUPDATE =  SERVER_PROTOCOL + DOMAIN + "/v/index.html";//检查更新版本，是否升级
	public final static String SENDPHONE =  SERVER_PROTOCOL + DOMAIN + "/user/sendMessage.html";//发送短信接口
	/**
	 * getoil and getweather repeat the URLs of GETOIL and GETWEATH. Editing one of a pair leaves
	 * the other unchanged.
	 */
	public final static String getoil =   SERVER_PROTOCOL + DOMAIN + "/home/getOilApi.html";// 获取油价信息
	public final static String getweather =   SERVER_PROTOCOL + DOMAIN + "/home/getWeatherApi.html";// 获取天气信息
	public final static String getusercount =   SERVER_PROTOCOL + DOMAIN + "/user/count.html";// 账户积分信息
	public final static String SENDCARDATA=  SERVER_PROTOCOL + DOMAIN + "/mycar/addApi.html";//传送车辆数据
	public final static String GETUPLOADHEAD =  SERVER_PROTOCOL + DOMAIN + "/user/head.html";//上传头像
	public final static String GETACCTYPE =  SERVER_PROTOCOL + DOMAIN + "/product/getCatApi.html";//获取商品分类
	public final static String GETACCLIST =  SERVER_PROTOCOL + DOMAIN + "/product/getProductApi.html";//获取商品列表
	public final static String GETSHOPLIST =  SERVER_PROTOCOL + DOMAIN + "/shop/getShopApi.html";//获取门店列表
	public final static String GETACCDETAIL =  SERVER_PROTOCOL + DOMAIN + "/product/getDetailApi.html";//获取商品详情
	public final static String GETSHOPDETAIL =  SERVER_PROTOCOL + DOMAIN + "/shop/getViewApi.html";//获取门店详情
	public final static String GETSIGNIN =  SERVER_PROTOCOL + DOMAIN + "/sign/SignApi.html";//签到
	/**
	 * Ends with "key=", so the caller must append the key value.
	 */
	public final static String CHECKOUTURL =  "https://m.webhost.example/checkout/shop.html?key=";//订单结算
	/**
	 * The uid query value is part of the constant, not supplied per call.
	 */
	public final static String GETYONGYOU =  SERVER_PROTOCOL + DOMAIN + "/fuel/fuelCardApi.html?uid=38";//获取用友油气卡
	/**
	 * Ends with "invite=", so the caller must append the invite value.
	 */
	public final static String INVITEURL =  "https://m.webhost.example/passport/reg.html?invite=";//邀请链接
	
}
