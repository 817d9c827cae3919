/*
 * Shows the price-rule page in a WebView, adding a distance query parameter when one is known.
 * Opened from a detail screen, the page loads at once with the passed distance. Otherwise the
 * plain page loads first; if start and end addresses were passed, a Baidu driving route search
 * runs between their coordinates. The search callback takes the first route's distance and reloads
 * the page with it. Load errors are tracked through ifFail and hideLoading, with up to three
 * retries through btnAgain, and the route search is released in onDestroy.
 */
package cynemex.yueyue.ride.passenger.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.io.Serializable;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BasePreference;
import cynemex.ride.utils.LogUtils;
import cynemex.ride.utils.StringUtil;
import cynemex.ride.utils.ToastUtils;
import cynemex.userframe.address.bean.AddressBean;
import cynemex.userframe.user.utils.AnimUtils;
import cynemex.yueyue.ride.R;

public class AboutPriceAty extends BaseActivity implements
        OnGetRoutePlanResultListener {

    private View loadLayout;
    private View failLayout;
    private View btnAgain;
    private WebView webView;
    private ImageView loadImg;
    private boolean ifFail;
    private int count;
    /**
     * The distance-bearing URL. It stays null when the page opened without a distance and no route
     * result has arrived, which is why btnAgain falls back to the plain page.
     */
    private String url;
    private AddressBean startAddr, endAddr;
    private double distance;
    /**
     * Created only when getDistance starts a search, so it may be null in onDestroy.
     */
    private RoutePlanSearch mSearch;

    /**
     * Addresses are attached only when both are non-null; otherwise getDistance finds no extras
     * and no route search runs.
     */
    public static void actionStart(Activity context, AddressBean startAddr,
            AddressBean endAddr) {
        Intent intent = new Intent(context, AboutPriceAty.class);
        if (startAddr != null && endAddr != null) {
            intent.putExtra("startAddr", startAddr);
            intent.putExtra("endAddr", endAddr);
        }
        context.startActivity(intent);
        // The true call on opening pairs with the false call in closeAty, which runs when the page
        // closes.
        AnimUtils.setScaleAnim(context, true);
    }

    public static void actionStart(Activity context, double distance) {
        Intent intent = new Intent(context, AboutPriceAty.class);
        intent.putExtra("fromDetail", true);
        intent.putExtra("distance", distance);
        context.startActivity(intent);
        AnimUtils.setScaleAnim(context, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutprice);
        // Tapping this layout goes to onClick, which closes the page.
        findViewById(R.id.layoutAbout).setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webView);
        loadLayout = findViewById(R.id.loadLayout);
        failLayout = findViewById(R.id.failLayout);
        btnAgain = findViewById(R.id.btnAgain);
        loadImg = (ImageView) findViewById(R.id.loadImg);

        boolean ifFromDetail = getIntent().getBooleanExtra("fromDetail", false);
        if (ifFromDetail) {
            // The extra defaults to 0 when missing, giving a URL with distance=0.0.
            distance = getIntent().getDoubleExtra("distance", 0);
            // Concatenating a double always gives a decimal form, for example distance 12345 gives
            // "priceRule?&distance=12345.0".
            url = "http://203.0.113.10/YueYueRideServer/page/common/priceRule?" + "&distance="
                    + distance;
            loadUrl(url);
        } else {
            boolean isHelp = getIntent().getBooleanExtra("help", false);
            // The help flag only decides whether the route search runs, because both branches load
            // the same plain URL first.
            if (isHelp) {
                loadUrl("http://203.0.113.10/YueYueRideServer/page/common/priceRule");
            } else {
                loadUrl("http://203.0.113.10/YueYueRideServer/page/common/priceRule");
                getDistance();
            }
        }
    }

    private void getDistance() {
        Serializable start = getIntent().getSerializableExtra("startAddr");
        Serializable end = getIntent().getSerializableExtra("endAddr");

        if (start != null && end != null) {
            startAddr = (AddressBean) start;
            endAddr = (AddressBean) end;
            mSearch = RoutePlanSearch.newInstance();
            mSearch.setOnGetRoutePlanResultListener(this);
            LatLng oLatLng = new LatLng(startAddr.getLatitude(),
                    startAddr.getLongitude());
            LatLng dLatLng = new LatLng(endAddr.getLatitude(),
                    endAddr.getLongitude());
            PlanNode stNode = PlanNode.withLocation(oLatLng);
            PlanNode enNode = PlanNode.withLocation(dLatLng);
            // The search is asynchronous, and its result arrives in onGetDrivingRouteResult on
            // this activity.
            mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode)
                    .to(enNode));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnimUtils.rotateAnim(loadImg, this);
    }

    @Override
    protected void onDestroy() {
        // Releases the route search object when a search was started.
        if (mSearch != null)
            mSearch.destroy();
        super.onDestroy();
    }

    private void loadUrl(String loadUrl) {
        // Unlike the help page, this loader sets no cache mode, so the WebView keeps its current
        // setting.
        webView.getSettings();

        // Cleared before each load so that only errors from this attempt mark it failed.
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
                hideLoading(ifFail);
                super.onPageFinished(view, url);
            }

            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                // Only flags the failure; onPageFinished then shows the error layout through
                // hideLoading.
                ifFail = true;
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    @Override
    public void onClick(View v) {
        closeAty();
    }

    @Override
    public void onBackPressed() {
        closeAty();
    }

    private void closeAty() {
        finish();
        // Runs after finish to play the closing counterpart of the opening animation.
        AnimUtils.setScaleAnim(this, false);
    }

    /**
     * On failure the loading cover and error layout stay visible, and the retry button is hidden
     * once count reaches 3. On success both are removed.
     */
    private void hideLoading(boolean ifFail) {
        if (ifFail) {
            loadLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.VISIBLE);
            if (count >= 3) {
                btnAgain.setVisibility(View.INVISIBLE);
            } else {
                btnAgain.setVisibility(View.VISIBLE);
            }
        } else {
            loadLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
        }
    }

    public void btnAgain(View view) {
        ifFail = false;
        failLayout.setVisibility(View.GONE);
        if (count < 3)
            count++;
        // Retries the distance URL when a route result or detail distance exists, and the plain
        // price-rule page otherwise.
        if (StringUtil.isNotEmpty(url)) {
            webView.loadUrl(BasePreference.getInstance(this).toHostUrl(url));
        } else {
            webView.loadUrl(BasePreference.getInstance(this).toHostUrl("http://203.0.113.10/YueYueRideServer/page/common/priceRule"));
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A null result or any error other than NO_ERROR shows a toast and returns, leaving the
        // plain page displayed.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.getInstance().toast("抱歉，路线无法正常显示");
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {

            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Uses the first proposed route's distance, converted to double, and builds the same
            // URL format as the detail path.
            distance = result.getRouteLines().get(0).getDistance();
            LogUtils.log("onGetDrivingRouteResult--- distance=" + distance);
            url = "http://203.0.113.10/YueYueRideServer/page/common/priceRule?" + "&distance="
                    + distance;
            ifFail = false;
            // The page reloads through the clients installed by the earlier loadUrl, and ifFail is
            // reset first so a previous error does not carry over.
            webView.loadUrl(BasePreference.getInstance(this).toHostUrl(url));
        }
    }
}
