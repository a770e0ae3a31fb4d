/*
 * Lets the user choose between two identities shown as images. Tapping either image calls youChe
 * or zhuiChe, which swaps both images to mark the choice and sets isxc. The next button reads
 * isxc. With 1 it opens Car_Information and passes the value as the "isxc" extra; otherwise it
 * opens MainActivity.
 */
package com.w.android.csl.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.w.android.csl.MainActivity;
import com.w.android.csl.R;
import com.w.android.csl.car.brand.Car_Information;

//选择身份界面
public class Chose_Identity extends Activity {
	private ImageView img_youche, img_zuiche;
	private ImageButton imgbtn_chose_next;
	private Boolean check = true;
	/**
	 * 1 after youChe and 0 after zhuiChe; only these two values are set.
	 */
	private int isxc=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_chose_identity);
		getId();
		
		img_youche.setOnClickListener(ls);
		img_zuiche.setOnClickListener(ls);
		imgbtn_chose_next.setOnClickListener(ls);
		// Called after getId so the images exist, and it makes the first option the default
		// choice.
		youChe();
	}

	View.OnClickListener ls = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.youche:
				youChe();
				break;
			case R.id.zuiche:
				zhuiChe();
				break;
			case R.id.imgbtn_chose_next:
				// Only isxc==1 passes the flag on; for 0 MainActivity gets no extras.
				if (isxc==1) {
					Intent intent=new Intent(Chose_Identity.this, Car_Information.class);
					intent.putExtra("isxc", isxc);
					startActivity(intent);
				}else{
					Intent intent=new Intent(Chose_Identity.this, MainActivity.class);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}

	};

	public void youChe() {
		img_youche.setImageResource(R.drawable.on_youche);
		isxc=1;
		img_zuiche.setImageResource(R.drawable.zuiche_white);

	}

	public void zhuiChe() {
		img_zuiche.setImageResource(R.drawable.on_zuiche);
		isxc=0;
		img_youche.setImageResource(R.drawable.have_car_white);

	}

	public void getId() {
		img_youche = (ImageView) findViewById(R.id.youche);
		img_zuiche = (ImageView) findViewById(R.id.zuiche);
		imgbtn_chose_next = (ImageButton) findViewById(R.id.imgbtn_chose_next);
	}

}
