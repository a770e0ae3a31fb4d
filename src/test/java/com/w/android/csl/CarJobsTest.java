/*
 * Robolectric tests of the car screens against a stub server started once for the class: choosing
 * an identity, filling and saving the car form, the validation order of its fields, brand and
 * series pickers, the my-car tab and the car details screen. Helpers open an activity and wait for
 * its loading dialog to close, read view text, click and return the latest toast, pick rows from
 * the latest popup list and set a date through the latest date dialog. Several tests log in a
 * fresh user through TestSupport first so each starts with no car stored.
 */
package com.w.android.csl;

import static com.w.android.csl.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.w.android.csl.car.brand.Car_Information;
import com.w.android.csl.entity.UserDao;
import com.w.android.csl.entity.UserVo;
import com.w.android.csl.fragment.FragmentAC;
import com.w.android.csl.usercenter.Chose_Identity;
import com.w.android.csl.usercenter.UserCenterACXX;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Choose identity, enter my car, my car tab, car details. */
@RunWith(RobolectricTestRunner.class)
public class CarJobsTest {
	@BeforeClass
	public static void server() {
		// Runs once before any test, so every test talks to the same stub server.
		StubServer.start();
	}

	private static Activity open(Class<? extends Activity> c) {
		Activity a = Robolectric.buildActivity(c).setup().get();
		// Assumes the screen has shown a dialog while loading; waiting for it to close means the
		// server data has arrived.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Returns the latest toast text, which may be left over from an earlier click if this one
		// shows none.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps row i of the popup list shown last; in the brand popup (b >= 0), brand b under letter row i. */
	private static void pick(Activity a, int row, int list, int i, int b) {
		a.findViewById(row).performClick();
		// Takes the popup the click just opened, as the latest popup known to the application.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lv = (ListView) pop.getContentView().findViewById(list);
		// The popup's list is filled later, so this waits for its adapter before asking for a row.
		waitUntil(() -> lv.getAdapter() != null);
		View v = lv.getAdapter().getView(i, null, lv);
		if (b >= 0) {
			// In the brand popup each letter row holds its own list of brands, so the second index
			// picks inside that nested list.
			ListView brands = (ListView) v.findViewById(R.id.zimulist);
			v = brands.getAdapter().getView(b, null, brands);
		}
		v.performClick();
		// Running the main looper lets the click's posted work update the form before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void date(Activity a, int row) {
		a.findViewById(row).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based here, so 4 means May and the form shows "2015年5月1日".
		d.updateDate(2015, 4, 1);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void chooseIdentity() {
		Activity a = Robolectric.buildActivity(Chose_Identity.class).setup().get();
		a.findViewById(R.id.imgbtn_chose_next).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Car_Information.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("isxc", 0));
		a.findViewById(R.id.zuiche).performClick();
		a.findViewById(R.id.imgbtn_chose_next).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void enterMyCar() throws Exception {
		JSONObject me = TestSupport.loginNewUser(RuntimeEnvironment.getApplication());
		int uid = me.getInt("uid");
		Activity a = open(Car_Information.class);
		int[] ids = { R.id.edt_car_user_name, R.id.edt_car_user_IdNo, R.id.edt_car_chejiahao, R.id.edt_car_fadongjihao,
				R.id.edt_car_aichepaihao, R.id.edt_car_gouchejiage, R.id.edt_car_xingchegongli };
		String[] values = { "车主", "330102198001010011", "LBV1", "N20", "B12345", "32", "23000" };
		for (int i = 0; i < ids.length; i++) ((TextView) a.findViewById(ids[i])).setText(values[i]);
		a.findViewById(R.id.re_car_chepai).performClick();
		// The plate-region popup is used directly: tapping its Jiangsu button sets the prefix to
		// 苏.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.car_jiangsu).performClick();
		assertEquals("苏", text(a, R.id.chepaihao_show));
		// Letter row 1, brand 0 gives 宝马; series row 1 then gives 宝马X5.
		pick(a, R.id.re_pinpai, R.id.car_pinpai_list, 1, 0);
		assertEquals("宝马", text(a, R.id.car_pinpai_name));
		pick(a, R.id.re_chexi, R.id.car_chexi_list, 1, -1);
		assertEquals("宝马X5", text(a, R.id.car_chexi_name));
		date(a, R.id.re_gouche_date);
		assertEquals("2015年5月1日", text(a, R.id.txt_gouche_date));
		date(a, R.id.re_chexian_date);
		date(a, R.id.re_nianshen_date);
		date(a, R.id.re_xingshizheng_date);
		a.findViewById(R.id.car_info_sure).performClick();
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		UserVo u = new UserDao(a).getdata(uid);
		// After a save the local status is 2 and the purchase date is stored unpadded as 2015-5-1.
		assertEquals(2, u.getStatus());
		assertEquals("宝马宝马X5苏B123452015-5-1", u.getBrandname() + u.getCarname() + u.getArea() + u.getL_num() + u.getBx_date());
		// opened again, the form shows the car the server now has
		Activity b = open(Car_Information.class);
		assertEquals("车主宝马X5苏2015年5月1日", text(b, R.id.edt_car_user_name) + text(b, R.id.car_chexi_name)
				+ text(b, R.id.chepaihao_show) + text(b, R.id.txt_gouche_date));
		// saved again without re-picking, the server keeps the car's brand and series
		b.findViewById(R.id.car_info_sure).performClick();
		waitUntil(() -> shadowOf(b).peekNextStartedActivity() != null);
		JSONObject car = TestSupport.post("https://mapi.carservice.example/mycar/myCarApi.html", "uid", "" + uid, "mkey",
				me.getString("mkey")).getJSONObject("data");
		// Saving the reopened form without re-picking must leave the server's brand_id and car_id
		// equal to those saved the first time.
		assertEquals(u.getBrand_id() + "/" + u.getCar_id(), car.getInt("brand_id") + "/" + car.getInt("car_id"));
	}

	@Test
	public void checkGivesFirstMissingInOrder() throws Exception {
		TestSupport.loginNewUser(RuntimeEnvironment.getApplication());
		Activity a = open(Car_Information.class);
		int[] fields = { R.id.edt_car_user_name, R.id.edt_car_user_IdNo, R.id.edt_car_chejiahao, R.id.edt_car_fadongjihao,
				R.id.edt_car_aichepaihao, R.id.edt_car_gouchejiage, R.id.edt_car_xingchegongli, R.id.car_pinpai_name,
				R.id.car_chexi_name, R.id.txt_gouche_date, R.id.txt_chexian_date, R.id.txt_nianshen_date };
		String[] toasts = { "请输入车主姓名", "请输入有效的18位身份证号", "请输入车架号", "请输入发动机号", "请输入爱车车牌号", "请输入购车价格",
				"请输入行驶里程", "请选择爱车品牌", "请选择爱车车系", "请选择购车时期", "请选择车险到期时间", "请选择年审时间", "请选择行驶证年审时间" };
		// Each pass clicks save, checks the toast for field i, then fills field i with "x"; the ID
		// field first gets "12345", which must be refused with the same toast before a valid
		// 18-digit number is set.
		for (int i = 0; i < fields.length; i++) {
			assertEquals(toasts[i], click(a, R.id.car_info_sure));
			((TextView) a.findViewById(fields[i])).setText(i == 1 ? "12345" : "x");
			if (i == 1) {
				assertEquals(toasts[1], click(a, R.id.car_info_sure));
				((TextView) a.findViewById(fields[i])).setText("330102198001010011");
			}
		}
		assertEquals(toasts[12], click(a, R.id.car_info_sure));
	}

	@Test
	public void changingBrandResetsSeries() throws Exception {
		TestSupport.loginNewUser(RuntimeEnvironment.getApplication());
		Activity a = open(Car_Information.class);
		assertEquals("请选择车辆品牌", click(a, R.id.re_chexi));
		pick(a, R.id.re_pinpai, R.id.car_pinpai_list, 1, 1);
		pick(a, R.id.re_chexi, R.id.car_chexi_list, 0, -1);
		pick(a, R.id.re_pinpai, R.id.car_pinpai_list, 1, 1);
		assertEquals("本田雅阁", text(a, R.id.car_pinpai_name) + text(a, R.id.car_chexi_name));
		pick(a, R.id.re_pinpai, R.id.car_pinpai_list, 0, 0);
		assertEquals("奥迪请选择爱车车系", text(a, R.id.car_pinpai_name) + text(a, R.id.car_chexi_name));
	}

	@Test
	public void myCarTab() throws Exception {
		int uid = TestSupport.loginNewUser(RuntimeEnvironment.getApplication()).getInt("uid");
		UserVo vo = new UserVo();
		vo.setUid(uid);
		vo.setBrandname("宝马");
		vo.setCarname("宝马3系");
		vo.setArea("浙");
		vo.setL_num("A12345");
		new UserDao(RuntimeEnvironment.getApplication()).updatedata(vo);
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentAC()).commit();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("宝马宝马3系浙A12345", text(a, R.id.carmsg) + text(a, R.id.l_num));
		ImageView chexian = (ImageView) a.findViewById(R.id.img_aiche_chose_chexian);
		chexian.performClick();
		// The toggles start on: one tap turns the image off and a second tap turns it back on.
		assertEquals(R.drawable.off, shadowOf(chexian.getDrawable()).getCreatedFromResId());
		chexian.performClick();
		assertEquals(R.drawable.on, shadowOf(chexian.getDrawable()).getCreatedFromResId());
		ImageView nianshen = (ImageView) a.findViewById(R.id.img_aiche_chose_nianshen);
		nianshen.performClick();
		assertEquals(R.drawable.off, shadowOf(nianshen.getDrawable()).getCreatedFromResId());
		// aiche_enter opens the car form.
		a.findViewById(R.id.aiche_enter).performClick();
		assertEquals(Car_Information.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void carDetails() throws Exception {
		JSONObject u = TestSupport.loginNewUser(RuntimeEnvironment.getApplication());
		TestSupport.post("https://mapi.carservice.example/mycar/addApi.html", "uid", u.getString("uid"), "mkey",
				u.getString("mkey"), "deviceid", "test", "turename", "王五", "card_no", "330102198001010011", "car_id", "31",
				"brand_id", "3", "brandname", "本田", "carname", "雅阁", "f_num", "F1", "e_num", "E1", "l_num", "C777",
				"xs_date", "2016-1-2", "buy_price", "20", "mileage", "100", "buy_date", "2014-3-4", "bx_date", "2016-5-6",
				"ns_date", "2016-7-8", "area", "沪");
		Activity a = open(UserCenterACXX.class);
		assertEquals("本田雅阁王五沪C7772014-3-4", text(a, R.id.brandname) + text(a, R.id.carname) + text(a, R.id.turename)
				+ text(a, R.id.area) + text(a, R.id.l_num) + text(a, R.id.buy_date));
	}
}
