/*
 * Lists products fetched from the product list endpoint and offers two spinners filled from fixed
 * string arrays. onCreate binds the views, reads uid and mkey from LoginUser, sets up the spinner
 * adapters and calls loaddata. loaddata shows a progress dialog and posts uid, mkey and device id
 * from a worker thread. Each object in a status-1 data array becomes an AccVo appended to list,
 * and message 1 makes the handler build an AccListAdapter on the main thread. Status -1 goes to
 * LoginUser.Outlogin; otherwise errorMsg is shown as a toast after the dialog closes.
 */
package com.w.android.csl.acccenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.w.android.csl.Application.LoginUser;
import com.w.android.csl.R;
import com.w.android.csl.adapter.AccListAdapter;
import com.w.android.csl.common.NetClient;
import com.w.android.csl.common.StrUtil;
import com.w.android.csl.entity.AccVo;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccList extends Activity {
	private ImageButton imgbtn_back;
	private Spinner spinner_peijian;
	private Spinner spinner_paixu;
	private ArrayAdapter<String> array_peijian;
	private ArrayAdapter<String> array_paixu;
	private List<String> list_peijian;
	private List<String> list_paixu;
	private LinearLayout acccenter_detaile;
	private ListView acclist;
	private int uid;
	private String mkey;
	ProgressDialog dialog;
	private String errorMsg;
	private String[] peijian = { "全城配件", "车身配件", "车头配件", "车尾配件" };
	private String[] paixu = { "智能排序", "时间正序", "时间倒序" };
	/**
	 * Filled by the worker thread and handed to the adapter by createList only after message 1, so
	 * the adapter sees the complete list.
	 */
	private List<AccVo> list=new ArrayList<AccVo>();
	AccVo accVo;
	/**
	 * Created on the main thread with the activity, so createList touches the ListView from that
	 * thread.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			 case 1:
				 Log.i("sssss", "sssssssssssssssssssssssssssssssss");
				createList();
			 break;
			 case 2:
				 loaddata();
			 break;
			}
		}
	};
	View.OnClickListener ls = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.imgbtn_homepage_acccenter_back:
				// 点击用品中心返回按钮事件
				AccList.this.finish();
				break;
			case R.id.acc_list_item:
				Intent intent_acc_de = new Intent(AccList.this, AccDetail.class);
				AccList.this.startActivity(intent_acc_de);
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		setContentView(R.layout.layout_homepage_acccenterlist);

		getId();
	uid = LoginUser.getInstance(this).getUid();
		mkey = LoginUser.getInstance(this).getMkey();
		list_peijian = new ArrayList<String>();
		list_paixu = new ArrayList<String>();
		int i;
		// Copies the fixed arrays into the lists that back the two ArrayAdapters.
		for (i = 0; i < peijian.length; i++) {

			list_peijian.add(peijian[i]);
		}
		for (i = 0; i < paixu.length; i++) {

			list_paixu.add(paixu[i]);
		}
		// simple_selectable_list_item draws the closed spinner, and the drop-down resource set
		// below draws each open row.
		array_peijian = new ArrayAdapter<String>(AccList.this,
				android.R.layout.simple_selectable_list_item, list_peijian);

		array_peijian
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

		spinner_peijian.setAdapter(array_peijian);

		array_paixu = new ArrayAdapter<String>(AccList.this,
				android.R.layout.simple_selectable_list_item, list_paixu);

		array_paixu
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

		spinner_paixu.setAdapter(array_paixu);

		imgbtn_back.setOnClickListener(ls);

		loaddata();
		

	}
	public void createList(){
		// A new adapter is built over the same list object each time this runs.
		AccListAdapter adapter=new AccListAdapter(list,AccList.this);
		acclist.setAdapter(adapter);
	}
	private void loaddata() {
		dialog=new ProgressDialog(AccList.this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("数据加载中...");
		dialog.show();
		
		
			  new Thread(new Runnable() {
				  
				  @Override
				  public void run() {
				   
					try {
						HttpClient httpClient=NetClient.getHttpsClient();
						HttpPost request=new HttpPost("https://mapi.shop.example/product/getProductApi.html");
						List<NameValuePair> nvps=new ArrayList<NameValuePair>();
						nvps.add(new BasicNameValuePair("uid",String.valueOf(uid)));
						nvps.add(new BasicNameValuePair("mkey",mkey));
						String deviceid=LoginUser.getSystem(AccList.this).getDeviceID();
						nvps.add(new BasicNameValuePair("deviceid",deviceid));
						request.setEntity(new UrlEncodedFormEntity(nvps,"UTF-8"));
						HttpResponse response=httpClient.execute(request);
						int code=response.getStatusLine().getStatusCode();
						if(code==HttpStatus.SC_OK){
							HttpEntity entity=response.getEntity();
							// The reply is parsed as a JSON array and only its first element is
							// used. An empty array makes getInt("status") throw JSONException,
							// which ends in 请求出错.
							JSONArray arr=new JSONArray(StrUtil.getResJsonStr(entity));
							JSONObject json=new JSONObject();
							if(arr!=null&&arr.length()>0){
								json=arr.getJSONObject(0);
							}

							int status=json.getInt("status");
							if(status==1){
								String jsondata=json.getString("data");
								JSONArray dataarr=new JSONArray(jsondata);
								int datacount=dataarr.length();
								// Appends in reply order. For example, with a data array of 3
								// items where the third lacks brandname, the first 2 AccVo are
								// added, JSONException is thrown, and message 1 is never sent.
								for(int i=0;i<datacount;i++){
									AccVo vo=new AccVo();
									JSONObject item=dataarr.getJSONObject(i);
									// product_id is the value AccDetail expects in its acc_id
									// extra and sends as pid.
									vo.setAcc_id(item.getInt("product_id"));
									vo.setAcc_name(item.getString("name")); 
									vo.setAcc_department((item.getString("cat_name")));
									vo.setAcc_brand(item.getString("brandname"));
									vo.setAcc_type(item.getString("model"));
									vo.setAcc_item_img(item.getString("thumb"));
									vo.setAcc_model(item.getString("car"));
									list.add(vo);
								}
								handler.sendEmptyMessage(1);
							}else if(status==-1){
								LoginUser.Outlogin(AccList.this, json.optString("msg"));
							}else{
								errorMsg=json.getString("msg");
							}
						}else{
							errorMsg="请求出错";
						}
						} catch (SocketTimeoutException e) {
							// Network and reply failures set errorMsg for the toast.
							errorMsg="通信超时";
						} catch (ProtocolException e) {
							errorMsg="通信协议错误";
						} catch (SocketException e) {
							errorMsg="请求出错";
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (ClientProtocolException e) {
							errorMsg="请求出错";
							e.printStackTrace();
						} catch (IOException e) {
							errorMsg="请求出错";
							e.printStackTrace();
						} catch (IllegalStateException e) {
						e.printStackTrace();
						}catch (JSONException e) {
							errorMsg="请求出错";
							e.printStackTrace();
						}finally{
							// Runs after success and after every caught failure, so the dialog
							// always closes; the toast needs a non-empty errorMsg.
							dialog.cancel();
							if(errorMsg!=null&&!errorMsg.equals("")){
								// The toast is shown on the main thread, so the worker thread
								// ends here.
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(AccList.this, errorMsg, Toast.LENGTH_LONG).show();
									}
								});
							}
				}
				  }
		  }).start();
	}

	public void getId() {
		spinner_peijian = (Spinner) findViewById(R.id.spinner_homepage_acccenter_peijian);
		spinner_paixu = (Spinner) findViewById(R.id.spinner_homepage_acccenter_paixun);
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_homepage_acccenter_back);
		// Binds acc_list_item, the same id that the click listener's detail case matches.
		acccenter_detaile=(LinearLayout)findViewById(R.id.acc_list_item);
		acclist=(ListView)findViewById(R.id.acc_list);
	}
}
