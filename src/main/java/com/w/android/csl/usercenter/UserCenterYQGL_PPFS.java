/*
 * Builds three identical rows, each with the same picture, a fixed name and a vip badge, and shows
 * them through a SimpleAdapter. The views are looked up right after setContentView, so listview is
 * set before setAdapter is called. The back click finishes the screen.
 */
package com.w.android.csl.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.w.android.csl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserCenterYQGL_PPFS extends Activity {
	private ListView listview;
	private ImageButton imgbtn;
	ArrayList<Map<String, Object>> list=new ArrayList<Map<String, Object>>();
	/**
	 * Three copies of one drawable; only the length of this array changes how many rows appear.
	 */
	int[] IMG={R.drawable.usercenter_yqgl_ppfs_img,R.drawable.usercenter_yqgl_ppfs_img,R.drawable.usercenter_yqgl_ppfs_img};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_usercenter_yqgl_ptfs);
		listview=(ListView) findViewById(R.id.usercenter_yqgl_ppfs_listview);
		imgbtn=(ImageButton) findViewById(R.id.usercenter_yqgl_ppfs_back);
		for (int i = 0; i < IMG.length; i++) {
			// Each pass makes a new map; reusing one map would leave every row pointing at the
			// same data.
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("usercenter_yqgl_ppfs_fs_img", IMG[i]);
			map.put("usercenter_yqgl_ppfs_fs_name", "奔跑的蜗牛");
			// Stored as an Integer drawable id, which SimpleAdapter draws as an image when the
			// bound view is an ImageView.
			map.put("usercenter_yqgl_ppfs_fs_showLogo", R.drawable.usercenter_yqgl_ppfs_vip);
			list.add(map);
		}
		// Each key in from binds to the id at the same index in to, so the two arrays must stay
		// the same length and order.
		SimpleAdapter mSimpleAdapter=new SimpleAdapter(UserCenterYQGL_PPFS.this, list, R.layout.layout_usercenter_yqgl_ptfs_item, 
				new String[]{"usercenter_yqgl_ppfs_fs_img","usercenter_yqgl_ppfs_fs_name","usercenter_yqgl_ppfs_fs_showLogo"},
				new int[]{R.id.usercenter_yqgl_ppfs_fs_img,R.id.usercenter_yqgl_ppfs_fs_name,R.id.usercenter_yqgl_ppfs_fs_showLogo});
		listview.setAdapter(mSimpleAdapter);
	}
	public void GetRequest(View v){
		switch (v.getId()) {
		case R.id.usercenter_yqgl_ppfs_back:
			finish();
			break;
		default:
			break;
		}
	}
}
