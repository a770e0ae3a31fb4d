/*
 * Shows one news article whose id arrives as the intent extra news_id. loaddata shows a progress
 * dialog, posts uid, mkey, nid and the device id on a worker thread, and reads the first object of
 * the returned JSON array. On status 1 it stores title, time, body and image URL in vo before
 * sending message 1, and the handler then runs createview on the main thread to fill the views and
 * load the thumbnail. A failure leaves a message in errorMsg, which the finally block toasts on
 * the main thread after closing the dialog.
 */
package com.w.android.csl.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.w.android.csl.entity.NewsVo;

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

public class NewsDetail extends Activity {
	ProgressDialog dialog;
	private ImageButton imgbtn_back;
	private TextView news_title;
	private TextView news_time;
	private TextView news_detaile;
	ImageView thumb;
	NewsVo newsVo;
	/**
	 * Written by the worker thread and read in finally and in the toast runnable; only a non-empty
	 * value produces a toast.
	 */
	private String errorMsg;
	// 文章的id,默认为0
	private int news_id = 0;
	/**
	 * Filled by the worker thread before message 1 is sent, then read by createview on the main
	 * thread.
	 */
	private NewsVo vo = new NewsVo();
	private int uid;
	private String mkey;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 moves the view updates onto the main thread, since the worker thread
			// cannot touch views; message 2 repeats the whole request.
			switch (msg.what) {
			case 1:
				createview();

				break;
			case 2:

				loaddata();

				break;
			}
		};
	};
	View.OnClickListener ls = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgbtn_carnews_btn_back01:
				NewsDetail.this.finish();
				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_homepage_carnews_detail);
		// Must follow setContentView, which creates the views getId looks up, and come before the
		// listener call below, which needs imgbtn_back.
		getId();
		imgbtn_back.setOnClickListener(ls);
		// 自己的uid,mkey
		uid = LoginUser.getInstance(this).getUid();
		mkey = LoginUser.getInstance(this).getMkey();

		Intent intent = getIntent();
		// Passing the field as the default keeps 0 when the extra is missing, so a request is
		// still made with nid 0.
		news_id = intent.getIntExtra("news_id", news_id);

		loaddata();
	}

	/**
	 * Shows a dialog that touches outside cannot dismiss, then does all network work on a new
	 * thread so the main thread never blocks on the HTTPS call.
	 */
	public void loaddata() {
		dialog = new ProgressDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("加载中.....");
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpClient httpClient = NetClient.getHttpsClient();
					HttpPost request = new HttpPost(
							"https://mapi.app.example/new/getDetailApi.html");
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("uid", String.valueOf(uid)));//
					nvps.add(new BasicNameValuePair("mkey", mkey));//
					nvps.add(new BasicNameValuePair("nid", String.valueOf(news_id)));//
					// 请求附带设备id
					String deviceid = LoginUser.getSystem(NewsDetail.this).getDeviceID() ;
					nvps.add(new BasicNameValuePair("deviceid", deviceid));//	
					Log.i("news_id的值", news_id + "");
					// Parameters are sent form-encoded as UTF-8 through the HTTPS client from
					// NetClient.
					request.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
					HttpResponse response = httpClient.execute(request);
					JSONObject json;
					int code = response.getStatusLine().getStatusCode();
					if (code == HttpStatus.SC_OK) {
						HttpEntity entity = response.getEntity();
						JSONArray arr = new JSONArray(
								StrUtil.getResJsonStr(entity));
						// An empty array leaves json as an empty object, so getInt("status")
						// throws JSONException and the user sees the generic request-error toast.
						json = new JSONObject();
						if (arr != null && arr.length() > 0) {
							json = arr.getJSONObject(0);
						}
						int status = json.getInt("status");
						// status 1 fills vo. status -1 passes the server msg to Outlogin. Any
						// other status stores the server msg for the toast in finally.
						if (status == 1) {
							// data is read as text and parsed into its own object. A missing
							// thumb, i_con, addymd or title key throws JSONException, which can
							// leave vo partly filled, and message 1 is then never sent.
							String jsondata = json.getString("data");
							JSONObject item = new JSONObject(jsondata);
							vo.setNews_id(news_id);
							vo.setNews_item_img(item.getString("thumb"));
							vo.setNews_detaile(item.getString("i_con"));
							vo.setNews_time(item.getString("addymd"));
							vo.setNews_title(item.getString("title"));
							handler.sendEmptyMessage(1);

						} else if (status == -1) {
							// This path sets no errorMsg, so no toast follows; LoginUser receives
							// the server message instead.
							LoginUser.Outlogin(NewsDetail.this, json.optString("msg"));
						} else {
							errorMsg = json.getString("msg");
						}
					} else {
						// Any non-200 HTTP status gets the generic request error without the body
						// being read.
						errorMsg = "请求出错";
					}

				} catch (SocketTimeoutException e) {
					// The three catches above IOException must stay ahead of it, because they are
					// subclasses and would otherwise be unreachable.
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
					// Runs on every path, success included, so the dialog is always closed once
					// the request ends.
					dialog.cancel();
					if (errorMsg != null && !"".equals(errorMsg)) {
						// The toast is shown on the main thread, so the worker thread ends here.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(NewsDetail.this, errorMsg,
										Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}
		}).start();
	}

	/**
	 * Runs on the main thread through message 1 and expects vo to be filled already. A corner
	 * radius of 0 keeps the thumbnail square.
	 */
	public void createview() {
		news_title.setText(vo.getNews_title());
		news_time.setText(vo.getNews_time());
		Log.i("dsdsdsa", vo.getNews_title());
		news_detaile.setText(vo.getNews_detaile());
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_stub) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.ic_empty) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.ic_error) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(0)) // 不设圆角
				.build(); // 构建完成
		ImageLoader.getInstance().displayImage(vo.getNews_item_img(), thumb,
				options, new AnimateFirstDisplayListener());
		

	}

	/**
	 * Looks up the views once; the fields stay null if this runs before setContentView.
	 */
	public void getId() {
		news_title = (TextView) findViewById(R.id.news_title);
		news_time = (TextView) findViewById(R.id.news_time);
		thumb=(ImageView) findViewById(R.id.news_img);
		news_detaile = (TextView) findViewById(R.id.news_detaile);
		imgbtn_back = (ImageButton) findViewById(R.id.imgbtn_carnews_btn_back01);
	}

	/**
	 * Fades a thumbnail in over 500 ms only the first time its URI loads in this process. The
	 * static list outlives the activity, so reopening the same article shows the image at once.
	 * This list is separate from the profile screen's, and a null bitmap is skipped without being
	 * recorded.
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
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}

	}
}
