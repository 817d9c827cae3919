/*
 * Shows a chat-style feedback thread backed by the feedback SDK's default conversation, and lets
 * the user post new messages to it. onCreate builds the views, copies the stored phone number into
 * the SDK's contact info, binds ReplyAdapter to the conversation's reply list and starts a polling
 * loop. Sending, pull-to-refresh and the poll all call sync(). Its listener posts to mHandler when
 * developer replies arrive, and mHandler then tells the adapter to redraw on the UI thread.
 * ifAutoSync is the shared flag that keeps the poll running until onDestroy clears it.
 */
package cynemex.userframe.setting.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.List;
import java.util.Map;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BasePreference;
import cynemex.ride.utils.AppUtil;
import cynemex.ride.utils.KeyboradUtils;
import cynemex.ride.utils.MyBitmapUtil2;
import cynemex.ride.utils.ToastUtils;
import cynemex.userframe.R;

/**
 * 自定义反馈界面
 */
public class CustomActivity extends BaseActivity {

	private final String TAG = CustomActivity.class.getName();
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private ListView mListView;
	private EditText inputEdit;
	/**
	 * Gates the polling loop in autoSync. It is set true once the adapter exists and cleared in
	 * onDestroy, so the next scheduled run stops instead of rescheduling.
	 */
	private boolean ifAutoSync = false;
	/**
	 * Delay in milliseconds between automatic syncs.
	 */
	private static final int time = 5000;
	private Context mContext;

