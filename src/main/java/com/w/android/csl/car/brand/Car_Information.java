/*
 * Shows the user's saved car and lets them edit it: owner name, ID number, frame and engine
 * numbers, plate region and number, brand and series, price, mileage and four dates. onCreate
 * posts to myCarApi on a worker thread, and handler message 5 copies the reply into the form. The
 * brand and series rows open popups that load lists from getBrandApi and getSeriseApi; the lists
 * are bound on messages 1 and 3, and the picks arrive as messages 2 and 4. Check validates the
 * form and savedata posts it to addApi, stores the result through UserDao and opens MainActivity.
 */
package com.w.android.csl.car.brand;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.w.android.csl.Application.LoginUser;
import com.w.android.csl.MainActivity;
import com.w.android.csl.R;
import com.w.android.csl.adapter.ChexiAdapter;
import com.w.android.csl.adapter.ZimuAdapter;
import com.w.android.csl.common.NetClient;
import com.w.android.csl.common.StrUtil;
import com.w.android.csl.entity.CarbrandVo;
import com.w.android.csl.entity.ChexiVo;
import com.w.android.csl.entity.UserDao;
import com.w.android.csl.entity.UserVo;
import com.w.android.csl.entity.ZimuVo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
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
 * Form state lives in instance fields shared by the main thread and the worker threads that
 * loaddata, loadchexi, savedata and getloaddata start. Every request sends uid, mkey and deviceid
 * as UTF-8 form fields. Each reply is read as a JSON array whose first object carries status, msg
 * and data.
 */
public class Car_Information extends Activity {
	/**
	 * Reused by all four date pickers; each show_Date_* call replaces it with a new dialog before
	 * showing it.
	 */
	private DatePickerDialog dialog;
	/**
	 * Set to the current time on each date-picker call, only to seed the dialog's starting date.
	 */
	private Calendar calendar = null;
	private Context mContext = null;
	
	private ImageButton imgbtn_back;
	private RelativeLayout re_gouche_date,re_chexian_date,re_nianshen_date,re_xingshizheng_date,re_car_chepai;
	private TextView txt_gouche_date,txt_chexian_date,txt_nianshen_date,txt_xingshizheng_date;
	private TextView txt_car_pinpai,txt_chepaihao,car_chexi_name;
	private RelativeLayout re_pinpai,re_chexi;
	
	private EditText edt_car_user_name,edt_car_user_IdNo,edt_car_chejiahao,edt_car_fadongjihao,edt_car_aichepaihao,edt_car_gouchejiage,edt_car_xingchegongli;
	/**
	 * Filled from the form inside savedata's worker thread just before the request is built, so
	 * the values are whatever the views held when the thread ran.
	 */
	private String turename,card_no,f_num,e_num,area,l_num;
	/**
	 * The four dates hold y-m-d text without zero padding, for example 2020-3-5; they are set by
	 * the date pickers or by createview, never parsed from the displayed labels.
	 */
	private String buy_price,mileage,buy_date,bx_date,ns_date,xs_date;
	private ListView car_chexi_list;
	
	/**
	 * Read from LoginUser in onCreate before any request thread starts, then sent with every
	 * request.
	 */
	private int uid;
	private String mkey;
	/**
	 * Today's date, written by each date-picker call so the dialog opens on it.
	 */
	private int day,year,month;
	private TextView car_pinpai_name;
	ZimuVo zimuvo;
	/**
	 * Written by the worker threads on failure; only savedata clears it and shows it in a toast.
	 */
	private String errorMsg;
	/**
	 * One shared field: each load or save assigns a new dialog here, and that worker's finally
	 * cancels whatever dialog the field holds when the request ends.
	 */
	ProgressDialog loaddialog;
	
