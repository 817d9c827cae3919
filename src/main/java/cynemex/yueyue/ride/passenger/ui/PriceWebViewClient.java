/*
 * Tracks whether the current page load hit an error and reports the outcome to the price page when
 * loading ends. onPageStarted clears the flag, onReceivedError sets it, and onPageFinished writes
 * the inverse to aty.loaded and passes the flag to showLoading.
 */
package cynemex.yueyue.ride.passenger.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 计价规则页面（AboutPriceAty_Backup）的 WebViewClient：加载完成后隐藏加载框，加载失败则显示重试
 */
public class PriceWebViewClient extends WebViewClient {

	private AboutPriceAty_Backup aty;
	private boolean ifFail;

	public PriceWebViewClient(AboutPriceAty_Backup aty) {
		this.aty = aty;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Cleared on each load, so an earlier failed load does not mark a later successful one.
		ifFail = false;
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		aty.loaded = !ifFail;
		aty.showLoading(ifFail);
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		ifFail = true;
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

}
