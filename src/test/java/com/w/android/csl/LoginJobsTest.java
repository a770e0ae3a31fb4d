/*
 * Exercises LoginActivity's flows against the stub server through small helpers. `type` fills a
 * field, `clickToast` taps a view and waits for a new toast, `askCode` requests a code and reads
 * back what the server recorded, `inviteDialog` builds on `askCode` to reach the invite dialog,
 * and `started` waits for the next started activity and consumes it. `Rows` stands in for the
 * phone's SMS and contacts providers using a static map that all tests share. Before each test the
 * networks are named. Tests that watch connectivity clear NetBroadcastReceiver's static listeners
 * first, so activities from earlier tests do not react.
 */
package com.w.android.csl;

import static com.w.android.csl.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.w.android.csl.Application.LoginUser;
import com.w.android.csl.common.NetBroadcastReceiver;
import com.w.android.csl.dialog.CustomDialog;
import com.w.android.csl.oil.UserCarOil;
import com.w.android.csl.service.login.Login;
import com.w.android.csl.usercenter.Chose_Identity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Asking for a code, log-in, registration and their prompts on LoginActivity, and a status -1 reply signing the user out. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	/**
	 * Base of the user endpoints that tests post to directly, without going through a screen.
	 */
	static final String HOST = "https://mapi.service.example/user/";

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	/** Serves the rows put under a uri's first path segment (the phone's SMS and contacts providers). */
	public static class Rows extends ContentProvider {
		/**
		 * Static, so rows stay across tests in the same run, and a later `put` for the same
		 * segment replaces the earlier cursor.
		 */
		static final Map<String, MatrixCursor> ROWS = new HashMap<>();

		static void put(String segment, String column, Object value) {
			// Each segment serves a cursor with one column and one row.
			MatrixCursor c = new MatrixCursor(new String[] { column });
			c.addRow(new Object[] { value });
			ROWS.put(segment, c);
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return ROWS.get(uri.getPathSegments().get(0)); }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Robolectric's networks: wifi off, mobile on. */
	@Before
	public void nameNetworks() {
		TestSupport.nameNetworks();
	}

	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private static LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks and returns the next toast's text. */
	private static String clickToast(View v) {
		// The count is taken before the click, so a toast shown earlier is never mistaken for this
		// click's answer.
		int n = ShadowToast.shownToastCount();
		v.performClick();
		// The toast may come from a background request, so the test waits for the count to rise.
		waitUntil(() -> ShadowToast.shownToastCount() > n);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Types the phone, asks for a code and returns the one the server sent. */
	private static String askCode(LoginActivity a, String phone) {
		type(a, R.id.edit_login_phone, phone);
		assertEquals("验证码已发送，请注意查收", clickToast(a.findViewById(R.id.img_login_captchas_send_message)));
		// The code is read from the stub server, which recorded what it sent for this phone, not
		// from the screen.
		return StubServer.smsCode(phone);
	}

	private static String started(Activity a) {
		// Peeking waits without consuming, and the get that follows consumes, so a later call sees
		// the next start.
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/** A new phone asks for a code and enters it: the code is checked and the invite dialog opens. */
	private static CustomDialog inviteDialog(LoginActivity a, String phone) {
		type(a, R.id.edit_login_captchas, askCode(a, phone));
		a.findViewById(R.id.imgbtn_login_enter).performClick();
		// The dialog appears only after the server has checked the code, so the test waits for it.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		return (CustomDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void askForCode() {
		LoginActivity a = open();
		// An empty phone is refused with a prompt before any request is made.
		assertEquals("请输入手机号码", clickToast(a.findViewById(R.id.img_login_captchas_send_message)));
		// The code the server sent has six characters.
		assertEquals(6, askCode(a, TestSupport.newPhone()).length());
		// The test ends only after Login's workers are done.
		TestSupport.waitForWorkersOf(Login.class);
	}

	@Test
	public void logIn() throws Exception {
		Context cxt = RuntimeEnvironment.getApplication();
		JSONObject user = TestSupport.loginNewUser(cxt);
		LoginActivity a = open();
		// The prompts come in order: both fields empty, then a code but no phone, then, after a
		// code is requested, a phone but an empty code.
		assertEquals("请输入手机号码和验证码", clickToast(a.findViewById(R.id.imgbtn_login_enter)));
		type(a, R.id.edit_login_captchas, "1");
		assertEquals("请输入手机号码", clickToast(a.findViewById(R.id.imgbtn_login_enter)));
		String code = askCode(a, user.getString("phone"));
		type(a, R.id.edit_login_captchas, "");
		assertEquals("请输入验证码", clickToast(a.findViewById(R.id.imgbtn_login_enter)));
		// A leading "0" turns the real code into a wrong, seven-character one.
		type(a, R.id.edit_login_captchas, "0" + code);
		assertEquals("验证码错误", clickToast(a.findViewById(R.id.imgbtn_login_enter)));
		type(a, R.id.edit_login_captchas, code);
		a.findViewById(R.id.imgbtn_login_enter).performClick();
		// A user with no car is sent to Chose_Identity.
		assertEquals(Chose_Identity.class.getName(), started(a));
		String mkey = LoginUser.getInstance(cxt).getMkey();
		// The key must be non-empty and differ from the one `loginNewUser` got, which shows that
		// this login issued a new key.
		assertFalse(mkey.equals(user.getString("mkey")) || mkey.isEmpty());
		// with a car (status 2) the same login opens the main screen
		TestSupport.post("https://mapi.carapp.example/mycar/addApi.html", "uid", "" + user.getInt("uid"), "mkey", mkey, "l_num", "A12345");
		// A fresh code is requested, because the second login needs one of its own.
		type(a, R.id.edit_login_captchas, askCode(a, user.getString("phone")));
		a.findViewById(R.id.imgbtn_login_enter).performClick();
		assertEquals(MainActivity.class.getName(), started(a));
		assertEquals(2, LoginUser.getInstance(cxt).getStatus());
	}

	@Test
	public void registerWithInviter() {
		LoginActivity a = open();
		String phone = TestSupport.newPhone();
		CustomDialog d = inviteDialog(a, phone);
		// Confirming with an empty inviter gives a prompt.
		assertEquals("请输入邀请者", clickToast(d.findViewById(R.id.positiveButton)));
		((EditText) d.findViewById(R.id.edit_dialog_contacts)).setText("NOBODY");
		// An inviter the server does not know is refused.
		assertEquals("邀请者不存在", clickToast(d.findViewById(R.id.positiveButton)));
		((EditText) d.findViewById(R.id.edit_dialog_contacts)).setText(TestSupport.SEEDED_PHONE);
		// The seeded phone is a user the stub server knows, so registration succeeds.
		assertEquals("注册成功", clickToast(d.findViewById(R.id.positiveButton)));
		assertEquals(Chose_Identity.class.getName(), started(a));
		// The saved session belongs to the newly registered phone, not to the inviter.
		assertEquals(phone, LoginUser.getInstance(a).getPhone());
		TestSupport.waitForWorkersOf(Login.class);
	}

	@Test
	public void inviterFromContacts() {
		LoginActivity a = open();
		CustomDialog d = inviteDialog(a, TestSupport.newPhone());
		d.findViewById(R.id.edit_dialog_contacts_emall).performClick();
		// The contacts button starts a pick for a result, and the test keeps its intent so it can
		// answer it.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The provider is registered under the contacts authority before the result arrives, so
		// the activity's queries reach `Rows`.
		Robolectric.setupContentProvider(Rows.class, ContactsContract.AUTHORITY);
		Rows.put("contacts", ContactsContract.Contacts._ID, 7);
		Rows.put("data", ContactsContract.CommonDataKinds.Phone.NUMBER, "13912345678");
		// The result uri is the pick uri plus "7", matching the `_ID` row under "contacts", and
		// the number then comes from the row under "data".
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "7")));
		assertEquals("13912345678", ((EditText) d.findViewById(R.id.edit_dialog_contacts)).getText().toString());
	}

	@Test
	public void smsCodeFillsItself() {
		LoginActivity a = open();
		Robolectric.setupContentProvider(Rows.class, "sms");
		Rows.put("inbox", "body", "【车生活】您的验证码是482913，10分钟内有效");
		// The change notice reaches the activity's observer, and idling the main looper runs it so
		// the six-digit run is taken from the body.
		a.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("482913", ((EditText) a.findViewById(R.id.edit_login_captchas)).getText().toString());
	}

	@Test
	public void noNetworkPrompt() {
		NetBroadcastReceiver.mListeners.clear();
		Context cxt = RuntimeEnvironment.getApplication();
		// Wifi is already off after `nameNetworks`, so turning mobile off before the screen opens
		// leaves no network when the activity is created.
		ShadowNetworkInfo mobile = shadowOf(connectivity().getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
		mobile.setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		open();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		// A broadcast while still disconnected must keep the same dialog showing, without opening
		// a second one.
		cxt.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(d == ShadowAlertDialog.getLatestAlertDialog() && d.isShowing());
		// Once mobile is connected again, the next broadcast dismisses the dialog.
		mobile.setConnectionStatus(NetworkInfo.State.CONNECTED);
		cxt.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
	}

	@Test
	public void closedScreenHearsNoNetworkChange() {
		NetBroadcastReceiver.mListeners.clear();
		// After destroy, the screen's listener must be gone, so the broadcast that follows opens
		// no dialog.
		Robolectric.buildActivity(LoginActivity.class).setup().destroy();
		shadowOf(connectivity().getNetworkInfo(ConnectivityManager.TYPE_MOBILE)).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backAsksBeforeExit() {
		LoginActivity a = open();
		// Sends a full press, key down then key up.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The first back press only asks; the activity must not be finishing yet.
		assertFalse(a.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the positive button posted, after which the activity is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void sessionEnded() throws Exception {
		Context cxt = RuntimeEnvironment.getApplication();
		String phone = TestSupport.loginNewUser(cxt).getString("phone");
		// logging in again elsewhere gives the user a new mkey: the saved one is stale
		TestSupport.post(HOST + "sendMessage.html", "phone", phone, "type", "4");
		TestSupport.post(HOST + "mlogin.html", "phone", phone, "varcode", StubServer.smsCode(phone));
		// UserCarOil's request carries the stale key, and the reply sends the app back to
		// LoginActivity and clears the saved uid to 0.
		Activity a = Robolectric.buildActivity(UserCarOil.class).setup().get();
		assertEquals(LoginActivity.class.getName(), started(a));
		assertEquals(0, LoginUser.getInstance(cxt).getUid());
	}
}