	private Button sendBtn;
	private FeedbackAgent mAgent;
	private Conversation mComversation;
	private ReplyAdapter adapter;
	private List<Reply> mReplyList;
	/**
	 * Avatar URL of the current user, read once in onCreate; an empty string means no avatar is
	 * loaded for the user's own messages.
	 */
	private String headUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom);
		mContext = this;
		headUrl = BasePreference.getInstance(this).getMyPic();
		initView();

		mAgent = new FeedbackAgent(this);
		mComversation = mAgent.getDefaultConversation();
		updatePhone();
		adapter = new ReplyAdapter();
		mListView.setAdapter(adapter);
		// Jumps to the last reply so the newest message is visible when the screen opens.
		mListView.setSelection(adapter.getCount() - 1);
		// The flag must be set before autoSync(), otherwise the first call returns without syncing
		// or scheduling anything.
		ifAutoSync = true;
		autoSync();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ifAutoSync = false;
	}

	/**
	 * 如果本地存有手机号，则在反馈中自动填写
	 */
	private void updatePhone() {
		String phone = BasePreference.getInstance(this).getPhone();
		// An empty stored phone skips the whole update, leaving the SDK's contact info untouched.
		if (!phone.equals("")) {
			UserInfo info = mAgent.getUserInfo();
			if (info == null)
				info = new UserInfo();
			Map<String, String> contact = info.getContact();
			// Overwrites any earlier "phone" entry, so repeated opens keep a single value.
			contact.put("phone", phone);
			info.setContact(contact);
			mAgent.setUserInfo(info);
			// updateUserInfo runs on a separate thread to keep it off the UI thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					mAgent.updateUserInfo();
				}
			}).start();
		}
	}

	private void initView() {
		showModuleTitle("意见反馈");
		TextView tvPhone = (TextView) findViewById(R.id.tvPhone);
		setTextPhone(tvPhone, R.string.feedback_phone_text, R.string.menu_phone);
		tvPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ getResources().getString(R.string.menu_phone)));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		mListView = (ListView) findViewById(R.id.fb_reply_list);
		// Keeps the list scrolled to the bottom whenever items are added, so new replies show
		// without manual scrolling.
		mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		sendBtn = (Button) findViewById(R.id.fb_send_btn);
		inputEdit = (EditText) findViewById(R.id.fb_send_content);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.fb_reply_refresh);

		sendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!AppUtil.isNetworkConnected(CustomActivity.this)) {
					ToastUtils.getInstance().toast(R.string.requestTimeout);
				} else {

					String content = inputEdit.getText().toString();
					// The box is cleared before the empty check, so an empty send just leaves it
					// empty.
					inputEdit.getEditableText().clear();
					if (!TextUtils.isEmpty(content)) {
						mComversation.addUserReply(content);
						// Redraws at once so the user's own message appears before the server sync
						// completes.
						mHandler.sendMessage(new Message());
						sync();
					}
				}
			}
		});
		// 实现‘下拉刷新’
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				sync();
			}
		});
	}

	private void sync() {
		// Shared by send, pull-to-refresh and the timer; results reach the screen only through the
		// listener below.
		mComversation.sync(listener);
	}

	private SyncListener listener = new SyncListener() {
		@Override
		public void onSendUserReply(List<Reply> replyList) {
		}

		@Override
		public void onReceiveDevReply(List<Reply> replyList) {
			// Stops the pull-to-refresh spinner whenever developer replies are received, even an
			// empty batch.
			mSwipeRefreshLayout.setRefreshing(false);
			if (replyList != null && replyList.size() >= 1) {
				// Only a non-empty batch triggers a redraw; the empty Message carries no data and
				// just wakes handleMessage.
				mHandler.sendMessage(new Message());
			}
		}
	};

	/**
	 * Formats resId with the phone number as its argument, then colours the first occurrence of
	 * that number orange. For example, if resId yields "Call 400 now" and the number is "400",
	 * start is 5 and end is 8, so only "400" is coloured.
	 */
	public void setTextPhone(TextView tv, int resId, int phoneRes) {
		String phone = getString(phoneRes);
		String str = getString(resId, phone);
		int start = str.indexOf(phone);
		int end = start + phone.length();
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		int color = mContext.getResources().getColor(R.color.orange_text_color);
		style.setSpan(new ForegroundColorSpan(color), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(style);
	}

	/**
	 * Calls sync() and reschedules itself on mHandler every 5000 ms while ifAutoSync stays true.
	 * After onDestroy, the pending run sees false and the loop ends.
	 */
	private void autoSync() {
		if (ifAutoSync) {
			sync();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					autoSync();
				}
			}, time);
		}
	}

	/**
	 * Reads straight from the conversation's reply list on every call, so notifyDataSetChanged is
	 * enough to show new replies.
	 */
	class ReplyAdapter extends BaseAdapter {
		private static final int Type_Fb = 0;
		private static final int Type_Reply = 1;

		@Override
		public int getCount() {
			return mComversation.getReplyList().size();
		}

		@Override
		public Object getItem(int position) {
			return mComversation.getReplyList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two layouts, one per sender, so the list recycles a row only into a row of the same
			// type.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// A reply counts as a developer reply when "dev_reply" ends with its type string; for
			// example, type "dev_reply" gives Type_Reply. Everything else is treated as the user's
			// own message.
			return "dev_reply".endsWith(mComversation.getReplyList()
					.get(position).type) ? Type_Reply : Type_Fb;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Reply reply = mComversation.getReplyList().get(position);
			int Type = ("dev_reply".endsWith(reply.type)) ? Type_Reply
					: Type_Fb;
			ViewHolder holder = null;
			// Inflation and view lookups happen only for fresh rows; recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				convertView = getConvertView(position, Type);
				holder = getViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			setViewDisplay(holder, reply, Type);
			// Only the first row shows its divider.
			if (position == 0) {
				holder.divider.setVisibility(View.VISIBLE);
			} else {
				holder.divider.setVisibility(View.GONE);
			}
			return convertView;
		}

		private void setViewDisplay(ViewHolder holder, Reply reply, int type) {
			// Only the user's own rows get the avatar, and only when a URL was stored.
			if (type == Type_Fb && !headUrl.equals(""))
				MyBitmapUtil2.getInstance(mContext).setBitmap(holder.imgHead,
						headUrl);
			holder.tvContent.setText(reply.content);
		}

		private View getConvertView(int position, int type) {
			View view;
			if (type == Type_Reply) {
				// Inflated with a null parent, so the root layout params from the XML are not
				// applied.
				view = LayoutInflater.from(mContext).inflate(
						R.layout.fb_custom_item_reply, null);
			} else {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.fb_custom_item_feedback, null);
			}
			return view;
		}

		private ViewHolder getViewHolder(View convertView) {
			ViewHolder holder = new ViewHolder();
			holder.divider = convertView.findViewById(R.id.divider);
			holder.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tvContent);
			return holder;
		}

		class ViewHolder {
			View divider;
			ImageView imgHead;
			TextView tvContent;
		}
	}

	// 更新界面
	private Handler mHandler = new Handler() {
		// Runs on the thread that created the handler, the activity's UI thread, so adapter
		// refreshes happen there.
		public void handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void topLeftClick(View view) {
		closeAty();
	}

	@Override
	public void onBackPressed() {
		closeAty();
	}

	/**
	 * Hides the soft keyboard before finishing; both the title-bar back button and the system back
	 * key route here.
	 */
	private void closeAty() {
		KeyboradUtils.HideKeyboard(inputEdit);
		finish();
	}
}
