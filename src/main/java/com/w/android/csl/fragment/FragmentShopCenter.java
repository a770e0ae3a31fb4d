/*
 * Shows the shop-center category menu. onCreateView inflates the layout, finds nine buttons and
 * binds them all to one listener, ls. Each click opens ShopList with a "shoptype" string extra
 * that carries the category code written in that case: foods "0", hotel "1", travel "2", check-all
 * "3", jiaju "4", life service "5", play "6", jiancai "7", other "8". Every button maps to a
 * different code, and ShopList gets no other data from here.
 */
package com.w.android.csl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.w.android.csl.R;
import com.w.android.csl.shopcenter.ShopList;

public class FragmentShopCenter extends Fragment {
    private Button shopcenter_life_service,btn_shopcenter_check_shop;//生活服务,查看全部
    private Button shopcenter_hotel,shopcenter_jiaju,shopcenter_play;//住宿,家居,娱乐
    private Button shopcenter_foods,shopcenter_travel,shopcenter_jiancai,shopcenter_other;//美食,旅游,建材，其他
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {  //设置内容部分的布局文件
	    // Passing container with attachToRoot false lets the layout take its parameters from the
	    // parent without adding the view to it. The fragment manager attaches the returned view
	    // itself, so passing true would attach it twice and fail.
	    View v=inflater.inflate(R.layout.layout_fragment_shopcenter, container,false);
		//加载控件
	    btn_shopcenter_check_shop=(Button) v.findViewById(R.id.btn_shopcenter_check_shop);
	    shopcenter_life_service=(Button) v.findViewById(R.id.btn_shopcenter_life_service);
		shopcenter_hotel=(Button) v.findViewById(R.id.btn_shopcenter_hotel);
		shopcenter_jiaju=(Button) v.findViewById(R.id.btn_shopcenter_jiaju);
		shopcenter_play=(Button) v.findViewById(R.id.btn_shopcenter_play);
		shopcenter_foods=(Button) v.findViewById(R.id.btn_shopcenter_foods);
		shopcenter_travel=(Button) v.findViewById(R.id.btn_shopcenter_travel);
		shopcenter_jiancai=(Button) v.findViewById(R.id.btn_shopcenter_jiancai);
		shopcenter_other=(Button) v.findViewById(R.id.btn_shopcenter_other);
		//绑定监听
		btn_shopcenter_check_shop.setOnClickListener(ls);
		shopcenter_life_service.setOnClickListener(ls);
		shopcenter_hotel.setOnClickListener(ls);
		shopcenter_jiaju.setOnClickListener(ls);
		shopcenter_play.setOnClickListener(ls);
		shopcenter_foods.setOnClickListener(ls);
		shopcenter_travel.setOnClickListener(ls);
		shopcenter_jiancai.setOnClickListener(ls);
		shopcenter_other.setOnClickListener(ls);
	    return v;
	}
	/**
	 * Every case builds a new Intent for the same activity and changes only the shoptype value.
	 * The value is put as a String, so the receiver has to read it with getStringExtra;
	 * getIntExtra would return its default.
	 */
	View.OnClickListener ls=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			// Check-all uses code "3", which falls between the category codes and is not a
			// separate range, so the receiver cannot tell it apart by range alone.
			case R.id.btn_shopcenter_check_shop://查看全部
				Intent check_shop=new Intent(getActivity(),ShopList.class);
	    		check_shop.putExtra("shoptype", "3");
	    		startActivity(check_shop);
				break;
			case R.id.btn_shopcenter_life_service://生活服务
				Intent service=new Intent(getActivity(),ShopList.class);
	    		service.putExtra("shoptype", "5");
	    		startActivity(service);
				break;
			case R.id.btn_shopcenter_hotel://住宿
				Intent hotel=new Intent(getActivity(),ShopList.class);
	    		hotel.putExtra("shoptype", "1");
	    		startActivity(hotel);
				break;
			case R.id.btn_shopcenter_jiaju://家居
				Intent jiaju=new Intent(getActivity(),ShopList.class);
	    		jiaju.putExtra("shoptype", "4");
	    		startActivity(jiaju);
				break;
			case R.id.btn_shopcenter_play://娱乐
				Intent play=new Intent(getActivity(),ShopList.class);
	    		play.putExtra("shoptype", "6");
	    		startActivity(play);
				break;
			case R.id.btn_shopcenter_foods://美食
				Intent foods=new Intent(getActivity(),ShopList.class);
	    		foods.putExtra("shoptype", "0");
	    		startActivity(foods);
				break;
			case R.id.btn_shopcenter_travel://旅游
				Intent travel=new Intent(getActivity(),ShopList.class);
	    		travel.putExtra("shoptype", "2");
	    		startActivity(travel);
				break;
			case R.id.btn_shopcenter_jiancai://建材
				Intent jiancai=new Intent(getActivity(),ShopList.class);
	    		jiancai.putExtra("shoptype", "7");
	    		startActivity(jiancai);
				break;
			case R.id.btn_shopcenter_other://其他
				Intent other=new Intent(getActivity(),ShopList.class);
	    		other.putExtra("shoptype", "8");
	    		startActivity(other);
				break;
			// Ids with no case are ignored; every button bound above has a matching case.
			default:break;
			}
		}
	};
}
