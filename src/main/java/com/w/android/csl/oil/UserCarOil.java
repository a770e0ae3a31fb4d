/*
 * Shows the logged-in user's fuel card records as a list fetched by an HTTPS form POST. onCreate
 * binds the views, reads uid and mkey from LoginUser and calls loaddata, which shows a progress
 * dialog and starts a worker thread. That thread parses each record into a CarOilVo in list and
 * sends message 1 to handler, whose createList attaches a CarOilAdapter on the main thread.
 * Failures go into errorMsg, shown as a toast from the thread's finally block once the dialog is
 * cancelled.
 */
package com.w.android.csl.oil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.w.android.csl.Application.LoginUser;
import com.w.android.csl.R;
import com.w.android.csl.adapter.CarOilAdapter;
import com.w.android.csl.common.NetClient;
import com.w.android.csl.common.StrUtil;
import com.w.android.csl.entity.CarOilVo;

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

/**
 * 用户中心车油页
 */
@SuppressLint("HandlerLeak")
public class UserCarOil extends Activity{

	private ImageButton button;
	private ImageView imageView;
	private ListView caroillist;
	/**
	 * Filled by the worker thread and read by the adapter after message 1; it is not cleared
	 * before a load, so a repeated load appends to it.
	 */
	private List<CarOilVo> list = new ArrayList<CarOilVo>();
	private int uid;
	private String mkey;
	CarOilVo carOilVo;
	/**
	 * Set by the worker thread when a failure should be reported; null or empty suppresses the
	 * toast.
	 */
	private String errorMsg;
	ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
		setContentView(R.layout.layout_car_oil);
		// Must run before setOnClickListener, since button is null until findViewById assigns it.
		getId();
		// Read before loaddata because the worker thread sends these field values with the
		// request.
		uid = LoginUser.getInstance(this).getUid();
		mkey = LoginUser.getInstance(this).getMkey();
		button.setOnClickListener(ls);
		this.loaddata();
		
	}
	
	private void getId() {
		button = (ImageButton) findViewById(R.id.imgbtn_car_oil_back);
		caroillist = (ListView) findViewById(R.id.acyy_list);
		imageView = (ImageView) findViewById(R.id.img_acyy_logo);
	}

	/**
	 * Handles only the back button, which closes the activity; any other view id falls through
	 * with no action.
	 */
	View.OnClickListener ls = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgbtn_car_oil_back:
				
				finish();
				
				break;
			
			}
		}
	};
	
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there;
	 * message 1 builds the list view and message 2 starts another load.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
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
	
	/**
	 * Called through message 1 after the loop has added every record to list.
	 */
	public void createList() {
		caroillist.setAdapter(new CarOilAdapter(list, this));

	}
	
	@SuppressWarnings({ "unchecked", "deprecation" })
	private void loaddata() {
		// The network call runs on a new thread because Android forbids it on the main thread;
		// this modal dialog stays until the finally block cancels it.
		dialog = new ProgressDialog(this);
		dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
		dialog.setMessage("数据加载中...");
		dialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HttpClient httpClient = NetClient.getHttpsClient();
					HttpPost request = new HttpPost("https://mapi.carapp.example/fuel/fuelCardApi.html");
					
					// The form body carries uid, mkey and the device id as UTF-8 encoded fields.
					List <NameValuePair> nvps = new ArrayList <NameValuePair>();
					nvps.add(new BasicNameValuePair("uid", String.valueOf(uid)));
					nvps.add(new BasicNameValuePair("mkey", mkey));
					String deviceid = LoginUser.getSystem(UserCarOil.this).getDeviceID();
					nvps.add(new BasicNameValuePair("deviceid", deviceid));
					request.setEntity(new UrlEncodedFormEntity(nvps,HTTP.UTF_8));

					HttpResponse response = httpClient.execute(request);
					int code = response.getStatusLine().getStatusCode();
					if (code == HttpStatus.SC_OK) {
						HttpEntity entity = response.getEntity();
						// Only the array's first object is read; with an empty array json stays
						// empty, getInt("status") throws JSONException and the toast says 请求出错.
						JSONArray arr = new JSONArray(StrUtil.getResJsonStr(entity));
						JSONObject json = new JSONObject();
						if(arr!=null&&arr.length()>0){
							json = arr.getJSONObject(0);
						}
						int status = json.getInt("status");
						// status 1 means data is a JSON array encoded as a string; -1 passes msg
						// to LoginUser.Outlogin; any other value shows msg, so
						// {"status":2,"msg":"y"} shows y and no list.
						if(status==1){
							String jsondata = json.getString("data");
							JSONArray dataarr = new JSONArray(jsondata);
							int datacount = dataarr.length();
							for(int i = 0;i<datacount;i++){
								CarOilVo vo = new CarOilVo();
								JSONObject item = dataarr.getJSONObject(i);	
								// Server keys are kept as they stand (m, com, card and others).
								// f_company_id must be an integer. Any missing key throws
								// JSONException, skips message 1 and shows 请求出错.
								vo.setMonth(item.getString("m"));
								vo.setOil_type(item.getString("com"));
								vo.setUser_balance(item.getString("balance"));
								vo.setUser_use_oil(item.getString("u_fuel"));
								vo.setUser_no(item.getString("card"));
								vo.setUser_use_balance(item.getString("u_amount"));
								vo.setUser_fanxian(item.getString("r_amount"));
								vo.setF_company_id(item.getInt("f_company_id"));
								list.add(vo);
							}
							// Sent after the loop completes, so the adapter sees the full set of
							// parsed records.
							handler.sendEmptyMessage(1);
						}else if(status==-1){
							LoginUser.Outlogin(UserCarOil.this, json.optString("msg"));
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
					// Runs on every path, so the dialog is cancelled after success, failure or
					// logout.
					dialog.cancel();
					if(errorMsg != null && !"".equals(errorMsg)){
						// The toast is shown on the main thread, so the worker thread ends here.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(UserCarOil.this,errorMsg, Toast.LENGTH_LONG ).show();
							}
						});
					}
				}

			}
		}).start();
	}
}
