/*
 * Checks the welcome screen's two-page guide: the button on the second page leads to login when no
 * user is saved, and to the main screen once loginNewUser has saved one. The stub server is
 * started because loginNewUser needs it.
 */
package com.w.android.csl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two guide pages, then login or, with a saved user, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeJobTest {
	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	/** Swipes to the second guide page and taps its button; returns the screen it opens. */
	private static String enter() {
		WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		// Idling lets the page change settle before the button on page 2 is tapped.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.btn_viewpager_next).performClick();
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void guideThenLoginOrMain() throws Exception {
		assertEquals(LoginActivity.class.getName(), enter());
		TestSupport.loginNewUser(RuntimeEnvironment.getApplication());
		assertEquals(MainActivity.class.getName(), enter());
	}
}
