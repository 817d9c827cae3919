/*
 * Shows a server page in a WebView: either the insurance page, or the passenger or driver help
 * page chosen by the status extra. For help, onCreate calls CheckUtils.check with a handler, and
 * the handler's message decides whether cached content may be used before loadUrl runs. loadUrl
 * sets the cache mode, loads the host-adjusted URL and installs clients; an error flags ifFail and
 * page finish calls hideLoading. A help page that loads successfully without cache is recorded in
 * BasePreference with the received stamp, and a retry button allows up to three reloads.
 */
package cynemex.yueyue.ride.passenger.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BasePreference;
import cynemex.userframe.user.utils.AnimUtils;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.utils.CheckUtils;

public class AboutHelpAty extends BaseActivity {

    private View loadLayout;
    private View failLayout;
    private View btnAgain;
    private WebView webView;
    private ImageView loadImg;
    /**
     * Set by onReceivedError during a load and read when the page finishes, so a finished load
     * with any error counts as failed.
     */
    private boolean ifFail;
    /**
     * Number of retries used, capped at 3 by btnAgain; hideLoading hides the retry button once it
     * reaches 3.
     */
    private int count;
    private String url;

    private int status;
    private boolean ifHelp;
    /**
     * When true, loadUrl allows cached content; when false, it forces a network load, and a later
     * success stores the help stamp.
     */
    private boolean ifUpdated;
    /**
     * Holds msg.obj from the handler; it is only assigned when arg1 is nonzero, which is also the
     * only help case that later writes it to preferences.
     */
    private String stamp;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                ifUpdated = true;
            } else {
                ifUpdated = false;
                stamp = (String) msg.obj;
            }
            loadUrl(url);
        }
    };

    /**
     * Opens the help variant, where status 1 selects the passenger page and any other value
     * selects the driver page.
     */
    public static void actionStart(Activity context, int status) {
        Intent intent = new Intent(context, AboutHelpAty.class);
        intent.putExtra("help", true);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    /**
     * Opens the insurance variant; no status extra is passed.
     */
    public static void actionStart(Activity context) {
        Intent intent = new Intent(context, AboutHelpAty.class);
        intent.putExtra("help", false);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abouthelp);
        showModuleTitle("帮助");

        webView = (WebView) findViewById(R.id.webView);
        loadLayout = findViewById(R.id.loadLayout);
        failLayout = findViewById(R.id.failLayout);
        btnAgain = findViewById(R.id.btnAgain);
        loadImg = (ImageView) findViewById(R.id.loadImg);

        // Insurance loads immediately with no cache. Help waits for the handler message before
        // anything is loaded.
        ifHelp = getIntent().getBooleanExtra("help", false);
        if (!ifHelp) {// 保险
            showModuleTitle("保险");
            ifUpdated = false;
            url = "http://203.0.113.10/YueYueRideServer/page/common/insurance";
            loadUrl(url);
        } else {
            status = getIntent().getIntExtra("status", 0);
            if (status == 1) {
                url = "http://203.0.113.10/YueYueRideServer/page/common/help/passenger";
                // The second argument is 2 for the passenger page and 1 for the driver page,
                // paired with setHelp1 and setHelp0 respectively in hideLoading.
                CheckUtils.check(this, 2, handler);
            } else {
                url = "http://203.0.113.10/YueYueRideServer/page/common/help/driver";
                CheckUtils.check(this, 1, handler);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts the loading spinner rotation every time the activity resumes.
        AnimUtils.rotateAnim(loadImg, this);
    }

    private void loadUrl(String loadUrl) {
        WebSettings settings = webView.getSettings();

        // LOAD_CACHE_ELSE_NETWORK serves stored content when it is available, while LOAD_NO_CACHE
        // always fetches from the network.
        if (ifUpdated) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // Reset before each load so an error from an earlier attempt does not mark this one
        // failed.
        ifFail = false;
        webView.loadUrl(BasePreference.getInstance(this).toHostUrl(loadUrl));

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Passes the flag gathered during this load; onReceivedError fires before finish,
                // so a failed load reaches here with ifFail true.
                hideLoading(ifFail);
                super.onPageFinished(view, url);
            }

            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                // Only flags the failure; the error layout appears once onPageFinished runs.
                ifFail = true;
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any click routed to this activity closes it.
        closeAty();
    }

    @Override
    public void onBackPressed() {
        closeAty();
    }

    private void closeAty() {
        finish();
    }

    /**
     * On failure the loading cover stays up with the error layout over it. On success both are
     * hidden, and the help stamp is saved once per activity because ifUpdated is set to true here.
     */
    private void hideLoading(boolean ifFail) {
        if (ifFail) {
            loadLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.VISIBLE);
            // After three retries the button becomes invisible, leaving the error shown with no
            // way to reload except reopening the page.
            if (count >= 3) {
                btnAgain.setVisibility(View.INVISIBLE);
            } else {
                btnAgain.setVisibility(View.VISIBLE);
            }
        } else {
            loadLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            // Insurance pages (ifHelp false) never write preferences; cached help loads (ifUpdated
            // true) were already recorded.
            if (ifHelp && !ifUpdated) {
                ifUpdated = true;
                if (status == 1) {
                    BasePreference.getInstance(this).setHelp1(true, stamp);
                } else {
                    BasePreference.getInstance(this).setHelp0(true, stamp);
                }
            }
        }
    }

    /**
     * Reloads the same URL directly and reuses the clients and cache mode set by the last loadUrl
     * call.
     */
    public void btnAgain(View view) {
        ifFail = false;
        failLayout.setVisibility(View.GONE);
        // The counter stops at 3. For example, the third tap makes count 3, and the next failure
        // hides the button.
        if (count < 3)
            count++;
        webView.loadUrl(BasePreference.getInstance(this).toHostUrl(url));
    }

}
