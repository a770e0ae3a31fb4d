/*
 * Shows the signed-in user's car details. onCreate looks up the text views, reads uid and mkey
 * from LoginUser, then loaddata shows a progress dialog and starts a worker thread. That thread
 * posts uid, mkey and the device id, fills the shared UserVo from the reply's data object, and
 * sends message 1. The handler then runs createview on the UI thread, copying the UserVo fields
 * into the views. The progress dialog is cancelled on every outcome.
 */
package com.w.android.csl.usercenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.w.android.csl.Application.LoginUser;
import com.w.android.csl.R;
import com.w.android.csl.common.NetClient;
import com.w.android.csl.common.StrUtil;
import com.w.android.csl.entity.UserVo;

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

/**
 * 爱车信息
 */
public class UserCenterACXX extends Activity {
	
	private ImageButton img_btn;
	private TextView f_num;   //车架号
	private TextView e_num;   //发动机号
	private TextView turename; //车牌号
	private TextView l_num;  //车型
	private TextView buy_date; //购买日期
	private TextView bx_date; //保险日期
	private TextView ns_date; //年审日期
	private TextView xs_date; //限售日期
	private TextView buy_price; //新车购置价格
	private TextView mileage; //年行驶里程
	private TextView card_no;  //加油卡号
	private TextView carname;  //车辆名称
	private TextView brandname; //车型
	private TextView area;  //车辆所在地
	
	
	/**
	 * Login credentials read in onCreate and sent with the request.
	 */
	private int uid;
	private String mkey;
	private String errorMsg;
	/**
	 * Created empty in onCreate before loaddata starts, because the worker thread writes into it;
	 * createview reads it only after message 1.
	 */
	private UserVo uservo;
	private ImageView img;
	
	/**
	 * Shown by loaddata and cancelled in its finally block, whether the request succeeds, fails or
	 * throws.
	 */
	ProgressDialog loaddialog;
	
	

//数据加载完成后刷新界面
	
	Handler handler = new Handler(){
		
		public void handleMessage(Message msg) {    //msg即为 handler传递的对象
			
			super.handleMessage(msg);
			
			switch (msg.what) {
			
			case 1:
				createview();      //显示车辆信息
				break;
			default:
				break;
			}
		}
		;
	};
	
	//点击监听事件
		
