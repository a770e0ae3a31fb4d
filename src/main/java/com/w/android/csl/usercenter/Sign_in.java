/*
 * Runs the shake-to-sign-in screen: a physical shake (through ShakeListener) or a tap on the hand
 * image calls shake(). shake() plays the hand animation, sound and vibration, then senddata()
 * posts the user's uid and mkey from a worker thread. The reply is handed to the main-thread
 * handler, which shows the new point total, stores it through UsercountDao and opens a SignDialog.
 * The shakestate flag and the listener's stop/start calls make sure only one request runs at a
 * time. onDestroy and the finally block in senddata together decide whether shake detection
 * resumes.
 */
package com.w.android.csl.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.w.android.csl.Application.LoginUser;
import com.w.android.csl.R;
import com.w.android.csl.common.NetClient;
import com.w.android.csl.common.StrUtil;
import com.w.android.csl.dialog.SignDialog;
import com.w.android.csl.entity.UsercountDao;
import com.w.android.csl.entity.UsercountVo;
import com.w.android.csl.shake.ShakeListener;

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
 * 摇一摇签到
 */
public class Sign_in extends Activity {

	private ImageButton sign_in_back;
	private RelativeLayout mImgUp;
	private RelativeLayout mImgDn;
	ImageView hand;
	/**
	 * 1 while a sign-in request is in flight and 0 otherwise; shake() ignores shakes and taps
	 * while it is 1, and senddata's finally block sets it back to 0.
	 */
	private int shakestate = 0;
	SharedPreferences share;
	LinearLayout linehand;
	SignDialog dialog;
	TextView yuanbao;
	/**
	 * Local count record for uid, loaded in setdata; handler case 1 writes the new point into it
	 * and saves it, so the next visit shows the stored total.
	 */
	UsercountVo usercountvo;
	UsercountDao usercountdao;
	private ShakeListener mShakeListener;
	
	private int uid;
	private String mkey;
	/**
	 * Written by the worker thread from the reply's data.point before it sends message 1, and read
	 * by the handler when that message arrives.
	 */
	private int point;
	String  errorMsg;
	
