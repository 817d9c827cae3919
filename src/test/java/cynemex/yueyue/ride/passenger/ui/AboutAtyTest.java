/*
 * Robolectric tests for the help, insurance and price-rule pages, each opened from the
 * MainActivity home screen and shown in a WebView. page takes the URL the activity last loaded
 * into the WebView through its Robolectric shadow, fetches that URL itself and returns the URL, a
 * newline and the body, so one string lets a test check both the address and what the test server
 * serves there. loaded calls onPageFinished on the WebView's client by hand so a test can drive
 * the end of a load. find searches a view tree for a TextView by its exact text.
 */
package cynemex.yueyue.ride.passenger.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cynemex.userframe.address.bean.AddressBean;
import cynemex.userframe.user.utils.AddrUtils;
import cynemex.yueyue.ride.AppRun;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.main.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutAtyTest extends AppRun {

	/** 页面里加载的地址，和服务器在这个地址上给的网页 */
	private static String page(android.app.Activity aty) {
		// The shadow only reports the address handed to the WebView, so the body is fetched
		// separately with a plain URL stream.
		String url = Shadows.shadowOf((WebView) aty.findViewById(R.id.webView)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			// The body is decoded as UTF-8 so the Chinese text in the asserts can match.
			return url + "\n" + new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			// IOException is checked, so it is wrapped to let page be called from tests without a
			// throws clause.
			throw new RuntimeException(e);
		}
	}

	/** WebView 加载完了 */
	private static void loaded(android.app.Activity aty) {
		WebView web = aty.findViewById(R.id.webView);
		// The last loaded URL is passed back so the client sees the same page the activity asked
		// for; the test after this expects the loading layout to be hidden.
		Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, Shadows.shadowOf(web).getLastLoadedUrl());
	}

	/** J19：首页右上角的帮助：问过服务器页面变没变，打开乘客帮助（不用缓存）；看过后再打开用缓存；车主看车主帮助 */
	@Test
	public void helpForPassengerThenCachedAndForDriver() {
		MainActivity main = launch(true);
		main.topRightClick(null);
		AboutHelpAty help = next(main, AboutHelpAty.class);
		// The check includes the newline that page adds after the URL, so any extra path or query
		// after passenger would fail it.
		assertTrue(page(help).startsWith("http://" + server.getHost() + "/YueYueRideServer/page/common/help/passenger\n"));
		assertTrue(page(help).contains("乘客帮助"));
		WebView web = help.findViewById(R.id.webView);
		// The first open must bypass the WebView cache.
		assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());
		loaded(help);
		assertFalse(help.findViewById(R.id.loadLayout).isShown());
		// Second open, after the page finished once: the cache mode is expected to become
		// cache-else-network.
		main.topRightClick(null);
		help = next(main, AboutHelpAty.class);
		assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, help.<WebView>findViewById(R.id.webView).getSettings().getCacheMode());
		// btnSwitch moves the home screen to the driver side; settle lets that finish before help
		// is opened a third time.
		main.btnSwitch(null);
		settle();
		main.topRightClick(null);
		assertTrue(page(next(main, AboutHelpAty.class)).contains("车主帮助"));
	}

	/** J19：发布面板的“保险”打开保险页 */
	@Test
	public void insuranceFromThePublishPanel() {
		MainActivity main = launch(true);
		// The publish panel has to be opened through btnLaunch before tvSafe can be clicked.
		main.findViewById(R.id.btnLaunch).performClick();
		main.findViewById(R.id.tvSafe).performClick();
		AboutHelpAty insurance = next(main, AboutHelpAty.class);
		assertEquals("保险", text(insurance, R.id.module_title));
		assertTrue(page(insurance).contains("乘车保险"));
	}

	/** J19：选了去过的目的地马上点参考价：计价规则页带上百度驾车路线的距离 */
	@Test
	public void priceRuleWithTheRouteDistance() {
		// The address is saved as a recent one before launch so the publish panel can list it by
		// name.
		AddressBean south = new AddressBean();
		south.setName("北京南站");
		south.setLatitude(39.865);
		south.setLongitude(116.379);
		AddrUtils.saveRecentAddress(south);
		MainActivity main = launch(true);
		main.findViewById(R.id.btnLaunch).performClick();
		settle();
		// The recent address is found by its visible text anywhere under the decor view and chosen
		// before the price link is clicked.
		find(main.getWindow().getDecorView(), "北京南站").performClick();
		main.findViewById(R.id.tvAboutPrice).performClick();
		AboutPriceAty price = next(main, AboutPriceAty.class);
		// The distance is expected with one decimal place in the page the price screen loads.
		assertTrue(page(price).contains("本次行程约 6.0 公里"));
	}

	/**
	 * Depth-first, pre-order search: a matching TextView is returned before its children are
	 * looked at, and among siblings the first match in child order wins; null means no view has
	 * exactly that text. Example: with two rows both reading the same name, the one earlier in the
	 * tree is returned.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
