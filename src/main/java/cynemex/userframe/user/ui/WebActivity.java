/*
 * Opens a URL in a WebView screen with JavaScript on and the page scaled to fit the screen width.
 * The URL travels in the "url" extra set by actionStart and is passed through
 * BasePreference.toHostUrl before loading. The page's own title and load progress drive the screen
 * title and the progress bar. The back key and the top-left button both close the screen rather
 * than stepping back through the WebView's history.
 */
package cynemex.userframe.user.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BasePreference;
import cynemex.userframe.R;
import cynemex.userframe.user.utils.AnimUtils;

/**
 * 网页（如登录页的用户协议），标题取网页自己的标题
 */
public class WebActivity extends BaseActivity {
	/**
	 * Pairs the start with AnimUtils' entering animation; closeAty sets the matching closing one.
	 */
	public static void actionStart(Activity context, String url) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
		AnimUtils.setAnim(context, true);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_website);
		final ProgressBar pBar = (ProgressBar) findViewById(R.id.progressBar);
		WebView webView = (WebView) findViewById(R.id.webView);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pBar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				showModuleTitle(title);
				super.onReceivedTitle(view, title);
			}
		});
		// 页面内的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient());
		// If the activity was started some other way than actionStart, the extra may be absent and
		// url is null.
		String url = getIntent().getStringExtra("url");
		webView.loadUrl(BasePreference.getInstance(this).toHostUrl(url));
	}

	@Override
	public void onBackPressed() {
		closeAty();
	}

	@Override
	public void topLeftClick(View view) {
		closeAty();
	}

	private void closeAty() {
		finish();
		AnimUtils.setAnim(this, false);
	}
}