	Vibrator mVibrator;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Updates the screen, the in-memory record and the local table with the same
				// value, keeping all three in step.
				yuanbao.setText(String.valueOf(point));
				usercountvo.setPoint(point);
				usercountdao.update(usercountvo);
				// Once the screen is closing no dialog is shown: its window is going away.
				if (isFinishing()) break;
				// Builder() runs on every show, before btn_close and signmsg are touched, and the
				// close button is then wired to ls so it dismisses the dialog.
				dialog.Builder();
				dialog.btn_close.setOnClickListener(ls);
				dialog.signmsg.setText("恭喜您获得10个元宝");
				dialog.show();
				break;
				// Reached for any status other than 1; the dialog tells the user they have already
				// signed in today.
				case 2:
					if (isFinishing()) break;
					dialog.Builder();
					dialog.btn_close.setOnClickListener(ls);
					dialog.signmsg.setText("今天您已经签到");
					dialog.show();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Shared by the back button, the hand image and the dialog's close button; it dispatches on
	 * the clicked view's id.
	 */
	View.OnClickListener ls = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.sign_in_back:
				finish();
				break;
				// A tap on the hand takes the same path as a physical shake, including the
				// in-flight guard.
				case R.id.hand:
				shake();
				break;
				case R.id.btn_close:
				dialog.dismiss();
				break;
			}
		}
	};

	/**
	 * Order matters here: setdata reads share, uid and usercountdao, so those are assigned first.
	 * The dialog is created afterwards, but it is only used once a reply has arrived.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_sign_in);
		sign_in_back=(ImageButton) findViewById(R.id.sign_in_back);
		hand=(ImageView) findViewById(R.id.hand);
		sign_in_back.setOnClickListener(ls);
		linehand=(LinearLayout) findViewById(R.id.linehand);
		hand.setOnClickListener(ls);
		yuanbao=(TextView) findViewById(R.id.yuanbao);
		mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		share=getSharedPreferences("shake", MODE_PRIVATE);
		uid = LoginUser.getInstance(Sign_in.this).getUid();
		mkey = LoginUser.getInstance(Sign_in.this).getMkey();
		usercountdao=new UsercountDao(this);
		setdata();
		dialog=new SignDialog(Sign_in.this);
	}
	/**
	 * The guard and the flag are set before any effect starts, so a second shake or tap during the
	 * animation starts neither another request nor more feedback.
	 */
	public void shake()  {
	      if (shakestate != 1) {
	    	    shakestate = 1;
		         try {
					// Blocks the calling thread for 10 ms; for a tap, that thread is the UI
					// thread.
					Thread.sleep(10);
		             startHand();
		             startVibrato();                //开始 震动
		             // Shake detection is paused here and resumed only by senddata's finally
		             // block, once the request is over.
		             mShakeListener.stop(); 
		             senddata();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	      }
	}
	/**
	 * Networking runs on a new thread because the UI thread must not block. The form body carries
	 * uid and mkey, encoded as UTF-8.
	 */
	public void senddata(){
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HttpClient httpClient = NetClient.getHttpsClient();
					HttpPost request = new HttpPost(
							"https://api.app.example/sign/SignApi.html");
					//封装参数
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("uid", String.valueOf(uid)));
					nvps.add(new BasicNameValuePair("mkey", mkey));
					request.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
					HttpResponse response = httpClient.execute(request);
					Log.i("test", "test");
					int code = response.getStatusLine().getStatusCode();
					
					// A reply other than 200 sends no message, so no dialog appears; only the
					// finally block runs.
					if(code==HttpStatus.SC_OK)//正常响应
					{
						HttpEntity entity = response.getEntity();
						// The body is a JSON array whose first element holds the result. An empty
						// array leaves json empty, so getInt("status") throws JSONException, which
						// is caught below, and no dialog is shown.
						JSONArray arr=new JSONArray(StrUtil.getResJsonStr(entity));
						JSONObject json=new JSONObject();
						if (arr != null && arr.length() > 0) 
						{
							// 当集合里有元素时
							json = arr.getJSONObject(0);//初始化json类
							
						}
						int status = json.getInt("status");//获取状态
						if (status == 1) 
						{
							 String data = json.getString("data");
							 JSONObject dataJson=new JSONObject(data);
							 // data is read as text and parsed again. Example: a reply of
							 // [{"status":1,"data":"{\"point\":120}"}] sets point to 120, and
							 // message 1 then shows 120.
							 point = dataJson.getInt("point");
							 handler.sendEmptyMessage(1);
						}else
						{
							// 失败
							handler.sendEmptyMessage(2);
							errorMsg = "今天你已经签到，不要再签到！";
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
					// Runs on every outcome, including a non-200 reply and each caught exception.
					// It unlocks shake(), cuts any remaining vibration and resumes shake
					// detection, unless the screen is closing and onDestroy stops it for good.
					shakestate = 0;
					mVibrator.cancel();
					if (!isFinishing()) mShakeListener.start(); 
				}
			}
		}).start();
	}
	/**
	 * Each time the screen opens, the "sign_ok" flag in the "shake" preferences is reset to false.
	 * commit writes it synchronously before the listener is set up.
	 */
	public void setdata(){
		share.edit().putBoolean("sign_ok", false).commit();
		mShakeListener = new ShakeListener(Sign_in.this);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			
			@Override
			public void onShake() {
				shake();
			}
		});
		// Loads this user's count row; its point is the value shown until a successful sign-in
		// replaces it.
		usercountvo=usercountdao.getData(uid);
		yuanbao.setText(usercountvo.getPoint()+"");
	}
    /**
     * Shakes the hand row 5 pixels left and back. With 6 repeats in REVERSE mode it runs 7 passes
     * of 100 ms, about 700 ms in all, and the overshoot interpolator adds a small bounce at each
     * end.
     */
    public void startHand(){
		TranslateAnimation animation = new
				TranslateAnimation(  
						0f, -5f,  
                    0f, 0f);  
		animation.setInterpolator(new OvershootInterpolator());
		animation.setDuration(100);
		animation.setRepeatCount(6);
		animation.setRepeatMode(Animation.REVERSE);
		linehand.startAnimation(animation);
    }
	/**
	 * Plays two mirrored two-second moves. The first translation moves a view by half its own
	 * height; the second, offset by 1000 ms, applies the opposite half-height shift. mImgUp goes
	 * up then down, while mImgDn goes down then up.
	 */
	public void startAnim(){
		AnimationSet animup = new AnimationSet(true); 
	    TranslateAnimation mytranslateanimup0 = new TranslateAnimation( 
	    		Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f, 
	    		Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, -0.5f); 
	    mytranslateanimup0.setDuration(1000); 
	    TranslateAnimation mytranslateanimup1 = new TranslateAnimation( 
	    		Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f, 
	    		Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0.5f); 
	    mytranslateanimup1.setDuration(1000); 
	    mytranslateanimup1.setStartOffset(1000); 
	    animup.addAnimation(mytranslateanimup0); 
	    animup.addAnimation(mytranslateanimup1); 
	    mImgUp.startAnimation(animup); 
	  
	    AnimationSet animdn = new AnimationSet(true); 
	    TranslateAnimation mytranslateanimdn0 = new TranslateAnimation( 
	    		Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f, 
	    		Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0.5f); 
	    mytranslateanimdn0.setDuration(1000); 
	    TranslateAnimation mytranslateanimdn1 = new TranslateAnimation( 
	    		Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f, 
	    		Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, -0.5f); 
	    mytranslateanimdn1.setDuration(1000); 
	    mytranslateanimdn1.setStartOffset(1000); 
	    animdn.addAnimation(mytranslateanimdn0); 
	    animdn.addAnimation(mytranslateanimdn1); 
	    mImgDn.startAnimation(animdn); 
	}
	
	/** 
     * 加载音频文件资源 ，并且播放指定的文件。wait，震动
     */  
    public void startVibrato(){ 
        //  设置指定的声音设置文件  
		MediaPlayer player = MediaPlayer.create(this,R.raw.shake);  
        //设置不循环播放  
        player.setLooping(false);  
        //开始播放音频资源  
        player.start();  
        // Released once played, so each shake's player frees its resources.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
                  
        //  设置一个一维数组 包含4个元素，  
        long[] pattern = {500,200,500,200};   
           
        //  设置震动形式  
        //  第一个参数为时间形式：等待500ms, 震动200ms, 等待500ms, 震动200ms  
        //  第二个参数 -1 代表不重复震动  
        mVibrator.vibrate(pattern, -1);  
    }  
    
    /** 
     * 在活动销毁时銷毀体感监听器  
     */  
    @Override  
    protected void onDestroy() {  
        // Stopping the listener here pairs with senddata's finally block, which skips restarting
        // it once the activity is finishing.
        super.onDestroy();  
        if (mShakeListener != null) {  
            //摇晃检测停止  
            mShakeListener.stop();  
        }  
    }  
}
