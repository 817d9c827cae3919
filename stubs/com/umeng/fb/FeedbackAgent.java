/* 友盟反馈 SDK 的替身（stand-in）: 反馈入口。默认会话的内容存在 SharedPreferences 里；
 * 用户联系方式也存在 SharedPreferences 里，没有设置过时 getUserInfo() 返回 null。 */
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeedbackAgent {

	private static final String PREFS_NAME = "umeng_feedback";
	private static final String KEY_CONTACT = "contact";

	private final Context mContext;
	private final SharedPreferences mPrefs;
	private Conversation mDefaultConversation;

	public FeedbackAgent(Context context) {
		mContext = context.getApplicationContext();
		mPrefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public Conversation getDefaultConversation() {
		if (mDefaultConversation == null) {
			mDefaultConversation = new Conversation(mContext);
		}
		return mDefaultConversation;
	}

	public UserInfo getUserInfo() {
		String json = mPrefs.getString(KEY_CONTACT, null);
		if (json == null) {
			return null;
		}
		try {
			JSONObject o = new JSONObject(json);
			Map<String, String> contact = new HashMap<String, String>();
			Iterator<String> keys = o.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				contact.put(key, o.getString(key));
			}
			UserInfo info = new UserInfo();
			info.setContact(contact);
			return info;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void setUserInfo(UserInfo info) {
		mPrefs.edit().putString(KEY_CONTACT, new JSONObject(info.getContact()).toString()).apply();
	}

	/** 提交用户联系方式（可在子线程调用）；没有反馈服务器，只把它写入本地存储，返回是否写入成功 */
	public boolean updateUserInfo() {
		return mPrefs.edit().commit();
	}
}
