/* ShareSDK 一键分享模块的替身（stand-in）: 收集分享内容，show() 弹出平台列表，选中后用该平台分享 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

	private static final String[] PLATFORMS = { Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME };
	private static final String[] PLATFORM_LABELS = { "微信好友", "微信朋友圈", "QQ", "QQ空间" };

	private final Platform.ShareParams params = new Platform.ShareParams();
	private String venueName;
	private String venueDescription;
	private String comment;
	private boolean silent;
	private boolean shareFromQQAuthSupport;
	private boolean dialogMode;
	private boolean disableSSO;
	private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;

	public OnekeyShare() {
		params.setShareType(Platform.SHARE_WEBPAGE);
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		params.setTitleUrl(titleUrl);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setImagePath(String imagePath) {
		params.setImagePath(imagePath);
	}

	public void setFilePath(String filePath) {
		params.setFilePath(filePath);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void setSite(String site) {
		params.setSite(site);
	}

	public void setSiteUrl(String siteUrl) {
		params.setSiteUrl(siteUrl);
	}

	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}

	public void setVenueDescription(String venueDescription) {
		this.venueDescription = venueDescription;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * venueName, venueDescription, comment, silent, shareFromQQAuthSupport, theme, dialogMode and
	 * disableSSO are only stored; nothing here reads them. The ShareSDK module uses such settings
	 * to shape its share pages.
	 */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setShareFromQQAuthSupport(boolean support) {
		this.shareFromQQAuthSupport = support;
	}

	public void setTheme(OnekeyShareTheme theme) {
		this.theme = theme;
	}

	public void setDialogMode() {
		dialogMode = true;
	}

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	/** 弹出平台列表，选中的平台直接分享 */
	public void show(Context context) {
		// A plain list of four fixed platforms appears here, and choosing one shares at once. The
		// ShareSDK module shows its own platform grid and, unless silent is set, an edit page
		// first.
		new AlertDialog.Builder(context).setItems(PLATFORM_LABELS, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ShareSDK.getPlatform(PLATFORMS[which]).share(params);
			}
		}).show();
	}
}
