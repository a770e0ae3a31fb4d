/*
 * Shows one shop's details. onCreate binds the views, reads the logged-in uid and mkey and the
 * shop_id intent extra, then calls loaddata. loaddata shows a progress dialog and runs the request
 * on a worker thread; on status 1 it fills the vo field and sends what 1 to the main-thread
 * handler, whose createview copies vo into the views, draws the checkout QR image and loads the
 * thumbnail. vo, errorMsg and dialog are shared between the UI thread and the worker, and
 * createview depends on vo having been filled first. Tapping the number opens the dialer with that
 * number.
 */
package com.w.android.csl.shopcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.w.android.csl.Application.LoginUser;
import com.w.android.csl.R;
import com.w.android.csl.common.NetClient;
import com.w.android.csl.common.StrUtil;
import com.w.android.csl.entity.ShopVo;
import com.w.android.csl.qrcode.Qr;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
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

public class ShopDetail extends Activity {

	private ImageButton imgbtn_detaile_btn_back;
	private RelativeLayout layout_detaile_phone;
	
	ShopVo shopvo;
	ImageView checkout_qr;
	ImageView thumb;
	private int uid;
    private String mkey;

	private TextView shopname;
	private TextView tel;
	private TextView yytime;
	private TextView taddress;
	private TextView des;
	private TextView tishi;
	private TextView web;

	private int shop_id = 0;
	/**
	 * Assigned on the worker thread and read by the toast Runnable; null or empty means no toast.
	 */
	private String errorMsg;
	/**
	 * Written by the worker in loaddata and read on the UI thread by createview and GetPhoneCall.
	 */
	private ShopVo vo = new ShopVo();

    /**
     * Replaced on each loaddata call and closed in that call's finally block.
     */
    ProgressDialog dialog;

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	// Must come before setContentView; Android rejects window features requested after the
    	// content is set.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_shopcenter_shopdetail);
       
        layout_detaile_phone=(RelativeLayout)findViewById(R.id.layout_shopcenter_shop_with_detaile_phone);

		tel = (TextView)findViewById(R.id.tel);
		shopname = (TextView)findViewById(R.id.shopname);
		yytime = (TextView)findViewById(R.id.yytime);
		taddress = (TextView)findViewById(R.id.taddress);
		des = (TextView)findViewById(R.id.des);
		tishi = (TextView)findViewById(R.id.tishi);
		web = (TextView)findViewById(R.id.web);
        imgbtn_detaile_btn_back=(ImageButton)findViewById(R.id.imgbtn_shopcenter_shop_with_detaile_btn_back); //返回键
        
        //绑定点击事件
        layout_detaile_phone.setOnClickListener(ls);
        imgbtn_detaile_btn_back.setOnClickListener(ls);
        
        tel.setOnClickListener(ls);
        
        thumb = (ImageView)findViewById(R.id.thumb);
        checkout_qr = (ImageView)findViewById(R.id.checkout_qr);

        com.w.android.csl.entity.UserVo lu = LoginUser.getInstance(ShopDetail.this);
        uid = lu.getUid();
        mkey = lu.getMkey();

        Intent intent=getIntent();
        // Passing the field as the default keeps 0 when the extra is absent.
        shop_id = intent.getIntExtra("shop_id",shop_id);

