/*
 * A review phrase as the server sends it; its id matches CommentInfo.cid in the local copy, and
 * toString prints all three fields for logs.
 */
package cynemex.userframe.user.bean;

import java.io.Serializable;

/**
 * 服务器返回的一条评价短语
 */
public class CommentTemp implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String type;// "0" 差评，"1" 好评
	private String comment;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	@Override
	public String toString() {
		return "CommentTemp [id=" + id + ", type=" + type + ", comment=" + comment + "]";
	}
}
