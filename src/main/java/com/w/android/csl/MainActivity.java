package com.w.android.csl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.w.android.csl.Application.LoginUser;
import com.w.android.csl.common.AssistHelper;
import com.w.android.csl.common.NetClient;
import com.w.android.csl.common.StrUtil;
import com.w.android.csl.common.UrlConstants;
import com.w.android.csl.dialog.SelectPicPopWindow;
import com.w.android.csl.entity.UserDao;
import com.w.android.csl.entity.UserVo;
import com.w.android.csl.fragment.FragmentAC;
import com.w.android.csl.fragment.FragmentHomePage;
import com.w.android.csl.fragment.FragmentShopCenter;
import com.w.android.csl.fragment.FragmentUserCenter;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面：底部四个标签切换首页、爱车、商家中心、个人中心；个人中心的头像在这里更换
 */
public class MainActivity extends FragmentActivity implements FragmentUserCenter.Callbacks {
	private RadioGroup tab_rg_menu;
	private SelectPicPopWindow menuWindow;
	private AssistHelper assistHelper = new AssistHelper();
	private String errorMsg;

	/**
	 * 消息1：头像已更新，重新显示个人中心；消息2：提示errorMsg
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (tab_rg_menu.getCheckedRadioButtonId() == R.id.tab_rb_4) {
					showFragment(new FragmentUserCenter());
				}
				break;
			case 2:
				Toast.makeText(MainActivity.this, errorMsg, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		tab_rg_menu = (RadioGroup) findViewById(R.id.tab_rg_menu);
		tab_rg_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.tab_rb_1://首页
					showFragment(new FragmentHomePage());
					break;
				case R.id.tab_rb_2://爱车
					showFragment(new FragmentAC());
					break;
				case R.id.tab_rb_3://商家中心
					showFragment(new FragmentShopCenter());
					break;
				case R.id.tab_rb_4://个人中心
					showFragment(new FragmentUserCenter());
					break;
				}
			}
		});
		tab_rg_menu.check(R.id.tab_rb_1);
	}

	private void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
	}

	/**
	 * 个人中心点头像：从底部弹出拍照/相册选择框
	 */
	@Override
	public void PopupWindow() {
		menuWindow = new SelectPicPopWindow(MainActivity.this, itemsOnClick);
		menuWindow.showAtLocation(tab_rg_menu, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.dialog_camera://拍照，照片存到相机裁剪文件
				assistHelper.getCameraCropFileDir().mkdirs();
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(assistHelper.getCameraCropFile()));
				startActivityForResult(camera, 1);
				break;
			case R.id.dialog_pic://相册选择
				Intent pick = new Intent(Intent.ACTION_PICK);
				pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(pick, 2);
				break;
			}
		}
	};

	/**
	 * 1：拍照返回，读相机裁剪文件；2：相册返回，读选中的Uri。图片存为头像缓存后上传
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		Bitmap bitmap;
		try {
			if (requestCode == 1) {
				bitmap = BitmapFactory.decodeFile(assistHelper.getCameraCropFile().getPath());
			} else {
				bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		assistHelper.getHeadImgSaveDir().mkdirs();
		assistHelper.SavePicInLocal(bitmap, assistHelper.getHeadImgSave());
		uploadhead();
	}

	/**
	 * 头像文件base64后以head字段上传，成功后保存返回的head和updatetime
	 */
	public void uploadhead() {
		final int uid = LoginUser.getInstance(this).getUid();
		final String mkey = LoginUser.getInstance(this).getMkey();
		new Thread(new Runnable() {
			@Override
			public void run() {
				errorMsg = "";
				try {
					File file = assistHelper.getHeadImgSave();
					byte[] buf = new byte[(int) file.length()];
					DataInputStream in = new DataInputStream(new FileInputStream(file));
					in.readFully(buf);
					in.close();
					HttpClient httpClient = NetClient.getHttpsClient();
					HttpPost request = new HttpPost(UrlConstants.GETUPLOADHEAD);
					List<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("uid", String.valueOf(uid)));
					nvps.add(new BasicNameValuePair("mkey", mkey));
					nvps.add(new BasicNameValuePair("deviceid", LoginUser.getSystem(MainActivity.this).getDeviceID()));
					nvps.add(new BasicNameValuePair("head", Base64.encodeToString(buf, Base64.DEFAULT)));
					request.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
					HttpResponse response = httpClient.execute(request);
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						JSONObject json = new JSONArray(StrUtil.getResJsonStr(response.getEntity())).getJSONObject(0);
						int status = json.getInt("status");
						if (status == 1) {
							JSONObject dataJson = new JSONObject(json.getString("data"));
							UserVo vo = new UserVo();
							vo.setUid(uid);
							vo.setHead(dataJson.getString("head"));
							vo.setUpdatetime(dataJson.getInt("updatetime"));
							new UserDao(MainActivity.this).updatedata(vo);
							handler.sendEmptyMessage(1);
						} else if (status == -1) {
							LoginUser.Outlogin(MainActivity.this, errorMsg);
						} else {
							errorMsg = json.getString("msg");
						}
					}
				} catch (SocketTimeoutException e) {
					errorMsg = "通信超时";
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					if (!"".equals(errorMsg)) {
						handler.sendEmptyMessage(2);
					}
				}
			}
		}).start();
	}
}
