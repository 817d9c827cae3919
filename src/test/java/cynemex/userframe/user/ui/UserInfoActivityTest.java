package cynemex.userframe.user.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import java.util.Arrays;

import cynemex.ride.base.BasePreference;
import cynemex.yueyue.ride.AppRun;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.main.ui.MainActivity;

/** 个人资料（J5） */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends AppRun {

	@Test
	public void photoAndNameReachTheServerAndTheMenu() throws Exception {
		login("13800000002", true);
		MainActivity main = launch(true);
		System.out.println(texts(main.getWindow().getDecorView()));
		main.topLeftClick(null);
		main.findViewById(R.id.imgHead).performClick();
		UserInfoActivity info = next(main, UserInfoActivity.class);
		System.out.println(texts(info.getWindow().getDecorView()));
		info.findViewById(R.id.my_pic).performClick();
		SelectImageDialogActivity dialog = next(info, SelectImageDialogActivity.class);
		dialog.selectImgOnclick(null);
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(dialog).getNextStartedActivityForResult();
		org.robolectric.shadows.ShadowToast.reset();
		Shadows.shadowOf(dialog).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(gallery(dialog)));
		waitUntil(() -> !BasePreference.getInstance(app).getMyPic().isEmpty());
		settle();
		System.out.println("TOASTS " + org.robolectric.shadows.ShadowToast.shownToastCount() + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		type(info, R.id.nickName, "张");
		info.topRightClick(null);
		waitUntil(() -> BasePreference.getInstance(app).getUserInfo().getName().equals("张先生"));
		settle();
		home.pause().resume();
		settle();
		main.topLeftClick(null);
		System.out.println(texts(main.getWindow().getDecorView()));
	}

	/** 相册里的一张照片：在 MediaStore 里登记一张 JPEG，写到它给的路径（_data 列，代码从这里读），交出它的 Uri */
	private Uri gallery(Activity activity) throws Exception {
		ContentValues photo = new ContentValues();
		photo.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
		photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
		Cursor c = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		c.moveToFirst();
		File file = new File(c.getString(0));
		c.close();
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", file);
		System.out.println("PROVIDER " + uri + " " + file + " " + file.length());
		return uri;
	}
}
