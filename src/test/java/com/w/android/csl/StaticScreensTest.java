/*
 * Checks screens that run on built-in data, with no server involved. `open` builds an activity
 * through `setup`, and `text` and `row` read a view's text from the screen or from a row the
 * adapter draws fresh. The tests cover shown values, validation toasts, dialogs, and what a tap
 * starts or finishes. The questionnaire and exit checks idle the main looper so that posted work
 * runs before asserting.
 */
package com.w.android.csl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.w.android.csl.adapter.SearchUserListAdapter;
import com.w.android.csl.homepage.HomePage_recharge;
import com.w.android.csl.lllegal.home;
import com.w.android.csl.shopcenter.TestList;
import com.w.android.csl.usercenter.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens that need no server. */
@RunWith(RobolectricTestRunner.class)
public class StaticScreensTest {
	static <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of view id in row pos of the list, as the list's adapter draws it. */
	static String row(ListView list, int pos, int id) {
		// A null convertView makes the adapter inflate a new row, so rows are read regardless of
		// the list's layout.
		return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void versionAndHotline() {
		UserCenterBBGX a = open(UserCenterBBGX.class);
		assertEquals("1.0", text(a, R.id.txt_version));
		assertEquals("1.0", text(a, R.id.txt_version01));
		a.findViewById(R.id.lin_phone).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dialled number is the hotline shown on the screen.
		assertEquals("tel:" + text(a, R.id.txt_phone), dial.getDataString());
	}

	@Test
	public void bindPhoneChecks() {
		UserCenterBDSJH a = open(UserCenterBDSJH.class);
		EditText phone = a.findViewById(R.id.usercenter_bdsjh_xinshoujihao), code = a.findViewById(R.id.usercenter_bdsjh_yanzhengma);
		View sure = a.findViewById(R.id.usercenter_bdsjh_sure);
		// Each case is phone, code and the expected toast, with null meaning no toast. The case
		// with another phone and the right code fails, so both values are checked, and only the
		// last pair passes.
		String[][] cases = { { "", "", "请输入手机号码和验证码" }, { "", "123456", "请输入手机号码" }, { "13800000000", "", "请输入验证码" },
				{ "13800000000", "654321", "验证码失败，请重新输入" }, { "13900000000", "123456", "验证码失败，请重新输入" }, { "13800000000", "123456", null } };
		for (String[] c : cases) {
			// Resetting before each click makes the latest toast belong to this click only, so
			// null proves that nothing was shown.
			ShadowToast.reset();
			phone.setText(c[0]);
			code.setText(c[1]);
			sure.performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		a.findViewById(R.id.usercenter_bdsjh_fsyzm).performClick();
		// Sending a code answers with a toast without any request.
		assertEquals("验证码成功发送，请注意查收", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bankCards() {
		UserCenterYHKGL a = open(UserCenterYHKGL.class);
		ListView list = a.findViewById(R.id.usercenter_yhkgl_listview);
		assertEquals(3, list.getAdapter().getCount());
		String[] banks = { "上海浦东发展银行", "交通银行", "中国民生银行" }, last = { "7854", "0239", "5789" };
		int[] logos = { R.drawable.pufa, R.drawable.jiaotong, R.drawable.mingsheng };
		for (int i = 0; i < 3; i++) {
			assertEquals(banks[i], row(list, i, R.id.usercenter_yhkgl_bank_name));
			assertEquals(last[i], row(list, i, R.id.usercenter_yhkgl_card_last_number));
			ImageView logo = list.getAdapter().getView(i, null, list).findViewById(R.id.usercenter_yhkgl_bank_Logo);
			assertEquals(logos[i], shadowOf(logo.getDrawable()).getCreatedFromResId());
		}
		// no screen adds a card: a tap on add starts nothing
		shadowOf(a.getApplication()).checkActivities(true);
		a.findViewById(R.id.usercenter_yhkgl_addCrad).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void inviteManagement() {
		UserCenterYQGL a = open(UserCenterYQGL.class);
		a.findViewById(R.id.usercenter_yqgl_ll_ppfs).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		// The screen is built from the intent that the tap started, so it sees the same extras.
		ListView ppfs = Robolectric.buildActivity(UserCenterYQGL_PPFS.class, next).setup().get().findViewById(R.id.usercenter_yqgl_ppfs_listview);
		assertEquals(3, ppfs.getAdapter().getCount());
		assertEquals("奔跑的蜗牛", row(ppfs, 2, R.id.usercenter_yqgl_ppfs_fs_name));
		a.findViewById(R.id.usercenter_yqgl_ll_sjfs).performClick();
		next = shadowOf(a).getNextStartedActivity();
		ListView sjfs = Robolectric.buildActivity(UserCenterYQGL_SJFS.class, next).setup().get().findViewById(R.id.usercenter_yqgl_sjfs_listview);
		assertEquals(12, sjfs.getAdapter().getCount());
		for (int i = 0; i < 12; i++)
			assertEquals(String.valueOf(1024 + i), row(sjfs, i, R.id.usercenter_yqgl_sjfs_fs_number));
	}

	@Test
	public void questionnaire() {
		Questionnaire a = open(Questionnaire.class);
		// row, its text, the first choice, the second
		Object[][] rows = { { R.id.ly_chose_sex, R.id.txt_show_sex, "男", "女" }, { R.id.ly_chose_work, R.id.txt_show_work, "国家机关人员", "专业技术人员" },
				{ R.id.ly_chose_income, R.id.txt_show_income, "2千以下", "2千-4千" }, { R.id.ly_chose_age, R.id.txt_show_age, "18岁以下", "18-35岁" },
				{ R.id.ly_chose_attention, R.id.txt_show_attention, "摄影", "演艺/娱乐" } };
		for (Object[] r : rows) {
			a.findViewById((Integer) r[0]).performClick();
			// Item 1 picks the second choice, and reopening then confirming without a pick shows
			// the first choice, so the dialog starts from item 0 each time.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			ok();
			assertEquals(r[3], text(a, (Integer) r[1]));
			a.findViewById((Integer) r[0]).performClick();
			ok();
			assertEquals(r[2], text(a, (Integer) r[1]));
		}
	}

	static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs what the button posted, so the text is updated before it is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void staticScreensBackFinishes() {
		// `screens` and `backs` pair up by index.
		Class<?>[] screens = { UserCenterWDSC.class, UserCenterJZXX.class, UserCenterFXPY.class, UserCenterVIP.class, My_gold.class,
				UserCenterKYYE.class, UserCenterJZZE.class, home.class };
		int[] backs = { R.id.usercenter_wdsc_back, R.id.usercenter_jzxx_back, R.id.usercenter_fxpy_back, R.id.usercenter_vip_back,
				R.id.usercenter_wdyb_back, R.id.usercenter_kyye_back, R.id.usercenter_jzze_back, R.id.lllegal_home_back };
		for (int i = 0; i < screens.length; i++) {
			Activity a = open(screens[i].asSubclass(Activity.class));
			a.findViewById(backs[i]).performClick();
			// The message names the screen that failed to finish.
			assertTrue(screens[i].getName(), a.isFinishing());
		}
		// HomePage_recharge has no back button of its own: the back key finishes it
		Activity recharge = open(HomePage_recharge.class);
		recharge.onBackPressed();
		assertTrue(recharge.isFinishing());
	}

	@Test
	public void testListShowsThreeUsers() {
		TestList t = open(TestList.class);
		// The list is created by hand before the adapter is checked.
		t.createList();
		for (Activity a : new Activity[] { open(TestActivity.class), t }) {
			ListView list = a.findViewById(R.id.user_list);
			// Idling lets the list lay out, so the child count equals the three rows drawn.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(list.getAdapter() instanceof SearchUserListAdapter);
			assertEquals(3, list.getChildCount());
		}
	}
}
