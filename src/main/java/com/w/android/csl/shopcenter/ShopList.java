/*
 * Shows a list of shops loaded from a server for the shop type passed in the launching intent.
 * onCreate binds the views, fills the place and sort spinners from fixed arrays, starts location
 * through BaiduMap and then calls loaddata. loaddata posts the user's credentials, coordinates and
 * filters on a worker thread and parses the JSON reply into ShopVo objects in the shared list
 * field. The handler then calls createList on the main thread to bind that list to the ListView.
 * Failures are stored in errorMsg and shown as a toast from the worker's finally block.
 */
package com.w.android.csl.shopcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.w.android.csl.Application.LoginUser;
import com.w.android.csl.R;
import com.w.android.csl.adapter.ShopListAdapter;
import com.w.android.csl.common.BaiduMap;
import com.w.android.csl.common.NetClient;
import com.w.android.csl.common.StrUtil;
import com.w.android.csl.entity.ShopVo;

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

public class ShopList extends Activity{
	
	private Spinner spinner_place, spinner_type,spinner_paixu;
	private ArrayAdapter<String> array_place, array_type,array_paixu;
	private List<String> list_place, list_type,list_paixu;
	private ImageButton imgbtn_back,imgbtn_shopcenter_wxd_jiezhang;
	private ListView shoplist;
	private int uid;
	private String mkey,shoptype;
	ShopVo shopvo;
	ProgressDialog dialog;
	/**
	 * Labels for the place spinner, copied into list_place in onCreate; the selection is not read
	 * anywhere in this class.
	 */
	private String place[]={"全城","渝中区","江北区","沙坪坝区","九龙坡区","南岸区","巴南区","大渡口区","长寿区","璧山区","潼南区","大足区","垫江县","黔江区","綦江区","荣昌区","梁平县","忠县","开县"};
	private String paixu[]={"智能排序","时间正序","时间倒序"};
	private String errorMsg;
	/**
	 * Filled by the worker thread in loaddata and handed to ShopListAdapter in createList; entries
	 * are appended and never removed here.
	 */
	private List<ShopVo> list=new ArrayList<ShopVo>();
	/**
	 * Sent as the cityid and pid form fields on every request and not changed anywhere in this
	 * class.
	 */
	private int cid=256,pid=22;
	/**
	 * Created as a field, so it is bound to the main thread's looper and handleMessage runs on the
	 * UI thread: what 1 binds the loaded list and what 2 starts another load.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				createList();
				break;
			case 2:
				loaddata();
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_shopcenter_shoplist);
		// Must follow setContentView, because findViewById returns null until the layout is
		// inflated.
		getId();
		uid = LoginUser.getInstance(this).getUid();
		mkey = LoginUser.getInstance(this).getMkey();
		list_place=new ArrayList<String>();
		list_type=new ArrayList<String>();
		list_paixu=new ArrayList<String>();
		// The ArrayAdapter below needs a List, so the fixed arrays are copied element by element.
		for(int i=0;i<place.length;i++){
			list_place.add(place[i]);
		}
		for(int i=0;i<paixu.length;i++){
			list_paixu.add(paixu[i]);
		}
		array_place=new ArrayAdapter<String>(this,android.R.layout.simple_selectable_list_item,list_place);
		array_place.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinner_place.setAdapter(array_place);
		array_paixu=new ArrayAdapter<String>(this,android.R.layout.simple_selectable_list_item,list_paixu);
		array_paixu.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spinner_paixu.setAdapter(array_paixu);
		
		imgbtn_back.setOnClickListener(ls);
		// Location is started before loaddata, whose worker thread sends whatever BaiduMap.mlot
		// and mlat hold when it runs.
		BaiduMap.location(ShopList.this);
		// Read before loaddata because the request sends it as the "t" field.
		shoptype=getIntent().getStringExtra("shoptype");
		loaddata();
		
	}
	public void loaddata(){
		
		// A new dialog is made on each call and is cancelled in the worker's finally block on
		// every path.
		dialog= new ProgressDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("数据加载中...");
		dialog.show();
		// The network call runs off the main thread, because Android rejects network I/O on the UI
		// thread; results return through the handler or runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpClient httpClient = NetClient.getHttpsClient();
					HttpPost request = new HttpPost("https://mapi.shopcenter.example/shop/getShopApi.html");
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("uid", String.valueOf(uid)));
					nvps.add(new BasicNameValuePair("mkey", mkey));
					// Asks the server for at most 15 shops per request.
					nvps.add(new BasicNameValuePair("limit", "15"));
					nvps.add(new BasicNameValuePair("lng", String.valueOf(BaiduMap.mlot)));
					nvps.add(new BasicNameValuePair("lat", String.valueOf(BaiduMap.mlat)));
					nvps.add(new BasicNameValuePair("cityid", String.valueOf(cid)));
					nvps.add(new BasicNameValuePair("pid", String.valueOf(pid)));
					nvps.add(new BasicNameValuePair("t", shoptype));
					String deviceid = LoginUser.getSystem(ShopList.this).getDeviceID();
					nvps.add(new BasicNameValuePair("deviceid", deviceid));
					request.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
					HttpResponse response = httpClient.execute(request);
					int code=response.getStatusLine().getStatusCode();
					if(code==HttpStatus.SC_OK){
						HttpEntity entity = response.getEntity();
						// The reply must be a JSON array whose first object has status, msg and
						// data. For an empty array, json stays an empty object, so
						// getInt("status") throws JSONException and the user sees "请求出错".
						JSONArray arr=new JSONArray(StrUtil.getResJsonStr(entity));
						JSONObject json=new JSONObject();
						if(arr!=null && arr.length()>0) json=arr.getJSONObject(0);
						int status=json.getInt("status");
						if(status==1){
							String jsondata=json.getString("data");
							JSONArray dataarr=new JSONArray(jsondata);
							int datacount=dataarr.length();
							// Any missing key throws JSONException and ends the loop. Shops
							// already parsed stay in list, but no message 1 is sent for them.
							for(int i=0;i<datacount;i++){
								ShopVo vo=new ShopVo();
								JSONObject item=dataarr.getJSONObject(i);
								vo.setShop_id(item.getInt("sid"));
								vo.setShopname(item.getString("title"));
								vo.setThumb(item.getString("thumb"));
								// The server's "y" field is stored as latitude and "x" as
								// longitude.
								vo.setLat(item.getString("y"));
								vo.setLot(item.getString("x"));
								vo.setAddress(item.getString("address"));
								vo.setMapdistrict( item.getString("mapdistrict"));
								vo.setMapstreet(item.getString("mapstreet"));
								vo.setMapnum(item.getString("mapnum"));
								vo.setAnum(item.getInt("anum"));
								vo.setTel(item.getString("tel"));
								vo.setYytime(item.getString("yytime"));
								vo.setRebate(item.getDouble("rebate"));
								list.add(vo);
							}
							// The finally block still runs after this return, so the dialog is
							// cancelled on success too.
							handler.sendEmptyMessage(1);
							return;
						}else if(status==-1){
							// Status -1 goes to LoginUser.Outlogin with the server's message and
							// leaves errorMsg untouched.
							LoginUser.Outlogin(ShopList.this, json.optString("msg"));
						}else{
							errorMsg=json.getString("msg");
						}
					}else{
						errorMsg="请求出错";
					}
				} catch (SocketTimeoutException e) {
					// Each specific exception here is an IOException subclass, so it must be
					// caught before the general IOException clause, which takes any other I/O
					// failure.
					errorMsg="通信超时";
				} catch (ProtocolException e) {
					errorMsg="通信协议错误";
				} catch (SocketException e) {
					errorMsg="请求出错";
				} catch (UnsupportedEncodingException e) {
					// This clause and the IllegalStateException clause only print the trace and
					// set no errorMsg.
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					errorMsg="请求出错";
					e.printStackTrace();
				} catch (IOException e) {
					errorMsg="请求出错";
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					errorMsg="请求出错";
					e.printStackTrace();
				}finally{
					dialog.cancel();
					if(errorMsg!=null && !"".equals(errorMsg)){
						// The toast is shown on the main thread, so the worker thread ends here.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(ShopList.this, errorMsg, Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}
		}).start();
		
	}
	/**
	 * Builds a new adapter over the same list object on each call.
	 */
	public void createList(){
		shoplist.setAdapter(new ShopListAdapter(list, ShopList.this));
	}
	/**
	 * Looks up the views used by this screen; spinner_type is never assigned, so it stays null.
	 */
	public void getId() {
		spinner_place = (Spinner) findViewById(R.id.spinner_shopcenter_check_shop_place);
		spinner_paixu = (Spinner) findViewById(R.id.spinner_shopcenter_check_shop_paixu);
		imgbtn_back = (ImageButton) findViewById(R.id.check_shop_btn_back);
		shoplist=(ListView) findViewById(R.id.shop_list);
	}
	/**
	 * Registered only on the back button in onCreate, so the one case that acts closes the screen.
	 */
	View.OnClickListener ls = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.check_shop_btn_back:
				finish();
				break;
			default:
				break;
			}
		}

	};

}
