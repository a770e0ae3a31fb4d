/*
 * Shows a two-page full-screen intro pager. When the next button is pressed, it opens MainActivity
 * if the cached uid is positive and LoginActivity otherwise. Both routes call BaiduMap.location
 * and Home.loaddata before switching, then finish. onCreate also calls getInfo on
 * GetSystemMessage.
 */
package com.w.android.csl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.w.android.csl.Application.LoginUser;
import com.w.android.csl.adapter.ViewPagerAdapter;
import com.w.android.csl.common.BaiduMap;
import com.w.android.csl.common.GetSystemMessage;
import com.w.android.csl.service.user.Home;

import java.util.ArrayList;

/**
 * 欢迎页类
 */
public class WelcomeActivity extends Activity {

    /**
     * viewpager：view管理
     */
    private ArrayList<View> viewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 设置全屏显示
         */
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature and the fullscreen flag are both set before setContentView.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        /**
         * 显示布局
         */
        setContentView(R.layout.activity_welcome_splash);
        /**
         * 初始化viewpager
         */
        ViewPager mPager = (ViewPager) findViewById(R.id.viewpager);
        LayoutInflater lf = LayoutInflater.from(this);
        // The order of views in this list is the order of pages, so view1 is the first page.
        viewList = new ArrayList<View>();// 将要分页显示的View装入数组中
        View view1 = lf.inflate(R.layout.viewpager_view1, null);
        View view2 = lf.inflate(R.layout.viewpager_view2, null);
        viewList.add(view1);
        viewList.add(view2);
        ViewPagerAdapter mPagerAdapter = new ViewPagerAdapter(viewList);
        mPager.setAdapter(mPagerAdapter);

        GetSystemMessage info = new GetSystemMessage(this);
        info.getInfo();

    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void EnterTO(View v) {
        switch (v.getId()) {
            case R.id.btn_viewpager_next:
                // 从缓存中取出uid，如果没有做登录处理，跳过登录验证
                int uid = LoginUser.getInstance(this).getUid();
                // Only a positive uid counts as logged in. For example, a uid of 0 goes to the
                // login branch.
                if (!"".equals(uid) && uid > 0) {

                    // This call and loaddata run in both branches before the new screen starts.
                    BaiduMap.location(this);
                    Home home = new Home(this);
                    home.loaddata();
                    // 跳转到主界面
                    Intent intent = new Intent(WelcomeActivity.this,
                            MainActivity.class);
                    startActivity(intent);
                    // finish removes the welcome screen, so Back from the next screen does not
                    // return to it.
                    finish();

                } else {
                    /**
                     * 开启定位服务
                     */
                    BaiduMap.location(this);
                    Home home = new Home(this);
                    home.loaddata();
                    // 跳转到登陆界面
                    Intent intent = new Intent(WelcomeActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                    // Same steps as the logged-in branch; only the target activity differs.
                    finish();
                }

                break;

            default:
                break;

        }

    }
}
