/*
 * Sets the user_result layout. createList appends three UserVo entries, each with uid 3, and binds
 * them to user_list through SearchUserListAdapter. onCreate only sets the layout.
 */
package com.w.android.csl.shopcenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.w.android.csl.R;
import com.w.android.csl.adapter.SearchUserListAdapter;
import com.w.android.csl.entity.UserVo;

import java.util.ArrayList;
import java.util.List;

public class TestList extends Activity {
	List<UserVo> list=new ArrayList<UserVo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_result);
	}
	public void createList(){
		// Each call appends three more entries to the same list.
		for(int i=0;i<3;i++){
			UserVo vo=new UserVo();
			vo.setUid(3);
			list.add(vo);
		}
		ListView user_list=(ListView) findViewById(R.id.user_list);
		user_list.setAdapter(new SearchUserListAdapter(list, TestList.this));
		
	}

}
