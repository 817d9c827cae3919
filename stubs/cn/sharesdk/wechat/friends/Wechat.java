/* ShareSDK 的替身（stand-in）: 微信好友。分享网页需要链接，且要有标题或正文 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat() {
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected String checkParams(Platform.ShareParams params) {
		if (params.shareType == SHARE_WEBPAGE && isEmpty(params.url))
			return "分享网页缺少链接";
		if (isEmpty(params.title) && isEmpty(params.text))
			return "缺少标题和正文";
		return null;
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