        // The views stay empty until the handler receives what 1.
        loaddata();
    }
	/**
	 * Dispatches by view id: back finishes the activity, the tel text opens the dialer, and any
	 * other id falls to default and does nothing.
	 */
	View.OnClickListener ls = new View.OnClickListener()
	{

		@Override
		public void onClick(View v) {
                switch (v.getId())
                {
                    case R.id.imgbtn_shopcenter_shop_with_detaile_btn_back:
                        finish();
                        break;
                    case R.id.tel:
                        GetPhoneCall();
                        break;
                    default:
                        break;
                }
		}
	};
	
	
	/**
	 * Built while the activity is constructed on the main thread, so it is bound to the main
	 * looper and its cases run where views may be touched. What 1 arrives after vo is filled; what
	 * 2 starts another load.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				createview();
				break;
			case 2:
				loaddata();
			default:
				break;
			}
		}
		
		
	};
	   
	
	public void loaddata(){
			
		// Created and shown on the calling thread before the worker starts, so loaddata must be
		// called from the UI thread.
		dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("数据加载中...");
        dialog.show();
		
		new Thread(new Runnable(){

			public void run() {
				try {
					HttpClient httpClient = NetClient.getHttpsClient();
					HttpPost request = new HttpPost("https://mapi.app.example/shop/getViewApi.html");
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("uid", String.valueOf(uid)));
					nvps.add(new BasicNameValuePair("mkey",mkey));
                    // sid carries shop_id, which is 0 when the intent had no extra.
                    nvps.add(new BasicNameValuePair("sid",String.valueOf(shop_id)));
                    String deviceid = LoginUser.getSystem(ShopDetail.this).getDeviceID();
                    nvps.add(new BasicNameValuePair("deviceid",deviceid));

					request.setEntity(new UrlEncodedFormEntity(nvps,org.apache.http.protocol.HTTP.UTF_8));
					HttpResponse response = httpClient.execute(request);
					
					int code=response.getStatusLine().getStatusCode();
					
					if(code==HttpStatus.SC_OK){
						
						HttpEntity entity = response.getEntity();
						// Only element 0 of the reply array is read; an empty array leaves json
						// empty, so getInt below throws JSONException.
						JSONArray jdata = new JSONArray(StrUtil.getResJsonStr(entity));
						JSONObject json = new JSONObject();
                        if (jdata != null && jdata.length() > 0) {
                            json = jdata.getJSONObject(0);
                        }
						int status = json.getInt("status");
						// Only status 1 fills vo. Every listed field must be present; a missing
						// one makes the JSON getter throw JSONException, which is caught, so the
						// views are not filled and the toast says 请求出错.
						if(status==1){
				        	// data is read as text and parsed again, so it can arrive as a nested
				        	// object or as a string holding JSON.
				        	String jsondata = json.getString("data");
				        	JSONObject jo = new JSONObject(jsondata);
				        	vo.setShop_id(shop_id);
				        	vo.setShopname(jo.getString("title"));
				        	vo.setThumb(jo.getString("thumb"));
				        	// The y field fills lat and x fills lot.
				        	vo.setLat(jo.getString("y"));
				        	vo.setLot(jo.getString("x"));
				        	vo.setAddress(jo.getString("address"));
				        	vo.setMapdistrict(jo.getString("mapdistrict"));
				        	vo.setMapstreet(jo.getString("mapstreet"));
				        	vo.setMapnum(jo.getString("mapnum"));
				        	vo.setTel(jo.getString("tel"));
				        	vo.setYytime(jo.getString("yytime"));
				        	// rebate is read as a number; createview does not show it.
				        	vo.setRebate(jo.getDouble("rebate"));
				        	vo.setDes(jo.getString("des"));
				        	vo.setWeb(jo.getString("web"));
				        	vo.setTishi(jo.getString("tishi"));
				        	vo.setPaykey(jo.getString("paykey"));
				        	
				        	// Sent only after every field is set, so createview on the main thread
				        	// sees a complete vo.
				        	handler.sendEmptyMessage(1);
						}else if(status == -1) {
                            // optString gives an empty string when msg is absent, so logout still
                            // runs and no toast follows.
                            LoginUser.Outlogin(ShopDetail.this, json.optString("msg"));
                        }else{
							errorMsg = json.getString("msg");
						}
					}else{
						errorMsg = "请求出错";
					}

				} catch (SocketTimeoutException e) {
					errorMsg = "通信超时";
					} catch (ProtocolException e) {
						errorMsg = "通信协议错误";
					} catch (SocketException e) {
						errorMsg = "请求出错";
					}catch (UnsupportedEncodingException e) {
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
					} finally {
                        // Closing here removes the dialog on success, on server errors and after
                        // any caught exception.
                        dialog.cancel();
                        if(errorMsg!=null&&!"".equals(errorMsg)){
                            // The toast is shown on the main thread, so the worker thread ends here.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(ShopDetail.this, errorMsg,Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
				}
		}).start();
	}
	
	
	
	/**
	 * Must run on the UI thread after vo is filled; in this class only the handler's what 1 calls
	 * it.
	 */
	public void createview(){
		shopname.setText(vo.getShopname());
		tel.setText(vo.getTel());
		yytime.setText(vo.getYytime());
		// The three parts are joined with no separator, e.g. district "D", street "S" and number
		// "5" show as "DS5"; the address field is not shown.
		taddress.setText(vo.getMapdistrict()+ vo.getMapstreet()+vo.getMapnum());
		des.setText(vo.getDes());
		web.setText(vo.getWeb());
		tishi.setText(vo.getTishi());

        Qr qr1 = new Qr(this);
		// The URL carries paykey as its key parameter; it and checkout_qr are handed to
		// CreateImage.
		String digiturl = "https://m.app.example/checkout/shop.html?key="+vo.getPaykey();
		qr1.CreateImage(digiturl, checkout_qr);

		// Shows ic_stub while loading, ic_empty for an empty URI and ic_error on failure, and
		// caches in memory and on disk; a radius of 0 leaves the corners square.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
		// The listener fades the thumbnail in only the first time its URI loads.
		ImageLoader.getInstance().displayImage(vo.getThumb(), thumb,options, new AnimateFirstDisplayListener());
	}
	
	//拨号
	public void GetPhoneCall() {
		String phoneNumber = vo.getTel();  
    	Intent callIntent = new Intent();  
    
    	// ACTION_DIAL only opens the dialer with the number filled in; the user places the call,
    	// so no call permission is needed.
    	callIntent.setAction(Intent.ACTION_DIAL); 
    	callIntent.setData(Uri.parse("tel:" + phoneNumber)); 
    	startActivity(callIntent);
	}
	
	
	
	
	/**
	 * 加载图片
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so it outlives the activity and is shared by every listener; URIs are added and
		 * never removed here, and the synchronized wrapper guards each single call.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI already listed is shown without animation, e.g. the same thumbnail in a
				// second opened ShopDetail.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the image in over 500 ms.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
}
