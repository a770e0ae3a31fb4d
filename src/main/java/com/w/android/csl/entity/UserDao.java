/*
 * Keeps the signed-in user's profile in two places: one row in the csl_user table and a set of
 * keys in the shared preferences named by LoginUser.SAVE_KEY. saveLoginInfo parses a server reply,
 * empties both user tables through delAll, inserts the new row, rewrites the preference keys and
 * then hands UsercountDao.update a UsercountVo carrying only the uid. updatedata writes just the
 * fields that are set on the given UserVo, getdata reads the row back into a UserVo, and outlogin
 * clears preferences and tables. Every database access builds a new DBHelper and closes the
 * database before its method returns.
 */
package com.w.android.csl.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.w.android.csl.Application.LoginUser;
import com.w.android.csl.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDao {
	/**
	 * Used both to build a DBHelper on each call and to reach the shared preferences.
	 */
	private Context cxt;

	public UserDao(Context cxt) {
		this.cxt = cxt;
	}

	// 新增数据
	public void insert(UserVo vo) {
		DBHelper dbHelper = new DBHelper(cxt);
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		// The 18 placeholders are bound in order from the array below, so adding a column means
		// adding it to both lists at the same position; uid, updatetime, status, mycar_id,
		// brand_id and car_id are bound as ints.
		String sql = "INSERT INTO csl_user(uid,name,phone,head,updatetime,status,invitecode,mkey,mycar_id,l_num,bx_date,ns_date,xs_date,brand_id,car_id,brandname,carname,area) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// 文本值以 String.valueOf 绑定，null 仍保存为 "null"
		db.execSQL(sql, new Object[] {
				vo.getUid(),
				String.valueOf(vo.getName()),
				String.valueOf(vo.getPhone()),
				String.valueOf(vo.getHead()),
				vo.getUpdatetime(),
				vo.getStatus(),
				String.valueOf(vo.getInviteCode()),
				String.valueOf(vo.getMkey()),
				vo.getMycar_id(),
				String.valueOf(vo.getL_num()),
				String.valueOf(vo.getBx_date()),
				String.valueOf(vo.getNs_date()),
				String.valueOf(vo.getXs_date()),
				vo.getBrand_id(),
				vo.getCar_id(),
				String.valueOf(vo.getBrandname()),
				String.valueOf(vo.getCarname()),
				String.valueOf(vo.getArea()) });

		db.close();
	}

	// 更新个人资料等信息
	public void updatedata(UserVo vo) {

		// list collects the SET clauses and args the values for their ? placeholders; int fields
		// are written straight into the clause text and add no arg, so args stays in step with the
		// ? marks in list order.
		List<String> list = new ArrayList<String>();
		List<Object> args = new ArrayList<Object>();

		SharedPreferences share = cxt.getSharedPreferences(LoginUser.SAVE_KEY,
				Context.MODE_PRIVATE);

		// A null string or a zero int means leave unchanged, so this method can never set a field
		// to null or 0. Example: a vo with uid 7 and only name "A" gives UPDATE csl_user set
		// name=? where uid=7 with args ["A"].
		if (vo.getName() != null) {
			// Only name, head, updatetime and status are mirrored into shared preferences, each
			// with its own commit; the other fields reach only the table.
			share.edit().putString("NAME", vo.getName()).commit();
			list.add("name=?");
			args.add(vo.getName());
		}
		if (vo.getHead() != null) {
			share.edit().putString("HEAD", vo.getHead()).commit();
			list.add("head=?");
			args.add(vo.getHead());
		}
		if (vo.getUpdatetime() != 0) {
			share.edit()
					.putInt("UPDATETIME", vo.getUpdatetime())
					.commit();
			list.add("updatetime=" + vo.getUpdatetime());
		}
		if (vo.getStatus() != 0) {
			share.edit().putInt("STATUS", vo.getStatus()).commit();
			list.add("status=" + vo.getStatus());
		}

		if (vo.getMycar_id() != 0) {
			list.add("mycar_id=" + vo.getMycar_id());

		}
		if (vo.getL_num() != null) {
			list.add("l_num=?");
			args.add(vo.getL_num());
		}
		if (vo.getBx_date() != null) {
			list.add("bx_date=?");
			args.add(vo.getBx_date());
		}
		if (vo.getNs_date() != null) {
			list.add("ns_date=?");
			args.add(vo.getNs_date());
		}
		if (vo.getXs_date() != null) {

			list.add("xs_date=?");
			args.add(vo.getXs_date());
		}
		if (vo.getBrand_id() != 0) {
			list.add("brand_id=" + vo.getBrand_id());
		}
		if (vo.getCar_id() != 0) {
			list.add("car_id=" + vo.getCar_id());
		}
		if (vo.getBrandname() != null) {
			list.add("brandname=?");
			args.add(vo.getBrandname());
		}
		if (vo.getCarname() != null) {
			list.add("carname=?");
			args.add(vo.getCarname());
		}
		if (vo.getArea() != null) {
			list.add("area=?");
			args.add(vo.getArea());
		}
		// With no field set, no database is opened and nothing runs.
		if (list.size() > 0) {
			DBHelper dbHelper = new DBHelper(cxt);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String updatesql = "UPDATE csl_user set ";
			// Joins the clauses with commas, leaving none after the last.
			for (int i = 0; i < list.size(); i++) {
				if (i == list.size() - 1) {
					updatesql += list.get(i);
				} else {
					updatesql += list.get(i) + ",";
				}
			}
			// The uid goes into the SQL text, not into args; a uid with no row updates nothing and
			// raises no error.
			updatesql += " where uid=" + vo.getUid();
			Log.i("dd", "" + updatesql);
			db.execSQL(updatesql, args.toArray());
			db.close();
		}
	}

	/**
	 * 保存登录信息 参数json data里面的数据
	 * */
	public void saveLoginInfo(JSONObject json) throws JSONException {

		// Every key read below must be present or a JSONException is thrown; all reads happen
		// before delAll, so a bad reply leaves stored data untouched.
		String data = json.getString("data");
		JSONObject dataJson = new JSONObject(data);
		int uid = dataJson.getInt("uid");
		String mkey = dataJson.getString("mkey");
		String phone = dataJson.getString("phone");
		String name = dataJson.getString("name");
		String head = dataJson.getString("head");
		int updatetime = dataJson.getInt("updatetime");
		int status = dataJson.getInt("status");
		String invitecode = dataJson.getString("invitecode");
		int mycar_id = dataJson.getInt("mycar_id");
		String l_num = dataJson.getString("l_num");
		String bx_date = dataJson.getString("bx_date");
		String ns_date = dataJson.getString("ns_date");
		String xs_date = dataJson.getString("xs_date");
		int car_id = dataJson.getInt("car_id");
		int brand_id = dataJson.getInt("brand_id");
		String brandname = dataJson.getString("brandname");
		String carname = dataJson.getString("carname");
		String area = dataJson.getString("area");
		// Clearing first means the insert below leaves exactly one user row, and it also wipes
		// csl_usercount.
		delAll();// 先清除
		UserVo uservo = new UserVo();
		uservo.setUid(uid);
		uservo.setName(name);
		uservo.setPhone(phone);
		uservo.setHead(head);
		uservo.setMkey(mkey);
		uservo.setUpdatetime(updatetime);
		uservo.setStatus(status);
		uservo.setInviteCode(invitecode);
		uservo.setMycar_id(mycar_id);
		uservo.setL_num(l_num);
		uservo.setBx_date(bx_date);
		uservo.setNs_date(ns_date);
		uservo.setXs_date(xs_date);
		uservo.setCar_id(car_id);
		uservo.setBrand_id(brand_id);
		uservo.setBrandname(brandname);
		uservo.setCarname(carname);
		uservo.setArea(area);
		// 保存到user表
		insert(uservo);
		// 保存到 shareprefences
		SharedPreferences share = cxt.getSharedPreferences(LoginUser.SAVE_KEY,
				Context.MODE_PRIVATE);
		// Drops keys left by a previous session before the new set is written; the two edits
		// commit separately.
		share.edit()
				.clear()
				.commit();

		// Only these nine keys are kept in preferences; mycar_id and the car fields live only in
		// the table.
		share.edit()
				.putBoolean("IS_LOGIN", true)
				.putInt("UID", uid)
				.putString("NAME", name)
				.putString("MKEY", mkey)
				.putString("PHONE", phone)
				.putInt("UPDATETIME", updatetime)
				.putInt("STATUS", status)
				.putString("HEAD", head)
				.putString("INVITECODE", invitecode).commit();
		// 更新余额
		UsercountDao usercountdao = new UsercountDao(cxt);
		// delAll removed the csl_usercount rows, so update finds none for this uid and takes its
		// insert branch with whatever amounts UsercountVo holds when only uid is set.
		UsercountVo usercountvo = new UsercountVo();
		usercountvo.setUid(uid);
		usercountdao.update(usercountvo);
	}

	/**
	 * 清除所有的数据
	 * */
	public void delAll() {
		// Both tables are emptied together, so callers lose wallet data as well as the profile.
		DBHelper dbHelper = new DBHelper(cxt);
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		String sql = "delete from csl_user";
		String usercountsql = "delete from csl_usercount";

		db.execSQL(sql);
		db.execSQL(usercountsql);
		db.close();

	}

	// 通过uid获取用户信息并封装返回
	public UserVo getdata(int uid) {
		// vo exists before the query, so an unknown uid returns a UserVo with uid 0 and null
		// strings rather than null.
		UserVo vo = new UserVo();
		DBHelper dbHelper = new DBHelper(cxt);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from csl_user where uid=" + uid;
		Cursor cursor = db.rawQuery(sql, null);

		// If several rows share the uid, each pass overwrites every field and the last row wins.
		while (cursor.moveToNext()) {
			vo.setUid(uid);
			String name = cursor.getString(cursor.getColumnIndex("name"));
			vo.setName(name);
			String head = cursor.getString(cursor.getColumnIndex("head"));
			vo.setHead(head);
			String invitecode = cursor.getString(cursor
					.getColumnIndex("invitecode"));
			vo.setInviteCode(invitecode);
			String phone = cursor.getString(cursor.getColumnIndex("phone"));
			vo.setPhone(phone);
			String mkey = cursor.getString(cursor.getColumnIndex("mkey"));
			vo.setMkey(mkey);
			int updatetime = cursor.getInt(cursor
					.getColumnIndex("updatetime"));
			vo.setUpdatetime(updatetime);
			int mycar_id = cursor.getInt(cursor.getColumnIndex("mycar_id"));
			vo.setMycar_id(mycar_id);
			int brand_id = cursor.getInt(cursor.getColumnIndex("brand_id"));
			vo.setBrand_id(brand_id);
			String brandname = cursor.getString(cursor
					.getColumnIndex("brandname"));
			vo.setBrandname(brandname);
			int car_id = cursor.getInt(cursor.getColumnIndex("car_id"));
			vo.setCar_id(car_id);
			String carname = cursor.getString(cursor.getColumnIndex("carname"));
			vo.setCarname(carname);

			int status = cursor.getInt(cursor.getColumnIndex("status"));
			vo.setStatus(status);
			String l_num = cursor.getString(cursor.getColumnIndex("l_num"));
			vo.setL_num(l_num);
			String bx_date = cursor.getString(cursor.getColumnIndex("bx_date"));
			vo.setBx_date(bx_date);
			String ns_date = cursor.getString(cursor.getColumnIndex("ns_date"));
			vo.setNs_date(ns_date);
			String xs_date = cursor.getString(cursor.getColumnIndex("xs_date"));
			vo.setXs_date(xs_date);
			String area = cursor.getString(cursor.getColumnIndex("area"));
			vo.setArea(area);
		}
		cursor.close();
		db.close();
		return vo;
	}

	// 退出登录
	public void outlogin() {
		SharedPreferences share = cxt.getSharedPreferences(LoginUser.SAVE_KEY,
				Context.MODE_PRIVATE);
		// Preferences are cleared first, then both tables through delAll.
		share.edit().clear().commit();
		delAll();

	}

}
