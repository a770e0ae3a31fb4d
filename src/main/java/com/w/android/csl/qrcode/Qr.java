/*
 * Creates a QR code bitmap for given text at size 600 with the drawable company_logo embedded,
 * passes EncodingHandler a JPEG save path under the app's files root, and shows the result in an
 * ImageView.
 */
package com.w.android.csl.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.w.android.csl.R;
import com.w.android.csl.zxing.encoding.EncodingHandler;

import java.io.File;
import java.io.FileNotFoundException;

public class Qr {
	
	private Context context;
	
	public Qr(Context context){
		this.context = context;
	}
	
	/**
	 * 根据内容数据创建二维码
	 * @param content  创建二维码的文本
	 * @param qrImgImageView 显示二维码的imageview控件
	 * 
	 */
	public void CreateImage(String content,ImageView qrImgImageView){
		
		// Each call builds a new file name from the current time in milliseconds, giving
		// <root>/qr_<millis>.jpg, so calls in different milliseconds get different paths.
		try {
			//本地化二维码图片
			String savepath =  getFileRoot(context)+File.separator
					+ "qr_"+ System.currentTimeMillis()+".jpg";
			
			Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.company_logo);
			/**
			 * content：二维码显示的内容
			 * 600：创建二维码图片的大小
			 * logo图片：二维码中的图片信息
			 * 保存二维码图片的绝对路径
			 */
			Bitmap qrCodeBitmap = EncodingHandler.createQRCode(content, 600, logo,savepath);

			qrImgImageView.setImageBitmap(qrCodeBitmap);

			
		} catch (WriterException e) {
			// On either failure the exception is only logged and the ImageView keeps whatever it
			// showed before.
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	//获取应用文件根目录
	private String getFileRoot(Context context) {
		 // External app storage is used only when media is mounted and getExternalFilesDir returns
		 // non-null; otherwise the internal files directory is used.
		 if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
		 {  
			 File external = context.getExternalFilesDir(null);  
			  if (external != null) 
			  {  
				  return external.getAbsolutePath();  
			  }  
		 }  
		 return context.getFilesDir().getAbsolutePath(); 
	 }

}
