/*
 * Lists twelve merchant rows. onCreate builds one map per IMG entry with the same image and name,
 * a fixed label, and a number from a counter that rises by one per row. It then binds the maps
 * through a SimpleAdapter to the item layout. The back click finishes the screen.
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

public class UserCenterYQGL_SJFS extends Activity {
	private ListView listview;
	private ImageButton imgbtn;
	/**
	 * Counter for the displayed merchant number, raised once per row, so the twelve rows show 1024
	 * through 1035. As an instance field it starts again at 1024 in every new activity instance.
	 */
	int number=1024;
	ArrayList<Map<String, Object>> list=new ArrayList<Map<String, Object>>();
	/**
	 * Twelve copies of one drawable; the count, not the values, sets how many rows and numbers
	 * appear.
	 */
	int[] IMG={R.drawable.usercenter_yqgl_ppfs_img,R.drawable.usercenter_yqgl_ppfs_img,R.drawable.usercenter_yqgl_ppfs_img,R.drawable.usercenter_yqgl_ppfs_img,
			R.drawable.usercenter_yqgl_ppfs_img,R.drawable.usercenter_yqgl_ppfs_img,R.drawable.usercenter_yqgl_ppfs_img,R.drawable.usercenter_yqgl_ppfs_img,
			R.drawable.usercenter_yqgl_ppfs_img,R.drawable.usercenter_yqgl_ppfs_img,R.drawable.usercenter_yqgl_ppfs_img,R.drawable.usercenter_yqgl_ppfs_img,};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_usercenter_yqgl_sjfs);
		listview=(ListView) findViewById(R.id.usercenter_yqgl_sjfs_listview);
		imgbtn=(ImageButton) findViewById(R.id.usercenter_yqgl_sjfs_back);
		for (int i = 0; i < IMG.length; i++) {
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("usercenter_yqgl_sjfs_fs_img", IMG[i]);
			map.put("usercenter_yqgl_sjfs_fs_name", "奔跑的蜗牛");
			map.put("usercenter_yqgl_sjfs_fs_shopnumber", "商家编号：");
			// Autoboxed to an Integer when put, so each map keeps its own row's value and the
			// later increment leaves earlier rows unchanged. SimpleAdapter shows it through
			// toString if the target is a TextView.
			map.put("usercenter_yqgl_sjfs_fs_number",number );
			list.add(map);
			// The increment comes after add, so the first row gets 1024 and the last gets 1035.
			number++;
		}
		// Each key in from binds to the id at the same index in to, so the two arrays must stay
		// the same length and order.
		SimpleAdapter mSimpleAdapter=new SimpleAdapter(UserCenterYQGL_SJFS.this, list, R.layout.layout_usercenter_yqgl_sjfs_item, 
				new String[]{"usercenter_yqgl_sjfs_fs_img","usercenter_yqgl_sjfs_fs_name","usercenter_yqgl_sjfs_fs_shopnumber","usercenter_yqgl_sjfs_fs_number"},
				new int[]{R.id.usercenter_yqgl_sjfs_fs_img,R.id.usercenter_yqgl_sjfs_fs_name,R.id.usercenter_yqgl_sjfs_fs_shopnumber,R.id.usercenter_yqgl_sjfs_fs_number});
		listview.setAdapter(mSimpleAdapter);
	}
	public void GetRequest(View v){
		switch (v.getId()) {
		case R.id.usercenter_yqgl_sjfs_back:
			finish();
			break;
		default:
			break;
		}
	}
}
