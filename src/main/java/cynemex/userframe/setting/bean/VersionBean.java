/*
 * Server reply for the version check; unlike the other beans, its payload is in versionInfo rather
 * than data.
 */
package cynemex.userframe.setting.bean;

import cynemex.ride.base.BaseBean;

/**
 * 版本检查（update.txt）
 */
public class VersionBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private VersionInfo versionInfo;

	public VersionInfo getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(VersionInfo versionInfo) {
		this.versionInfo = versionInfo;
	}
}
