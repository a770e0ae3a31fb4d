/*
 * Builds the home page: a grid of shortcut buttons plus a weather and fuel-price panel.
 * onCreateView inflates the layout, reads uid and mkey from LoginUser, binds every button to the
 * shared listener ls, and then calls loaddata. loaddata copies one stored CVo record from CDao
 * into the text views and passes its picture URL to showweatherpic. The weather picture is loaded
 * by Universal Image Loader, and AnimateFirstDisplayListener fades it in only the first time each
 * URI finishes loading in the process. Clicks are dispatched by view id, either to an activity or,
 * for btn_hongbao, to a Toast.
 */
package com.w.android.csl.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.w.android.csl.Application.LoginUser;
import com.w.android.csl.R;
import com.w.android.csl.acccenter.AccList;
import com.w.android.csl.common.Cheshilang;
import com.w.android.csl.entity.CDao;
import com.w.android.csl.entity.CVo;
import com.w.android.csl.lllegal.home;
import com.w.android.csl.news.NewsList;
import com.w.android.csl.oil.UserCarOil;
import com.w.android.csl.usercenter.Invite;
import com.w.android.csl.usercenter.Sign_in;
import com.w.android.csl.usercenter.UserCenterVIP;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FragmentHomePage extends Fragment{
	private Button btn_peijian,btn_zixun,btn_sign_in,btn_recharge;
	private Button btn_invited,btn_vip,btn_jiayouchongzhi,btn_hongbao;
	private Button lllegal;
	/**
	 * Filled in onCreateView from LoginUser, together with mkey.
	 */
	private int uid;
	private String mkey;
	private TextView main_temperature,main_wether_type;
	private TextView p93,p97,aqi,quality;
	private TextView area;
	ImageView wetherpic;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {  //设置内容部分的布局文件
	    View v=inflater.inflate(R.layout.layout_fragment_main, null);
		// This local and the btn_peijian field look up the same view id. A View holds only one
		// OnClickListener, so binding ls to the same button again, here and below, just replaces
		// it with itself.
		Button btn_peijianzhongxin=(Button) v.findViewById(R.id.btn_peijianzhongxin);
		btn_peijianzhongxin.setOnClickListener(ls);
		uid=LoginUser.getInstance(getActivity()).getUid();
		mkey=LoginUser.getInstance(getActivity()).getMkey();
		//车主专享
		btn_vip=(Button) v.findViewById(R.id.btn_qichebaoxian);
		// btn_recharge and btn_jiayouchongzhi both look up btn_jiayouchongzhi, so they are one
		// button with one listener.
		btn_recharge=(Button) v.findViewById(R.id.btn_jiayouchongzhi);
		btn_invited=(Button) v.findViewById(R.id.btn_yaoqiuzuce);
		lllegal=(Button) v.findViewById(R.id.lllegal);
		btn_sign_in=(Button) v.findViewById(R.id.btn_qiandao);
		btn_peijian=(Button) v.findViewById(R.id.btn_peijianzhongxin);
		btn_zixun=(Button) v.findViewById(R.id.btn_zixun);
		btn_jiayouchongzhi=(Button) v.findViewById(R.id.btn_jiayouchongzhi);
		btn_hongbao=(Button) v.findViewById(R.id.btn_hongbao);
		//绑定监听
		btn_vip.setOnClickListener(ls);
		btn_jiayouchongzhi.setOnClickListener(ls);
		btn_recharge.setOnClickListener(ls);
		btn_invited.setOnClickListener(ls);
		btn_sign_in.setOnClickListener(ls);
		btn_peijian.setOnClickListener(ls);
		btn_hongbao.setOnClickListener(ls);
		btn_recharge.setOnClickListener(ls);
		btn_invited.setOnClickListener(ls);
		lllegal.setOnClickListener(ls);
		//绑定监听
		btn_recharge.setOnClickListener(ls);
		btn_invited.setOnClickListener(ls);
		btn_zixun.setOnClickListener(ls);
        //天气信息加载
		main_temperature=(TextView) v.findViewById(R.id.main_temperature);
		main_wether_type=(TextView) v.findViewById(R.id.main_wether_type);
		p93=(TextView)v.findViewById(R.id.p93);
		p97=(TextView)v.findViewById(R.id.p97);
		aqi=(TextView)v.findViewById(R.id.aqi);
		area=(TextView)v.findViewById(R.id.area);
		wetherpic=(ImageView)v.findViewById(R.id.wetherpic);
		quality=(TextView)v.findViewById(R.id.quality);
		loaddata();
	    return v;
	}
	
	/**
	 * Reads a single CVo from CDao and copies its fields unchanged into the views; the only field
	 * not shown as text is the picture URL, which goes to showweatherpic.
	 */
	public void loaddata(){
		//加载天气信息
		    CDao dao = new CDao(getActivity());
		    CVo vo = dao.getData();
			main_temperature.setText(vo.getTemperature());
			main_wether_type.setText(vo.getWeather());
			p93.setText(vo.getP93());
			p97.setText(vo.getP97());
			aqi.setText(vo.getAqi());
			area.setText(vo.getArea());
			quality.setText(vo.getQuality());
			showweatherpic(vo.getPic());
	}

	/*
	 * 加载天气图片
	 */
	private void showweatherpic(String url) {
	    // While loading, the stub drawable is shown; for an empty URI the empty drawable; on
	    // failure the error drawable. Results are cached in memory and on disc, and a radius of 0
	    // gives square corners.
	    DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_stub)// 在ImageView加载过程中显示图片
		.showImageForEmptyUri(R.drawable.ic_empty)// image连接地址为空时,图像
		.showImageOnFail(R.drawable.ic_error) // image加载失败时
		.cacheInMemory(true)// 缓存
		.cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(0))// 圆角显示器,圆角半径为0
		.build();
		 Cheshilang.getymd();
		 // The query string joins Cheshilang.year, month and monthDay with "-" between them, read
		 // right after getymd(). The URL, and with it the cache key, follows the date.
		 ImageLoader.getInstance().displayImage(url+"?t="+Cheshilang.year+"-"+Cheshilang.month+"-"+Cheshilang.monthDay, wetherpic , options, new AnimateFirstDisplayListener());

	}
	
	/**
	 * The list is static, so it is shared by every instance and lasts as long as the process; it
	 * is wrapped in a synchronized list so each contains and add call is thread-safe.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap is skipped and is not recorded, so a later successful load of the same
			// URI still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Because the URI carries the date query, each new day's URL counts as unseen and
				// fades once, while reloads on the same day appear with no animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	/**
	 * Dispatches by view id; btn_recharge and btn_jiayouchongzhi are the same view, so they share
	 * the btn_jiayouchongzhi case.
	 */
	View.OnClickListener ls=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			 switch(v.getId()){
		        case R.id.btn_peijianzhongxin:
					Intent intent_peijian=new Intent(getActivity(),AccList.class);
					startActivity(intent_peijian);
					break;
				case R.id.btn_qichebaoxian:
					Intent intent_qichebaoxian=new Intent(getActivity(),UserCenterVIP.class);
					startActivity(intent_qichebaoxian);
					break;
				case R.id.btn_jiayouchongzhi:
					Intent intent_recharge=new Intent(getActivity(),UserCarOil.class);
					startActivity(intent_recharge);
					break;
				case R.id.lllegal:
					Intent lllegal=new Intent(getActivity(),home.class);
					startActivity(lllegal);
					break;
				case R.id.btn_qiandao:
					Intent intent_sign_in=new Intent(getActivity(),Sign_in.class);
					startActivity(intent_sign_in);
					break;
				case R.id.btn_hongbao:
					// This button opens no screen and only shows a long Toast message.
					Toast.makeText(getActivity(), "亲!该功能暂未开放，请耐心等待！", Toast.LENGTH_LONG).show();
					break;
				case R.id.btn_zixun:
					Intent intent_zixun=new Intent(getActivity(),NewsList.class);
					startActivity(intent_zixun);
					break;
				case R.id.btn_yaoqiuzuce:
					Intent intent_invited=new Intent(getActivity(),Invite.class);
					startActivity(intent_invited);
					break;
				default:break;
			 }
		}
	};
}
