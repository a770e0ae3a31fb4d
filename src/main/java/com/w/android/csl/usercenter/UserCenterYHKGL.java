/*
 * Lists three bank cards in a ListView. onCreate builds one map per logo in IMG, fills it with
 * fixed bank, card type and last-four values, and a SimpleAdapter binds each map to a row of the
 * item layout. GetView must run before the loop so that listview is set when setAdapter is called.
 * The back click closes the screen, and the add-card click starts its intent only if something
 * resolves it.
 */
package com.w.android.csl.usercenter;

import android.app.Activity;
import android.content.Intent;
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

public class UserCenterYHKGL extends Activity {
	private ListView listview;
	private ImageButton imgbtn;
	private ImageButton imgbtn_addCard;
	/**
	 * Holds one map per row. Its keys must match the from array below, because SimpleAdapter looks
	 * values up by these exact strings.
	 */
	ArrayList<Map<String, Object>> list=new ArrayList<Map<String, Object>>();
	/**
	 * Drawable ids for the bank logos; the length of this array sets the row count, three here.
	 */
	private int[] IMG={R.drawable.pufa,R.drawable.jiaotong,R.drawable.mingsheng};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_usercenter_yhkgl);
		GetView();
		// Only i from 0 to 2 fills a map. A fourth logo in IMG would still add a map, but an empty
		// one.
		for (int i = 0; i < IMG.length; i++) {
			 Map<String, Object> map=new HashMap<String, Object>();
			 if(i==0){
				 map.put("usercenter_yhkgl_bank_Logo", IMG[i]);
				 map.put("usercenter_yhkgl_bank_name", "上海浦东发展银行");
				 map.put("usercenter_yhkgl_card_type", "信用卡");
				 map.put("usercenter_yhkgl_card_last_number", "7854");
			 }else if(i==1){
				 map.put("usercenter_yhkgl_bank_Logo", IMG[i]);
				 map.put("usercenter_yhkgl_bank_name", "交通银行");
				 map.put("usercenter_yhkgl_card_type", "储蓄卡");
				 map.put("usercenter_yhkgl_card_last_number", "0239");
			 }else if(i==2){
				 map.put("usercenter_yhkgl_bank_Logo", IMG[i]);
				 map.put("usercenter_yhkgl_bank_name", "中国民生银行");
				 map.put("usercenter_yhkgl_card_type", "储蓄卡");
				 map.put("usercenter_yhkgl_card_last_number", "5789");
			 }
			 list.add(map);
		}
		// from[i] binds to to[i], so the two arrays must keep the same length and order. An
		// Integer value bound to an ImageView is taken as a drawable id.
		SimpleAdapter mSimpleAdapter=new SimpleAdapter(UserCenterYHKGL.this, list, R.layout.layout_usercenter_yhkgl_item, 
				new String[]{"usercenter_yhkgl_bank_Logo","usercenter_yhkgl_card_type","usercenter_yhkgl_card_last_number","usercenter_yhkgl_bank_name"},
				new int[]{R.id.usercenter_yhkgl_bank_Logo,R.id.usercenter_yhkgl_card_type,R.id.usercenter_yhkgl_card_last_number,R.id.usercenter_yhkgl_bank_name});
		listview.setAdapter(mSimpleAdapter);
	}
	public void GetRequest(View v){
		switch (v.getId()) {
		case R.id.usercenter_yhkgl_back:
			finish();
			break;
		case R.id.usercenter_yhkgl_addCrad:
			// No screen adds a card, so this empty intent resolves to nothing and starts nothing.
			Intent intent=new Intent();
			// resolveActivity returns null when no activity matches, and this check keeps
			// startActivity from throwing ActivityNotFoundException.
			if(intent.resolveActivity(getPackageManager())!=null) startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * Must run after setContentView, so that findViewById searches the inflated layout.
	 */
	public void GetView(){
		listview=(ListView) findViewById(R.id.usercenter_yhkgl_listview);
		imgbtn=(ImageButton) findViewById(R.id.usercenter_yhkgl_back);
		imgbtn_addCard=(ImageButton) findViewById(R.id.usercenter_yhkgl_addCrad);
	}
}
