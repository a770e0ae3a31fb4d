/*
 * Sends uid, mkey and the device ID as a UTF-8 form POST through NetClient's HTTPS client, reads
 * the first object of the JSON array reply, and branches on its status field. Status 1 saves the
 * record and sends what 2 to the caller's Handler, -1 logs the user out with the server message,
 * and any other value becomes the error text. The errorMsg field carries the outcome from the
 * worker thread to the finally block, which posts a toast only when that text is non-empty.
 * Callers only start the request; success arrives later through the Handler.
 */
package com.w.android.csl.service.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.w.android.csl.Application.LoginUser;
import com.w.android.csl.common.NetClient;
import com.w.android.csl.common.StrUtil;
import com.w.android.csl.dialog.WaitDialog;
import com.w.android.csl.entity.UsercountDao;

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
 * Fetches the user's count record on a background thread and saves it through UsercountDao. Any
 * error is shown as a toast posted to the main thread.
 */
public class MySelf {
    /**
     * Used on the worker thread for the device ID, the DAO and logout, and on the main thread for
     * the toast.
     */
    private Context mContext;
    /**
     * A field rather than a local so the anonymous Runnables can both assign and read it; null or
     * empty means no toast.
     */
    private String errorMsg;
    ProgressDialog dialog;
    private WaitDialog wd = new WaitDialog();

    public MySelf(Context context){
        this.mContext = context;
    }

	/**
	 * Returns at once and starts a new thread on each call. Only success reaches handler, as what
	 * 2; failures show a toast instead.
	 */
	public void loaddata(final int uid, final String mkey, final Handler handler){
	    new Thread(new Runnable(){

	    	public void run() {
                try {
                    HttpClient httpClient = NetClient.getHttpsClient();
                    HttpPost request = new HttpPost("https://mapi.app.example/user/count.html");
                    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                    nvps.add(new BasicNameValuePair("uid", String.valueOf(uid)));
                    nvps.add(new BasicNameValuePair("mkey",mkey));
                    String deviceid = LoginUser.getSystem(mContext).getDeviceID();
                    nvps.add(new BasicNameValuePair("deviceid",deviceid));
                    request.setEntity(new UrlEncodedFormEntity(nvps,org.apache.http.protocol.HTTP.UTF_8));
                    // The catch chain below sorts failures from here on; the IOException subtypes
                    // come before IOException itself, which Java requires for them to get their
                    // own messages.
                    HttpResponse response = httpClient.execute(request);
                    // A non-200 reply is shown as a failed request.
                    if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                        HttpEntity entity = response.getEntity();
                        // An empty array leaves json as an empty object, so getInt("status")
                        // throws JSONException and the generic request error is shown.
                        JSONArray jdata = new JSONArray(StrUtil.getResJsonStr(entity));
                        JSONObject json = new JSONObject();
                        if (jdata != null && jdata.length() > 0) {
                            json = jdata.getJSONObject(0);
                        }

                        int status = json.getInt("status");
                        if(status == 1){
                            UsercountDao db = new UsercountDao(mContext);
                            // Saved before the handler is told, so a receiver of what 2 can read
                            // the stored record.
                            db.saveInfo(json,uid);
                            handler.sendEmptyMessage(2);
                            errorMsg = "";
                        }else if (status == -1){
                            // optString gives an empty string when msg is absent, so logout still
                            // runs; errorMsg is not assigned on this path.
                            LoginUser.Outlogin(mContext,json.optString("msg"));
                        }else{
                            // getString throws when msg is missing, which ends in the generic
                            // request error instead.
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

                    // The toast is shown on the main thread, so the worker thread ends here.
                    if (errorMsg != null && !"".equals(errorMsg)) {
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