		View.OnClickListener ls = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.imgbtn_car_infor_back:
					finish();     						//当前的Activity 关闭
					break;
				}
				
			}
		} ;
		
	// -----------------------------------------------------------------------------------		
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 					//除去标题栏
		setContentView(R.layout.layout_car_imformation);
		
		getId();
		
		uid = LoginUser.getInstance(UserCenterACXX.this).getUid();
		
		mkey = LoginUser.getInstance(UserCenterACXX.this).getMkey();
		
		img_btn.setOnClickListener(ls);   								//对控件进行监听
		uservo=new UserVo();
		loaddata();
	
	}
	
	public void getId() 
	{
		img_btn = (ImageButton) findViewById(R.id.imgbtn_car_infor_back);
		f_num= (TextView) findViewById(R.id.f_num);
		e_num =(TextView) findViewById(R.id.e_num);
		turename= (TextView)findViewById(R.id.turename);
		l_num = (TextView)findViewById(R.id.l_num);
		buy_date = (TextView)findViewById(R.id.buy_date);
		bx_date = (TextView)findViewById(R.id.bx_date);
		ns_date = (TextView)findViewById(R.id.ns_date);
		xs_date = (TextView)findViewById(R.id.xs_date);
		buy_price = (TextView)findViewById(R.id.buy_price);
		mileage = (TextView)findViewById(R.id.mileage);
		card_no = (TextView)findViewById(R.id.card_no);
		carname = (TextView)findViewById(R.id.carname);
		brandname = (TextView) findViewById(R.id.brandname);
		area = (TextView) findViewById(R.id.area);
		img = (ImageView) findViewById(R.id.thumb);
	}
	
	/**
	 * Copies each UserVo field into its matching view. It must run on the UI thread, which is why
	 * it is reached only through the handler.
	 */
	public void createview() 
	{
		carname.setText(uservo.getCarname());
		f_num.setText(uservo.getF_num());	
		area.setText(uservo.getArea());
		e_num.setText(uservo.getE_num());
		turename.setText(uservo.getTurename());
		l_num.setText(uservo.getL_num());
		buy_date.setText(uservo.getBuy_date());
		bx_date.setText(uservo.getBx_date());
		ns_date.setText(uservo.getNs_date());
		xs_date.setText(uservo.getXs_date());
		buy_price.setText(uservo.getBuy_price());
		mileage.setText(uservo.getMileage());
		card_no.setText(uservo.getCard_no());
		carname.setText(uservo.getCarname());
		brandname.setText(uservo.getBrandname());
		
	}
	
	/**
	 * Starts the request after showing the progress dialog. Status 1 fills uservo and refreshes
	 * the screen. Status -1 passes the server's msg to LoginUser.Outlogin. Any other status keeps
	 * msg in errorMsg, and the views keep their layout contents.
	 */
	private void loaddata() {
	Log.i("sasasa", "cascjsaisanv");
	loaddialog = new ProgressDialog(this);
	loaddialog.setCanceledOnTouchOutside(false);
	loaddialog.setMessage("数据加载中...");
	loaddialog.show();
	new Thread(new Runnable() {

		@Override
		public void run() {
			try {
				HttpClient httpClient = NetClient.getHttpsClient();
				HttpPost request = new HttpPost(
						"https://api.app.example/mycar/myCarApi.html");
				
				//封装参数
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("uid", String.valueOf(uid)));
				nvps.add(new BasicNameValuePair("mkey", mkey));
				// The device id is sent along with uid and mkey, read through LoginUser.getSystem.
				String deviceid=LoginUser.getSystem(UserCenterACXX.this).getDeviceID();
				nvps.add(new BasicNameValuePair("deviceid", deviceid));
				request.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
				//到服务器获取数据
				HttpResponse response = httpClient.execute(request);
				//获得HTTP返回代码
				int code = response.getStatusLine().getStatusCode();
				
				if(code==HttpStatus.SC_OK)//正常响应
				{/** 响应消息的实体内容 */
					HttpEntity entity = response.getEntity();
					// As on the sign-in screen, the result is the first element of a JSON array.
					JSONArray arr=new JSONArray(StrUtil.getResJsonStr(entity));
					JSONObject json=new JSONObject();
					if (arr != null && arr.length() > 0) 
					{
						// 当集合里有元素时
						json = arr.getJSONObject(0);//初始化json类
						
					}
					// An empty array leaves json empty, so this getInt throws JSONException. That
					// exception is caught, and only the finally block runs.
					int status = json.getInt("status");//获取状态
					if (status == 1) 
					{
						// data is read as text and parsed again. Each getString throws
						// JSONException on a missing key, leaving uservo partly filled; message 1
						// is then never sent, so the screen stays unchanged.
						String data = json.getString("data");
						JSONObject dataJson = new JSONObject(data);
						int mycar_id=dataJson.getInt("mycar_id");
						uservo.setMycar_id(mycar_id);
						String area= dataJson.getString("area");    //车辆所在地
						uservo.setArea(area);
						Log.i("area", area);
						String f_num=dataJson.getString("f_num");
						uservo.setF_num(f_num);
						String e_num =dataJson.getString("e_num");
						uservo.setE_num(e_num);
						String turename = dataJson.getString("turename");
						uservo.setTurename(turename);
						String l_num = dataJson.getString("l_num");
						uservo.setL_num(l_num);
						Log.i("l-Num",l_num);
						String buy_date = dataJson.getString("buy_date") ;
						uservo.setBuy_date(buy_date);
						String bx_date = dataJson.getString("bx_date");
						uservo.setBx_date(bx_date);
						String ns_date = dataJson.getString("ns_date");
						uservo.setNs_date(ns_date);
						String xs_date = dataJson.getString("xs_date");
						uservo.setXs_date(xs_date);
						String buy_price = dataJson.getString("buy_price");
						uservo.setBuy_price(buy_price);
						String mileage = dataJson.getString("mileage");
						uservo.setMileage(mileage);
						String carname = dataJson.getString("carname");
						uservo.setCarname(carname);
						String brandname = dataJson.getString("brandname");
						uservo.setBrandname(brandname);
						String card_no = dataJson.getString("card_no");
						uservo.setCard_no(card_no);
						// Sent last, so createview sees every field already set.
						handler.sendEmptyMessage(1);
					}else if (status == -1) {
						//账号在其他地方登录  
						LoginUser.Outlogin(UserCenterACXX.this, json.optString("msg"));
					} else {
						errorMsg = json.getString("msg");
					}
					
				}
				
				
			} catch (SocketTimeoutException e) {
				errorMsg = "通信超时";
			} catch (ProtocolException e) {
				errorMsg = "通信协议错误";
			} catch (SocketException e) {
				errorMsg = "请求出错";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
				loaddialog.cancel();
			}
		}
	}).start();
	}
	 
}
