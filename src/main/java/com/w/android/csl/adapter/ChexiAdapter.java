package com.w.android.csl.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.w.android.csl.R;
import com.w.android.csl.entity.ChexiVo;

import java.util.List;

/**
 * 车系列表适配器：点击一行后把车系以消息4交给选择界面的handler
 */
public class ChexiAdapter extends BaseAdapter {
	private List<ChexiVo> list;
	private Context mContext;
	Handler handler;

	public ChexiAdapter(List<ChexiVo> list, Context context, Handler handler) {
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
		ChexiVo vo = list.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_pop_chexi_item, null);
			viewHolder.line_item = (LinearLayout) convertView.findViewById(R.id.line_item);
			viewHolder.txt_car_name = (TextView) convertView.findViewById(R.id.txt_car_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.txt_car_name.setText(vo.getCarname());
		viewHolder.line_item.setOnClickListener(new MyOnClickListener(vo));
		return convertView;
	}

	static class ViewHolder {
		LinearLayout line_item;
		TextView txt_car_name;
	}

	private class MyOnClickListener implements View.OnClickListener {
		private ChexiVo vo;

		public MyOnClickListener(ChexiVo vo) {
			this.vo = vo;
		}

		@Override
		public void onClick(View v) {
			// 选中的车系id和名称放在Bundle里
			Message msg = handler.obtainMessage(4);
			Bundle b = new Bundle();
			b.putInt("car_id", vo.getCar_id());
			b.putString("carname", vo.getCarname());
			msg.setData(b);
			handler.sendMessage(msg);
		}
	}
}
