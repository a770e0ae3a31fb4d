/*
 * Shows one row per ZimuVo: a zimu heading above a nested ListView of car brands parsed from that
 * row's JSON string. getView inflates a row or reuses one through ViewHolder, then sets the
 * heading. It turns zdata into CarbrandVo objects and attaches a fresh CarBrandAdapter that
 * receives this adapter's context and handler. It then resizes the nested list with Utility so all
 * its rows show inside the outer list.
 */
package com.w.android.csl.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.w.android.csl.R;
import com.w.android.csl.common.Utility;
import com.w.android.csl.entity.CarbrandVo;
import com.w.android.csl.entity.ZimuVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZimuAdapter extends BaseAdapter {
	private List<ZimuVo> list;
	private Context mContext;
	Handler handler;
	
	/*
	 * Constructor method
	 */
	public ZimuAdapter(List<ZimuVo> list,Context context,Handler handler) {
		this.list=list;
		mContext=context;
		this.handler=handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index rather than the ZimuVo, so callers needing the row's data
		// must read the list they supplied.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZimuVo vo=list.get(position);
		ViewHolder viewHolder = null;
		// A new row inflates the layout and caches both views in a ViewHolder stored as the tag; a
		// recycled row reads the holder back from its tag instead of searching again.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.layout_pop_zimu, null);
			viewHolder.zimulist=(ListView)convertView.findViewById(R.id.zimulist);
			viewHolder.zimu=(TextView)convertView.findViewById(R.id.zimu);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.zimu.setText(vo.getZimu());
		List<CarbrandVo>  volist=new ArrayList<CarbrandVo>();
		String zdata=vo.getZdata();
		try {
			// zdata must be a JSON array of objects each holding an int brand_id and string name,
			// icon and zimu; a malformed string or missing key throws, the trace is printed, and
			// the row is returned with only its heading set.
			JSONArray dataarr=new JSONArray(zdata);
			int datacount=dataarr.length();
			for (int i = 0; i < datacount; i++) {
				CarbrandVo carbrandvo=new CarbrandVo();
				JSONObject item=dataarr.getJSONObject(i);
				carbrandvo.setBrand_id(item.getInt("brand_id"));
				carbrandvo.setName(item.getString("name"));
				carbrandvo.setIcon(item.getString("icon"));
				carbrandvo.setZimu(item.getString("zimu"));
				volist.add(carbrandvo);
			}
			viewHolder.zimulist.setAdapter(new CarBrandAdapter(volist, mContext,handler));
			// Runs after setAdapter because the height is taken from the adapter's children.
			Utility.setListViewHeightBasedOnChildren(viewHolder.zimulist);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	static class ViewHolder{
		ListView zimulist;
		TextView zimu;
	}
}
