package com.w.android.csl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.w.android.csl.R;
import com.w.android.csl.entity.NewsVo;
import com.w.android.csl.news.NewsDetail;

import java.util.List;

/**
 * 资讯列表适配器
 * 
 */
public class NewsListAdapter extends BaseAdapter {

    private List<NewsVo> list;

    private Context mContext;

    public NewsListAdapter(List<NewsVo> list, Context mContext) {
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
        NewsVo vo = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // 装载布局
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_homepage_carnewslist_item, null);
            viewHolder = new ViewHolder();
            viewHolder.news_title = (TextView) convertView.findViewById(R.id.news_title);
            viewHolder.news_things = (TextView) convertView.findViewById(R.id.news_things);
            viewHolder.news_time = (TextView) convertView.findViewById(R.id.news_time);
            viewHolder.news_img = (ImageView) convertView.findViewById(R.id.news_img);
            viewHolder.news_list_item = (LinearLayout) convertView.findViewById(R.id.news_list_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 绑定数据
        viewHolder.news_title.setText(vo.getNews_title());
        viewHolder.news_things.setText(vo.getNews_things());
        viewHolder.news_time.setText(vo.getNews_time());
        viewHolder.news_list_item.setOnClickListener(new MyOnClickListener(position));

        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_stub) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.ic_empty) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ic_error) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build();
        ImageLoader.getInstance().displayImage(vo.getNews_item_img(), viewHolder.news_img, options);
        return convertView;
    }

    static class ViewHolder {
        ImageView news_img;
        TextView news_title;
        TextView news_things;
        TextView news_time;
        LinearLayout news_list_item;
    }

    private class MyOnClickListener implements android.view.View.OnClickListener {
        private int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // 点击资讯打开详情
            Intent intent = new Intent(mContext, NewsDetail.class);
            intent.putExtra("news_id", list.get(position).getNews_id());
            mContext.startActivity(intent);
        }

    }
}