	private ListView car_listview;
	/**
	 * Brand groups, rebuilt by loaddata on its worker thread and then bound to the list by
	 * createList when message 1 arrives.
	 */
	List<ZimuVo> list = new ArrayList<ZimuVo>();
	/**
	 * Series of the current brand, rebuilt by loadchexi and bound to car_chexi_list on message 3.
	 */
	List<ChexiVo> ChexiVolist = new ArrayList<ChexiVo>();
	/**
	 * The brand or series popup opened by show_pinpai or show_chexi; messages 2 and 4 dismiss it.
	 * The plate popup uses its own local window instead.
	 */
	private PopupWindow popupWindow;
	private ImageButton pinpai_close,chexi_close;
	private ImageView car_info_sure;
	/**
	 * brand_id and car_id stay 0 until a brand and series are picked or a saved car is loaded.
	 * isxc is read from the launching intent.
	 */
	private int brand_id,car_id,isxc;
	/**
	 * Filled by getloaddata's worker and then copied into the form by createview on message 5.
	 * onCreate creates it before that request starts.
	 */
	private UserVo uservo;
	CarbrandVo cvo;
	/**
	 * Created with the activity on the main thread, so every message runs on the UI thread, and
	 * the workers only post codes to it. The codes are 1 for brands loaded, 2 for brand chosen, 3
	 * for series loaded, 4 for series chosen and 5 for saved car loaded. This class never sends 2
	 * or 4 itself; the adapters built in createList and case 3 are given this handler.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			 switch (msg.what) {
			 case 1:
				createList();
				break;
			case 2:
			    int newbrand_id = b.getInt("brand_id");
			    // A different brand clears the series id and restores the series placeholder,
			    // which Check rejects, so a save cannot pair the new brand with the old series.
			    // Picking the same brand again keeps both.
			    if(brand_id != newbrand_id){
			    	car_id = 0;
			    	car_chexi_name.setText("请选择爱车车系");
			    }
			    brand_id = newbrand_id;
			    String name = b.getString("brandname");
				car_pinpai_name.setText(name);
				// At this point the field window is the brand popup that show_pinpai opened.
				popupWindow.dismiss();
				break;
			case 3:
				// A new adapter is built each time, so the list shows the series just reloaded for
				// the current brand_id.
				car_chexi_list.setAdapter(new ChexiAdapter(ChexiVolist,Car_Information.this,handler));
				break;
			case 4:
				// The chosen series id and name come from the message's data bundle; the brand is
				// left as it is.
				car_id = b.getInt("car_id"); 
				String carname = b.getString("carname");
				car_chexi_name.setText(carname);
				popupWindow.dismiss();
				break;
			case 5:
				createview();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Binds whatever car_listview points to at that moment. show_pinpai repoints it at the popup's
	 * list before starting loaddata, so message 1 fills the popup.
	 */
	public void createList(){
		car_listview.setAdapter(new ZimuAdapter(list,this,handler));
	}
	/**
	 * Fetches brand groups, each holding zimu and zdata strings, from getBrandApi on a new thread.
	 * Only status 1 posts message 1. Status -1 passes the server's msg to LoginUser.Outlogin, and
	 * other statuses or network errors only set errorMsg. A non-200 reply does neither.
	 */
	private void loaddata(){
		loaddialog = new ProgressDialog(this);
		loaddialog.setCanceledOnTouchOutside(false);
		loaddialog.setMessage("数据加载中...");
		loaddialog.show();
		new Thread(new Runnable(){
			@SuppressWarnings("deprecation")
			@Override
			public void  run() {
				try{
					HttpClient httpClient=NetClient.getHttpsClient();
					HttpPost request=new HttpPost("https://mapi.carservice.example/mycar/getBrandApi.html");
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("uid",String.valueOf(uid)));
					nvps.add(new BasicNameValuePair("mkey",mkey));
					// mContext must already be set, which onCreate does before any request starts.
					String deviceid = LoginUser.getSystem(mContext).getDeviceID();
				    nvps.add(new BasicNameValuePair("deviceid",deviceid));
					request.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
					HttpResponse response = httpClient.execute(request);
					int code =response.getStatusLine().getStatusCode();
				if(code == HttpStatus.SC_OK){
					HttpEntity entity=response.getEntity();
					// Only the first object of the reply array is used. With an empty array, json
					// stays an empty object, getInt("status") throws JSONException, and the catch
					// below ends the request without posting a message.
					JSONArray arr =new JSONArray(StrUtil.getResJsonStr(entity));
					JSONObject json = new JSONObject();
					if(arr != null && arr.length() > 0){
						json = arr.getJSONObject(0);
					}
					int status = json.getInt("status");
					if(status == 1){
					
						String jsondata = json.getString("data");
						JSONArray dataarr =new JSONArray(jsondata);
						int datacount= dataarr.length();
						Log.i("datacount", String.valueOf(datacount));
						// Cleared and refilled on the worker thread; the new list reaches the
						// screen only when message 1 builds a fresh adapter.
						list.clear();
						for(int i=0;i<datacount;i++){
							zimuvo = new ZimuVo();
							JSONObject item = dataarr.getJSONObject(i);
							zimuvo.setZdata(item.getString("zdata"));
							zimuvo.setZimu(item.getString("zimu"));
							list.add(zimuvo);
						}
						handler.sendEmptyMessage(1);
					}else if(status == -1){
						LoginUser.Outlogin(mContext, json.optString("msg"));
					}else{
						 errorMsg = json.getString("msg");
					}
				 }
				}catch (SocketTimeoutException e) {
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
				} finally{
					loaddialog.cancel();
				}
			}
		}).start();
		
	}
	/**
	 * Works like loaddata, but also posts bid=brand_id to getSeriseApi and fills ChexiVolist with
	 * car_id and carname, then posts message 3. The re_chexi listener calls this only through
	 * show_chexi and only when brand_id is non-zero.
	 */
	private void loadchexi(){
		loaddialog= new ProgressDialog(this);
		loaddialog.setCanceledOnTouchOutside(false);
		loaddialog.setMessage("数据加载中...");
		loaddialog.show();
		new Thread(new Runnable(){
			@SuppressWarnings("deprecation")
			@Override
			public void  run() {
				try{
				HttpClient httpClient=NetClient.getHttpsClient();
				HttpPost request=new HttpPost("https://mapi.carservice.example/mycar/getSeriseApi.html");
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("uid",String.valueOf(uid)));
				nvps.add(new BasicNameValuePair("mkey",mkey));
				// brand_id is read when the thread runs, after the re_chexi listener has checked
				// that it is non-zero.
				nvps.add(new BasicNameValuePair("bid",String.valueOf(brand_id)));
				String deviceid = LoginUser.getSystem(mContext).getDeviceID();
			    nvps.add(new BasicNameValuePair("deviceid",deviceid));
				request.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
				HttpResponse response=httpClient.execute(request);
				int code =response.getStatusLine().getStatusCode();
				if(code == HttpStatus.SC_OK){
					HttpEntity entity=response.getEntity();
					JSONArray arr =new JSONArray(StrUtil.getResJsonStr(entity));
					JSONObject json = new JSONObject();
					if(arr != null && arr.length() > 0){
						json = arr.getJSONObject(0);
					}
					int status = json.getInt("status");
					if(status == 1){
					
						String jsondata = json.getString("data");
						JSONArray dataarr =new JSONArray(jsondata);
						int datacount= dataarr.length();
						ChexiVolist.clear();
						for(int i=0;i<datacount;i++){
							ChexiVo chexiVo = new ChexiVo();
							JSONObject item = dataarr.getJSONObject(i);
							// car_id is read as an integer, so a non-numeric value throws
							// JSONException and the list is left partly rebuilt with no message 3.
							chexiVo.setCar_id(item.getInt("car_id"));
							chexiVo.setCarname(item.getString("carname"));
							
							ChexiVolist.add(chexiVo);
						}
						handler.sendEmptyMessage(3);
					}else if(status == -1){
						LoginUser.Outlogin(mContext, json.optString("msg"));
					}else{
						 errorMsg = json.getString("msg");
					}
				 }
				}catch (SocketTimeoutException e) {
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
				} finally{
					loaddialog.cancel();
				}
			}
		}).start();
		
	}
	/**
	 * Order matters here: mContext, the views, uid, mkey and the empty uservo must all be set
	 * before getloaddata starts its thread, because that thread reads them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_add_car_imformation);
		mContext = this;
		Intent intent = getIntent();
		// The field's initial 0 is the default when the intent carries no isxc extra.
		isxc = intent.getIntExtra("isxc", isxc);
		getId();
		uid = LoginUser.getInstance(this).getUid();
		mkey= LoginUser.getInstance(this).getMkey();
		OnClick();
		uservo = new UserVo();
		getloaddata();
		// This replaces the listener that OnClick set on re_car_chepai. ls has no case for that
		// id, so this one is the listener that opens the plate popup.
		re_car_chepai.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				show_PopWindow(view);
			}});
		re_pinpai.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				show_pinpai(view);
			}});
		re_chexi.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				// brand_id stays 0 until a brand is picked through message 2 or a saved car is
				// loaded, and a series request needs a brand.
				if(brand_id == 0){
					Toast.makeText(Car_Information.this, "请选择车辆品牌", Toast.LENGTH_LONG).show();
				}else{
					show_chexi(view);
				}
			}});
	}
	/**
	 * Looks up every view in layout_add_car_imformation. It must run before OnClick, which
	 * attaches listeners to these fields.
	 */
	public void getId(){
		imgbtn_back=(ImageButton)findViewById(R.id.imgbtn_car_infor_back);
		re_gouche_date=(RelativeLayout)findViewById(R.id.re_gouche_date);
		re_chexian_date=(RelativeLayout)findViewById(R.id.re_chexian_date);
		re_nianshen_date=(RelativeLayout)findViewById(R.id.re_nianshen_date);
		re_xingshizheng_date=(RelativeLayout)findViewById(R.id.re_xingshizheng_date);
		re_car_chepai=(RelativeLayout)findViewById(R.id.re_car_chepai);
		re_pinpai=(RelativeLayout)findViewById(R.id.re_pinpai);
		re_chexi=(RelativeLayout)findViewById(R.id.re_chexi);
		// car_listview first points at the activity layout's list with this id; show_pinpai later
		// repoints it at the popup's list.
		car_listview=(ListView)findViewById(R.id.car_pinpai_list);
		car_pinpai_name=(TextView)findViewById(R.id.car_pinpai_name);
		re_chexi=(RelativeLayout)findViewById(R.id.re_chexi);
		
		car_info_sure=(ImageView)findViewById(R.id.car_info_sure);
	    txt_chepaihao=(TextView)findViewById(R.id.chepaihao_show);
	    edt_car_user_name=(EditText)findViewById(R.id.edt_car_user_name);
	    edt_car_user_IdNo=(EditText)findViewById(R.id.edt_car_user_IdNo);
	    edt_car_chejiahao=(EditText)findViewById(R.id.edt_car_chejiahao);
	    edt_car_fadongjihao=(EditText)findViewById(R.id.edt_car_fadongjihao);
	    edt_car_aichepaihao=(EditText)findViewById(R.id.edt_car_aichepaihao);
	    edt_car_gouchejiage=(EditText)findViewById(R.id.edt_car_gouchejiage);
	    edt_car_xingchegongli=(EditText)findViewById(R.id.edt_car_xingchegongli);
	   
	   
	    
	    car_pinpai_name=(TextView)findViewById(R.id.car_pinpai_name);
	    // car_chexi_name's text doubles as state: Check and handler case 2 compare it against the
	    // series placeholder.
	    car_chexi_name=(TextView)findViewById(R.id.car_chexi_name);
	    txt_gouche_date=(TextView)findViewById(R.id.txt_gouche_date);
	    txt_chexian_date=(TextView)findViewById(R.id.txt_chexian_date);
	    txt_xingshizheng_date=(TextView)findViewById(R.id.txt_xingshizheng_date);
	    txt_nianshen_date=(TextView)findViewById(R.id.txt_nianshen_date);
	}
	/**
	 * Sends the back button, the four date rows and the confirm image to the shared listener ls.
	 */
	public void OnClick(){
		imgbtn_back.setOnClickListener(ls);
		re_gouche_date.setOnClickListener(ls);
		re_chexian_date.setOnClickListener(ls);
		re_nianshen_date.setOnClickListener(ls);
		re_xingshizheng_date.setOnClickListener(ls);
		re_car_chepai.setOnClickListener(ls);
		car_info_sure.setOnClickListener(ls);
	}
	
	OnClickListener ls = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// Dispatches on view id; ids without a case, such as re_car_chepai, do nothing here.
			switch(v.getId()){
			case R.id.imgbtn_car_infor_back:
				finish();
				break;
			case R.id.re_gouche_date:
				show_Date_Gouche();
				break;
			case R.id.re_chexian_date:
				show_Date_Chexian();
				break;
			case R.id.re_nianshen_date:
				show_Date_Nianshen();
				break;
			case R.id.re_xingshizheng_date:
				show_Date_Xingshizheng();
				break;
			case R.id.car_info_sure:
			   Check();
				break;
			}	
		}
	};
	/**
	 * Opens a date picker set to today. DatePicker months are zero-based, hence month+1: picking 5
	 * March 2020 gives month 2, the label 2020年3月5日 and buy_date 2020-3-5. Cancelling the dialog
	 * leaves both unchanged.
	 */
	public void show_Date_Gouche(){
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month,
					int day) {
				String text=String.valueOf(year)+"年"+(month+1)+"月"+day+"日";
				 buy_date=String.valueOf(year)+"-"+(month+1)+"-"+day;
				txt_gouche_date.setText(text);	
			}
		}, year, month, day);
		dialog.show();
	}
	/**
	 * Same flow as show_Date_Gouche, but it writes xs_date and the txt_xingshizheng_date label.
	 */
	public void show_Date_Xingshizheng(){
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month,
					int day) {
				String text=String.valueOf(year)+"年"+(month+1)+"月"+day+"日";
				 xs_date=String.valueOf(year)+"-"+(month+1)+"-"+day;
				txt_xingshizheng_date.setText(text);	
			}
		}, year, month, day);
		dialog.show();
	}
	/**
	 * Same flow as show_Date_Gouche, but it writes bx_date and the txt_chexian_date label.
	 */
	public void show_Date_Chexian(){
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month,
					int day) {
				String text=String.valueOf(year)+"年"+(month+1)+"月"+day+"日";
				 bx_date=String.valueOf(year)+"-"+(month+1)+"-"+day;
				txt_chexian_date.setText(text);	
			}
		}, year, month, day);
		dialog.show();
	}
	/**
	 * Same flow as show_Date_Gouche, but it writes ns_date and the txt_nianshen_date label.
	 */
	public void show_Date_Nianshen(){
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month,
					int day) {
				String text=String.valueOf(year)+"年"+(month+1)+"月"+day+"日";
				ns_date=String.valueOf(year)+"-"+(month+1)+"-"+day;
				txt_nianshen_date.setText(text);	
			}
		}, year, month, day);
		dialog.show();
	}
	/**
	 * Opens the plate-region popup centred over the clicked row. Each button copies its own label
	 * into txt_chepaihao, which savedata later sends as area, and then closes the popup. The
	 * window is a local variable, so the handler's dismiss calls never reach it.
	 */
	public void show_PopWindow(View view){
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_chepai, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);
		// Returning false passes every touch on to normal dispatch, so the buttons still receive
		// their clicks.
		popupWindow.setTouchInterceptor(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.car_chepai_bkg));
		// Outside touches are allowed, and with a background drawable set, a tap outside the
		// window dismisses it without changing the plate label.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		
		 // Each button is final so its anonymous listener can capture it and read its own text.
		 final Button chongqing = (Button)contentView.findViewById(R.id.car_chongqing);
		 chongqing.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			 txt_chepaihao.setText(chongqing.getText());
			 popupWindow.dismiss();	
			}});
		 final Button beijing = (Button)contentView.findViewById(R.id.car_beijing);
		 beijing.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(beijing.getText());
				 popupWindow.dismiss();
			}});
		 final Button shanghai = (Button)contentView.findViewById(R.id.car_shanghai);
		 shanghai.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(shanghai.getText());
				 popupWindow.dismiss();
			}});
		 final Button tianjing = (Button)contentView.findViewById(R.id.car_tianjing);
		 tianjing.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(tianjing.getText());
				 popupWindow.dismiss();
			}});
		 final Button heilongjiang = (Button)contentView.findViewById(R.id.car_heilongjiang);
		 heilongjiang.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(heilongjiang.getText());
				 popupWindow.dismiss();
			}});
		 final Button jilin = (Button)contentView.findViewById(R.id.car_jilin);
		 jilin.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(jilin.getText());
				 popupWindow.dismiss();
			}});
		 final Button neimeng = (Button)contentView.findViewById(R.id.car_neimeng);
		 neimeng.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(neimeng.getText());
				 popupWindow.dismiss();
			}});
		 final Button xinjiang = (Button)contentView.findViewById(R.id.car_xinjiang);
		 xinjiang.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(xinjiang.getText());
				 popupWindow.dismiss();
			}});
		 final Button qinghai = (Button)contentView.findViewById(R.id.car_qinghai);
		 qinghai.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(qinghai.getText());
				 popupWindow.dismiss();
			 }});
		 final Button gansu= (Button)contentView.findViewById(R.id.car_gansu);
		 gansu.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(gansu.getText());
				 popupWindow.dismiss();
			 }});
		 final Button ningxia= (Button)contentView.findViewById(R.id.car_ningxia);
		 ningxia.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(ningxia.getText());
				 popupWindow.dismiss();
			 }});
		 final Button sanxi= (Button)contentView.findViewById(R.id.car_sanxi);
		 sanxi.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(sanxi.getText());
				 popupWindow.dismiss();
			 }});
		 final Button shanxi= (Button)contentView.findViewById(R.id.car_shanxi);
		 shanxi.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(shanxi.getText());
				 popupWindow.dismiss();
			 }});
		 final Button hebei= (Button)contentView.findViewById(R.id.car_hebei);
		 hebei.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(hebei.getText());
				 popupWindow.dismiss();
			 }});
		 final Button shandong= (Button)contentView.findViewById(R.id.car_shandong);
		 shandong.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(shandong.getText());
				 popupWindow.dismiss();
			 }});
		 final Button hubei= (Button)contentView.findViewById(R.id.car_hubei);
		 hubei.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(hubei.getText());
				 popupWindow.dismiss();
			 }});
		 final Button hunan= (Button)contentView.findViewById(R.id.car_hunan);
		 hunan.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(hunan.getText());
				 popupWindow.dismiss();
			 }});
		 final Button guangxi= (Button)contentView.findViewById(R.id.car_guangxi);
		 guangxi.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(guangxi.getText());
				 popupWindow.dismiss();
			 }});
		 final Button yunnan= (Button)contentView.findViewById(R.id.car_yunnan);
		 yunnan.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(yunnan.getText());
				 popupWindow.dismiss();
			 }});
		 final Button xizang= (Button)contentView.findViewById(R.id.car_xizang);
		 xizang.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(xizang.getText());
				 popupWindow.dismiss();
			 }});
		 final Button guizhou= (Button)contentView.findViewById(R.id.car_guizhou);
		 guizhou.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(guizhou.getText());
				 popupWindow.dismiss();
			 }});
		 final Button sichuan= (Button)contentView.findViewById(R.id.car_sichuan);
		 sichuan.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(sichuan.getText());
				 popupWindow.dismiss();
			 }});
		 final Button guangdong= (Button)contentView.findViewById(R.id.car_guangdong);
		 guangdong.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(guangdong.getText());
				 popupWindow.dismiss();
			 }});
		 final Button fujian= (Button)contentView.findViewById(R.id.car_fujian);
		 fujian.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(fujian.getText());
				 popupWindow.dismiss();
			 }});
		 final Button zhejiang= (Button)contentView.findViewById(R.id.car_zhejiang);
		 zhejiang.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(zhejiang.getText());
				 popupWindow.dismiss();
			 }});
		 final Button jiangsu= (Button)contentView.findViewById(R.id.car_jiangsu);
		 jiangsu.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(jiangsu.getText());
				 popupWindow.dismiss();
			 }});
		 final Button jiangxi= (Button)contentView.findViewById(R.id.car_jiangxi);
		 jiangxi.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(jiangxi.getText());
				 popupWindow.dismiss();
			 }});
		 final Button hainan= (Button)contentView.findViewById(R.id.car_hainan);
		 hainan.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(hainan.getText());
				 popupWindow.dismiss();
			 }});
		 final Button anwei= (Button)contentView.findViewById(R.id.car_anwei);
		 anwei.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(anwei.getText());
				 popupWindow.dismiss();
			 }});
		 final Button liaoning= (Button)contentView.findViewById(R.id.car_liaoning);
		 liaoning.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(liaoning.getText());
				 popupWindow.dismiss();
			 }});
		 final Button henan= (Button)contentView.findViewById(R.id.car_henan);
		 henan.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				txt_chepaihao.setText(henan.getText());
				 popupWindow.dismiss();
			 }});
	}
	/**
	 * Opens the brand popup at the right edge at 70% of the screen width in integer pixels; for
	 * example, a width of 1080 gives 1080*7/10 = 756. The window is stored in the popupWindow
	 * field so that message 2 can close it.
	 */
	public void show_pinpai(View view){
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		
		int width = wm.getDefaultDisplay().getWidth(); // 手机屏幕的宽度
		// 构建一个popupwindow的布局
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.layout_pop_pinpai, null, false);
		// 创建一个PopuWidow对象
		popupWindow = new PopupWindow(popupWindow_view,LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setWidth(width*7/10);
		// Repoints car_listview at the popup's list, so the next createList binds brands inside
		// this popup.
		car_listview=(ListView)popupWindow_view.findViewById(R.id.car_pinpai_list);
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		pinpai_close=(ImageButton)popupWindow_view.findViewById(R.id.pinpai_close);
		pinpai_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.showAtLocation(view, Gravity.RIGHT, 0, 0);
		// 监听触屏事件
		popupWindow_view.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch that reaches the popup's root view closes it and sets the field to null;
				// the null check keeps a later touch from calling dismiss on a closed window.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				
				return false;
			}
		});
		// Loading starts only after the list has been repointed, so message 1 binds the popup's
		// list and not the one in the activity layout.
		loaddata();
	}
	/**
	 * Mirrors show_pinpai for series: it opens a popup at 70% width, points car_chexi_list at the
	 * popup's list and then starts loadchexi. Message 3 fills that list and message 4 closes the
	 * window.
	 */
	public void show_chexi(View view){
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		
		int width = wm.getDefaultDisplay().getWidth(); // 手机屏幕的宽度
		// 构建一个popupwindow的布局
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.layout_pop_chexi, null, false);
		// 创建一个PopuWidow对象
		popupWindow = new PopupWindow(popupWindow_view,LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setWidth(width*7/10);
		// car_chexi_list exists only inside this popup, and loadchexi is started after this
		// assignment, so message 3 always finds it set.
		car_chexi_list=(ListView)popupWindow_view.findViewById(R.id.car_chexi_list);
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		chexi_close=(ImageButton)popupWindow_view.findViewById(R.id.chexi_close);
		chexi_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.showAtLocation(view, Gravity.RIGHT, 0, 0);
		
		// 监听触屏事件
		popupWindow_view.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				
				return false;
			}
		});
		loadchexi();
	}
	/**
	 * Checks run in a fixed order and only the first problem is toasted; savedata runs only when
	 * every check passes. The picker and date checks compare label text with the layout's
	 * placeholder strings, so those strings must match the layout and the handler's reset text
	 * exactly. An ID number of 17 characters fails the second check, while 18 or more passes.
	 */
	public void Check(){
		if(TextUtils.isEmpty(edt_car_user_name.getText())){
			Toast.makeText(this, "请输入车主姓名", Toast.LENGTH_LONG).show();
		}else if(edt_car_user_IdNo.getText().length() < 18){
			Toast.makeText(this, "请输入有效的18位身份证号", Toast.LENGTH_LONG).show();
		}else  if(TextUtils.isEmpty(edt_car_user_IdNo.getText())){
			Toast.makeText(this, "请输入身份证号", Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(edt_car_chejiahao.getText())){
			Toast.makeText(this, "请输入车架号", Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(edt_car_fadongjihao.getText())){
			Toast.makeText(this, "请输入发动机号", Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(edt_car_aichepaihao.getText())){
			Toast.makeText(this, "请输入爱车车牌号", Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(edt_car_gouchejiage.getText())){
			Toast.makeText(this, "请输入购车价格", Toast.LENGTH_LONG).show();
		}else if(TextUtils.isEmpty(edt_car_xingchegongli.getText())){
			Toast.makeText(this, "请输入行驶里程", Toast.LENGTH_LONG).show();
		}else if(car_pinpai_name.getText().equals("请选择爱车品牌")){
			Toast.makeText(this, "请选择爱车品牌", Toast.LENGTH_LONG).show();
		}else if(car_chexi_name.getText().equals("请选择爱车车系")){
			Toast.makeText(this, "请选择爱车车系", Toast.LENGTH_LONG).show();
		}else if(txt_gouche_date.getText().equals("请选择")){
			Toast.makeText(this, "请选择购车时期", Toast.LENGTH_LONG).show();
		}else if(txt_chexian_date.getText().equals("请选择")){
			Toast.makeText(this, "请选择车险到期时间", Toast.LENGTH_LONG).show();
		}else if(txt_nianshen_date.getText().equals("请选择")){
			Toast.makeText(this, "请选择年审时间", Toast.LENGTH_LONG).show();
		}else if(txt_xingshizheng_date.getText().equals("请选择")){
			Toast.makeText(this, "请选择行驶证年审时间", Toast.LENGTH_LONG).show();
		}else{
			savedata();
		}
	}
	/**
	 * Posts the whole form to addApi on a worker thread. On status 1 it reads mycar_id from data,
	 * writes a UserVo through UserDao.updatedata and starts MainActivity. Status -1 goes to
	 * LoginUser.Outlogin, and any other outcome leaves a message in errorMsg for the finally block
	 * to show.
	 */
	public void savedata(){
		loaddialog = new ProgressDialog(this);
		loaddialog.setCanceledOnTouchOutside(false);
		loaddialog.setMessage("数据保存中...");
		loaddialog.show();
		new Thread(new Runnable(){
			@SuppressWarnings("deprecation")
			@Override
			public void  run() {
					// Cleared first, so a message left by an earlier load or save is not shown
					// again after this request.
					errorMsg = "";
					try {
						// The form is read here, on the worker thread, after Check has accepted
						// it.
						turename = edt_car_user_name.getText().toString().trim();
						card_no = edt_car_user_IdNo.getText().toString().trim();
						f_num = edt_car_chejiahao.getText().toString().trim();
						e_num = edt_car_fadongjihao.getText().toString().trim();
						// The plate region comes from txt_chepaihao, set by the plate popup or by
						// createview.
						area = txt_chepaihao.getText().toString().trim();
						l_num = edt_car_aichepaihao.getText().toString().trim();
						String pinpai_name = car_pinpai_name.getText().toString().trim();
						String chexi_name = car_chexi_name.getText().toString().trim();
						buy_price = edt_car_gouchejiage.getText().toString().trim();
						mileage = edt_car_xingchegongli.getText().toString().trim();
					HttpClient httpClient=NetClient.getHttpsClient();
					HttpPost request=new HttpPost("https://mapi.carservice.example/mycar/addApi.html");
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("uid",String.valueOf(uid)));
					nvps.add(new BasicNameValuePair("mkey",mkey));
					String deviceid = LoginUser.getSystem(mContext).getDeviceID();
				    nvps.add(new BasicNameValuePair("deviceid",deviceid));
					nvps.add(new BasicNameValuePair("turename",turename));
					nvps.add(new BasicNameValuePair("card_no",card_no));
					// The ids come from handler messages 2 and 4 or from createview, and are sent
					// as decimal text.
					nvps.add(new BasicNameValuePair("car_id",String.valueOf(car_id)));
					nvps.add(new BasicNameValuePair("brand_id",String.valueOf(brand_id)));
					nvps.add(new BasicNameValuePair("brandname",pinpai_name));
					nvps.add(new BasicNameValuePair("carname",chexi_name));
					nvps.add(new BasicNameValuePair("f_num",f_num));
					nvps.add(new BasicNameValuePair("e_num",e_num));
					nvps.add(new BasicNameValuePair("l_num",l_num));
					// The dates are the y-m-d strings from the pickers or createview, not the
					// displayed labels.
					nvps.add(new BasicNameValuePair("xs_date",xs_date));
					nvps.add(new BasicNameValuePair("buy_price",buy_price));
					nvps.add(new BasicNameValuePair("mileage",mileage));
					nvps.add(new BasicNameValuePair("buy_date",buy_date));
					nvps.add(new BasicNameValuePair("bx_date",bx_date));
					nvps.add(new BasicNameValuePair("ns_date",ns_date));
					nvps.add(new BasicNameValuePair("area",area));
					
					request.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
					HttpResponse response=httpClient.execute(request);
					int code =response.getStatusLine().getStatusCode();
					if(code == HttpStatus.SC_OK){
						HttpEntity entity=response.getEntity();
						JSONArray arr =new JSONArray(StrUtil.getResJsonStr(entity));
						JSONObject json = new JSONObject();
						if(arr != null && arr.length() > 0){
							json = arr.getJSONObject(0);
						}
						int status = json.getInt("status");
						if(status == 1){
							String data = json.getString("data");
							JSONObject dataJson = new JSONObject(data);
							int mycar_id = dataJson.getInt("mycar_id");
							
							// A new local UserVo, separate from the field that createview read.
							// Status 2, the ids, names, dates, owner name, area and plate number
							// are the values passed to updatedata.
							UserVo uservo = new UserVo();
							uservo.setUid(uid);
							uservo.setStatus(2);
							uservo.setBrand_id(brand_id);
							uservo.setMycar_id(mycar_id);
							uservo.setCar_id(car_id);
							uservo.setBrandname(pinpai_name);
							uservo.setCarname(chexi_name);
							uservo.setBx_date(bx_date);
							uservo.setNs_date(ns_date);
							uservo.setXs_date(xs_date);
							uservo.setName(turename);
							uservo.setArea(area);
							uservo.setL_num(l_num);
							UserDao userdao = new UserDao(Car_Information.this);
                            userdao.updatedata(uservo);
							Intent intent = new Intent(Car_Information.this, MainActivity.class);
						    // Started through mContext, which onCreate set to this activity.
						    mContext.startActivity(intent);
						}else if(status == -1){
							LoginUser.Outlogin(mContext, json.optString("msg"));
						}else{
							 errorMsg = json.getString("msg");
						}
					 }else{
						 // Unlike the three loads, a non-200 reply is reported here.
						 errorMsg = "请求出错";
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
					} finally{
						loaddialog.cancel();
						// A failed save is shown on the main thread.
						if(errorMsg != null && !"".equals(errorMsg)){
							// errorMsg is read again when the posted Runnable runs, so the toast
							// shows the field's value at that moment.
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(Car_Information.this, errorMsg, Toast.LENGTH_LONG).show();
								}
							});
						}
					}
			} 
		}).start();
	}
	/**
	 * Runs on the main thread for message 5 and copies the loaded uservo into the form. Each saved
	 * date must be a non-null string with at least three parts when split on '-'. For example,
	 * 2020-3-5 splits into 2020, 3 and 5 and shows as 2020年3月5日, while fewer parts would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void createview(){
		  // The region label takes the saved area, which savedata sends back unchanged unless the
		  // plate popup is used.
		  txt_chepaihao.setText(uservo.getArea());
		  edt_car_user_name.setText(uservo.getTurename());
		  edt_car_user_IdNo.setText(uservo.getCard_no());
		  edt_car_chejiahao.setText(uservo.getF_num());
		  edt_car_fadongjihao.setText(uservo.getE_num());
		  edt_car_aichepaihao.setText(uservo.getL_num());
		  edt_car_gouchejiage.setText(uservo.getBuy_price());
		  edt_car_xingchegongli.setText(uservo.getMileage());
		  
		  // Setting the real names replaces the placeholders, so Check accepts the loaded brand
		  // and series without them being picked again.
		  car_pinpai_name.setText(uservo.getBrandname());
		  car_chexi_name.setText(uservo.getCarname());
		  // The saved car's ids go with its names, so a save or a series pick without re-picking
		  // the brand keeps them.
		  brand_id = uservo.getBrand_id();
		  car_id = uservo.getCar_id();
		  // Each raw date is kept in its field, so a save without re-picking sends it back
		  // unchanged.
		  buy_date = uservo.getBuy_date();
		  String[] buy_datearr =buy_date.split("-");
		  txt_gouche_date.setText(buy_datearr[0]+"年"+buy_datearr[1]+"月"+buy_datearr[2]+"日");
		  
		  bx_date = uservo.getBx_date();
		  String[] bx_datearr =bx_date.split("-");
		  txt_chexian_date.setText(bx_datearr[0]+"年"+bx_datearr[1]+"月"+bx_datearr[2]+"日");
		  
		  xs_date = uservo.getXs_date();
		  String[] xs_datearr =xs_date.split("-");
		  txt_xingshizheng_date.setText(xs_datearr[0]+"年"+xs_datearr[1]+"月"+xs_datearr[2]+"日");
		  
		  ns_date = uservo.getNs_date();
		  String[] ns_datearr =ns_date.split("-");
		  txt_nianshen_date.setText(ns_datearr[0]+"年"+ns_datearr[1]+"月"+ns_datearr[2]+"日");
	}
	/**
	 * Fetches the user's saved car from myCarApi into the uservo field and then posts message 5.
	 * The text fields use getString, so a missing key throws JSONException and the form stays
	 * empty. brand_id and car_id use optInt and become 0 when absent, which keeps the series row
	 * blocked until a brand is picked.
	 */
	public void getloaddata(){
		loaddialog = new ProgressDialog(this);
		loaddialog.setCanceledOnTouchOutside(false);
		loaddialog.setMessage("数据加载中...");
		loaddialog.show();
		new Thread(new Runnable(){
			@SuppressWarnings("deprecation")
			@Override
			public void  run() {
				try{
					HttpClient httpClient=NetClient.getHttpsClient();
					HttpPost request=new HttpPost("https://mapi.carservice.example/mycar/myCarApi.html");
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("uid",String.valueOf(uid)));
					nvps.add(new BasicNameValuePair("mkey",mkey));
					String deviceid = LoginUser.getSystem(mContext).getDeviceID();
				    nvps.add(new BasicNameValuePair("deviceid",deviceid));
					request.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
					HttpResponse response = httpClient.execute(request);
					int code =response.getStatusLine().getStatusCode();
					if(code == HttpStatus.SC_OK){
						HttpEntity entity=response.getEntity();
						JSONArray arr =new JSONArray(StrUtil.getResJsonStr(entity));
						JSONObject json = new JSONObject();
						if(arr != null && arr.length() > 0){
							json = arr.getJSONObject(0);
						}
						int status = json.getInt("status");
						if(status == 1){
							String data = json.getString("data");
							JSONObject dataJson = new JSONObject(data);
							 int mycar_id = dataJson.getInt("mycar_id");
							 // mycar_id is stored on the field, but createview does not read it.
							 uservo.setMycar_id(mycar_id);
							 String area = dataJson.getString("area");
							 uservo.setArea(area);
							 Log.i("area", area);
							 String f_num = dataJson.getString("f_num");
							 uservo.setF_num(f_num);
							 String e_num = dataJson.getString("e_num");
							 uservo.setE_num(e_num);
							 String turename = dataJson.getString("turename");
							 uservo.setTurename(turename);
							 String l_num = dataJson.getString("l_num");
							 uservo.setL_num(l_num);
							 Log.i("l-Num", l_num);
							 String buy_date = dataJson.getString("buy_date");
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
							 uservo.setBrand_id(dataJson.optInt("brand_id"));
							 uservo.setCar_id(dataJson.optInt("car_id"));
							// Posted only after every field is set, so createview sees the
							// complete record from this reply.
							handler.sendEmptyMessage(5);
						}else if(status == -1){
							LoginUser.Outlogin(mContext, json.optString("msg"));
						}else{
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
					} finally{
						// Cancels whichever dialog the shared loaddialog field holds. Errors from
						// this load are only recorded in errorMsg.
						loaddialog.cancel();
					}
			}
		}).start();
	}
}
