/*
 * Tests the driver verification page: choosing a car model, supplying the ID card by camera and
 * the licence from the gallery, uploading both, moving on to route setup, and showing review
 * results set through server.review. Photos are real 1920x1200 JPEG files written by picture, and
 * native graphics mode makes Bitmap compression and decoding actually run. The gallery is the
 * Gallery provider registered under the media authority. Results from picker pages are passed back
 * by hand with back or receiveResult, because each activity is driven separately.
 */
package cynemex.userframe.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import com.google.gson.Gson;

import cynemex.ride.base.BasePreference;
import cynemex.userframe.route.ui.SetRouteActivity;
import cynemex.userframe.user.bean.IdentityBean;
import cynemex.yueyue.ride.AppRun;
import cynemex.yueyue.ride.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdentityTest extends AppRun {

	/** J7：新车主登录后选车型、拍身份证、从相册选行驶证，上传后“下一步”去设置路线；资料进入审核 */
	@Test
	public void newDriverUploadsProof() throws Exception {
		IdentityActivity identity = next(login("13900000007", false), IdentityActivity.class);
		// A new driver sees the upload prompt.
		assertEquals("请上传真实有效的证件照片", text(identity, R.id.identity_txt));

		identity.selectCarOnclick(null);
		SelectCarStyleActivity cars = next(identity, SelectCarStyleActivity.class);
		type(cars, R.id.editText, "丰田");
		ListView list = (ListView) cars.findViewById(R.id.list_view);
		// The keyword yields two models, and the second is picked.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		list.performItemClick(null, 1, 1);
		back(cars, identity);
		// The choice comes back through setResult, so back relays it to IdentityActivity before
		// the label is checked.
		waitUntil(() -> text(identity, R.id.car_style).equals("丰田凯美瑞"));

		identity.identityOnclick(null);
		SelectImageDialogActivity dialog = next(identity, SelectImageDialogActivity.class);
		dialog.camaraOnclick(null);
		Intent camera = shadowOf(dialog).getNextStartedActivityForResult().intent;
		// The photo is written to the file named by EXTRA_OUTPUT before RESULT_OK comes back, as a
		// camera app would.
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		int toasts = ShadowToast.shownToastCount();
		shadowOf(dialog).receiveResult(camera, Activity.RESULT_OK, null);
		waitUntil(() -> text(identity, R.id.idcard_img_hint).equals("身份证审核中"));
		settle();
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// Exactly one new toast appears, so success is reported once for the single upload.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());

		identity.licenceOnclick(null);
		dialog = next(identity, SelectImageDialogActivity.class);
		dialog.selectImgOnclick(null);
		Intent pick = shadowOf(dialog).getNextStartedActivityForResult().intent;
		File photo = new File(app.getCacheDir(), "DCIM_0001.jpg");
		picture(photo);
		// The provider's path is set to the written file, so a query on the picked content URI
		// returns that path in the DATA column.
		Robolectric.setupContentProvider(Gallery.class, "media").path = photo.getPath();
		shadowOf(dialog).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(pick.getData(), "1")));
		// The picked URI is the picker's data URI with id 1 appended, and the licence then
		// uploads.
		waitUntil(() -> text(identity, R.id.licence_img_hint).equals("行驶证审核中"));

		identity.topRightClick(null);
		// Next goes to route setup with title key 0.
		assertEquals(0, next(identity, SetRouteActivity.class).getIntent().getIntExtra("set_line_title_key", -1));
		// Reopening the page after both uploads shows the under-review state.
		assertEquals("资料审核中，请耐心等待", text(open(), R.id.identity_txt));

		// 服务器存下的是缩到 960x600 的照片，大图页显示它
		EnlargeActivity enlarge = Robolectric.buildActivity(EnlargeActivity.class,
				new Intent().putExtra("url", proof().getData().getIdCardUrl())).setup().get();
		ImageView img = (ImageView) enlarge.findViewById(R.id.enlarg_img);
		// 1920x1200 and 960x600 share the same 16:10 ratio, so a width of 960 shows the enlarge
		// page loaded the scaled copy rather than the original.
		waitUntil(() -> img.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 960);
	}

	/** 审核结果：不通过显示原因、可重新提交；通过后锁定 */
	@Test
	public void reviewResultShown() {
		login("13900000008", false);
		// Sets the verdict and opinion for this driver before the page is opened.
		server.review("13900000008", false, "行驶证照片模糊");
		IdentityActivity page = open();
		assertEquals("审核未通过，请修改后重新提交", text(page, R.id.identity_txt));
		assertEquals("行驶证照片模糊", text(page, R.id.audit_opinion));
		assertEquals("提交", text(page, R.id.top_right_btn));
		// A rejection keeps the licence hint visible and labels the top button as submit.
		assertEquals(View.VISIBLE, page.findViewById(R.id.licence_hint_layout).getVisibility());
		server.review("13900000008", true, "");
		page = open();
		assertEquals("您已通过车主认证", text(page, R.id.identity_txt));
		assertEquals("已通过审核", text(page, R.id.idcard_img_hint));
		// Once approved, the car model row is disabled.
		assertFalse(page.findViewById(R.id.select_car_layout).isEnabled());
	}

	/** 没选车型就点“下一步”只提示；搜不到的车型显示空提示 */
	@Test
	public void nextNeedsCarAndPhotos() {
		IdentityActivity identity = next(login("13900000009", false), IdentityActivity.class);
		// Next with no car chosen shows a toast and starts nothing.
		identity.topRightClick(null);
		assertEquals("请输入车型", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(identity).getNextStartedActivity());
		SelectCarStyleActivity cars = Robolectric.buildActivity(SelectCarStyleActivity.class).setup().get();
		type(cars, R.id.editText, "拖拉机");
		// An unknown model shows the empty-list notice.
		waitUntil(() -> cars.findViewById(R.id.empty_carstyle_txt).getVisibility() == View.VISIBLE);
	}

	/** 新车主拍照后取消、选车型时返回，都不算改动：返回键直接离开；其他按键（音量）交给系统 */
	@Test
	public void cancelledPickersLeaveNothingEdited() throws Exception {
		IdentityActivity identity = next(login("13900000010", false), IdentityActivity.class);
		identity.identityOnclick(null);
		SelectImageDialogActivity dialog = next(identity, SelectImageDialogActivity.class);
		dialog.camaraOnclick(null);
		Intent camera = shadowOf(dialog).getNextStartedActivityForResult().intent;
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));// 相机已存下，用户又取消
		// The file exists, but the result code is RESULT_CANCELED; the dialog must not finish.
		shadowOf(dialog).receiveResult(camera, Activity.RESULT_CANCELED, null);
		settle();
		assertFalse(dialog.isFinishing());

		identity.selectCarOnclick(null);
		SelectCarStyleActivity cars = next(identity, SelectCarStyleActivity.class);
		// Leaving the car list without a choice; back relays whatever result that page set.
		cars.onBackPressed();
		back(cars, identity);
		// onKeyDown returns false for volume, so the key goes on to the system.
		assertFalse(identity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// With nothing edited, back finishes the page without asking.
		identity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(identity.isFinishing());
	}

	/** 从菜单进入“我的认证” */
	private IdentityActivity open() {
		IdentityActivity page = Robolectric.buildActivity(IdentityActivity.class).setup().get();
		// settle runs before returning so callers read the page after its startup work.
		settle();
		return page;
	}

	/** 服务器上这位车主的认证资料 */
	private IdentityBean proof() {
		// Requests api/common/proof with the saved token and parses the JSON into an IdentityBean.
		return new Gson().fromJson(call(BasePreference.getInstance(app).getToken(), "api/common/proof"), IdentityBean.class);
	}

	/** 把结果页的 setResult 交回打开它的页面 */
	private static void back(Activity from, Activity to) {
		// Uses the intent that opened the result page, together with that page's result code and
		// data.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** 相机或相册里的一张 1920x1200 的照片 */
	private static void picture(File file) throws Exception {
		// Creates the parent directory first, because the camera's output path may not exist yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// A blank 1920x1200 ARGB bitmap is compressed to JPEG at quality 90.
		Bitmap.createBitmap(1920, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/** 系统相册（媒体库）：选中的图片的 DATA 列是它的文件路径 */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test after setupContentProvider, and returned by query.
		 */
		String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query, whatever its projection or selection, returns one row whose DATA column
			// holds path.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Returns true so the provider counts as loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI reports image/jpeg.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Write calls do nothing; the provider only answers queries.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
