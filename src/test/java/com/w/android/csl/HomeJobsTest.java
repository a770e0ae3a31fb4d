/*
 * Robolectric tests of the home data path and the home tab. One test places the device at a
 * location and lets the welcome screen's next button start the oil and weather download, then
 * polls the stored CVo row until the weather has arrived. Another seeds the row directly and
 * checks that the home tab shows each value and that each shortcut opens its screen. The last
 * checks that a weather reply with an empty quality does not overwrite the stored weather.
 */
package com.w.android.csl;

import static com.w.android.csl.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.w.android.csl.acccenter.AccList;
import com.w.android.csl.common.BaiduMap;
import com.w.android.csl.entity.CDao;
import com.w.android.csl.entity.CVo;
import com.w.android.csl.lllegal.home;
import com.w.android.csl.news.NewsList;
import com.w.android.csl.oil.UserCarOil;
import com.w.android.csl.usercenter.Invite;
import com.w.android.csl.usercenter.Sign_in;
import com.w.android.csl.usercenter.UserCenterVIP;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Home.loaddata and the home tab: oil prices and weather for the device's location. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	/** Puts the device at (lat, lng), as its location provider reports it, in an app that knows no location yet. */
	static void at(double lat, double lng) {
		// Zeroing both coordinates makes the app read the location from the provider set below
		// instead of a value left by an earlier test.
		BaiduMap.mlat = BaiduMap.mlot = 0;
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		Context c = RuntimeEnvironment.getApplication();
		// The shadow location manager reports this as the GPS provider's last known location.
		shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** The main screen with tab rb chosen. */
	static Activity tab(int rb) {
		FragmentActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(rb).performClick();
		// Running pending transactions attaches the chosen tab's fragment, so its views can be
		// found right away.
		a.getSupportFragmentManager().executePendingTransactions();
		return a;
	}

	@Test
	public void entryStoresOilAndWeatherOfTheDevicesLocation() {
		at(30.27, 120.15);
		Activity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Opened first, so that polling below doesn't race the app's thread creating the tables.
		CDao dao = new CDao(a);
		dao.getData();
		a.findViewById(R.id.btn_viewpager_next).performClick();
		// Weather is saved after oil on the same thread, so once quality reads "良" both saves have
		// landed.
		waitUntil(() -> "良".equals(dao.getData().getQuality()));
		CVo vo = dao.getData();
		assertEquals("杭州", vo.getArea());
		assertEquals("6.25", vo.getP93());
		assertEquals("6.65", vo.getP97());
		assertEquals("28℃/20℃", vo.getTemperature());
		assertEquals("多云", vo.getWeather());
	}

	@Test
	public void homeTabShowsStoredWeatherAndOpensShortcuts() {
		CVo vo = new CVo();
		vo.setP93("6.31");
		vo.setP97("6.72");
		vo.setAqi("120");
		vo.setQuality("轻度污染");
		vo.setWeather("晴");
		vo.setTemperature("32℃/21℃");
		vo.setArea("北京");
		CDao dao = new CDao(RuntimeEnvironment.getApplication());
		// updateweather after insert puts the weather fields into the stored row alongside the oil
		// prices.
		dao.insert(vo);
		dao.updateweather(vo);
		Activity a = tab(R.id.tab_rb_1);
		int[] views = { R.id.main_temperature, R.id.main_wether_type, R.id.p93, R.id.p97, R.id.aqi, R.id.quality, R.id.area };
		String[] texts = { "32℃/21℃", "晴", "6.31", "6.72", "120", "轻度污染", "北京" };
		for (int i = 0; i < views.length; i++)
			assertEquals(texts[i], ((TextView) a.findViewById(views[i])).getText().toString());
		// buttons and screens are parallel arrays: each click must start the screen at the same
		// index.
		int[] buttons = { R.id.btn_peijianzhongxin, R.id.btn_qichebaoxian, R.id.btn_jiayouchongzhi, R.id.lllegal,
				R.id.btn_qiandao, R.id.btn_zixun, R.id.btn_yaoqiuzuce };
		Class<?>[] screens = { AccList.class, UserCenterVIP.class, UserCarOil.class, home.class, Sign_in.class, NewsList.class, Invite.class };
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		a.findViewById(R.id.btn_hongbao).performClick();
		// The red-packet button starts no screen and only shows this toast.
		assertEquals("亲!该功能暂未开放，请耐心等待！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weatherWithEmptyQualityIsNotStored() throws Exception {
		CVo vo = new CVo();
		vo.setWeather("多云");
		CDao dao = new CDao(RuntimeEnvironment.getApplication());
		dao.insert(vo);
		// The stored weather stays "多云" because a reply whose quality is empty is skipped rather
		// than saved.
		dao.saveweatherInfo(new JSONObject("{data:{aqi:'',quality:'',weather:'晴',day_temperature:'30',night_temperature:'20',pic:'',area:'北京'}}"));
		assertEquals("多云", dao.getData().getWeather());
	}
}
