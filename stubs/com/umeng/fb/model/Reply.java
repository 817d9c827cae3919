/* 友盟反馈 SDK 的替身（stand-in）: 会话中的一条回复（用户反馈或客服回复） */
package com.umeng.fb.model;

public class Reply {

	public static final String TYPE_USER_REPLY = "user_reply";
	public static final String TYPE_DEV_REPLY = "dev_reply";

	/** 内容 */
	public final String content;
	/** 类型：TYPE_USER_REPLY 或 TYPE_DEV_REPLY */
	public final String type;
	/** 创建时间（毫秒） */
	public final long created_at;
	/** 是否已同步（发出） */
	boolean sent;

	Reply(String content, String type, long createdAt, boolean sent) {
		this.content = content;
		this.type = type;
		this.created_at = createdAt;
		this.sent = sent;
	}
}
