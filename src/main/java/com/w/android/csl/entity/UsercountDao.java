/*
 * Stores one wallet row per uid in csl_usercount with balance, pay and point. update counts the
 * rows for the uid and then runs either an UPDATE of all three values or an INSERT, and saveInfo
 * parses a server reply into a UsercountVo and passes it to update. updatePoint changes only point
 * and getData reads the row back.
 */
package com.w.android.csl.entity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.w.android.csl.db.DBHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UsercountDao {
	private Context cxt;

	public UsercountDao(Context cxt) {
		this.cxt = cxt;
	}

	/**
	 * 更新个人钱包信息
	 * */
	public void update(UsercountVo vo) {
		DBHelper dbHelper = new DBHelper(cxt);
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// The row count picks update or insert; the cursor is closed before either runs.
		String sql = "select * from csl_usercount where uid=" + vo.getUid();
		Cursor cursor = db.rawQuery(sql, null);
		int count = cursor.getCount();
		cursor.close();
		if (count > 0) {
			// 有数据 更新
			String updatesql = "UPDATE csl_usercount set balance="
					+ vo.getBalance() + " ," + "point=" + vo.getPoint() + ","
					+ "pay=" + vo.getPay() + " WHERE  uid=" + vo.getUid();
			db.execSQL(updatesql);
			db.close();
		} else {
			// 无数据 插入
			String insertsql = "insert into csl_usercount(uid,balance,pay,point)values("
					+ vo.getUid()
					+ ","
					+ vo.getBalance()
					+ ","
					+ vo.getPay()
					+ "," + vo.getPoint() + ")";
			db.execSQL(insertsql);
			db.close();
		}

	}

	/**
	 * 更新积分
	 * */
	public void updatePoint(UsercountVo vo) {
		DBHelper dbHelper = new DBHelper(cxt);
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// A uid with no row is left without one; this method never inserts.
		String updatesql = "UPDATE csl_usercount set point=" + vo.getPoint()
				+ " WHERE  uid=" + vo.getUid();
		db.execSQL(updatesql);
		db.close();

	}

	/**
	 * 获取钱包详细数据
	 * */
	public UsercountVo getData(int uid) {
		// An absent uid returns a vo with only its defaults rather than null.
		UsercountVo vo = new UsercountVo();
		DBHelper dbHelper = new DBHelper(cxt);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from csl_usercount where uid=" + uid;
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			vo.setUid(uid);
			float balance = cursor.getFloat(cursor.getColumnIndex("balance"));
			vo.setBalance(balance);
			float pay = cursor.getFloat(cursor.getColumnIndex("pay"));
			vo.setPay(pay);
			int point = cursor.getInt(cursor.getColumnIndex("point"));
			vo.setPoint(point);
		}

		cursor.close();
		db.close();
		return vo;
	}

	/**
	 * 保存用户钱包朝收入积分
	 * */

	public void saveInfo(JSONObject json, int uid) throws JSONException {
		String data = json.getString("data");
		JSONObject dataJson = new JSONObject(data);
		// balance and pay are read as double and narrowed to float, so large or finely fractional
		// amounts lose precision; point must be an int or a JSONException is thrown.
		float balance = (float) dataJson.getDouble("balance");
		float pay = (float) dataJson.getDouble("pay");
		int point = dataJson.getInt("point");
		UsercountVo vo = new UsercountVo();
		// uid comes from the caller, not from the reply.
		vo.setUid(uid);
		vo.setBalance(balance);
		vo.setPay(pay);
		vo.setPoint(point);
		update(vo);
	}
}
