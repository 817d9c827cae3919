/*
 * Passes page progress straight on to the default WebChromeClient handling and adds no behaviour
 * of its own.
 */
package cynemex.yueyue.ride.passenger.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 计价规则页面（AboutPriceAty_Backup）的 WebChromeClient
 */
public class PriceWebChromeClient extends WebChromeClient {

	public PriceWebChromeClient(AboutPriceAty_Backup aty) {
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}

}
