/*
 * Robolectric tests of the local login store, with no server involved. UserDao keeps the logged-in
 * user in csl_user and in the LoginUser preferences, UsercountDao keeps one wallet row per uid,
 * and CDao keeps a single cached row of oil prices and weather. Each test writes through these
 * classes and reads back through them or through LoginUser.
 */
package com.w.android.csl.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.w.android.csl.Application.LoginUser;
import com.w.android.csl.db.DBHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the login jobs rest on: the saved user (csl_user, LOGIN_USER), the wallet row and csl_c's row 1. */
@RunWith(RobolectricTestRunner.class)
public class LoginStoreTest {
	private final Context cxt = RuntimeEnvironment.getApplication();
	private final UserDao dao = new UserDao(cxt);

	/** A login reply as the server sends it. */
	private static JSONObject reply(int uid) throws JSONException {
		// The text fields are empty and phone is 1390000000 plus uid, so reply(2) carries
		// 13900000002.
		JSONObject d = new JSONObject();
		for (String k : "name head invitecode l_num bx_date ns_date xs_date brandname carname area".split(" ")) d.put(k, "");
		d.put("uid", uid).put("mkey", "k" + uid).put("phone", "1390000000" + uid).put("updatetime", 100).put("status", 1)
				.put("mycar_id", 0).put("car_id", 0).put("brand_id", 0);
		return new JSONObject().put("status", 1).put("data", d);
	}

	@Test
	public void saveLoginInfoReplacesTheSavedUser() throws Exception {
		dao.saveLoginInfo(reply(1));
		dao.saveLoginInfo(reply(2));
		// Saving user 2 removes user 1's row; getdata for an absent uid gives a UserVo with uid 0.
		assertEquals(0, dao.getdata(1).getUid());
		assertEquals("13900000002", dao.getdata(2).getPhone());
		assertEquals("k2", LoginUser.getInstance(cxt).getMkey());
		// Saving a login also creates the wallet row for that uid.
		assertEquals(2, new UsercountDao(cxt).getData(2).getUid());
		// A reply without area throws JSONException and leaves user 2 logged in.
		JSONObject bad = reply(3);
		bad.getJSONObject("data").remove("area");
		try {
			dao.saveLoginInfo(bad);
			fail();
		} catch (JSONException e) {
			assertEquals(2, LoginUser.getInstance(cxt).getUid());
		}
	}

	@Test
	public void updatedataChangesOnlyTheGivenFields() throws Exception {
		dao.saveLoginInfo(reply(4));
		UserVo vo = new UserVo();
		vo.setUid(4);
		vo.setName("王五");
		vo.setStatus(2);
		vo.setL_num("A12345");
		// Only name, status and l_num are set: the phone from the login must survive, and
		// LoginUser must see the new name and status.
		dao.updatedata(vo);
		UserVo saved = dao.getdata(4);
		assertEquals("王五 2 A12345 13900000004", saved.getName() + " " + saved.getStatus() + " " + saved.getL_num() + " " + saved.getPhone());
		assertEquals("王五 2", LoginUser.getInstance(cxt).getName() + " " + LoginUser.getInstance(cxt).getStatus());
	}

	@Test
	public void outloginClearsAndLoginUserFallsBackToCslUser() throws Exception {
		dao.saveLoginInfo(reply(5));
		dao.outlogin();
		// After outlogin, LoginUser gives uid 0 and the saved row is gone.
		assertEquals(0, LoginUser.getInstance(cxt).getUid());
		assertEquals(0, dao.getdata(5).getUid());
		// the login flag without uid and mkey: the user comes from csl_user's isLogin=1 row
		SQLiteDatabase db = new DBHelper(cxt).getWritableDatabase();
		// The row is written directly with only uid, isLogin and mkey.
		db.execSQL("insert into csl_user(uid,isLogin,mkey) values(?,?,?)", new Object[] { 6, 1, "k6" });
		db.close();
		cxt.getSharedPreferences(LoginUser.SAVE_KEY, Context.MODE_PRIVATE).edit().putBoolean("IS_LOGIN", true).commit();
		assertEquals("6 k6", LoginUser.getInstance(cxt).getUid() + " " + LoginUser.getInstance(cxt).getMkey());
	}

	@Test
	public void usercountInsertsThenUpdates() {
		UsercountDao counts = new UsercountDao(cxt);
		// The first pass stores 1.5, 2.0 and 3; the second, for the same uid, overwrites them with
		// 3.0, 4.0 and 6 rather than adding, which would give 4.5, 6.0 and 9.
		for (int i = 1; i <= 2; i++) {
			UsercountVo vo = new UsercountVo();
			vo.setUid(7);
			vo.setBalance(1.5f * i);
			vo.setPay(2f * i);
			vo.setPoint(3 * i);
			counts.update(vo);
		}
		UsercountVo vo = counts.getData(7);
		assertEquals("3.0 4.0 6", vo.getBalance() + " " + vo.getPay() + " " + vo.getPoint());
	}

	@Test
	public void cDaoKeepsOneRow() throws Exception {
		CDao c = new CDao(cxt);
		JSONObject oil = new JSONObject().put("data", new JSONObject().put("p0", "6.1").put("p90", "6.5").put("p93", "7.0").put("p97", "7.5"));
		// saveoilInfo on an empty table stores nothing, so p93 stays null until a row exists.
		c.saveoilInfo(oil);
		assertNull(c.getData().getP93());
		// Two inserts leave the first value, since CDao keeps only one row and the second insert
		// does not show.
		for (String p93 : new String[] { "1", "2" }) {
			CVo vo = new CVo();
			vo.setP93(p93);
			c.insert(vo);
		}
		assertEquals("1", c.getData().getP93());
		c.saveoilInfo(oil);
		// Once the row exists, saveoilInfo updates it with the reply's p93.
		assertEquals("7.0", c.getData().getP93());
		JSONObject w = new JSONObject().put("aqi", "50").put("quality", "").put("weather", "晴").put("day_temperature", "25")
				.put("night_temperature", "18").put("pic", "").put("area", "杭州");
		c.saveweatherInfo(new JSONObject().put("data", w));
		// A weather reply with an empty quality leaves the row as it was, so area is still null.
		assertNull(c.getData().getArea());
		c.saveweatherInfo(new JSONObject().put("data", w.put("quality", "良")));
		// Temperature joins day and night with ℃ and a slash: 25 and 18 give 25℃/18℃.
		assertEquals("25℃/18℃ 杭州", c.getData().getTemperature() + " " + c.getData().getArea());
	}
}
