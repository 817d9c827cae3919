/*
 * Exercises the personal-profile screen through the real app flow. It logs in by SMS code, opens
 * the profile from the main menu's avatar, picks a gallery photo through the image-choice dialog
 * and saves a new surname. It then checks that the server copy, stored preferences, menu and
 * home-page hint all follow. A second case checks that a blank surname is refused with a toast and
 * leaves the stored name unchanged. Both rely on AppRun's per-test server, and both read shared
 * state back from BasePreference through pref().
 */
package cynemex.userframe.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import cynemex.ride.base.BasePreference;
import cynemex.yueyue.ride.AppRun;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.main.ui.MainActivity;

/** 个人资料（J5） */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoActivityTest extends AppRun {
	/**
	 * Phone number used for the login; the profile page is expected to show it back unchanged.
	 */
	private static final String MOBILE = "13800000002";
	/**
	 * Home-page hint that must be on screen before an avatar exists and gone once one is saved; it
	 * is matched exactly against the collected visible texts.
	 */
	private static final String REMIND = "上传头像，让车主更快认出您";

	/** 菜单头像进个人资料，从相册换头像、改称呼；菜单和首页提示跟着变 */
	@Test
	public void photoAndNameReachTheServerAndTheMenu() throws Exception {
		login(MOBILE, true);
		MainActivity main = launch(true);
		// texts only collects shown views, so this proves the hint is visible and not just present
		// in the layout.
		assertTrue(texts(main.getWindow().getDecorView()).contains(REMIND));
		main.topLeftClick(null);
		main.findViewById(R.id.imgHead).performClick();
		UserInfoActivity info = next(main, UserInfoActivity.class);
		// login typed the surname 王, so the profile shows the bare surname, while the stored full
		// name is 王先生, as the second test checks.
		assertEquals("王", text(info, R.id.nickName));
		assertEquals(MOBILE, text(info, R.id.phone_value));
		info.findViewById(R.id.my_pic).performClick();
		SelectImageDialogActivity dialog = next(info, SelectImageDialogActivity.class);
		dialog.selectImgOnclick(null);
		// The dialog's gallery pick is captured rather than run; its result is delivered by hand
		// below.
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(dialog).getNextStartedActivityForResult();
		// Cleared so the toast count below includes only toasts from saving the photo.
		ShadowToast.reset();
		// Feeds back the Uri from gallery() as if the user chose that photo; the dialog is
		// expected to finish at once while the upload goes on in the background.
		Shadows.shadowOf(dialog).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(gallery(dialog)));
		assertTrue(dialog.isFinishing());
		// The stored picture address stays empty until the server has accepted the upload.
		waitUntil(() -> !pref().getMyPic().isEmpty());
		settle();
		assertEquals(1, ShadowToast.shownToastCount());// 保存成功，只提示一次
		// Fetches the stored picture address over HTTP to prove the file really exists on the
		// server and is not only recorded locally.
		assertTrue(new URL(pref().getMyPic()).openStream().readAllBytes().length > 0);// 服务器上的新头像
		type(info, R.id.nickName, "张");
		info.topRightClick(null);
		// Typing 张 is expected to be saved as the full name 张先生.
		waitUntil(() -> pref().getUserInfo().getName().equals("张先生"));
		// Pausing and resuming the home page makes it reload profile data before the menu is
		// reopened.
		home.pause().resume();
		settle();
		main.topLeftClick(null);
		assertEquals("张先生", text(main, R.id.nickName));
		// The layoutNull view is hidden and the avatar hint is gone once a picture exists.
		assertEquals(View.GONE, main.findViewById(R.id.layoutNull).getVisibility());
		assertFalse(texts(main.getWindow().getDecorView()).contains(REMIND));
	}

	@Test
	public void emptyNameIsNotSent() {
		login(MOBILE, true);
		// Opened directly rather than through the menu, since only the save path is under test.
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// A single space is expected to count as an empty surname.
		type(info, R.id.nickName, " ");
		info.topRightClick(null);
		assertEquals("请输入您的姓氏", ShadowToast.getTextOfLatestToast());
		// Drains pending work so that any request, had one been sent, would have landed before the
		// name is checked.
		settle();
		assertEquals("王先生", pref().getUserInfo().getName());
	}

	private BasePreference pref() {
		return BasePreference.getInstance(app);
	}

	/** 相册里的一张照片：在 MediaStore 里登记一张 JPEG，写到它给的路径（_data 列，代码从这里读），交出它的 Uri */
	private Uri gallery(Activity activity) throws Exception {
		ContentValues photo = new ContentValues();
		photo.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
		photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// The inserted row carries a file path in its DATA column, read back below.
		Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
		Cursor c = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		c.moveToFirst();
		File file = new File(c.getString(0));
		c.close();
		// The path's folders may not exist yet, and writing the image would fail without them.
		file.getParentFile().mkdirs();
		// A blank 64×64 RGB JPEG is enough to give the upload non-empty bytes.
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return uri;
	}
}
