/*
 * Holds three separate checks on helper code under Robolectric. The first downloads the remote
 * config file into BasePreference flags. The second builds a URL with an encoded query, and the
 * third tests ViewControl's visibility switch. The config test runs a JDK HttpServer on a free
 * local port and points the stored host at it. It then triggers ConfigManager and polls the main
 * looper until the coupon flag flips or about three seconds pass.
 */
package cynemex.userframe.user.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import cynemex.ride.base.BasePreference;
import cynemex.ride.parse.MyConfig;

@RunWith(RobolectricTestRunner.class)
public class UserUtilsTest {

	/** 服务器上的配置文件经 ConfigManager、ParseUtils 到达 BasePreference 的优惠券和保险开关 */
	@Test
	public void configFileFromServerSetsFlags() throws Exception {
		// Port 0 lets the OS pick a free port, which is read back through getAddress() wherever
		// the host string is needed.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/YueYueRideServerSystem/config.xml", exchange -> {
			// The served config points host back at this same server and sets coupon to 1 and
			// insurance to 0, which the two final assertions expect.
			byte[] body = ("<config><version>3</version><host>127.0.0.1:" + server.getAddress().getPort()
					+ "</host><coupon>1</coupon><insurance>0</insurance></config>").getBytes(StandardCharsets.UTF_8);
			// The length is given up front so the client receives a fixed-size body.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		Context context = RuntimeEnvironment.getApplication();
		BasePreference preference = BasePreference.getInstance(context);
		MyConfig config = new MyConfig();
		config.setHost("127.0.0.1:" + server.getAddress().getPort());
		preference.setConfig(config);
		// Baseline: the flag is off before any download, so the later true proves the download set
		// it.
		assertFalse(preference.ifShowCoupon());
		ConfigManager.getInstance().downloadFile(context);
		// Polls up to 300 rounds of 10 ms (about 3 s), running main-looper tasks each round so
		// results posted to the main thread can land.
		for (int i = 0; i < 300 && !preference.ifShowCoupon(); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// Stopped before the asserts so a failing assert does not leave the server holding the
		// port.
		server.stop(0);
		assertTrue(preference.ifShowCoupon());
		assertFalse(preference.ifShowInsurance());
	}

	@Test
	public void urlCarriesEncodedQuery() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("versionNo", "中 文&1");
		// With one entry, parameter order does not matter; the space becomes +, & becomes %26 as
		// in form encoding, and each Chinese character becomes its UTF-8 bytes percent-encoded.
		assertEquals("http://203.0.113.10/a?versionNo=%E4%B8%AD+%E6%96%87%261",
				UrlUtils.getURL("http://203.0.113.10/a", params));
	}

	@Test
	public void changeVisibleShowsOnlyTheLast() {
		Context context = RuntimeEnvironment.getApplication();
		View a = new View(context), b = new View(context), c = new View(context);
		// Expected result: every view but the last is set to GONE and the last one becomes
		// visible.
		ViewControl.changeVisible(a, b, c);
		assertEquals(View.GONE, a.getVisibility());
		assertEquals(View.GONE, b.getVisibility());
		assertTrue(ViewControl.ifVisible(c));
	}
}
