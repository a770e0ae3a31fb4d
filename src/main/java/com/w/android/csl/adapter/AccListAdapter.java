/*
 * Feeds a ListView with rows built from a list of AccVo records. getView inflates a row only when
 * no recycled view is offered, and keeps that row's child views in a ViewHolder stored as the
 * view's tag. It then rewrites every text field, resets the image to the logo and starts an
 * asynchronous load of the item's image through the ImageLoader singleton. Each bind attaches a
 * click listener that holds the row's position, and a tap on the row container opens AccDetail
 * with that item's acc_id. A static list of image URIs makes each image fade in only on its first
 * successful display.
 */
package com.w.android.csl.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.w.android.csl.R;
import com.w.android.csl.acccenter.AccDetail;
import com.w.android.csl.entity.AccVo;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * ListView适配器
 * 
 */
public class AccListAdapter extends BaseAdapter {
    private ImageLoader mImageLoader;

    private List<AccVo> list;

    private Context mContext;

    /**
     * Keeps the caller's list object itself, not a copy. getCount and getView read it directly, so
     * a null list fails on the first getCount.
     */
    public AccListAdapter(List<AccVo> list, Context mContext) {

        this.list = list;
        this.mContext = mContext;
    }

    public ImageLoader getmImageLoader() {
        return mImageLoader;
    }

    public void setmImageLoader(ImageLoader mImageLoader) {
        this.mImageLoader = mImageLoader;
    }

    public List<AccVo> getList() {
        return list;
    }

    public void setList(List<AccVo> list) {
        this.list = list;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public int getCount() {
        return list.size();
    }

    /**
     * Returns the position boxed as an Integer, not the AccVo. Code that needs the record must use
     * getList().get(position).
     */
    public Object getItem(int position) {
        return position;
    }

    /**
     * The id is just the position, so ids shift when items are inserted or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    /** 显示指定位置的数据 */
    public View getView(int position, View convertView, ViewGroup parent) {
        // 获取用户数据
        AccVo vo = list.get(position);
        Log.i("I", "postion" + position + vo.getAcc_name());
        ViewHolder viewHolder;
        // 判断convertView是否为空
        if (convertView == null) {
            // 装载布局
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_homepage_acccenterlist_item, null);
            // 创建ViewHolder对象
            viewHolder = new ViewHolder();
            // 获取到子控件，绑定到viewHolder中
            viewHolder.acc_name = (TextView) convertView.findViewById(R.id.acc_name);
            viewHolder.acc_department = (TextView) convertView.findViewById(R.id.acc_department);
            viewHolder.acc_brand = (TextView) convertView.findViewById(R.id.acc_brand);
            viewHolder.acc_model = (TextView) convertView.findViewById(R.id.acc_model);
            viewHolder.acc_type = (TextView) convertView.findViewById(R.id.acc_type);
            viewHolder.item_img = (ImageView) convertView.findViewById(R.id.acccenter_head_img);
            viewHolder.acc_list_item = (LinearLayout) convertView.findViewById(R.id.acc_list_item);

            // 把viewHolder绑定到convertView上
            convertView.setTag(viewHolder);
        } else {
            // 直接去拿被绑定对象的viewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 绑定数据
        viewHolder.acc_name.setText(vo.getAcc_name());
        // Every field is rewritten on each bind, because a recycled convertView still shows the
        // previous row's values.
        viewHolder.acc_department.setText(vo.getAcc_department());
        viewHolder.acc_brand.setText(vo.getAcc_brand());
        viewHolder.acc_model.setText(vo.getAcc_model());
        viewHolder.acc_type.setText(vo.getAcc_type());
        // Resets the image before the asynchronous load, so a recycled row does not keep the
        // previous item's picture while the new one is fetched.
        viewHolder.item_img.setImageResource(R.drawable.logo);

        // Creates a new listener on each bind with the current position. Rebinding a recycled view
        // replaces the old listener, so a tap refers to the row now shown.
        viewHolder.acc_list_item.setOnClickListener(new MyOnClickListener(position));

        // Rebuilt on every bind. Sets stub, empty-URI and failure placeholders, and caches loaded
        // images both in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_stub) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.ic_empty) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ic_error) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build(); // 创建配置过得DisplayImageOption对象
        // Relies on ImageLoader having been initialized beforehand, as the Application subclass
        // does in onCreate.
        ImageLoader.getInstance().displayImage(vo.getAcc_item_img(), viewHolder.item_img, options,
                new AnimateFirstDisplayListener());
        return convertView;
    }

    /** ViewHolder是用来封装itemView所有控件的容器 性能优化 */
    static class ViewHolder {
        ImageView item_img, detail_img;
        TextView acc_name;
        TextView acc_department;
        TextView acc_brand;
        TextView acc_model;
        TextView acc_type;
        TextView acc_introduce;
        TextView acc_models;
        LinearLayout acc_list_item;
    }

    private class MyOnClickListener implements android.view.View.OnClickListener {
        private int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            case R.id.acc_list_item:
                Intent intent = new Intent(mContext, AccDetail.class);
                // The record is looked up at click time. If the list changed after this row was
                // bound, the id sent belongs to whatever item is now at that position.
                AccVo vo = list.get(position);
                Log.i("ss", vo.getAcc_id() + "");
                intent.putExtra("acc_id", vo.getAcc_id());
                mContext.startActivity(intent);
                break;

            }
        }

    }

    /**
     * The URI list is static and shared by all loads in this adapter class. Nothing here removes
     * entries, so it grows with each distinct image shown.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap means no image was produced. The URI stays unrecorded, so a later
            // successful load of it still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Fades in over 500 milliseconds and records the URI, so repeat displays, for
                    // example after scrolling back, appear without animation.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
