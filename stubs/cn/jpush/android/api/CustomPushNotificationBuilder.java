/* 极光推送 SDK 的替身（stand-in）: 自定义通知栏样式，只保存布局和图标的设置 */
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {

	/** 状态栏小图标 */
	public int statusBarDrawable;
	/** 通知布局里的大图标 */
	public int layoutIconDrawable;

	final int layout;
	final int iconViewId;
	final int titleViewId;
	final int textViewId;

	public CustomPushNotificationBuilder(Context context, int layout, int iconViewId, int titleViewId,
			int textViewId) {
		// The context argument is not kept in this stub, and the ids are only stored.
		this.layout = layout;
		this.iconViewId = iconViewId;
		this.titleViewId = titleViewId;
		this.textViewId = textViewId;
	}
}
