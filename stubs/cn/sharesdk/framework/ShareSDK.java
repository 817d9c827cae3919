/* ShareSDK 的替身（stand-in）: 入口，按平台名给出分享平台 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static Context sContext;

	public static void initSDK(Context context) {
		sContext = context.getApplicationContext();
	}

	/** 按平台名取平台，未知的平台名返回 null */
	public static Platform getPlatform(String name) {
		if (Wechat.NAME.equals(name))
			return new Wechat();
		if (WechatMoments.NAME.equals(name))
			return new WechatMoments();
		if (QQ.NAME.equals(name))
			return new QQ();
		if (QZone.NAME.equals(name))
			return new QZone();
		return null;
	}
}
