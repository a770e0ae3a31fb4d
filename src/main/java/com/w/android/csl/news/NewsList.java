/*
 * Shows the logged-in user's news as a list fetched by an HTTPS form POST. onCreate binds the
 * views, reads uid and mkey from LoginUser and calls loaddata, which shows a progress dialog and
 * starts a worker thread. That thread parses the reply into NewsVo objects in list and sends
 * message 1 to handler, whose createList attaches a NewsListAdapter on the main thread. Failures
 * go into errorMsg, which the thread's finally block shows as a toast after closing the dialog.
 */
package com.w.android.csl.news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.w.android.csl.Application.LoginUser;
import com.w.android.csl.R;
import com.w.android.csl.adapter.NewsListAdapter;
import com.w.android.csl.common.NetClient;
import com.w.android.csl.common.StrUtil;
import com.w.android.csl.entity.NewsVo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsList extends Activity{
	
	private LinearLayout acccenter_detaile;
	
	private ImageButton imgbtn_back;
	private int uid; //当前登陆的用户ID

	private String mkey; //当前登录用户的mkey
	private ListView newslist;
	/**
	 * Filled only by the worker thread in loaddata and read by the adapter after message 1; it is
	 * never cleared, so a second load adds to the entries already there.
	 */
	private List<NewsVo> list = new ArrayList<NewsVo>();
	/**
	 * Written by the worker thread for a failure to report; null or empty means no toast is shown.
	 */
	private String errorMsg;
	ProgressDialog dialog;
	NewsVo newsVo;
	/**
	 * Built as a field while the activity is created on the main thread, so handleMessage runs
	 * there; the worker thread uses it to hand control back to the UI.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Log.i("sssss", "sssssssssssssssssssssssssssssssss");
				createList();
				break;
			case 2:
				loaddata();
				break;
			
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
		setContentView(R.layout.layout_homepage_carnewslist);
		// getId must run before the listener is set, since imgbtn_back stays null until
		// findViewById fills it.
		getId();
		// Read before loaddata because the worker thread sends these field values in the request.
		uid = LoginUser.getInstance(this).getUid();
		mkey = LoginUser.getInstance(this).getMkey();
		imgbtn_back.setOnClickListener(ls);
		this.loaddata();
	}
	

	/**
	 * In the shown code only the back button gets this listener; the acc_list_item case opens
	 * NewsDetail without any extras.
	 */
	View.OnClickListener ls = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.acc_list_item:
				
				Intent intent_acc_de = new Intent(NewsList.this,NewsDetail.class);
				
				
				startActivity(intent_acc_de);
				
				break;
			case R.id.imgbtn_carnews_btn_back:
				finish();
				break;
			}
		
		}
	};
	
	public void createList() {
		newslist.setAdapter(new NewsListAdapter(list, this));

	}
	@SuppressWarnings({ "unchecked", "deprecation" })
	private void loaddata() {
		dialog = new ProgressDialog(this);
		dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
		dialog.setMessage("数据加载中...");
		dialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HttpClient httpClient = NetClient.getHttpsClient();
					HttpPost request = new HttpPost("https://mapi.carapp.example/new/getNewsApi.html");
					
					List <NameValuePair> nvps = new ArrayList <NameValuePair>();
					nvps.add(new BasicNameValuePair("uid", String.valueOf(uid)));
					nvps.add(new BasicNameValuePair("mkey", mkey));
					String deviceid = LoginUser.getSystem(NewsList.this).getDeviceID();
					nvps.add(new BasicNameValuePair("deviceid", deviceid));
					request.setEntity(new UrlEncodedFormEntity(nvps,HTTP.UTF_8));

					HttpResponse response = httpClient.execute(request);
					int code = response.getStatusLine().getStatusCode();
					if (code == HttpStatus.SC_OK) {
						HttpEntity entity = response.getEntity();
						// The reply is a JSON array whose first object holds status, msg and data;
						// if the array is empty, json stays an empty object, getInt("status")
						// throws JSONException and the toast says 请求出错.
						JSONArray arr = new JSONArray(StrUtil.getResJsonStr(entity));
						JSONObject json = new JSONObject();
						if(arr!=null&&arr.length()>0){
							json = arr.getJSONObject(0);
						}
						int status = json.getInt("status");
						// status 1 means data holds a JSON array encoded as a string; -1 passes
						// msg to LoginUser.Outlogin; any other value becomes the toast, so
						// {"status":0,"msg":"x"} shows x and builds no list.
						if(status==1){
							String jsondata = json.getString("data");
							JSONArray dataarr = new JSONArray(jsondata);
							int datacount = dataarr.length();
							for(int i = 0;i<datacount;i++){
								NewsVo vo = new NewsVo();
								JSONObject item = dataarr.getJSONObject(i);	
								// Keys must match the server's names exactly, such as new_id. A
								// missing key throws JSONException, which ends the loop, so
								// message 1 is never sent and the toast says 请求出错.
								vo.setNews_id(item.getInt("new_id"));
								vo.setNews_item_img(item.getString("thumb"));
								vo.setNews_things(item.getString("intro"));
								vo.setNews_time(item.getString("news_time"));
								vo.setNews_title(item.getString("title"));
								Log.i("safdas", item.getString("thumb"));
								list.add(vo);
							}
							// Sent only after the loop ends, so the adapter is built over every
							// parsed item.
							handler.sendEmptyMessage(1);
						}else if(status==-1){
							LoginUser.Outlogin(NewsList.this, json.optString("msg"));
						}else{
							errorMsg = json.getString("msg");
						}


					} else {
						errorMsg = "请求出错";
					}
				} catch (SocketTimeoutException e) {
					errorMsg = "通信超时";
				} catch (ProtocolException e) {
					errorMsg = "通信协议错误";
				} catch (SocketException e) {
					errorMsg = "请求出错";
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				} catch (ClientProtocolException e) {
					errorMsg = "请求出错";
					e.printStackTrace();
				} catch (IOException e) {
					errorMsg = "请求出错";
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					errorMsg = "请求出错";
					e.printStackTrace();
				}finally{
					// Runs on every path, so the dialog closes whether the load worked, failed or
					// logged the user out.
					dialog.cancel();
					if(errorMsg != null && !"".equals(errorMsg)){
						// The toast is shown on the main thread, so the worker thread ends here.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(NewsList.this,errorMsg, Toast.LENGTH_LONG ).show();
							}
						});
					}
				}

			}
		}).start();
	}
	
	public void getId(){
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_carnews_btn_back);
		newslist = (ListView) findViewById(R.id.news_list);
	}

}
