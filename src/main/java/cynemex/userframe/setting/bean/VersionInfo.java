/*
 * Details of the latest release for the update check. versionNo is compared with the installed
 * versionCode from SettingManager.getVersionCode, which returns 0 when its lookup fails, so in
 * that case any positive versionNo compares higher.
 */
package cynemex.userframe.setting.bean;

import java.io.Serializable;

/**
 * 最新版本的信息
 */
public class VersionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int versionNo;// 版本号，和 versionCode 比较
	private String versionName;
	private String publicTime;// 发布时间
	/**
	 * In kilobytes, so multiply by 1024 before calling SettingManager.getFormatSize: 5120 becomes
	 * 5242880 bytes, shown as "5.00MB".
	 */
	private int packageSize;// 安装包大小，KB
	private String content;// 更新内容
	private String downloadUrl;

	public int getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(int versionNo) {
		this.versionNo = versionNo;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getPublicTime() {
		return publicTime;
	}

	public void setPublicTime(String publicTime) {
		this.publicTime = publicTime;
	}

	public int getPackageSize() {
		return packageSize;
	}

	public void setPackageSize(int packageSize) {
		this.packageSize = packageSize;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
