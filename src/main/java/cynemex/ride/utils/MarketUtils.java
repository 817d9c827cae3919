package cynemex.ride.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 应用市场：“给我们评分”
 */
public class MarketUtils {

	private static MarketUtils instance;

	private MarketUtils() {
	}

	public static MarketUtils getInstance() {
		if (instance == null) {
			instance = new MarketUtils();
		}
		return instance;
	}

	/** 手机上有应用市场时显示 view，否则隐藏 */
	public void ifHasMarket(Context context, View view) {
		boolean hasMarket = getMarketIntent(context).resolveActivity(context.getPackageManager()) != null;
		view.setVisibility(hasMarket ? View.VISIBLE : View.GONE);
	}

	/** 打开应用市场里本应用的页面 */
	public void skipToMarket(Context context) {
		Intent intent = getMarketIntent(context);
		if (intent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(intent);
		} else {
			ToastUtils.getInstance().toast("没有找到应用市场");
		}
	}

	private Intent getMarketIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName()));
		// Needed because the context passed in may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
}
