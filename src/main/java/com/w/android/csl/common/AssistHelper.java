/*
 * Helpers for sign-up and login forms and for image handling. The constructor fixes
 * external-storage paths for two crop outputs and one cache file. Other methods build socket JSON
 * messages by string concatenation, validate forms by toasting the first problem found, save
 * bitmaps as JPEG, and format or parse dates. Crop file names are stamped once at construction, so
 * a new instance is needed for a new name. The static date methods share the sf field and replace
 * it on every call.
 */
package com.w.android.csl.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AssistHelper {

	static SimpleDateFormat sf = null;
	/**
	 * All set once in the constructor; no directory is created here, so callers must create them
	 * before writing.
	 */
	private File PhotoCropAlbumDir,PhotoCropAlbum,CameraCropAlbumDir,CameraCropAlbum,HeadImgSaveDir,HeadImgSave;
	
	public AssistHelper(){//储存路径分区		
		PhotoCropAlbumDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/csl/Album/PhotoAlbum/Crop");//相册裁剪图片存放目录
		// Both crop files take their name from the clock at construction, so instances built
		// within the same second get the same name.
		PhotoCropAlbum = new File(PhotoCropAlbumDir, getPhotoFileName());
		CameraCropAlbumDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/csl/Album/CameraCropAlbum/Crop");//拍照裁剪存放目录
		CameraCropAlbum = new File(CameraCropAlbumDir, getPhotoFileName());
		HeadImgSaveDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/csl/Album/Cache");//图片缓存目录
		HeadImgSave = new File(HeadImgSaveDir,"temp.jpg" );		
	}
	public File getCameraCropFile(){
		return CameraCropAlbum;
	}
	public File getCameraCropFileDir(){
		return CameraCropAlbumDir;
	}
	public File getPhotoCropFile(){
		return PhotoCropAlbum;
	}
	public File getPhotoCropFileDir(){
		return PhotoCropAlbumDir;
	}
	public File getHeadImgSaveDir(){
		return HeadImgSaveDir;
	}
	public File getHeadImgSave(){
		return HeadImgSave;
	}
	/* 将聊天的内容以json方式输出
	 *{"type":"login","user":{"uid":"","mrand":""}}
	 */
	public String getSocketPost(String uid, String mrand) {
		// uid goes in unquoted and must be a numeric literal; mrand is quoted but not escaped. For
		// uid "12" and mrand "ab" this gives {"type":"login","user":{"uid":12,"mrand":"ab"}}.
		return "{\"type\":\"login\",\"user\":{\"uid\":" + uid + ",\"mrand\":\""+ mrand + "\"}}";
	}

	/*
	 * {"type":"sendtouser","message":{"uid":"登录UID","touid":
	 * "接收者UID","content":"消息","mtype":"消息类型","mrand":"登录接口返回的MRAND"}}
	 */
	public String getChatSingleSocketPost(String uid, String touid,
			String content, String mrand, String mtype) {
		// JSONObject.quote both escapes content and adds its quotes; uid and touid go in unquoted,
		// while mtype and mrand are quoted without escaping.
		return "{\"type\":\"sendtouser\",\"message\":{\"uid\":" + uid
				+ ",\"touid\":" + touid + ",\"content\":" + JSONObject.quote(content)
				+ ",\"mtype\":\"" + mtype + "\",\"mrand\":\"" + mrand
				+ "\"}}";
	}
	
	/**
	 * 以当前日期时间生成图片文件名
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal text, so names look like IMG_ followed by an eight-digit
		// date, an underscore and a six-digit time, then .jpg.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	};
	/**
	 * Checks run in order: all five empty gives a general prompt; otherwise the toast of the first
	 * empty field is shown; only then must valueC equal valueD. Only one toast appears per call,
	 * and a null value throws.
	 */
	public Boolean NextEditCheck(Context context,String valueA,String ToastA,String valueB,String ToastB,String valueC,String ToastC,String valueD,String ToastD,String valueE,String ToastE){
		Boolean valid = false;
		if (valueA.equals("")&&valueB.equals("")&&valueC.equals("")&&valueD.equals("")&&valueE.equals("") ) {
			Toast.makeText(context, "请输入注册信息", 10).show();
		} else  if (valueA.equals("")) {
			Toast.makeText(context, ToastA, 10).show();
		} else if (valueB.equals("")) {
			Toast.makeText(context, ToastB, 10).show();
		}else if (valueC.equals("")) {
			Toast.makeText(context, ToastC, 10).show();
		}else if (valueD.equals("")) {
			Toast.makeText(context, ToastD, 10).show();
		}else if (valueE.equals("")) {
			Toast.makeText(context, ToastE, 10).show();
		}else if (!valueC.equals(valueD)) {
			Toast.makeText(context, "两次密码不相等", 10).show();
		}else {
			valid=true;
		}
		return valid;		
	}
	
	/**
	 * Same ordering as NextEditCheck with four fields, again requiring valueC to equal valueD.
	 */
	public boolean NextFindbackcheck(Context context,String valueA,String ToastA,String valueB,String ToastB,String valueC,String ToastC,String valueD,String ToastD){
		boolean valid = false;
		
		if (valueA.equals("")&&valueB.equals("")&&valueC.equals("")&&valueD.equals("")) {
			Toast.makeText(context, "请输入找回信息", 10).show();
		} else  if (valueA.equals("")) {
			Toast.makeText(context, ToastA, 10).show();
		} else if (valueB.equals("")) {
			Toast.makeText(context, ToastB, 10).show();
		}else if (valueC.equals("")) {
			Toast.makeText(context, ToastC, 10).show();
		}else if (valueD.equals("")) {
			Toast.makeText(context, ToastD, 10).show();
		}else if (!valueC.equals(valueD)) {
			Toast.makeText(context, "两次密码不相等", 10).show();
		}else {
			valid=true;
		}
		return valid;
	}

	/**
	 * Only checks that both fields are filled; there is no matching check.
	 */
	public boolean NextLogincheck(Context context,String valueA,String ToastA,String valueB,String ToastB){
		boolean valid = false;
		
		if (valueA.equals("")&&valueB.equals("")) {
			Toast.makeText(context, "请输入手机号和密码", 10).show();
		} else if (valueA.equals("")) {
			Toast.makeText(context, ToastA, 10).show();
		} else if (valueB.equals("")) {
			Toast.makeText(context, ToastB, 10).show();
		} else {
			valid=true;
		}
		
		return valid;
		
	}
	    // 写图片文件到SD卡
		public void SavePicInLocal(Bitmap bitmap,File temp) {
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(temp);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.flush();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	public static String getCurrentDate() {

		Date d = new Date();
		// Pattern gives the year, a space, then month and day joined by a colon.
		sf = new SimpleDateFormat("yyyy MM:dd");
		return sf.format(d);

	}
	public static String getDateToString(long time) {

		Date d = new Date(time);
		// Same pattern as getCurrentDate with a trailing colon added.
		sf = new SimpleDateFormat("yyyy MM:dd:");
		return sf.format(d);

	}
	public static long getStringToDate(String time) {
		sf = new SimpleDateFormat("yyyy MM:dd");
		// If parsing fails this default survives, so the current time in milliseconds is returned
		// instead of an error.
		Date date = new Date();
		try {
			date = sf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}
}
