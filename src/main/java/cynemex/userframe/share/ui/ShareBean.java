/*
 * Response type for SharePopup's share-page request, carrying the returned ShareInfo in data.
 */
package cynemex.userframe.share.ui;

import cynemex.ride.base.BaseBean;

public class ShareBean extends BaseBean{
	private static final long serialVersionUID = 8617092195673205071L;
	
	private ShareInfo data;

	public ShareInfo getData() {
		return data;
	}

	public void setData(ShareInfo data) {
		this.data = data;
	}
}
