/*
 * Runs three phone-verification requests: sending a code, checking a code and registering. Each
 * public method shows a wait dialog on the calling thread, then starts a worker thread that POSTs
 * form fields through the client from NetClient.getHttpsClient. The worker reads the first object
 * of a JSON array reply and branches on its status field, where 1 means success. Results reach
 * callers through Handler message codes, a started activity or a toast. The toast text passes
 * through errorMsg, the one field all three workers write.
 */
package com.w.android.csl.service.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.w.android.csl.Application.LoginUser;
import com.w.android.csl.common.NetClient;
import com.w.android.csl.common.StrUtil;
import com.w.android.csl.dialog.WaitDialog;
import com.w.android.csl.entity.UserDao;
import com.w.android.csl.usercenter.Chose_Identity;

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

public class Login {


	private Context mContext;
	/**
	 * A worker sets this before its finally block posts the toast; the posted runnable reads the
	 * field itself when it runs on the main thread.
	 */
	private String errorMsg;
	/**
	 * Used only by Reg, which shows and closes it in place of a ProgressDialog.
	 */
	private WaitDialog wd = new WaitDialog();
	
	public Login(Context context) {
		super();
		mContext = context;
	}

	/**
	 * Sends handler message 5 when the reply's data has islogin equal to 1, and 6 otherwise, both
	 * only when status is 1; every other outcome only toasts. The ProgressDialog is shown before
	 * the thread starts, so this must be called on a thread that can show dialogs.
	 */
	public void sendmobile(final String phone, final Handler handler) {
		// 等待滚动条

		final ProgressDialog dialog = new ProgressDialog(mContext);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("验证码发送中...");
		dialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				try {

					HttpClient httpClient = NetClient.getHttpsClient();
					HttpPost request = new HttpPost(
							"https://mapi.service.example/user/sendMessage.html");

					// 设置参数
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("phone", phone));
					// The fixed type value 4 goes with every code request made by this method.
					nvps.add(new BasicNameValuePair("type", "4"));
					Log.i("phone", phone);

					request.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
					HttpResponse response = httpClient.execute(request);
					int responseCode = response.getStatusLine().getStatusCode();
					// Any status code other than 200 is reported as a failed request.
					if (responseCode == HttpStatus.SC_OK) {

						// 获得响应信息
						HttpEntity entity = response.getEntity();
						String jsonStr = StrUtil.getResJsonStr(entity);
						// The reply must be a JSON array; an empty array leaves jsonobj empty, so
						// getInt("status") throws JSONException and the request-error text is
						// shown.
						JSONArray jsonarray = new JSONArray(jsonStr);
						JSONObject jsonobj = new JSONObject();
						if (jsonarray != null && jsonarray.length() > 0) {
							jsonobj = jsonarray.getJSONObject(0);
						}
						status = jsonobj.getInt("status");
						if (status == 1) {
							String data = jsonobj.getString("data");
							// data is read as a string and parsed again as a JSON object; a
							// missing islogin key throws JSONException before message 5 or 6 is
							// sent.
							JSONObject dataObject = new JSONObject(data);
							int islogin =dataObject.getInt("islogin");
							if(islogin==1){
								handler.sendEmptyMessage(5);
							}else{
								handler.sendEmptyMessage(6);
							}
							errorMsg = "验证码已发送，请注意查收";
						} else {
							errorMsg = jsonobj.getString("msg");
						}
					} else {
						errorMsg = "请求出错";
					}
				} catch (SocketTimeoutException e) {
					// SocketTimeoutException, ProtocolException, SocketException and
					// ClientProtocolException are IOException subclasses, so they must be caught
					// before IOException to get their own messages. The encoding and
					// IllegalStateException branches leave errorMsg as it was.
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
					// The dialog is cancelled on every path, including exceptions not caught
					// above, before the toast is posted.
					dialog.cancel();
					// The toast is shown on the main thread, so the worker thread ends here.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG)
									.show();
						}
					});
				}
			}

		}).start();
	}

	/**
	 * Sends handler message 4 only when status is 1, and clears errorMsg so the finally block
	 * shows no toast. Rejected replies and failures toast a message instead and send nothing.
	 */
	public void checkmobile(final String phone, final String varcode,
			final Handler handler) {
		// 等待滚动条
		final ProgressDialog dialog = new ProgressDialog(mContext);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("加载中...");
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				try {

					HttpClient httpClient = NetClient.getHttpsClient();
					HttpPost request = new HttpPost(
							"https://mapi.service.example/user/checkRegMobile.html");

					// 设置参数
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("phone", phone));
					nvps.add(new BasicNameValuePair("varcode", varcode));

					request.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
					HttpResponse response = httpClient.execute(request);
					int responseCode = response.getStatusLine().getStatusCode();
					if (responseCode == HttpStatus.SC_OK) {

						// 获得响应信息
						HttpEntity entity = response.getEntity();
						String jsonStr = StrUtil.getResJsonStr(entity);
						JSONArray jsonarray = new JSONArray(jsonStr);
						JSONObject jsonobj = new JSONObject();
						if (jsonarray != null && jsonarray.length() > 0) {
							jsonobj = jsonarray.getJSONObject(0);
						}
						status = jsonobj.getInt("status");
						if (status == 1) {
							handler.sendEmptyMessage(4);
							errorMsg = "";
						} else {
							errorMsg = jsonobj.getString("msg");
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
					dialog.cancel();
					// A null or empty message skips the toast. The toast is shown on the main
					// thread, so the worker thread ends here.
					if (errorMsg == null || "".equals(errorMsg))
						;
					else {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {
								Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG)
										.show();
							}
						});
					}
				}
			}

		}).start();
	}
	/**
	 * Registers the phone with the code, the isregaction flag and tcode, plus device fields from
	 * LoginUser.getSystem and a fixed logintype of 1. On status 1 it stores the reply through
	 * UserDao, sets a success message and starts Chose_Identity from mContext on the worker
	 * thread. It sends no Handler messages.
	 */
	public void Reg(final String phone, final String varcode,final int isregaction,final String tcode) {
		wd.show(mContext, false, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				try {

					HttpClient httpClient = NetClient.getHttpsClient();
					HttpPost request = new HttpPost(
							"https://mapi.service.example/user/mreg.html");

					// 设置参数
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("phone", phone));
					nvps.add(new BasicNameValuePair("varcode", varcode));
					// The int is sent as decimal text, so 1 becomes "1".
					nvps.add(new BasicNameValuePair("isregaction", String.valueOf(isregaction)));
					nvps.add(new BasicNameValuePair("tcode", tcode));
					//获取设备信息
					String deviceid = LoginUser.getSystem(mContext).getDeviceID();
					String device = LoginUser.getSystem(mContext).getBasePhone();
					nvps.add(new BasicNameValuePair("logintype", "1"));
					nvps.add(new BasicNameValuePair("deviceid", deviceid));
					nvps.add(new BasicNameValuePair("device", device));

					request.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
					HttpResponse response = httpClient.execute(request);
					int responseCode = response.getStatusLine().getStatusCode();
					if (responseCode == HttpStatus.SC_OK) {

						// 获得响应信息
						HttpEntity entity = response.getEntity();
						String jsonStr = StrUtil.getResJsonStr(entity);
						JSONArray jsonarray = new JSONArray(jsonStr);
						JSONObject jsonobj = new JSONObject();
						if (jsonarray != null && jsonarray.length() > 0) {
							jsonobj = jsonarray.getJSONObject(0);
						}
						status = jsonobj.getInt("status");
						if (status == 1) {
							UserDao dao = new UserDao(mContext);
							// The login info is saved before the activity starts, so
							// Chose_Identity opens only if saveLoginInfo returns without throwing.
							dao.saveLoginInfo(jsonobj);
							errorMsg = "注册成功";
							Intent intent = new Intent(mContext, Chose_Identity.class);
							mContext.startActivity(intent);
						} else {
							errorMsg = jsonobj.getString("msg");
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
					// Unlike sendmobile, a null or empty errorMsg skips the toast. After a success
					// errorMsg holds the success text, so a toast still appears.
					wd.closeDialog();
					if (errorMsg == null || "".equals(errorMsg))
						;
					else {
						// The toast is shown on the main thread, so the worker thread ends here.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {
								Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}

		}).start();
	}
}
