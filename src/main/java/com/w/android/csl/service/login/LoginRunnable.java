/*
 * Logs a user in with a phone number and verification code, doing blocking network I/O inside
 * run(). Dialog and toast work is posted to mHandler, which is bound to the thread that built the
 * object. The POST, JSON parsing and activity launch run on whichever thread executes run(). On
 * status 1 the reply is stored through UserDao, and LoginUser's status decides between
 * Chose_Identity and MainActivity.
 */
package com.w.android.csl.service.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.w.android.csl.Application.LoginUser;
import com.w.android.csl.MainActivity;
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

public class LoginRunnable implements Runnable{

	private String phone;
	private String varcode;
	private String errorMsg;	
	private WaitDialog wd;
	/**
	 * new Handler() binds to the constructing thread's Looper, so the constructor must run on a
	 * thread that has one; dialogs and toasts run on that thread.
	 */
	private Handler mHandler = new Handler();
	private Context context;
	
	public LoginRunnable(String phone, String varcode,Context context) {
		super();
		this.phone = phone;
		this.varcode = varcode;
		this.context = context;
		wd = new WaitDialog();
	}

	@Override
	public void run() {
		int status = 0;
		try {
			// The dialog is posted rather than shown directly because run() executes on another
			// thread, so it may appear after the request has started.
			mHandler.post(new Runnable(){
					
				public void run() {
					wd.show(context, false, false);
				}
					
			});
			HttpClient httpClient = NetClient.getHttpsClient();
			HttpPost request = new HttpPost("https://mapi.service.example/user/mlogin.html");
			
			// 设置参数
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("phone", phone));
			nvps.add(new BasicNameValuePair("varcode", varcode));
			
			String deviceid = LoginUser.getSystem(context).getDeviceID();
			String device = LoginUser.getSystem(context).getBasePhone();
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
					UserDao dao = new UserDao(context);
					dao.saveLoginInfo(jsonobj);
					// LoginUser's status is checked only after saveLoginInfo has run. A value of 1
					// opens Chose_Identity, and any other value opens MainActivity.
					if(LoginUser.getInstance(context).getStatus()==1){
						Intent intent = new Intent(context, Chose_Identity.class);
						context.startActivity(intent);
					}else{
						Intent intent = new Intent(context, MainActivity.class);
						context.startActivity(intent);
					}
				}else{
					errorMsg = jsonobj.getString("msg");
				}
			} else {
				errorMsg = "请求出错";
			}
			// This is reached only when nothing threw, so successful and rejected replies keep the
			// dialog up one more second, while failures close it at once.
			Thread.sleep(1000);
		}  catch (SocketTimeoutException e) {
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
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			errorMsg = "请求出错";
			e.printStackTrace();
		}finally{
			// This uses the same handler as the show, so the queued close runs after the queued
			// show even if the request finished first.
			mHandler.post(new Runnable(){
				
				public void run() {
					wd.closeDialog();
				}
				
			});
			// A toast is posted only when the server or a failure catch set a message; the posted
			// code reads errorMsg when it runs.
			if(errorMsg==null||"".equals(errorMsg));
			else{
				mHandler.post(new Runnable(){
					
					public void run() {
						Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
					}
					
				});
			}
		}
	}

}
