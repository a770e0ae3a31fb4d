/*
 * Shows the logged-in user's profile screen. Name, phone and the round avatar come from LoginUser,
 * while balance, points and total payment are read from a local store keyed by uid. onCreateView
 * binds the views, reads uid and mkey, fills the figures from the local store at once, then posts
 * message 1 so the handler starts a MySelf request with this handler; message 2 re-reads the local
 * store. Taps on the menu rows open separate activities through one shared listener. A tap on the
 * avatar asks the host activity, through Callbacks, to open its popup.
 */
package com.w.android.csl.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.w.android.csl.Application.LoginUser;
import com.w.android.csl.R;
import com.w.android.csl.entity.UsercountDao;
import com.w.android.csl.entity.UsercountVo;
import com.w.android.csl.service.user.MySelf;
import com.w.android.csl.usercenter.Invite;
import com.w.android.csl.usercenter.My_gold;
import com.w.android.csl.usercenter.UserCenterACXX;
import com.w.android.csl.usercenter.UserCenterBBGX;
import com.w.android.csl.usercenter.UserCenterJZZE;
import com.w.android.csl.usercenter.UserCenterKYYE;
import com.w.android.csl.usercenter.UserCenterVIP;
import com.w.android.csl.usercenter.UserCenterWDSC;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FragmentUserCenter extends Fragment {
	private ImageButton imgbtn;
	private PopupWindow popupWindow;                                                   		
	private LinearLayout linearlayout_usercenter_wodeyuanbao,linearLayout_usercenter_wodeyuanbao,  //我的元宝
						linearLayout_usercenter_keyongyue,linearLayout_usercenter_jiezhangzonge;   //可用余额，结账总额
	private RelativeLayout	layout_usercenter_wodeshoucang,		//我的收藏
							layout_usercenter_aichexinxi,										//爱车信息
							layout_usercenter_fenxiangpengyou,									//分享朋友
							layout_usercenter_yaoqingguanli,layout_usercenter_bangdingshoujihao,//邀请管理，绑定手机
							layout_usercenter_yinhangkaguanli,layout_usercenter_jiezhangxiangxi,//银行卡管理，结账详细
							layout_usercenter_banbengengxin,layout_usercenter_vip;				//版本更新,vip
	
	private TextView usercenter_user_name,usercenter_user_phonenumber,mybalance,mypay,mypoint;  //用户昵称和电话号码，余额，总支付，积分
	View v;
	Context context;
	
	/**
	 * Copied from LoginUser in onCreateView; both loaddata and the MySelf request read it, so it
	 * must be set before either runs.
	 */
	private int uid;
	private String mkey;
	private ImageView head;

	private Bitmap bitmap = null;
	
	
	/**
	 * Set in onAttach from the host activity and replaceable by setMyCallBack; it is used only for
	 * the avatar tap.
	 */
	private Callbacks mCallbacks;           
	
	/**
	 * 消息1：请求用户数据；消息2：读取本地账户数据并显示
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				MySelf service = new MySelf(getActivity());
				service.loaddata(uid, mkey, handler);
				break;
			case 2:
				// Reloads the figures from the local store; isAdded keeps a message that arrives
				// after detach from reaching the DAO while getActivity() is null.
				if (isAdded()) loaddata();
				break;
			}
		};
	};

	/**
	 * One listener serves every clickable view and dispatches on view id; each menu row just
	 * starts its own activity, with no extras, from the host activity's context.
	 */
	View.OnClickListener ls = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head:
				// The host activity decides what the popup shows; this fragment only forwards the
				// tap.
				mCallbacks.PopupWindow();
				break;
			case R.id.imgbtn_usercenter_popupwindow:
				
				break;
			case R.id.linearlayout_usercenter_keyongyue://金额的详细信息链接
				Intent KYYE = new Intent(getActivity(),UserCenterKYYE.class);
				startActivity(KYYE);
				
				break;
			case R.id.linearlayout_usercenter_jiezhangzonge:
				Intent JZZE = new Intent(getActivity(),UserCenterJZZE.class);
				startActivity(JZZE);
				
				break;
			case R.id.linearlayout_usercenter_wodeyuanbao://元宝
				Intent WDYB = new Intent(getActivity(),My_gold.class);
				startActivity(WDYB);
				
				break;
				
			case R.id.usercenter_aichexinxi:
				Intent ACXX = new Intent(getActivity(),UserCenterACXX.class);
				startActivity(ACXX);
				
				break;
			case R.id.usercenter_wodeshoucang:
				Intent WDSC = new Intent(getActivity(),UserCenterWDSC.class);
				startActivity(WDSC);
				
				break;
			case R.id.usercenter_vip:
				Intent VIP = new Intent(getActivity(),UserCenterVIP.class);
				startActivity(VIP);
				
				break;
			case R.id.usercenter_fenxiangpengyou://分享朋友
				Intent intent_invited = new Intent(getActivity(), Invite.class);
	            startActivity(intent_invited);
				
				break;
			case R.id.usercenter_banbengengxin://版本更新
				Intent BBGX = new Intent(getActivity(),UserCenterBBGX.class);
				startActivity(BBGX);
				
				break;
			default:

				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_fragment_usercenter, container,
				false);
		
		imgbtn = (ImageButton) v.findViewById(R.id.imgbtn_usercenter_popupwindow);
		
		linearlayout_usercenter_wodeyuanbao = (LinearLayout) v.findViewById(R.id.linearlayout_usercenter_wodeyuanbao);
		
		layout_usercenter_banbengengxin = (RelativeLayout) v.findViewById(R.id.usercenter_banbengengxin);				//版本更新按钮
		layout_usercenter_aichexinxi = (RelativeLayout) v.findViewById(R.id.usercenter_aichexinxi);						//爱车信息
		layout_usercenter_wodeshoucang = (RelativeLayout) v.findViewById(R.id.usercenter_wodeshoucang);					//我的收藏
		layout_usercenter_vip = (RelativeLayout) v.findViewById(R.id.usercenter_vip); 									//VIP
		layout_usercenter_fenxiangpengyou = (RelativeLayout) v.findViewById(R.id.usercenter_fenxiangpengyou); 			//分享朋友
		
		 
		layout_usercenter_aichexinxi.setOnClickListener(ls);
		layout_usercenter_wodeshoucang.setOnClickListener(ls);
		layout_usercenter_banbengengxin.setOnClickListener(ls);
		layout_usercenter_vip.setOnClickListener(ls);
		layout_usercenter_fenxiangpengyou.setOnClickListener(ls);
		linearlayout_usercenter_wodeyuanbao.setOnClickListener(ls);
		// The available-balance and total-payment panels are wired by id without keeping a field,
		// since nothing else touches them.
		v.findViewById(R.id.linearlayout_usercenter_keyongyue).setOnClickListener(ls);
		v.findViewById(R.id.linearlayout_usercenter_jiezhangzonge).setOnClickListener(ls);
		
		imgbtn.setOnClickListener(ls);
		
		usercenter_user_name = (TextView) v.findViewById(R.id.usercenter_user_name); 								//姓名
		usercenter_user_phonenumber = (TextView) v.findViewById(R.id.usercenter_user_phonenumber); 					//电话
		// Name and phone come from the cached login, not from the request started below, and
		// nothing shown here updates them until the view is recreated.
		usercenter_user_name.setText(LoginUser.getInstance(getActivity()).getName());
		usercenter_user_phonenumber.setText(LoginUser.getInstance(getActivity()).getPhone());
		
		mybalance = (TextView)v.findViewById(R.id.mybalance);														//余额
		mypoint = (TextView)v.findViewById(R.id.mypoint);															//积分
		mypay = (TextView)v.findViewById(R.id.mypay);																//总支付
		
		
		//当前登录用户的uid和mkey
		uid = LoginUser.getInstance(getActivity()).getUid();
		mkey = LoginUser.getInstance(getActivity()).getMkey();
		
		head = (ImageView) v.findViewById(R.id.head);
		head.setOnClickListener(ls);
		
		// Runs after head is found, since showhead draws into it.
		showhead();
		
		// Fills the three figures synchronously from stored data, so the screen has values while
		// the request posted below is in flight.
		loaddata();
		
		// Posting instead of calling lets onCreateView return first; the request then starts from
		// the handler on a later pass of the main loop.
		handler.sendEmptyMessage(1); 																				//获取用户数据

		return v;
	}
	/**
	 * Reads the stored record for the current uid and shows balance, points and total payment as
	 * plain String.valueOf text.
	 */
	private void loaddata()
	{
		UsercountDao dao = new UsercountDao(getActivity());
		UsercountVo vo = dao.getData(uid);
		mybalance.setText(String.valueOf(vo.getBalance()));
		mypoint.setText(String.valueOf(vo.getPoint()));
		mypay.setText(String.valueOf(vo.getPay()));
	}

	/**
	 * The avatar URL gets a ?t= suffix with the user's update time, so a new update time gives a
	 * new URI and bypasses the memory and disk caches, which are keyed by URI. For example, an
	 * update time of 5 loads the head URL plus "?t=5". RoundedBitmapDisplayer(100) rounds the
	 * corners with a 100-pixel radius.
	 */
	private void showhead()
	{
		DisplayImageOptions options;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_error) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(100)) // 圆角显示
				.build(); // 构建完成

       
			ImageLoader.getInstance().displayImage(LoginUser.getInstance(getActivity()).getHead()  + "?t=" + LoginUser.getInstance(getActivity()).getUpdatetime(), head, options, new AnimateFirstDisplayListener());
        
	}

	/**
	 * 宿主Activity实现的回调接口
	 *
	 */
	public static interface Callbacks {
		/**
		 * Implemented by the host activity and called when the avatar is tapped.
		 */
		public void PopupWindow();

	}
	
	/**
	 * 设置回调对象
	 * @param back
	 */
	public void setMyCallBack(Callbacks back) {
		// onAttach also assigns this field from the activity and runs before onCreateView, so a
		// callback set before attach is replaced; call this after attach to override it.
		mCallbacks = back;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getActivity() already returns the attached activity here, because super.onAttach has
		// run.
		context = getActivity();
		if (!(activity instanceof Callbacks)) {
			Log.i("result", "callback not be used!!!!!!!!");
		}
		mCallbacks = (Callbacks) activity;
	}
	
	/**
	 * Fades the avatar in over 500 ms only the first time a given URI finishes loading in this
	 * process. The URI list is static, so a recreated fragment with the same URL shows the image
	 * at once, while a new ?t= value counts as a new URI and fades again.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed load with a null bitmap gets no animation and is not recorded, so a later
			// successful load of that URI still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
