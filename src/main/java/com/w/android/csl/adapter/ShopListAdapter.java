/*
 * Feeds a ListView with shop rows built from ShopVo records. getView inflates a row only when no
 * recycled view is offered, and keeps its child views in a ViewHolder tag. It then fills the name,
 * phone, count, distance (from the shop's parsed coordinates), address and rebate, resets the
 * thumbnail and loads the shop's image through the ImageLoader singleton. Each bind attaches three
 * listeners of one class: a tap on the row opens ShopDetail with the shop_id extra, while the
 * phone text or the call icon opens the dialer through GetPhoneCall. A static URI list makes each
 * thumbnail fade in only on its first successful load.
 */
package com.w.android.csl.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.w.android.csl.R;
import com.w.android.csl.common.BaiduMap;
import com.w.android.csl.entity.ShopVo;
import com.w.android.csl.shopcenter.ShopDetail;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * ListView适配器
 * 
 */
public class ShopListAdapter extends BaseAdapter {
    private static final String TAG = "SearchUserListAdapter";

    /**
     * Stores the caller's busy flag in mBusy, which starts false.
     */
    public void setFlagBusy(boolean flagBusy) {
        this.mBusy = flagBusy;
    }

    private ImageLoader mImageLoader;

    private boolean mBusy = false;

    private List<ShopVo> list;

    private Context mContext;
    private BaiduMap baidumap;

    /**
     * Stores the caller's list as is. Every lookup reads it at use time, so a null list fails on
     * the first getCount.
     */
    public ShopListAdapter(List<ShopVo> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    public int getCount() {
        return list.size();
    }

    /**
     * Returns the boxed position, not the ShopVo. The record is reached through
     * list.get(position).
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /** 显示指定位置的数据 */
    public View getView(int position, View convertView, ViewGroup parent) {
        // 获取用户数据
        ShopVo vo = list.get(position);
        Log.i("I", "postion" + position + vo.getShopname());
        ViewHolder viewHolder;
        // 判断convertView是否为空
        if (convertView == null) {
            // 装载布局
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_shopcenter_shoplist_item, null);
            // 创建ViewHolder对象
            viewHolder = new ViewHolder();
            // 获取到子控件，绑定到viewHolder中
            viewHolder.shopname = (TextView) convertView.findViewById(R.id.shopname);
            viewHolder.tel = (TextView) convertView.findViewById(R.id.tel);
            viewHolder.taddress = (TextView) convertView.findViewById(R.id.taddress);
            viewHolder.anum = (TextView) convertView.findViewById(R.id.anum);
            viewHolder.distant = (TextView) convertView.findViewById(R.id.distant);
            viewHolder.taddress = (TextView) convertView.findViewById(R.id.taddress);
            viewHolder.rebatetext = (TextView) convertView.findViewById(R.id.rebatetext);
            viewHolder.rebate = (TextView) convertView.findViewById(R.id.rebate);

            viewHolder.thumb = (ImageView) convertView.findViewById(R.id.thumb);
            viewHolder.calltel = (ImageView) convertView.findViewById(R.id.calltel);
            viewHolder.shop_list_item = (LinearLayout) convertView.findViewById(R.id.shop_list_item);
            // 把viewHolder绑定到convertView上
            convertView.setTag(viewHolder);
        } else {
            // 直接去拿被绑定对象的viewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.shopname.setText(vo.getShopname());
        viewHolder.tel.setText(vo.getTel());
        // Appending "" turns the value into a String. A numeric count is then shown as text
        // instead of going to the setText(int) overload, which would treat it as a resource id.
        viewHolder.anum.setText(vo.getAnum() + "");
        // Both coordinates arrive as strings. Double.parseDouble throws NumberFormatException for
        // non-numeric text and NullPointerException for null, which aborts this bind.
        double distant = BaiduMap.GetDistance(Double.parseDouble(vo.getLat()), Double.parseDouble(vo.getLot()));
        // Shown in Double's default string form with no rounding or unit, so 1523.4567 appears
        // exactly so.
        viewHolder.distant.setText(distant + "");
        // Plain concatenation with no separators, so a null part appears as the text "null".
        viewHolder.taddress.setText(vo.getMapdistrict() + vo.getMapstreet() + vo.getMapnum());
        // Only a rebate strictly between 0 and 1 is read as a fraction and shown, e.g. 0.5 becomes
        // "50.0%". A value of 0, 1 or more clears both texts, also on a recycled row.
        if (vo.getRebate() > 0 && vo.getRebate() < 1) {
            // Uses plain double arithmetic, so a rebate of 0.07 shows as "7.000000000000001%".
            viewHolder.rebate.setText((vo.getRebate() * 100) + "%");
            viewHolder.rebatetext.setText("立即返现");
        } else {
            viewHolder.rebate.setText("");
            viewHolder.rebatetext.setText("");
        }

        // Resets the thumbnail, so a recycled row does not keep the previous shop's picture while
        // the new one loads.
        viewHolder.thumb.setImageResource(R.drawable.logo);

        // Each bind creates listeners bound to this position. Rebinding a recycled row replaces
        // them, so taps act on the shop now shown.
        viewHolder.shop_list_item.setOnClickListener(new MyOnClickListener(position));
        viewHolder.tel.setOnClickListener(new MyOnClickListener(position));
        viewHolder.calltel.setOnClickListener(new MyOnClickListener(position));

        // Rebuilt on every bind. A corner radius of 0 leaves the corners square, and loaded images
        // are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_stub) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.ic_empty) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.ic_error) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(0)) // 圆角半径为0
                .build(); // 创建配置过得DisplayImageOption对象
        // Asynchronous, and relies on the singleton having been initialized, as the Application
        // subclass does in onCreate.
        ImageLoader.getInstance().displayImage(vo.getThumb(), viewHolder.thumb, options,
                new AnimateFirstDisplayListener());

        return convertView;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, and the user still places the
     * call. The number is appended to "tel:" as is, so a null phone gives "tel:null".
     */
    public void GetPhoneCall(int position) {
        ShopVo vo = list.get(position);
        String phoneNumber = vo.getTel();

        Intent call = new Intent();
        call.setAction(Intent.ACTION_DIAL);
        call.setData(Uri.parse("tel:" + phoneNumber));
        mContext.startActivity(call);

    }

    /** ViewHolder是用来封装itemView所有控件的容器 性能优化 */
    static class ViewHolder {
        ImageView thumb, calltel;
        TextView shopname;
        TextView tel;
        TextView taddress;
        TextView anum;
        TextView distant;
        TextView rebatetext;
        TextView rebate;
        LinearLayout shop_list_item;
    }

    /**
     * Dispatches by view id. The phone text and the call icon both lead to GetPhoneCall.
     */
    private class MyOnClickListener implements android.view.View.OnClickListener {
        private int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.tel:
                GetPhoneCall(position);
                break;
            case R.id.shop_list_item:
                Intent intent = new Intent(mContext, ShopDetail.class);
                // Looks the record up at click time, so if the list changed after binding, the
                // shop now at that position is opened.
                ShopVo vo = list.get(position);
                intent.putExtra("shop_id", vo.getShop_id());
                mContext.startActivity(intent);
                break;
            case R.id.calltel:
                GetPhoneCall(position);
                break;
            }
        }

    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and shared by every load in this class. Nothing here removes entries, so it grows
         * with each distinct thumbnail URI.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves the URI unrecorded, so a later successful load still fades in
            // over 500 milliseconds.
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
