package com.w.android.csl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.w.android.csl.R;
import com.w.android.csl.entity.UserVo;

import java.util.List;

/**
 * 用户ListView适配器
 * 
 */
public class SearchUserListAdapter extends BaseAdapter {

    private List<UserVo> list;

    private Context mContext;

    public SearchUserListAdapter(List<UserVo> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /** 显示指定位置的数据 */
    public View getView(int position, View convertView, ViewGroup parent) {
        // 获取用户数据
        UserVo vo = list.get(position);
        ViewHolder viewHolder;
        // 判断convertView是否为空
        if (convertView == null) {
            // 装载布局
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_user, null);
            viewHolder = new ViewHolder();
            viewHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.user_head = (ImageView) convertView.findViewById(R.id.user_head);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 绑定数据
        viewHolder.user_name.setText(vo.getName());
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_stub) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.ic_empty) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ic_error) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build(); // 创建配置过得DisplayImageOption对象
        ImageLoader.getInstance().displayImage(vo.getHead(), viewHolder.user_head, options);
        return convertView;
    }

    /** ViewHolder是用来封装itemView所有控件的容器 性能优化 */
    static class ViewHolder {
        ImageView user_head;
        TextView user_name;
    }
}
