/*
 * Fills the user_list view with three sample users, each with uid 3, through
 * SearchUserListAdapter.
 */
package com.w.android.csl;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.w.android.csl.adapter.SearchUserListAdapter;
import com.w.android.csl.entity.UserVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试listView类
 */
public class TestActivity extends Activity {
    List<UserVo> list = new ArrayList<UserVo>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_result);
        // Must follow setContentView, because createList looks up user_list in the layout just
        // set.
        createList();
    }

    public void createList() {
        // Each pass adds a new UserVo; the list ends with three items, all with uid 3.
        for(int i=0;i<3;i++){
            UserVo vo = new UserVo();
            vo.setUid(3);
            list.add(vo);
        }
        ListView user_list = (ListView)findViewById(R.id.user_list);
        user_list.setAdapter(new SearchUserListAdapter(list,this));
    }
}
