/*
 * Shows the fare rules page in a WebView; when launched with two addresses, it also plans a
 * driving route between them and reloads the page with that route's distance. Which mode runs is
 * chosen in onCreate from the intent extras set by the three static starters. priceUrl, distance,
 * loaded and retryCount are shared by the first load, the route callback and the retry button, so
 * a retry reloads whichever URL was built last. showLoading and loaded are package-visible, and
 * the web clients built in loadPage receive this activity.
 */
package cynemex.yueyue.ride.passenger.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import cynemex.ride.utils.StringUtil;
import cynemex.ride.utils.ToastUtils;
import cynemex.userframe.address.bean.AddressBean;
import cynemex.userframe.user.utils.AnimUtils;
import cynemex.yueyue.ride.R;

/**
 * 价格与计价规则/路线规划；
 * @param fromDetail 带距离 distance 显示计价规则
 * @param help 只显示计价规则
 * @param startAddr/endAddr 为 {@link AddressBean} 类型，若不空，则进行路线规划
 */
public class AboutPriceAty_Backup extends BaseActivity implements OnGetRoutePlanResultListener {
	private WebView webView;
	private View loadLayout, failLayout;
	private View retryButton;
	private ImageView loadImage;
	/**
	 * Counts retry clicks, capped at 3; once it reaches 3, showLoading hides the retry button.
	 */
	private int retryCount;
	boolean loaded;			// 页面是否已加载完成

	/** 起终点，都不为空时进行路线规划 */
	private AddressBean startAddress, endAddress;
	private double distance;
	private String priceUrl;
	private RoutePlanSearch search;		// 路线规划，页面销毁时释放

	/** 起终点都不空时才传入地址 */
	public static void startWithAddresses(Activity start,
										  AddressBean src, AddressBean dest) {
		Intent it = new Intent(start, AboutPriceAty_Backup.class);
		// The extras are added only as a pair, so planRoute sees both addresses or neither.
		if (src!=null && dest!=null) {
			it.putExtra("startAddr", src);
			it.putExtra("endAddr", dest);
		}
		start.startActivity(it);
		AnimUtils.setScaleAnim(start, true);
	}

	/** 直接显示 url （含距离） */
	public static void startWithDistance(Activity start, double distance) {
		Intent it = new Intent(start, AboutPriceAty_Backup.class);
		it.putExtra("fromDetail", true);
		it.putExtra("distance", distance);
		start.startActivity(it);
		AnimUtils.setScaleAnim(start, true);
	}

	public static void startHelp(Activity start) {
		Intent it = new Intent(start, AboutPriceAty_Backup.class);
		it.putExtra("help", true);
		start.startActivity(it);
		AnimUtils.setScaleAnim(start, true);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutprice);
		findViewById(R.id.layoutAbout).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		loadLayout = findViewById(R.id.loadLayout);
		failLayout = findViewById(R.id.failLayout);
		retryButton = findViewById(R.id.btnAgain);
		loadImage = (ImageView) findViewById(R.id.loadImg);
		
		// fromDetail is checked before help, so an intent carrying both uses the distance URL.
		if (getIntent().getBooleanExtra("fromDetail", false)) {
			distance = getIntent().getDoubleExtra("distance", 0);
			// A double is appended with its decimal point, so a distance of 3.5 gives distance=3.5
			// in the query.
			priceUrl = "http://203.0.113.10/YueYueRideServer/page/common/priceRule?&distance=" + distance;
			loadPage(priceUrl);
		} else if (getIntent().getBooleanExtra("help", false)) {
			loadPage("http://203.0.113.10/YueYueRideServer/page/common/priceRule");
		} else {
			loadPage("http://203.0.113.10/YueYueRideServer/page/common/priceRule");
			// The plain page loads at once; if a route comes back, onGetDrivingRouteResult
			// replaces it with the distance version.
			planRoute();		// 起终点都不空，才驾车路线规划
		}
	}

	/** 只有两个地址都不为空时才进行路线规划 */
	private void planRoute() {
		Serializable addrSer1 = getIntent().getSerializableExtra("startAddr");
		Serializable addrSer2 = getIntent().getSerializableExtra("endAddr");
		if (addrSer1 != null && addrSer2 != null) {
			startAddress = (AddressBean) addrSer1;
			endAddress = (AddressBean) addrSer2;
			// The search object is created only here, which is why onDestroy checks it for null.
			search = RoutePlanSearch.newInstance();
			search.setOnGetRoutePlanResultListener(this);
			LatLng la1 = new LatLng(startAddress.getLatitude(), startAddress.getLongitude());
			LatLng la2 = new LatLng(endAddress.getLatitude(), endAddress.getLongitude());
			PlanNode start = PlanNode.withLocation(la1);
			PlanNode end = PlanNode.withLocation(la2);
			search.drivingSearch(new DrivingRoutePlanOption().from(start).to(end));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnimUtils.rotateAnim(loadImage, this);
	}

	@Override
	protected void onDestroy() {
		if (search != null)
			search.destroy();
		super.onDestroy();
	}

	private void loadPage(String url) {
		WebSettings setting = webView.getSettings();
		// Serves any cached copy before going to the network.
		setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// loaded is cleared before each load so it reflects only the page now loading.
		loaded = false;
		webView.loadUrl(url);
		webView.setWebChromeClient(new PriceWebChromeClient(this));
		webView.setWebViewClient(new PriceWebViewClient(this));
	}

	@Override
	public void onClick(View v) {
		close();
	}

	@Override
	public void onBackPressed() {
		close();
	}

	private void close() {
		finish();
		// Plays the closing counterpart of the scale animation the starters run.
		AnimUtils.setScaleAnim(this, false);
	}

	void showLoading(boolean show) {
		if (show) {
			loadLayout.setVisibility(View.VISIBLE);
			// In show mode the loading and failure layouts are made visible together.
			failLayout.setVisibility(View.VISIBLE);
			if (retryCount >= 3)		// 不再点击重试
				retryButton.setVisibility(View.INVISIBLE);
			else
				retryButton.setVisibility(View.VISIBLE);
		} else {
			loadLayout.setVisibility(View.GONE);
			failLayout.setVisibility(View.GONE);
		}
	}

	/** 点击重新加载 */
	public void btnAgain(View view) {
		loaded = false;
		failLayout.setVisibility(View.GONE);
		// The counter stops at 3: the third click sets it to 3, and the next showLoading(true)
		// then hides the button.
		if (retryCount < 3)
			retryCount++;
		// priceUrl is set only in distance mode or after a route result; otherwise the plain page
		// is retried.
		if (StringUtil.isNotEmpty(priceUrl))		// 是否带地址
			webView.loadUrl(priceUrl);
		else
			webView.loadUrl("http://203.0.113.10/YueYueRideServer/page/common/priceRule");
	}


	/* 路线规划的监听器 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
	}
	/**
	 * Only a driving search is started, so the transit and walking callbacks have nothing to do.
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result or any error code shows a toast and stops here, so the plain page stays.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			ToastUtils.getInstance().toast("抱歉，路线无法正常显示");
			return;
		}

		if (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR
				&& result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Takes the distance of the first route line and stores it as a double; for example,
			// 5230 puts distance=5230.0 into the URL, which btnAgain will also reuse.
			DrivingRouteLine line = result.getRouteLines().get(0);
			distance = line.getDistance();
			priceUrl = "http://203.0.113.10/YueYueRideServer/page/common/priceRule?&distance="+distance;
			loaded = false;
			webView.loadUrl(priceUrl);
		}
	}

}
