/*
 * Exercises the customer-service page reached from the side menu. Messages go through the Umeng
 * FeedbackAgent and Conversation, and the logged-in phone is stored as contact info. A developer
 * reply arrives on the page's periodic sync, and the service number opens the dialer. The second
 * test builds the page directly and checks that neither an empty message nor an offline send
 * creates anything.
 */
package cynemex.userframe.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import cynemex.yueyue.ride.AppRun;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.main.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest extends AppRun {

	/** J27：菜单“人工客服”：留言交给友盟反馈并留下手机号，客服的回复随同步回到列表；客服电话可拨打 */
	@Test
	public void messageGoesToFeedbackAndTheReplyComesBack() {
		login("13800000004", true);
		MainActivity main = launch(true);
		main.topLeftClick(null);
		main.findViewById(R.id.tv2).performClick();
		settle();
		CustomActivity custom = next(main, CustomActivity.class);
		settle();
		// Opening the page is enough to record the logged-in phone under the contact key phone.
		assertEquals("13800000004", new FeedbackAgent(app).getUserInfo().getContact().get("phone"));

		type(custom, R.id.fb_send_content, "车主迟到了怎么办？");
		custom.findViewById(R.id.fb_send_btn).performClick();
		settle();
		// A sent message clears the input and becomes the only row in the list.
		assertEquals("", text(custom, R.id.fb_send_content));
		ListView list = (ListView) custom.findViewById(R.id.fb_reply_list);
		assertEquals(Arrays.asList("车主迟到了怎么办？"), texts(list));

		// devReply puts a reply on the feedback side. Advancing the main looper five seconds lets
		// the page's timed sync fetch it, and the reply appears after the user's message.
		Conversation.devReply("您好，已为您联系车主。");
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));// 每 5 秒自动同步
		settle();
		assertEquals(Arrays.asList("车主迟到了怎么办？", "您好，已为您联系车主。"), texts(list));

		assertEquals("客服电话：400-000-0000", text(custom, R.id.tvPhone));
		custom.findViewById(R.id.tvPhone).performClick();
		Intent dial = Shadows.shadowOf(custom).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}

	/** 空留言不发出；没有网络时提示超时，不发出 */
	@Test
	public void emptyOrOfflineMessageIsNotSent() {
		CustomActivity custom = Robolectric.buildActivity(CustomActivity.class).setup().get();
		// This first press has empty content. The final reply-list check covers it as well as the
		// offline send.
		custom.findViewById(R.id.fb_send_btn).performClick();
		settle();
		// Clearing the active network info makes the device look offline before the second send.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		type(custom, R.id.fb_send_content, "你好");
		custom.findViewById(R.id.fb_send_btn).performClick();
		settle();
		assertEquals(app.getString(R.string.requestTimeout), ShadowToast.getTextOfLatestToast());
		// The text is kept so it can be sent again, and no reply entry was created.
		assertEquals("你好", text(custom, R.id.fb_send_content));
		assertTrue(new Conversation(app).getReplyList().isEmpty());
	}
}
