/*
 * Covers the shop centre under Robolectric with the stub server: the category buttons, the shop
 * list, the shop detail with its QR code, and ShopListAdapter on its own. `dialed` taps a phone
 * view and returns the `tel:` uri of the dial intent it started. `decode` reads a bitmap's QR code
 * back to text through ZXing, for both the screen's code and one the encoder writes to a file.
 * Location and tab setup come from HomeJobsTest, and list handling from ListJobsTest.
 */
package com.w.android.csl;

import static com.w.android.csl.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.w.android.csl.adapter.ShopListAdapter;
import com.w.android.csl.common.BaiduMap;
import com.w.android.csl.entity.ShopVo;
import com.w.android.csl.shopcenter.ShopDetail;
import com.w.android.csl.shopcenter.ShopList;
import com.w.android.csl.zxing.encoding.EncodingHandler;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shops by category, shop detail with its checkout QR. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	static String text(View v, int id) {
		return ListJobsTest.text(v, id);
	}

	static String dialed(Activity a, View v) {
		v.performClick();
		// The tap starts nothing real, so the recorded intent is consumed and checked to be a
		// dial.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, i.getAction());
		return i.getData().toString();
	}

	static String decode(Bitmap b) throws Exception {
		int w = b.getWidth(), h = b.getHeight();
		int[] px = new int[w * h];
		// Copies the ARGB pixels row by row with a stride of the bitmap's width.
		b.getPixels(px, 0, w, 0, 0, w, h);
		// Converts the pixels to luminance, thresholds them with HybridBinarizer and decodes a QR
		// code; this throws if no code is found.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
	}

	@Test
	public void shopCentreButtonsListShopsOfTheirTypeNearestFirst() throws Exception {
		TestSupport.loginNewUser(RuntimeEnvironment.getApplication());
		// Sets the device position that the list's distances are measured from.
		HomeJobsTest.at(30.2, 120.21);
		Activity tab = HomeJobsTest.tab(R.id.tab_rb_3);
		int[] buttons = { R.id.btn_shopcenter_foods, R.id.btn_shopcenter_hotel, R.id.btn_shopcenter_travel, R.id.btn_shopcenter_jiaju,
				R.id.btn_shopcenter_play, R.id.btn_shopcenter_life_service, R.id.btn_shopcenter_jiancai, R.id.btn_shopcenter_other,
				R.id.btn_shopcenter_check_shop };
		// `types[i]` is the `shoptype` extra expected for `buttons[i]`; the values are not in
		// button order.
		String[] types = { "0", "1", "2", "4", "6", "5", "7", "8", "3" };
		Intent open = null;
		for (int i = 0; i < buttons.length; i++) {
			tab.findViewById(buttons[i]).performClick();
			open = shadowOf(tab).getNextStartedActivity();
			assertEquals(ShopList.class.getName(), open.getComponent().getClassName());
			assertEquals(types[i], open.getStringExtra("shoptype"));
		}
		// Only the last button's intent is opened as a list.
		Activity list = ListJobsTest.open(ShopList.class, open);
		View r0 = ListJobsTest.row(list, R.id.shop_list, 0, 3);
		assertEquals("滨江轮胎中心", text(r0, R.id.shopname));
		assertEquals("西湖汽车美容店", text(ListJobsTest.row(list, R.id.shop_list, 1, 3), R.id.shopname));
		assertEquals("城北汽修厂", text(ListJobsTest.row(list, R.id.shop_list, 2, 3), R.id.shopname));
		// The nearest shop is listed first with distance 0.0, and rebates show as a percent with
		// one decimal.
		assertEquals("0.0", text(r0, R.id.distant));
		assertEquals("95.0%", text(r0, R.id.rebate));
		// Both phone views on a row dial the same number.
		assertEquals("tel:0571-88000003", dialed(list, r0.findViewById(R.id.tel)));
		assertEquals("tel:0571-88000003", dialed(list, r0.findViewById(R.id.calltel)));
		r0.performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ShopDetail.class.getName(), detail.getComponent().getClassName());
		// The first row, the nearest shop, carries shop id 3, so the id comes from the item.
		assertEquals(3, detail.getIntExtra("shop_id", 0));
	}

	@Test
	public void shopDetailShowsShopAndCheckoutQrAndDials() throws Exception {
		TestSupport.loginNewUser(RuntimeEnvironment.getApplication());
		Activity d = ListJobsTest.open(ShopDetail.class, new Intent(RuntimeEnvironment.getApplication(), ShopDetail.class).putExtra("shop_id", 1));
		View v = d.getWindow().getDecorView();
		waitUntil(() -> text(v, R.id.shopname).equals("西湖汽车美容店"));
		assertEquals("西湖区文三路1号", text(v, R.id.taddress));
		assertEquals("持卡九折", text(v, R.id.tishi));
		// The QR code is drawn into a BitmapDrawable, and the test decodes its bitmap to check the
		// encoded payload.
		Bitmap qr = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.checkout_qr)).getDrawable()).getBitmap();
		assertEquals("https://m.app.example/checkout/shop.html?key=PAY0001", decode(qr));
		assertEquals("tel:0571-88000001", dialed(d, d.findViewById(R.id.tel)));
	}

	@Test
	public void shopRowShowsRebateBelowOneAndDistanceFromTheDevice() {
		// Sets the static device position directly, with no map or location request.
		BaiduMap.mlat = 30;
		BaiduMap.mlot = 120;
		ShopVo near = new ShopVo(), far = new ShopVo();
		near.setLat("30");
		near.setLot("120");
		// A rebate of 1 leaves both rebate fields empty, while 0.5 shows "50.0%" with the label.
		near.setRebate(1);
		far.setLat("30.01");
		far.setLot("120");
		far.setRebate(0.5);
		ShopListAdapter adapter = new ShopListAdapter(Arrays.asList(near, far), RuntimeEnvironment.getApplication());
		View r0 = adapter.getView(0, null, null), r1 = adapter.getView(1, null, null);
		assertEquals("0.0", text(r0, R.id.distant));
		assertEquals("", text(r0, R.id.rebate) + text(r0, R.id.rebatetext));
		// 0.01 degree of latitude is about 1,110 metres, so the distance is in metres, and a
		// tolerance of 10 allows for the earth model used.
		assertEquals(1109, Double.parseDouble(text(r1, R.id.distant)), 10);
		assertEquals("50.0%", text(r1, R.id.rebate));
		assertEquals("立即返现", text(r1, R.id.rebatetext));
		// Reusing the row that showed a rebate for item 0 must clear those fields, so the adapter
		// resets them on reuse.
		View recycled = adapter.getView(0, r1, null);
		assertEquals("", text(recycled, R.id.rebate) + text(recycled, R.id.rebatetext));
	}

	@Test
	public void qrWithLogoSavedAsJpegReadsBackToItsText() throws Exception {
		String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "qr.jpg").getPath();
		Bitmap logo = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.company_logo);
		// The code carries a logo and is saved as lossy JPEG, yet it must still decode to the same
		// text.
		EncodingHandler.createQRCode("https://m.app.example/invite=CSL038", 400, logo, path);
		assertEquals("https://m.app.example/invite=CSL038", decode(BitmapFactory.decodeStream(new FileInputStream(path))));
	}
}
