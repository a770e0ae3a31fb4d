/*
 * Shows the details of one product, selected by the acc_id intent extra. onCreate binds the views,
 * reads uid and mkey from LoginUser and then calls loaddata. loaddata shows a progress dialog and
 * posts uid, mkey, device id and pid from a background thread. A reply with status 1 fills the vo
 * field, and message 1 makes the handler call createview on the main thread. Status -1 goes to
 * LoginUser.Outlogin. Any other outcome sets errorMsg, which the finally block shows as a toast
 * after closing the dialog.
 */
package com.w.android.csl.acccenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.w.android.csl.entity.AccVo;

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

public class AccDetail extends Activity {
	private TextView acc_name;
	private TextView acc_type;
	private TextView acc_department;
	private TextView acc_brand;
	private TextView acc_remark;
	private TextView acc_models;
	private ImageButton imgbtn_back;
	ProgressDialog dialog;
	private String errorMsg;
	private int uid;
	private String mkey;
	/**
	 * The default 0 is also the getIntExtra fallback, so an intent without the extra requests pid
	 * 0.
	 */
	private int acc_id=0;
	ImageView thumb;
	/**
	 * Written by the worker thread in loaddata and read by createview only after message 1 has
	 * been sent, which orders the two.
	 */
	private AccVo vo=new AccVo();
	AccVo accvo;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// The Handler is created with the activity on the main thread, so createview runs where
		// views may be changed.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				createview();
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

			case R.id.imgbtn_acccenter_with_detaile_btn_back:
				// 点击用品中心返回按钮事件
				AccDetail.this.finish();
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
		setContentView(R.layout.layout_homepage_acccenterdetail);

		getId();
		imgbtn_back.setOnClickListener(ls);

		// Each getInstance call reads preferences again, so uid and mkey come from two separate
		// reads.
		uid = LoginUser.getInstance(AccDetail.this).getUid();
		mkey = LoginUser.getInstance(AccDetail.this).getMkey();
		Intent intent=this.getIntent();
	acc_id=intent.getIntExtra("acc_id", acc_id);
		loaddata();
		

	}

	public void loaddata(){
dialog=new ProgressDialog(AccDetail.this);
dialog.setCanceledOnTouchOutside(false);
dialog.setMessage("加载中.....");
dialog.show();
new Thread(new Runnable() {
	
	@Override
	public void run() {
		try {
			HttpClient httpClient = NetClient.getHttpsClient();

			HttpPost request = new HttpPost("https://mapi.shop.example/product/getDetailApi.html");

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("uid", String.valueOf(uid)));
			nvps.add(new BasicNameValuePair("mkey", mkey));

			String deviceid = LoginUser.getSystem(AccDetail.this)
					.getDeviceID();
			nvps.add(new BasicNameValuePair("deviceid", deviceid));
			nvps.add(new BasicNameValuePair("pid", String.valueOf(acc_id)));

			request.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

			HttpResponse response = httpClient.execute(request);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				// The reply body is parsed as a JSON array and only its first element is used. An
				// empty array leaves json with no keys, getInt("status") then throws
				// JSONException, and the user sees 请求出错.
				JSONArray arr = new JSONArray(StrUtil.getResJsonStr(entity));

				JSONObject json = new JSONObject();
				if (arr != null && arr.length() > 0) {
					json = arr.getJSONObject(0);
				}

				int status = json.getInt("status");
				if (status == 1) {
					// getString yields the data value as text, which is then parsed again as an
					// object. A missing field such as thumb throws JSONException before message 1
					// is sent, so the views are never filled.
					String jsondata = json.getString("data");
					JSONObject item = new JSONObject(jsondata);
					vo.setAcc_id(acc_id);
					vo.setAcc_name(item.getString("name"));
					vo.setAcc_department((item.getString("cat_name")));
					vo.setAcc_brand(item.getString("brandname"));
					vo.setAcc_type(item.getString("model"));
					vo.setAcc_item_img(item.getString("thumb"));
					vo.setAcc_introduce(item.getString("i_con"));
					vo.setAcc_models(item.getString("car"));
					handler.sendEmptyMessage(1);
				} else if (status == -1) {
					LoginUser.Outlogin(AccDetail.this, json.optString("msg"));
				} else {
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
		} finally {
			// Runs on success and on every caught failure, so the dialog always closes; the toast
			// appears only when errorMsg is non-empty.
			dialog.cancel();
			if (errorMsg != null && !errorMsg.equals("")) {
				// The toast is shown on the main thread, so this worker thread ends here.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(AccDetail.this, errorMsg, Toast.LENGTH_LONG)
								.show();
					}
				});
			}

		}

	}
}).start();

	
	}
	public void createview(){
		acc_name.setText(vo.getAcc_name());
		Log.i("savdvdvsa", vo.getAcc_introduce());
		acc_remark.setText(vo.getAcc_introduce());
		acc_type.setText(vo.getAcc_type());
		acc_brand.setText(vo.getAcc_brand());
		acc_department.setText(vo.getAcc_department());
		acc_models.setText(vo.getAcc_models());
		// The stub shows while loading, ic_empty for an empty URI and ic_error on failure. Results
		// are cached in memory and on disk, and RoundedBitmapDisplayer(0) gives a corner radius of
		// 0.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.ic_stub)
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
					.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0))
					.build();
		ImageLoader.getInstance().displayImage(vo.getAcc_item_img(), thumb,options,  new AnimateFirstDisplayListener());
	}
	private void getId() {
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_acccenter_with_detaile_btn_back);
		acc_name=(TextView)findViewById(R.id.acc_name);
		acc_type=(TextView)findViewById(R.id.acc_type);
		acc_department=(TextView)findViewById(R.id.acc_department);
		acc_brand=(TextView)findViewById(R.id.acc_brand);
		thumb=(ImageView)findViewById(R.id.thumb);
		acc_remark=(TextView)findViewById(R.id.acc_remark);
		acc_models=(TextView)findViewById(R.id.acc_models);
	}

	/**
	 * Fades an image in only the first time its URI finishes loading in the process. The list is
	 * static, so it is shared by all instances and screens; it is synchronized because load
	 * callbacks may come from several threads. It grows by one entry for each new URI.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// For example, opening the same product twice fades its thumbnail the first time
				// and shows it directly the second time.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fade duration in milliseconds.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
