/*
 * Collects one piece of feedback text and submits it as a user reply on the feedback SDK's default
 * conversation. onCreate sets up the title bar with a send button. Like the chat screen, it copies
 * the stored phone number into the SDK's contact info on a worker thread. The top-right button
 * adds the text to the conversation and syncs. The form closes only from the send callback, so it
 * stays open until the reply is reported sent.
 */
package cynemex.userframe.setting.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.List;
import java.util.Map;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BasePreference;
import cynemex.ride.utils.KeyboradUtils;
import cynemex.ride.utils.StringUtil;
import cynemex.userframe.R;

public class FeedBackActivity extends BaseActivity {
	private EditText feedbackValue;
	private FeedbackAgent agent;
	private Conversation comversation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		showModuleTitle(R.string.feedback_title_level);
		resetTopRightTextButton(R.string.feedback_send_level);
		feedbackValue = (EditText) findViewById(R.id.feedback_value);
		agent = new FeedbackAgent(this);
		comversation = agent.getDefaultConversation();
		updatePhone();
	}

	/**
	 * 如果本地存有手机号，则在反馈中自动填写
	 */
	private void updatePhone() {
		String phone = BasePreference.getInstance(this).getPhone();
		// An empty stored phone number skips the contact update entirely.
		if (!phone.equals("")) {
			UserInfo info = agent.getUserInfo();
			if (info == null)
				info = new UserInfo();
			Map<String, String> contact = info.getContact();
			contact.put("phone", phone);
			info.setContact(contact);
			agent.setUserInfo(info);
			// 在子线程中同步联系方式
			new Thread(new Runnable() {

				@Override
				public void run() {
					agent.updateUserInfo();
				}
			}).start();
		}
	}

	@Override
	public void topRightClick(View view) {
		// Non-empty text is required; otherwise a hint toast is shown and nothing is added or
		// synced.
		if (StringUtil.isNotEmpty(feedbackValue.getText().toString())) {
				comversation.addUserReply(feedbackValue.getText().toString());
				comversation.sync(new SyncListener() {
					@Override
					public void onSendUserReply(List<Reply> replyList) {
						// Clearing, confirming and closing happen only after the SDK reports the
						// user's reply as sent.
						feedbackValue.getEditableText().clear();
						makeToast(R.string.feedback_send_ok_level);
						closeAty();
					}

					@Override
					public void onReceiveDevReply(List<Reply> replyList) {

					}

				});
		} else {
			makeToast(R.string.feedback_empty_hint);
		}
	}

	@Override
	public void topLeftClick(View view) {
		closeAty();
	}

	@Override
	public void onBackPressed() {
		closeAty();
	}

	private void closeAty() {
		// Hides the keyboard before finishing; used by the back button, the back key and a
		// successful send.
		KeyboradUtils.HideKeyboard(feedbackValue);
		finish();
	}
}
