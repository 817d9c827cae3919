/*
 * Response bean that adds a list of CommentTemp phrase entries to BaseBean; the evaluate screens
 * save this list through CommentUtils.
 */
package cynemex.yueyue.ride.evaluate;

import java.util.List;

import cynemex.ride.base.BaseBean;
import cynemex.userframe.user.bean.CommentTemp;

public class CommentBean extends BaseBean {

	private static final long serialVersionUID = -3550111214026485413L;
	
	private List<CommentTemp> data;

	public List<CommentTemp> getData() {
		return data;
	}

	public void setData(List<CommentTemp> data) {
		this.data = data;
	}

	
}
