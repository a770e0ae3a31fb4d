/*
 * Robolectric tests of the main tabs, the user centre, head photo upload, shake sign-in, the
 * invite screen and registering with a scanned inviter QR, all against the stub server started
 * once per class. Each test logs in a fresh user, builds the screen and drives it by clicks, fake
 * sensor events, activity results or camera frames. It then waits with waitUntil for the app's
 * worker threads to post their results. The statics t and x carry the fake accelerometer's clock
 * and last x value from one reading to the next, so readings must be sent in order.
 */
package com.w.android.csl;

import static com.w.android.csl.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.w.android.csl.Application.LoginUser;
import com.w.android.csl.common.UrlConstants;
import com.w.android.csl.dialog.CustomDialog;
import com.w.android.csl.dialog.SignDialog;
import com.w.android.csl.entity.UserDao;
import com.w.android.csl.entity.UserVo;
import com.w.android.csl.entity.UsercountDao;
import com.w.android.csl.entity.UsercountVo;
import com.w.android.csl.fragment.FragmentAC;
import com.w.android.csl.fragment.FragmentHomePage;
import com.w.android.csl.fragment.FragmentShopCenter;
import com.w.android.csl.fragment.FragmentUserCenter;
import com.w.android.csl.shake.ShakeListener;
import com.w.android.csl.usercenter.Invite;
import com.w.android.csl.usercenter.My_gold;
import com.w.android.csl.usercenter.Sign_in;
import com.w.android.csl.usercenter.UserCenterACXX;
import com.w.android.csl.usercenter.UserCenterBBGX;
import com.w.android.csl.usercenter.UserCenterJZZE;
import com.w.android.csl.usercenter.UserCenterKYYE;
import com.w.android.csl.usercenter.UserCenterVIP;
import com.w.android.csl.usercenter.UserCenterWDSC;
import com.w.android.csl.zxing.activity.CaptureActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Main screen, user centre, head photo, shake sign-in, invite, and scanning an inviter's QR. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
	/**
	 * Time in ms of the last fake reading; reading only ever adds to it.
	 */
	static long t;
	/**
	 * x value of the last shake; shake flips it between 0 and 30.
	 */
	static float x;

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	/** The phone has an accelerometer, can play the app's sounds, and names its networks (APPConstants.isOpenWifi reads the names). */
	@Before
	public void phone() {
		// reading looks the sensor up with getDefaultSensor, which needs an accelerometer to be
		// registered first.
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Gives every data source empty media info, so MediaPlayer can prepare any sound under
		// Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo());
		TestSupport.nameNetworks();
	}

	static Context cxt() {
		return RuntimeEnvironment.getApplication();
	}

	static SensorManager sensors() {
		return (SensorManager) cxt().getSystemService(Context.SENSOR_SERVICE);
	}

	static String text(Object screen, int id) {
		// Handles both activities and dialogs, since they share no findViewById type; the view
		// found must be a TextView.
		return ((TextView) (screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id))).getText().toString();
	}

	/** MainActivity after a tap on a tab. */
	static MainActivity main(int tab) {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(tab).performClick();
		// Idling after the tap lets the pending fragment change run before the caller looks at the
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void tabsShowTheirFragments() throws Exception {
		TestSupport.loginNewUser(cxt());
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tabs = { R.id.tab_rb_1, R.id.tab_rb_2, R.id.tab_rb_3, R.id.tab_rb_4 };
		Class<?>[] shown = { FragmentHomePage.class, FragmentAC.class, FragmentShopCenter.class, FragmentUserCenter.class };
		// The home fragment is shown before any tab is tapped.
		assertEquals(shown[0], a.getSupportFragmentManager().findFragmentById(R.id.content).getClass());
		// Visits tabs 2, 3 and 4 and then goes back to 1, so returning to the first tab is checked
		// too.
		for (int i : new int[] { 1, 2, 3, 0 }) {
			a.findViewById(tabs[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(shown[i], a.getSupportFragmentManager().findFragmentById(R.id.content).getClass());
		}
	}

	@Test
	public void userCentreShowsCountsThenServersAndOpensRows() throws Exception {
		JSONObject u = TestSupport.loginNewUser(cxt());
		int uid = u.getInt("uid");
		// Signing in on the server first takes its points to 10 and leaves its balance at 0.0, so
		// the server's counts differ from the local row written next.
		TestSupport.post("https://api.app.example/sign/SignApi.html", "uid", "" + uid, "mkey", u.getString("mkey"));
		// The local counts 1.5 and 5 differ from the server's, which shows which source the screen
		// drew from at each moment.
		UsercountVo stored = new UsercountVo();
		stored.setUid(uid);
		stored.setBalance(1.5f);
		stored.setPoint(5);
		new UsercountDao(cxt()).update(stored);
		MainActivity a = main(R.id.tab_rb_4);
		assertEquals(u.getString("name"), text(a, R.id.usercenter_user_name));
		assertEquals(u.getString("phone"), text(a, R.id.usercenter_user_phonenumber));
		// The locally stored counts are shown at once, before any reply arrives.
		assertEquals("1.5", text(a, R.id.mybalance));
		assertEquals("5", text(a, R.id.mypoint));
		// The server's counts then replace them on screen and are written back to the local row,
		// as the next assertion checks.
		waitUntil(() -> "10".equals(text(a, R.id.mypoint)));
		assertEquals("0.0", text(a, R.id.mybalance));
		assertEquals(10, new UsercountDao(cxt()).getData(uid).getPoint());
		int[] rows = { R.id.usercenter_aichexinxi, R.id.usercenter_wodeshoucang, R.id.usercenter_vip, R.id.usercenter_fenxiangpengyou,
				R.id.usercenter_banbengengxin, R.id.linearlayout_usercenter_keyongyue, R.id.linearlayout_usercenter_jiezhangzonge,
				R.id.linearlayout_usercenter_wodeyuanbao };
		Class<?>[] screens = { UserCenterACXX.class, UserCenterWDSC.class, UserCenterVIP.class, Invite.class, UserCenterBBGX.class,
				UserCenterKYYE.class, UserCenterJZZE.class, My_gold.class };
		// getNextStartedActivity consumes one started intent per call, so each tap must start
		// exactly its matching screen.
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void headFromGalleryAndCameraIsUploadedStoredAndShown() throws Exception {
		int uid = TestSupport.loginNewUser(cxt()).getInt("uid");
		MainActivity a = main(R.id.tab_rb_4);
		// Gallery path: the pick result points at a content URI registered to hold a 40x30 JPEG.
		Intent pick = choose(a, R.id.dialog_pic);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg(40, 30)));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		headShown(a, uid, 40, 30);
		Intent shot = choose(a, R.id.dialog_camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Camera path: the photo is read from the file named in EXTRA_OUTPUT, so a 20x50 JPEG is
		// written there before the result arrives with no data intent.
		Files.write(new File(out.getPath()).toPath(), jpeg(20, 50));
		shadowOf(a).receiveResult(shot, Activity.RESULT_OK, null);
		// The new size shows that the cache now holds the second upload, not the first.
		headShown(a, uid, 20, 50);
	}

	/** Taps the head, then an item of the popup; returns the intent started for its result. */
	static Intent choose(MainActivity a, int item) {
		a.findViewById(R.id.head).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(item).performClick();
		// Choosing an item must also close the popup.
		assertFalse(popup.isShowing());
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	/** The stand-in's head and updatetime are stored, and the user centre draws that image (w x h), not ic_error. */
	static void headShown(MainActivity a, int uid, int w, int h) {
		waitUntil(() -> {
			UserVo me = LoginUser.getInstance(a);
			// The image is looked up under head plus ?t= plus updatetime, so each upload, which
			// raises updatetime, gets a new cache key.
			List<Bitmap> b = MemoryCacheUtils.findCachedBitmapsForImageUri(me.getHead() + "?t=" + me.getUpdatetime(), ImageLoader.getInstance().getMemoryCache());
			return !b.isEmpty() && b.get(0).getWidth() == w && b.get(0).getHeight() == h
					&& ((ImageView) a.findViewById(R.id.head)).getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable;
		});
		UserVo row = new UserDao(a).getdata(uid);
		// The server names the head by uid, and the local row must keep that URL and the same
		// updatetime as LoginUser.
		assertEquals("https://api.app.example/head/" + uid + ".jpg", row.getHead());
		assertEquals(LoginUser.getInstance(a).getUpdatetime(), row.getUpdatetime());
	}

	static byte[] jpeg(int w, int h) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// An RGB_565 bitmap of w x h compressed to JPEG at quality 90; the picture is blank, and
		// only its size is checked later.
		Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** One accelerometer reading dt ms after the last, with x on the x axis and gravity on z. */
	static void reading(long dt, float x) {
		// Sensor timestamps are in ns, so t in ms is multiplied by 1000000; with t at 0,
		// reading(1000, 0) is stamped 1000000000.
		t += dt;
		Sensor s = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s).setValues(new float[] { x, 0, 9.8f })
				.setTimestamp(t * 1000000).build());
	}

	/** A jolt of 30 m/s² within 100 ms. */
	static void shake() {
		// x goes 30 - 0 = 30, then 30 - 30 = 0, so every call is a 30 m/s² change from the
		// previous reading, 100 ms later.
		reading(100, x = 30 - x);
	}

	static Sign_in signIn() throws Exception {
		TestSupport.loginNewUser(cxt());
		Sign_in a = Robolectric.buildActivity(Sign_in.class).setup().get();
		// A calm reading 1 s on gives the next shake a base to compare against.
		reading(1000, x);
		return a;
	}

	static Dialog signDialog(String msg) {
		// Waits until the latest dialog is a SignDialog and is showing, then checks its signmsg
		// text.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SignDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(msg, text(ShadowDialog.getLatestDialog(), R.id.signmsg));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void shakeSignsInOnceADay() throws Exception {
		Sign_in a = signIn();
		assertEquals("0", text(a, R.id.yuanbao));
		shake();
		// The first shake signs in, and the dialog reports the 10 points that the server added.
		signDialog("恭喜您获得10个元宝").findViewById(R.id.btn_close).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("10", text(a, R.id.yuanbao));
		assertEquals(10, new UsercountDao(a).getData(LoginUser.getInstance(a).getUid()).getPoint());
		// Sign-in must be listening again before the hand tap; the server then refuses a second
		// sign-in on the same day.
		waitUntil(() -> !shadowOf(sensors()).getListeners().isEmpty());
		a.findViewById(R.id.hand).performClick();
		signDialog("今天您已经签到");
	}

	@Test
	public void signInIsOneAtATime() throws Exception {
		Sign_in a = signIn();
		int uid = LoginUser.getInstance(a).getUid();
		shake();
		// The listener is removed as soon as a shake is handled, so the hand tap made during the
		// request starts nothing further once the listener returns.
		assertTrue(shadowOf(sensors()).getListeners().isEmpty());
		a.findViewById(R.id.hand).performClick();
		waitUntil(() -> !shadowOf(sensors()).getListeners().isEmpty());
		signDialog("恭喜您获得10个元宝");
		// The server logs each request as path, uid= and id, so exactly one sign-in request for
		// this uid may appear.
		assertEquals(1, Files.readAllLines(StubServer.LOG.toPath()).stream().filter(l -> l.startsWith("/sign/SignApi.html uid=" + uid + " ")).count());
	}

	@Test
	public void signInEndsQuietlyOnceTheScreenIsClosed() throws Exception {
		TestSupport.loginNewUser(cxt());
		ActivityController<Sign_in> c = Robolectric.buildActivity(Sign_in.class).setup();
		reading(1000, x);
		shake();
		// Back and a full destroy happen while the sign-in request may still run; after its
		// workers end, no SignDialog may appear and no sensor listener may remain.
		c.get().findViewById(R.id.sign_in_back).performClick();
		c.pause().stop().destroy();
		TestSupport.waitForWorkersOf(Sign_in.class);
		assertFalse(ShadowDialog.getLatestDialog() instanceof SignDialog);
		assertTrue(shadowOf(sensors()).getListeners().isEmpty());
	}

	@Test
	public void shakeNeedsAFastEnoughChange() {
		int[] shakes = { 0 };
		ShakeListener l = new ShakeListener(cxt());
		l.setOnShakeListener(() -> shakes[0]++);
		// Changes of 29 within 100 ms and 29 within 40 ms give no shake, while 59 within 60 ms
		// gives one, so these readings bracket the listener's threshold.
		reading(1000, 0);
		reading(100, 29);
		reading(40, 0);
		assertEquals(0, shakes[0]);
		reading(60, 59);
		assertEquals(1, shakes[0]);
		// After stop, later readings must no longer reach the callback.
		l.stop();
		reading(100, 0);
		assertEquals(1, shakes[0]);
	}

	@Test
	public void inviteShowsLinkAndItsQr() throws Exception {
		String link = UrlConstants.INVITEURL + TestSupport.loginNewUser(cxt()).getString("invitecode");
		Invite a = Robolectric.buildActivity(Invite.class).setup().get();
		assertEquals(link, text(a, R.id.inviteurl));
		Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.inviteimg)).getDrawable()).getBitmap();
		// Reads the shown bitmap's pixels back and decodes them with ZXing, so the image must
		// encode exactly the link shown.
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());
	}

	/** A new phone asks for a code and enters it; returns the invite dialog that opens. */
	static Dialog inviteDialog(LoginActivity a) {
		String phone = TestSupport.newPhone();
		((EditText) a.findViewById(R.id.edit_login_phone)).setText(phone);
		a.findViewById(R.id.img_login_captchas_send_message).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() > 0);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) a.findViewById(R.id.edit_login_captchas)).setText(StubServer.smsCode(phone));
		a.findViewById(R.id.imgbtn_login_enter).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		return ShadowDialog.getLatestDialog();
	}

	/** A 640x480 NV21 camera frame holding the QR of text, as the camera shows it. */
	static byte[] frame(String text) throws Exception {
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		byte[] f = new byte[640 * 480 * 3 / 2];
		// 128 is neutral chroma for the whole buffer. Only the luma plane (the first 640*480
		// bytes) is then drawn: black where a QR module is set and white elsewhere. The 300x300
		// code is centred at x 170..469 and y 90..389, since (640-300)/2 = 170 and (480-300)/2 =
		// 90.
		Arrays.fill(f, (byte) 128);
		for (int y = 0; y < 480; y++)
			for (int x = 0; x < 640; x++)
				f[y * 640 + x] = (byte) (x >= 170 && x < 470 && y >= 90 && y < 390 && qr.get(x - 170, y - 90) ? 0 : 255);
		return f;
	}

	/** Taps login_qr in the dialog; the scanner's camera shows the QR of text (null: the user cancels); its result comes back. */
	static void scan(LoginActivity a, Dialog d, String text) throws Exception {
		d.findViewById(R.id.login_qr).performClick();
		Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		SurfaceView preview = c.findViewById(R.id.preview_view);
		// Robolectric's fake holder creates no surface by itself, so the callbacks are called by
		// hand before the camera is used.
		for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			cb.surfaceCreated(preview.getHolder());
		// Without text the cancel button is tapped. Otherwise the frame goes to the camera's
		// preview callback as if the camera delivered it, with the camera taken from the scanner's
		// field by reflection.
		if (text == null)
			c.findViewById(R.id.btn_cancel_scan).performClick();
		else
			shadowOf((Camera) ReflectionHelpers.getField(c, "camera")).invokePreviewCallback(frame(text));
		waitUntil(c::isFinishing);
		// Hands the scanner's result code and data to the login screen, as the system would when
		// the scanner finishes.
		shadowOf(a).receiveResult(scan, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
	}

	@Test
	public void scanInvitersQrAndRegister() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Dialog d = inviteDialog(a);
		// A link that ends in an invite code fills the inviter field, which shows masked, and
		// confirming then registers.
		scan(a, d, UrlConstants.INVITEURL + "CSL038");
		assertEquals("******", text(d, R.id.edit_dialog_contacts));
		d.findViewById(R.id.positiveButton).performClick();
		waitUntil(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void scanWithoutInviteCodeOrCancelledGivesNoInviter() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Dialog d = inviteDialog(a);
		// A link with no invite code gives an error toast. That scan and the cancelled one both
		// leave the inviter empty, so confirming asks for an inviter.
		scan(a, d, "https://m.webhost.example/passport/reg.html");
		assertEquals("无效的邀请码", ShadowToast.getTextOfLatestToast());
		scan(a, d, null);
		assertEquals("", text(d, R.id.edit_dialog_contacts));
		d.findViewById(R.id.positiveButton).performClick();
		waitUntil(() -> "请输入邀请者".equals(ShadowToast.getTextOfLatestToast()));
	}
}
