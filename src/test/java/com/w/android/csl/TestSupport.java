/*
 * Helpers the Robolectric tests share. waitUntil pumps the main looper between checks, so results
 * that worker threads post back are actually run, and waitForWorkersOf builds on it by inspecting
 * every live thread's stack. post, newPhone and loginNewUser drive the stub server through the
 * app's own NetClient and UserDao. loginNewUser needs StubServer.start to have run, because it
 * reads the SMS code from that server's log.
 */
package com.w.android.csl;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.w.android.csl.common.NetClient;
import com.w.android.csl.common.StrUtil;
import com.w.android.csl.entity.UserDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Shared by the tests: waiting for the app's worker threads, and users made on the stand-in. */
public class TestSupport {
	/** A user the stand-in seeds: the inviter of new users. */
	public static final String SEEDED_PHONE = "13800000038";

	/** Robolectric's networks lack the type names a phone gives them, which APPConstants.isOpenWifi reads. */
	public static void nameNetworks() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Sets the private mTypeName by reflection: WIFI for wifi-type networks and MOBILE for
		// every other type.
		for (NetworkInfo ni : cm.getAllNetworkInfo())
			ReflectionHelpers.setField(ni, "mTypeName", ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
	}

	/** Runs the main looper until cond holds; fails after 20 s. */
	public static void waitUntil(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling first runs whatever workers posted to the main thread, so cond sees their
			// effect; on timeout, fail throws and ends the loop.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("condition not met in 20 s");
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main looper until no thread is inside code of c's inner classes: the screen's workers have ended. */
	public static void waitForWorkersOf(Class<?> c) {
		// A frame whose class name starts with c's name plus $ belongs to a nested or anonymous
		// class of c, such as Sign_in$1, so the wait ends when no thread is running such code.
		waitUntil(() -> Thread.getAllStackTraces().values().stream()
				.noneMatch(s -> Arrays.stream(s).anyMatch(f -> f.getClassName().startsWith(c.getName() + "$"))));
	}

	/** Posts a form (name, value, ...) to the stand-in through the app's client; returns the first reply object. */
	public static JSONObject post(String url, String... form) throws Exception {
		HttpPost request = new HttpPost(url);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// form alternates names and values; an odd count throws ArrayIndexOutOfBoundsException on
		// the last name.
		for (int i = 0; i < form.length; i += 2) nvps.add(new BasicNameValuePair(form[i], form[i + 1]));
		request.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
		// The body, read through StrUtil.getResJsonStr, must be a JSON array, and only its first
		// object is returned.
		return new JSONArray(StrUtil.getResJsonStr(NetClient.getHttpsClient().execute(request).getEntity())).getJSONObject(0);
	}

	/** A phone number no user has yet. */
	public static String newPhone() {
		// Math.random() times 1e8, truncated and zero-padded to 8 digits, follows 139: 0.0123
		// gives 1230000, so the phone is 13901230000. A clash with an existing user is unlikely
		// but not excluded.
		return "139" + String.format("%08d", (long) (Math.random() * 1e8));
	}

	/** Registers a new user (invited by the seeded one) on the stand-in and logs it in as the app does; returns the reply's data. */
	public static JSONObject loginNewUser(Context context) throws Exception {
		String phone = newPhone();
		String host = "https://mapi.service.example/user/";
		// The server prints the code for this phone, and smsCode reads it back from the log on the
		// next line.
		post(host + "sendMessage.html", "phone", phone, "type", "4");
		JSONObject reply = post(host + "mreg.html", "phone", phone, "varcode", StubServer.smsCode(phone),
				"isregaction", "0", "tcode", SEEDED_PHONE, "logintype", "1", "deviceid", "test", "device", "test");
		// Saving the reply as the app does makes this user the logged-in one for the screens built
		// afterwards.
		new UserDao(context).saveLoginInfo(reply);
		return reply.getJSONObject("data");
	}
}
