package com.w.android.csl.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.w.android.csl.R;
import com.w.android.csl.entity.CarbrandVo;

import java.util.List;

/**
 * 品牌列表适配器：一行显示品牌图标和名称，点击后把品牌以消息2交给选择界面的handler
 */
public class CarBrandAdapter extends BaseAdapter {
	private List<CarbrandVo> list;
	private Context mContext;
	Handler handler;

	public CarBrandAdapter(List<CarbrandVo> list, Context context, Handler handler) {
		this.list = list;
		mContext = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarbrandVo vo = list.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_pinpai_item, null);
			viewHolder.ly_car_pinpai = (LinearLayout) convertView.findViewById(R.id.ly_car_pinpai);
			viewHolder.img_car_pinpai = (ImageView) convertView.findViewById(R.id.img_car_pinpai);
			viewHolder.txt_car_pinpai_name = (TextView) convertView.findViewById(R.id.txt_car_pinpai_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.txt_car_pinpai_name.setText(vo.getName());
		ImageLoader.getInstance().displayImage(vo.getIcon(), viewHolder.img_car_pinpai);
		viewHolder.ly_car_pinpai.setOnClickListener(new MyOnClickListener(vo));
		return convertView;
	}

	static class ViewHolder {
		LinearLayout ly_car_pinpai;
		ImageView img_car_pinpai;
		TextView txt_car_pinpai_name;
	}

	private class MyOnClickListener implements View.OnClickListener {
		private CarbrandVo vo;

		public MyOnClickListener(CarbrandVo vo) {
			this.vo = vo;
		}

		@Override
		public void onClick(View v) {
			// 选中的品牌id和名称放在Bundle里
			Message msg = handler.obtainMessage(2);
			Bundle b = new Bundle();
			b.putInt("brand_id", vo.getBrand_id());
			b.putString("brandname", vo.getName());
			msg.setData(b);
			handler.sendMessage(msg);
		}
	}
}
