/*
 * Shows the logged-in user's car summary and two on/off switch images. onCreateView reads the uid
 * from LoginUser, loads that user's record through UserDao, and writes brand plus car name and
 * area plus l_num into two text views. One shared click listener, ls, handles three views:
 * aiche_enter opens Car_Information, and each switch image flips its own Boolean flag and swaps
 * between the on and off drawables.
 */
package com.w.android.csl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.w.android.csl.Application.LoginUser;
import com.w.android.csl.R;
import com.w.android.csl.car.brand.Car_Information;
import com.w.android.csl.entity.UserDao;
import com.w.android.csl.entity.UserVo;

public class FragmentAC extends Fragment{
	private ImageView img_aiche_chose_chexian,img_aiche_chose_nianshen,aiche_enter;
	private int chose_chexian_Ison=0;
	private int chose_nianshen_Ison=0;
	/**
	 * chexian_on and nianshen_on both start true, so the first tap on either switch shows the off
	 * image and sets its flag to false.
	 */
	private Boolean chexian_on=true;
	private Boolean nianshen_on=true;
	private TextView carmsg,l_num;
	/**
	 * Read in onCreateView from the LoginUser singleton; it selects which user record UserDao
	 * returns.
	 */
	private int uid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {  //设置内容部分的布局文件
	    View v=inflater.inflate(R.layout.layout_fragment_aiche, null);
		carmsg=(TextView) v.findViewById(R.id.carmsg);
		l_num=(TextView) v.findViewById(R.id.l_num);
	    img_aiche_chose_nianshen=(ImageView) v.findViewById(R.id.img_aiche_chose_nianshen);
	    img_aiche_chose_chexian=(ImageView) v.findViewById(R.id.img_aiche_chose_chexian);
	    aiche_enter=(ImageView) v.findViewById(R.id.aiche_enter);
	    aiche_enter.setOnClickListener(ls);
	    img_aiche_chose_nianshen.setOnClickListener(ls);
	    img_aiche_chose_chexian.setOnClickListener(ls);
	    // The uid has to be read before dao.getdata, because it is the key for the record shown
	    // below.
	    uid=LoginUser.getInstance(getActivity()).getUid();
	    UserDao dao = new UserDao(getActivity());
	    UserVo vo = dao.getdata(uid);
	    // Both texts are plain string concatenation with no separator, so brand "A" and car "B"
	    // display as "AB".
	    carmsg.setText(vo.getBrandname()+vo.getCarname());
	    l_num.setText(vo.getArea()+vo.getL_num());
	    return v;
	}
	
	
	/**
	 * One listener is bound to all three views and chooses the action by view id, so any new
	 * clickable view also needs a case here.
	 */
	View.OnClickListener ls=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.aiche_enter:
				Intent intent_car_information=new Intent(getActivity(),Car_Information.class);
				startActivity(intent_car_information);
				break;
			case R.id.img_aiche_chose_nianshen:
				// Each tap sets the drawable that matches the flag's new value and then stores
				// that value, so the image and nianshen_on change together.
				if(nianshen_on){
					img_aiche_chose_nianshen.setImageResource(R.drawable.off);
					nianshen_on=false;
				}
				else{
					img_aiche_chose_nianshen.setImageResource(R.drawable.on);
					nianshen_on=true;
				}
				break;
			case R.id.img_aiche_chose_chexian:
				// Works the same way as the nianshen switch, using its own flag, so the two
				// switches never affect each other.
				if(chexian_on){
					img_aiche_chose_chexian.setImageResource(R.drawable.off);
					chexian_on=false;
				}
				else{
					img_aiche_chose_chexian.setImageResource(R.drawable.on);
					chexian_on=true;
				}
				break;
			default:break;
			}
		}
	};
}
