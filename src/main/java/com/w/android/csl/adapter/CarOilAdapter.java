/*
 * Feeds a ListView with rows built from CarOilVo records. getView inflates a row only when no
 * recycled view is offered, and keeps its child views in a ViewHolder stored as the view's tag. It
 * then writes seven text fields and picks a bundled logo drawable from the record's company id, so
 * no image is fetched. Each bind attaches a click listener to the row container, and that
 * listener's onClick returns for every view id.
 */
package com.w.android.csl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.w.android.csl.R;
import com.w.android.csl.entity.CarOilVo;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * ListView适配器
 * 
 */
public class CarOilAdapter extends BaseAdapter {
    private ImageLoader mImageLoader;

    private List<CarOilVo> list;

    private Context mContext;

    /**
     * Stores the caller's list as is. getCount and getView read it directly, so a null list fails
     * on the first getCount.
     */
    public CarOilAdapter(List<CarOilVo> list, Context mContext) {

        this.list = list;
        this.mContext = mContext;
    }

    public ImageLoader getmImageLoader() {
        return mImageLoader;
    }

    public void setmImageLoader(ImageLoader mImageLoader) {
        this.mImageLoader = mImageLoader;
    }

    public List<CarOilVo> getList() {
        return list;
    }

    public void setList(List<CarOilVo> list) {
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
     * Returns the boxed position, not the CarOilVo. Use getList().get(position) to reach the
     * record.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        // The id is the position, so it shifts when items are inserted or removed.
        return position;
    }

    /** 显示指定位置的数据 */
    public View getView(int position, View convertView, ViewGroup parent) {
        // 获取用户数据
        CarOilVo vo = list.get(position);
        // Logs the user number on every bind, so scrolling writes one line per row shown.
        Log.i("I", "postion" + position + vo.getUser_no());
        ViewHolder viewHolder;
        // 判断convertView是否为空
        if (convertView == null) {
            // 装载布局
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_car_oil_item, null);
            // 创建ViewHolder对象
            viewHolder = new ViewHolder();
            // 获取到子控件，绑定到viewHolder中
            viewHolder.balance = (TextView) convertView.findViewById(R.id.txt_acyy_balance);
            viewHolder.fanxian = (TextView) convertView.findViewById(R.id.txt_acyy_fanxian);
            viewHolder.month = (TextView) convertView.findViewById(R.id.txt_acyy_month);
            viewHolder.no = (TextView) convertView.findViewById(R.id.txt_acyy_no);
            viewHolder.type = (TextView) convertView.findViewById(R.id.txt_acyy_oil_name);
            viewHolder.use_oil = (TextView) convertView.findViewById(R.id.txt_acyy_use_oil);
            viewHolder.use_balance = (TextView) convertView.findViewById(R.id.txt_acyy_use_balance);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img_acyy_logo);
            viewHolder.caroil_list_item = (LinearLayout) convertView.findViewById(R.id.car_oil_list_item);

            // 把viewHolder绑定到convertView上
            convertView.setTag(viewHolder);
        } else {
            // 直接去拿被绑定对象的viewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // All seven texts are rewritten on each bind, so a recycled convertView carries none of
        // the previous row's values.
        viewHolder.balance.setText(vo.getUser_balance());
        viewHolder.fanxian.setText(vo.getUser_fanxian());
        viewHolder.month.setText(vo.getMonth());
        viewHolder.no.setText(vo.getUser_no());
        viewHolder.type.setText(vo.getOil_type());
        viewHolder.use_oil.setText(vo.getUser_use_oil());
        viewHolder.use_balance.setText(vo.getUser_use_balance());

        // The listener's onClick returns at once for any id, so a tap on this layout starts
        // nothing in this adapter.
        viewHolder.caroil_list_item.setOnClickListener(new MyOnClickListener(position));

        // Only company ids 1 and 2 map to a logo drawable. Other ids show none, also on a recycled row.
        viewHolder.img.setImageDrawable(null);
        // The two checks are independent, but one id can match only one of them, so at most one
        // logo is set. For example, id 2 skips this branch and sets zsy below.
        if (vo.getF_company_id() == 1) {
            viewHolder.img.setImageResource(R.drawable.zyh);
        }
        if (vo.getF_company_id() == 2) {
            viewHolder.img.setImageResource(R.drawable.zsy);
        }
        return convertView;
    }

    /** ViewHolder是用来封装itemView所有控件的容器 性能优化 */
    static class ViewHolder {
        TextView balance;
        TextView fanxian;
        TextView month;
        TextView no;
        TextView type;
        TextView use_balance;
        TextView use_oil;
        ImageView img;
        LinearLayout caroil_list_item;

    }

    /**
     * Keeps the position bound at creation. Its switch has only a default branch, which returns.
     */
    private class MyOnClickListener implements android.view.View.OnClickListener {
        private int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            default:
                return;
            }
        }

    }

    /**
     * Records each image URI after its first successful load and fades the view in over 500
     * milliseconds only on that first completion. The URI list is static and shared across all
     * uses of this class.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves the URI unrecorded, so a later successful load still fades in.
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
