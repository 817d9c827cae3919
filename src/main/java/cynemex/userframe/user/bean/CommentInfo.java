/*
 * Local copy of a review phrase, stored through LitePal. The server id goes in cid because LitePal
 * manages its own id column for each row. Type is compared as the strings "0" and "1".
 */
package cynemex.userframe.user.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 本地缓存的评价短语（LitePal 数据表）；服务器的 id 存在 cid 里
 */
public class CommentInfo extends DataSupport implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cid;// 服务器上的评价 id
	private String type;// "0" 差评，"1" 好评
	private String comment;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
