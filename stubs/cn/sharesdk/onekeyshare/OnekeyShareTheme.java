/* ShareSDK 一键分享模块的替身（stand-in）: 分享界面风格 */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC
}
