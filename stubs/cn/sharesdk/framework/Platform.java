/* ShareSDK 的替身（stand-in）: 分享平台基类。share() 不联网：平台视为已安装，参数齐全即分享成功（onComplete），
 * 缺少平台必需的参数则报错（onError）；结果经主线程 Looper 异步回调给 PlatformActionListener。 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

	/** 分享网页 */
	public static final int SHARE_WEBPAGE = 4;
	/** 回调里的动作：分享 */
	public static final int ACTION_SHARE = 9;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private PlatformActionListener mListener;

	protected Platform() {
	}

	/** 平台名，如 "Wechat" */
	public abstract String getName();

	/** 检查本平台分享所需的参数，缺少时返回说明，齐全时返回 null */
	protected abstract String checkParams(ShareParams params);

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	/**
	 * No client app or network is used here: the outcome depends only on checkParams. ShareSDK
	 * hands the content to the platform's app or web API.
	 */
	public void share(final ShareParams params) {
		final PlatformActionListener listener = mListener;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// With no listener, nothing at all happens here, whereas ShareSDK still carries
				// out the share.
				if (listener == null) {
					return;
				}
				String missing = checkParams(params);
				if (missing == null) {
					HashMap<String, Object> res = new HashMap<String, Object>();
					res.put("platform", getName());
					listener.onComplete(Platform.this, ACTION_SHARE, res);
				} else {
					listener.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException(missing));
				}
			}
		});
	}

	protected static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** 分享参数 */
	public static class ShareParams {

		public String title;
		public String text;
		public String url;
		public String imagePath;
		public String filePath;
		public String titleUrl;
		public String imageUrl;
		public String site;
		public String siteUrl;
		public int shareType;

		public ShareParams() {
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}
	}
}
