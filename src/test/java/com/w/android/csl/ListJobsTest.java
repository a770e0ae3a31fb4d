/*
 * Drives list and detail activities under Robolectric against the stub server, which is started
 * once per class, and checks the rows each list's adapter draws and what a tap on a row starts.
 * `open` builds an activity through `setup`, and `row` waits until the screen's background request
 * has installed an adapter, checks the row count, then draws one row. `text` and `logo` read views
 * from a drawn row, and ShopJobsTest reuses `open`, `row` and `text`. Tests that need a session
 * first log in a fresh user through TestSupport.
 */
package com.w.android.csl;

import static com.w.android.csl.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.w.android.csl.acccenter.AccDetail;
import com.w.android.csl.acccenter.AccList;
import com.w.android.csl.adapter.CarOilAdapter;
import com.w.android.csl.entity.CarOilVo;
import com.w.android.csl.entity.UserDao;
import com.w.android.csl.news.NewsDetail;
import com.w.android.csl.news.NewsList;
import com.w.android.csl.oil.UserCarOil;
import com.w.android.csl.shopcenter.ShopDetail;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Accessories, news, fuel cards. */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {
	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	/**
	 * Runs the activity through Robolectric's `setup` lifecycle before returning it, so its
	 * requests are already under way.
	 */
	static Activity open(Class<? extends Activity> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** Row i of the list, once the screen's request has filled it. */
	static View row(Activity a, int list, int i, int count) {
		ListView lv = (ListView) a.findViewById(list);
		// The adapter is only set once the screen's request has answered, so this waits before
		// anything is counted.
		waitUntil(() -> lv.getAdapter() != null);
		// The count is checked before drawing, so a short list fails here with a clear count
		// rather than with an index error inside `getView`.
		assertEquals(count, lv.getAdapter().getCount());
		// A null convertView makes the adapter inflate a fresh row, independent of what the
		// ListView has itself laid out.
		return lv.getAdapter().getView(i, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static int logo(View row) {
		// The shadow reports the resource id the drawable was loaded from, so logos are compared
		// against `R.drawable` ids instead of pixels.
		return shadowOf(((ImageView) row.findViewById(R.id.img_acyy_logo)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void accessoryRowOpensItsDetail() throws Exception {
		TestSupport.loginNewUser(RuntimeEnvironment.getApplication());
		Activity list = open(AccList.class, null);
		View r = row(list, R.id.acc_list, 1, 3);
		assertEquals("嘉实多机油", text(r, R.id.acc_name));
		r.performClick();
		// The tap only records the intent, so the detail screen is built here from exactly the
		// extras the list row put on it.
		Activity d = open(AccDetail.class, shadowOf(list).getNextStartedActivity());
		// The detail fields are filled by a background request, so the test waits for the name
		// before reading the other fields.
		waitUntil(() -> text(d.getWindow().getDecorView(), R.id.acc_name).equals("嘉实多机油"));
		assertEquals("5W-40 4L", text(d.getWindow().getDecorView(), R.id.acc_type));
		assertEquals("全合成机油，保护发动机。", text(d.getWindow().getDecorView(), R.id.acc_remark));
	}

	@Test
	public void newsRowOpensItsDetail() throws Exception {
		TestSupport.loginNewUser(RuntimeEnvironment.getApplication());
		Activity list = open(NewsList.class, null);
		View r = row(list, R.id.news_list, 2, 3);
		assertEquals("杭州新增充电桩", text(r, R.id.news_title));
		r.performClick();
		Intent i = shadowOf(list).getNextStartedActivity();
		// The third row carries id 3, so the extra comes from the item the row shows.
		assertEquals(3, i.getIntExtra("news_id", 0));
		Activity d = open(NewsDetail.class, i);
		waitUntil(() -> text(d.getWindow().getDecorView(), R.id.news_title).equals("杭州新增充电桩"));
		assertEquals("杭州主城区本月新增公共充电桩五十个。", text(d.getWindow().getDecorView(), R.id.news_detaile));
	}

	@Test
	public void missingAccessoryNewsOrShopShowsTheServersMessageAndEndsItsWorker() throws Exception {
		TestSupport.loginNewUser(RuntimeEnvironment.getApplication());
		// With no intent there is no id extra, and the stub server answers with its not-found
		// message.
		open(AccDetail.class, null);
		// The toast is read only once the class's workers have finished, which also proves that
		// the worker ends on a failed reply.
		TestSupport.waitForWorkersOf(AccDetail.class);
		assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
		// Id 99 is not in the stub server's data, so this gives the same not-found path for news
		// and then for shops.
		open(NewsDetail.class, new Intent().putExtra("news_id", 99));
		TestSupport.waitForWorkersOf(NewsDetail.class);
		assertEquals("资讯不存在", ShadowToast.getTextOfLatestToast());
		open(ShopDetail.class, new Intent().putExtra("shop_id", 99));
		TestSupport.waitForWorkersOf(ShopDetail.class);
		assertEquals("商家不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fuelCardsOfTheUserWithCompanyLogos() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// Uses a fixed phone rather than a fresh user, so the fuel cards the stub server holds for
		// this number are listed.
		String phone = "13800000038", host = "https://mapi.service.example/user/";
		TestSupport.post(host + "sendMessage.html", "phone", phone, "type", "1");
		// The login reply is saved as the session that UserCarOil reads its user from.
		new UserDao(c).saveLoginInfo(TestSupport.post(host + "mlogin.html", "phone", phone, "varcode", StubServer.smsCode(phone),
				"logintype", "1", "deviceid", "test", "device", "test"));
		Activity a = open(UserCarOil.class, null);
		// The second `row` call finds the adapter already set and only checks the count again.
		View r0 = row(a, R.id.acyy_list, 0, 2), r1 = row(a, R.id.acyy_list, 1, 2);
		assertEquals("1000113300001234", text(r0, R.id.txt_acyy_no));
		assertEquals("9030000000005678", text(r1, R.id.txt_acyy_no));
		assertEquals(R.drawable.zyh, logo(r0));
		assertEquals(R.drawable.zsy, logo(r1));
	}

	@Test
	public void otherFuelCompaniesGetNoLogo() {
		// Builds the adapter directly without the server, using a company id other than the two
		// that show logos in the test above.
		CarOilVo vo = new CarOilVo();
		vo.setF_company_id(3);
		View r = new CarOilAdapter(Arrays.asList(vo), RuntimeEnvironment.getApplication()).getView(0, null, null);
		assertNull(((ImageView) r.findViewById(R.id.img_acyy_logo)).getDrawable());
	}
}
