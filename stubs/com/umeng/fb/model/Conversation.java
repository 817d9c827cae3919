/* 友盟反馈 SDK 的替身（stand-in）: 反馈会话。回复按时间顺序保存在 SharedPreferences 里；sync() 把尚未发出的
 * 用户回复标为已发出，取回客服在反馈后台写下的新回复（devReply，代替友盟服务器）加入会话，经主线程 Looper
 * 回调 onSendUserReply（本次发出的）和 onReceiveDevReply（本次收到的客服回复）。 */
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

	private static final String PREFS_NAME = "umeng_feedback";
	private static final String KEY_REPLIES = "replies";

	private final SharedPreferences mPrefs;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<Reply> mReplies = new ArrayList<Reply>();
	/** 反馈后台：客服写下、还没有被 sync() 取走的回复 */
	private static final List<String> sDevReplies = new ArrayList<String>();

	public Conversation(Context context) {
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		try {
			JSONArray array = new JSONArray(mPrefs.getString(KEY_REPLIES, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				mReplies.add(new Reply(o.getString("content"), o.getString("type"), o.getLong("created_at"),
						o.getBoolean("sent")));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 全部回复（按时间顺序） */
	public List<Reply> getReplyList() {
		return mReplies;
	}

	/** 添加一条用户回复，下次 sync() 时发出 */
	public void addUserReply(String content) {
		mReplies.add(new Reply(content, Reply.TYPE_USER_REPLY, System.currentTimeMillis(), false));
		save();
	}

	/** 同步会话 */
	public void sync(final SyncListener listener) {
		final List<Reply> sent = new ArrayList<Reply>();
		for (Reply reply : mReplies) {
			if (Reply.TYPE_USER_REPLY.equals(reply.type) && !reply.sent) {
				reply.sent = true;
				sent.add(reply);
			}
		}
		final List<Reply> received = new ArrayList<Reply>();
		synchronized (sDevReplies) {
			for (String content : sDevReplies) {
				received.add(new Reply(content, Reply.TYPE_DEV_REPLY, System.currentTimeMillis(), true));
			}
			sDevReplies.clear();
		}
		mReplies.addAll(received);
		save();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSendUserReply(sent);
				listener.onReceiveDevReply(received);
			}
		});
	}

	/** 客服在反馈后台回复用户，下次 sync() 时到达 */
	public static void devReply(String content) {
		synchronized (sDevReplies) {
			sDevReplies.add(content);
		}
	}

	private void save() {
		try {
			JSONArray array = new JSONArray();
			for (Reply reply : mReplies) {
				array.put(new JSONObject().put("content", reply.content).put("type", reply.type)
						.put("created_at", reply.created_at).put("sent", reply.sent));
			}
			mPrefs.edit().putString(KEY_REPLIES, array.toString()).apply();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
