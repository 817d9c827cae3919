/* 友盟反馈 SDK 的替身（stand-in）: 会话同步的回调 */
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

public interface SyncListener {

	/** 收到的客服（开发者）回复 */
	void onReceiveDevReply(List<Reply> replyList);

	/** 本次发出的用户回复 */
	void onSendUserReply(List<Reply> replyList);
}
