/*
 * Fetches oil prices and weather for the device's current coordinates and stores them in the local
 * csl_c row. loaddata starts a background thread that inserts a blank CVo through CDao, then posts
 * to the oil URL and the weather URL in that order, saving each reply only when its status is 1.
 * post builds each request from the logged-in user's uid and mkey, the device id and the current
 * BaiduMap coordinates, and returns the first object of the JSON array the server sends back.
 */
package com.w.android.csl.service.user;

import android.content.Context;

import com.w.android.csl.Application.LoginUser;
import com.w.android.csl.common.BaiduMap;
import com.w.android.csl.common.NetClient;
import com.w.android.csl.common.StrUtil;
import com.w.android.csl.common.UrlConstants;
import com.w.android.csl.entity.CDao;
import com.w.android.csl.entity.CVo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页数据：按当前位置取油价和天气，存入csl_c
 */
public class Home {
	private Context mContext;

	public Home(Context context){
		this.mContext = context;
	}

	public void loaddata(){
		// Everything runs on a new thread and nothing reports back, so callers see completion only
		// by reading the stored row.
		new Thread(new Runnable(){

			public void run() {
				CDao dao = new CDao(mContext);
				// A blank row is inserted before either save, so the saves below have a stored row
				// to write oil and weather into.
				dao.insert(new CVo());
				try {
					// Oil comes before weather on the same thread; an IOException or JSONException
					// in the oil request ends the thread before weather is tried.
					JSONObject json = post(UrlConstants.GETOIL);
					// Any status other than 1 skips the save and leaves the row as inserted.
					if (json.getInt("status") == 1) {
						dao.saveoilInfo(json);
					}
					json = post(UrlConstants.GETWEATH);
					if (json.getInt("status") == 1) {
						dao.saveweatherInfo(json);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * The reply must be a JSON array; an empty array makes getJSONObject(0) throw JSONException,
	 * which loaddata catches and prints.
	 */
	private JSONObject post(String url) throws IOException, JSONException {
		HttpClient httpClient = NetClient.getHttpsClient();
		HttpPost request = new HttpPost(url);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("uid", String.valueOf(LoginUser.getInstance(mContext).getUid())));
		nvps.add(new BasicNameValuePair("mkey", LoginUser.getInstance(mContext).getMkey()));
		nvps.add(new BasicNameValuePair("deviceid", LoginUser.getSystem(mContext).getDeviceID()));
		// BaiduMap.mlot and mlat are read at the moment of the request, so the server gets
		// whatever coordinates they hold then.
		nvps.add(new BasicNameValuePair("lng", String.valueOf(BaiduMap.mlot)));
		nvps.add(new BasicNameValuePair("lat", String.valueOf(BaiduMap.mlat)));
		// The form is encoded as UTF-8.
		request.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
		HttpResponse response = httpClient.execute(request);
		JSONArray arr = new JSONArray(StrUtil.getResJsonStr(response.getEntity()));
		return arr.getJSONObject(0);
	}
}
