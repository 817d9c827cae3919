/*
 * Text and link shared from the coupon share page; it is Serializable so it can travel between
 * components.
 */
package cynemex.userframe.share.ui;

import java.io.Serializable;

/**
 * 优惠券分享页：分享的文字和链接
 */
public class ShareInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private String url;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
