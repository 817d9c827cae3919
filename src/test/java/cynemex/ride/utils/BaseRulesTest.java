/*
 * Runs JUnit checks under Robolectric against the app's utility rules: StringUtil's empty,
 * mobile-number, Chinese, English and numeric tests, TimeUtils' day type, ServiceError's message
 * lookup, GeoUtils' reverse geocoding and MyBitmapUtil's request queue. Each test stands alone.
 * Only the geocoding and bitmap tests use the application context and main looper that Robolectric
 * supplies.
 */
package cynemex.ride.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Constructor;
import java.util.Calendar;

import cynemex.ride.base.ServiceError;

/** 页面依赖的规则：StringUtil、TimeUtils、ServiceError、GeoUtils、MyBitmapUtil */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

	@Test
	public void stringRules() {
		assertTrue(StringUtil.isEmpty(null));
		assertTrue(StringUtil.isEmpty(""));
		// A single space counts as not empty, so whitespace-only text is treated as content.
		assertTrue(StringUtil.isNotEmpty(" "));
		assertTrue(StringUtil.isMobileNO("13812345678"));
		// This number fails on its second digit, 2, while the 11-digit number starting 13 passes.
		// The next case fails on length, with only 10 digits.
		assertFalse(StringUtil.isMobileNO("12812345678"));
		assertFalse(StringUtil.isMobileNO("1381234567"));
		assertTrue(StringUtil.isChineseWord("张"));
		assertFalse(StringUtil.isChineseWord("z"));
		assertTrue(StringUtil.isEnglish("Li"));
		assertTrue(StringUtil.isNumeric("2024"));
		assertFalse(StringUtil.isNumeric("20a"));
	}

	@Test
	public void dateTypeCountsCalendarDays() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 50);
		// 23:50 today is type 0. Adding 20 minutes crosses midnight to 00:10 tomorrow, which is
		// type 1, so the type counts calendar days rather than 24-hour spans. One more day gives
		// type 2.
		assertEquals(0, TimeUtils.getDateType(c.getTimeInMillis()));
		c.add(Calendar.MINUTE, 20);
		assertEquals(1, TimeUtils.getDateType(c.getTimeInMillis()));
		c.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(2, TimeUtils.getDateType(c.getTimeInMillis()));
	}

	@Test
	public void serviceErrorHasATextPerCode() {
		// Both a listed code and an unlisted one (99999) must yield non-empty text, and two
		// different codes must not share a toast text.
		assertTrue(ServiceError.getErrorToastMessage(2000).length() > 0);
		assertNotEquals(ServiceError.getErrorToastMessage(404), ServiceError.getErrorToastMessage(20001));
		assertTrue(ServiceError.getErrorLogMessage(99999).length() > 0);
	}

	/** 反地理编码：两次查询先后发起，各自的结果回到各自的文字框；查不到（没有地址详情）也通知，文字清空 */
	@Test
	public void reverseGeoAnswersEachLookup() throws Exception {
		// GeoUtils has a private no-argument constructor, so reflection is used to build an
		// instance for this test.
		Constructor<GeoUtils> create = GeoUtils.class.getDeclaredConstructor();
		create.setAccessible(true);
		GeoUtils geo = create.newInstance();
		Context app = RuntimeEnvironment.getApplication();
		TextView a = new TextView(app), b = new TextView(app);
		Handler handler = new Handler(Looper.getMainLooper());
		geo.setAddress(a, new LatLng(39.915119, 116.403963), handler);
		geo.setAddress(b, new LatLng(31.244924, 121.497329), handler);
		// Both lookups are started before either answer is delivered. Idling the main looper then
		// runs the posted results, and each must land in the view it was requested for.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals("天安门", a.getText().toString());
		assertEquals("外滩", b.getText().toString());
		geo.setAddress(a, new LatLng(39.915119, 116.403963), handler);
		// A bare ReverseGeoCodeResult has no address details. The listener is called directly, and
		// the assertion follows without idling the looper.
		geo.new GeoListener().onGetReverseGeoCodeResult(new ReverseGeoCodeResult());
		assertEquals("", a.getText().toString());
	}

	/** 每次取 MyBitmapUtil 不再另开一组 Volley 线程 */
	@Test
	public void bitmapUtilKeepsOneRequestQueue() {
		Context app = RuntimeEnvironment.getApplication();
		MyBitmapUtil.getInstance(app);
		// Counts the NetworkDispatcher threads after the first getInstance. Later calls must not
		// raise the count, so a second Volley queue would show up as extra dispatcher threads.
		long threads = volleyThreads();
		MyBitmapUtil.getInstance(app);
		MyBitmapUtil.getInstance(app);
		assertEquals(threads, volleyThreads());
	}

	private static long volleyThreads() {
		// Scans every live thread in the JVM and counts those that are Volley NetworkDispatcher
		// instances.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}
}
