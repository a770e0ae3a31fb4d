/*
 * Shows a full-screen, half-transparent popup with a bottom menu holding take-photo, choose-photo
 * and cancel buttons. The caller supplies one click listener, which is attached to both photo
 * buttons. Cancel, or a tap above the menu panel, closes the popup. The inflated view is kept in
 * mMenuView so that the touch handler can find the panel's current position.
 */
package com.w.android.csl.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.w.android.csl.R;

public class SelectPicPopWindow extends PopupWindow {

	private Button btn_take_photo;
	private Button btn_pick_photo;
	private Button btn_cancel;
	private View mMenuView;

	public SelectPicPopWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pic_dialog, null);
		btn_take_photo = (Button) mMenuView.findViewById(R.id.dialog_camera);//照相
		btn_pick_photo = (Button) mMenuView.findViewById(R.id.dialog_pic);//选择照片
		btn_cancel = (Button) mMenuView.findViewById(R.id.dialog_cancel);//返回
		// 取消按钮
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		//设置按钮监听
		btn_pick_photo.setOnClickListener(itemsOnClick);
		// Both photo buttons share the caller's listener, so that listener must tell them apart by
		// view id (dialog_camera or dialog_pic).
		btn_take_photo.setOnClickListener(itemsOnClick);
		//设置SelectPicPopWindow的View
		this.setContentView(mMenuView);
		//设置SelectPicPopWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		//设置SelectPicPopWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		//设置SelectPicPopWindow弹出窗体可点击
		this.setFocusable(true);
		//设置SelectPicPopWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x55000000);
		//设置SelectPicPopWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		//mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				
				// The top edge of the panel, in mMenuView's own coordinates, is the boundary. For
				// example, with the panel top at 800 px, lifting a finger at y=300 dismisses the
				// popup, while y=900 falls inside the panel and leaves it open.
				int height = mMenuView.findViewById(R.id.dialog_ll).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						SelectPicPopWindow.this.dismiss();
					}
				}				
				// Returning true consumes every touch on the background, including those that do
				// not dismiss.
				return true;
			}
		});

	}

}
