/* ShareSDK 的替身（stand-in）: QQ 空间。分享需要标题和标题链接 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

	public static final String NAME = "QZone";

	public QZone() {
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
