/*
 * Static helpers that set View visibility, where hidden always means GONE, so hidden views take no
 * layout space.
 */
package cynemex.userframe.user.utils;

import android.view.View;

/**
 * 切换一组 View 的显示
 */
public class ViewControl {

	/**
	 * 最后一个显示，其余隐藏（GONE）
	 */
	public static void changeVisible(View... views) {
		// Needs at least one view; with none, the last-index access throws.
		for (int i = 0; i < views.length - 1; i++) {
			views[i].setVisibility(View.GONE);
		}
		views[views.length - 1].setVisibility(View.VISIBLE);
	}

	/**
	 * 全部隐藏（GONE）
	 */
	public static void goneView(View... views) {
		for (View view : views) {
			view.setVisibility(View.GONE);
		}
	}

	public static boolean ifVisible(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
}
