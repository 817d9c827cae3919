/* ShareSDK 的替身（stand-in）: QQ 好友。分享需要标题和标题链接 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = "QQ";

	public QQ() {
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected String checkParams(Platform.ShareParams params) {
		if (isEmpty(params.title) || isEmpty(params.titleUrl))
			return "缺少标题或标题链接";
		return null;
	}
}
