/*
 * Builds a UserVo for the logged-in user from the private SharedPreferences file named by
 * SAVE_KEY. If the stored uid is 0 or the stored mkey is empty, it reads the csl_user table
 * instead. getInstance makes a new LoginUser each time, and its constructor replaces the static
 * uservo and refills it, so every call reads storage again. Outlogin calls UserDao.outlogin and
 * then starts LoginActivity from the given context.
 */
package com.w.android.csl.Application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.w.android.csl.LoginActivity;
import com.w.android.csl.common.GetSystemMessage;
import com.w.android.csl.db.DBHelper;
import com.w.android.csl.entity.UserDao;
import com.w.android.csl.entity.UserVo;

public class LoginUser {
	public static String SAVE_KEY = "LOGIN_USER";
	private Context cxt;
	/**
	 * Shared by every caller and replaced on each getInstance call, so an object returned by an
	 * earlier call keeps the values it had when it was read.
	 */
	private static UserVo uservo;



	private LoginUser(Context cxt) {
		this.cxt = cxt;
		uservo = new UserVo();
		getLoginData();
	}

	private UserVo getLoginData() {
		SharedPreferences share = cxt.getSharedPreferences(SAVE_KEY,
				Context.MODE_PRIVATE);
		// When IS_LOGIN is missing or false, no keys are read and the caller gets a UserVo exactly
		// as newly constructed.
		boolean isLogin = share.getBoolean("IS_LOGIN", false);

		if (isLogin) {
			int uid = share.getInt("UID", 0);
			String mkey = share.getString("MKEY", "");
			String name = share.getString("NAME", "");
			String phone = share.getString("PHONE", "");
			String head = share.getString("HEAD", "");
			int updatetime = share.getInt("UPDATETIME", 0);
			int status = share.getInt("STATUS", 0);
			String invitecode = share.getString("INVITECODE", "");

			// getInt returns 0 when UID is absent, so a missing UID or a missing or empty MKEY
			// both trigger the database fallback.
			if (uid == 0 || mkey == null || mkey.equals("")) {
				// 取数据库LoginUser，做失败校验
				DBHelper dbHelper = new DBHelper(cxt);
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				String sql = "select * from csl_user where isLogin=1";
				Cursor cursor = db.rawQuery(sql, null);
				// If several rows have isLogin=1, the last row read wins; if there are none, the
				// preference values stay.
				while (cursor.moveToNext()) {
					uid = cursor.getInt(cursor.getColumnIndex("uid"));
					mkey = cursor.getString(cursor.getColumnIndex("mkey"));
					name = cursor.getString(cursor.getColumnIndex("name"));
					head = cursor.getString(cursor.getColumnIndex("head"));
					phone = cursor.getString(cursor.getColumnIndex("phone"));
					updatetime = cursor.getInt(cursor
							.getColumnIndex("updatetime"));
					status = cursor.getInt(cursor.getColumnIndex("status"));
					invitecode = cursor.getString(cursor.getColumnIndex("invitecode"));
				}
				cursor.close();
				db.close();
			}
			uservo.setUid(uid);
			uservo.setName(name);
			uservo.setHead(head);
			uservo.setMkey(mkey);
			uservo.setPhone(phone);
			uservo.setUpdatetime(updatetime);
			uservo.setStatus(status);
			uservo.setInviteCode(invitecode);
		}
		return uservo;
	}

	public static UserVo getInstance(Context cxt) {
		new LoginUser(cxt);
		return uservo;
	}
	public static GetSystemMessage getSystem(Context cxt){
		return new GetSystemMessage(cxt);
		
	}
	//登录失效退出登录
	public static void Outlogin(Context cxt,String msg){
		UserDao userdao=new UserDao(cxt);
		userdao.outlogin();
		Intent intent=new Intent(cxt, LoginActivity.class);
		cxt.startActivity(intent);
		
	}

}
