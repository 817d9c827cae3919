/*
 * Shows the stored profile (avatar, nickname, phone) and saves changes through a single multipart
 * upload. The title-bar button sends only the nickname. A picture chosen in
 * SelectImageDialogActivity is displayed at once and sent together with the nickname. On success,
 * the returned info replaces what BasePreference holds, and the screen is redrawn from it.
 */
package cynemex.userframe.user.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BasePreference;
import cynemex.ride.base.ServiceError;
import cynemex.ride.bean.MyInfo;
import cynemex.ride.http.uploadFile.FormFile;
import cynemex.ride.http.uploadFile.HttpRequester;
import cynemex.ride.utils.MyBitmapUtil2;
import cynemex.ride.utils.StringUtil;
import cynemex.userframe.R;
import cynemex.userframe.user.bean.SetUserBean;
import cynemex.userframe.user.utils.DialogUploading;

/**
 * 个人资料：显示保存的个人信息，可以设置头像和称呼
 */
public class UserInfoActivity extends BaseActivity {
	private static final String SET_USER_URL = "http://203.0.113.10/YueYueRideServer/api/common/setUser";

	private ImageView myPic;
	private EditText nickName;
	private TextView phone;
	private DialogUploading dialogUploading;

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, UserInfoActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		showModuleTitle(R.string.user_setting_title);
		showTopRightTextButton(R.string.user_setting_right);
		myPic = (ImageView) findViewById(R.id.my_pic);
		nickName = (EditText) findViewById(R.id.nickName);
		phone = (TextView) findViewById(R.id.phone_value);
		myPic.setOnClickListener(this);
		dialogUploading = new DialogUploading(this);
		showInfo();
	}

	private void showInfo() {
		MyInfo info = BasePreference.getInstance(this).getUserInfo();
		if (StringUtil.isNotEmpty(info.getMyPic())) {
			MyBitmapUtil2.getInstance(this).setBitmap2(myPic, info.getMyPic());
		} else {
			myPic.setImageResource(R.drawable.profile_avatar_bg);
		}
		nickName.setText(info.getNickName());
		phone.setText(info.getMobile());
	}

	/* 点头像：拍照或从相册选 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.my_pic) {
			// The handler is handed over through a static setter before the picker starts, because
			// that activity sends the chosen path back to it as a message.
			SelectImageDialogActivity.setHandler(mHandler);
			startActivity(new Intent(this, SelectImageDialogActivity.class));
		}
	}

	/* 保存称呼 */
	@Override
	public void topRightClick(View view) {
		// The check uses the trimmed text, so a nickname of only spaces is refused; the trimmed
		// value is also what gets sent.
		if (StringUtil.isEmpty(nickName.getText().toString().trim())) {
			makeToast(R.string.is_empty_surename_level);
			return;
		}
		// An empty file array makes the upload carry only the nickname field.
		upload(new FormFile[0]);
	}

	/* SelectImageDialogActivity 送回压缩后的图片路径 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String pathName = (String) msg.obj;
			if (StringUtil.isNotEmpty(pathName)) {
				// The picture is shown from the local file before uploading, so it stays on screen
				// whatever the reply is.
				myPic.setImageBitmap(BitmapFactory.decodeFile(pathName));
				FormFile picFile = new FormFile(pathName, new File(pathName),
						"myPic", "image/jpeg", null);
				upload(new FormFile[] { picFile });
			}
		}
	};

	/**
	 * 上传（multipart）：称呼 nickName，有新头像时加文件 myPic；返回新的个人信息
	 */
	private void upload(FormFile[] files) {
		Map<String, String> params = new HashMap<String, String>();
		// The current nickname text goes out with every upload, including avatar changes, so any
		// unsaved edit is sent as well.
		params.put("nickName", nickName.getText().toString().trim());
		dialogUploading.showDialog();
		uploadFiles(SET_USER_URL, params, files,
				new HttpRequester.OnRequestListener() {
					@Override
					public void onProgressing(int size, int allSize) {
						dialogUploading.setText(size, allSize);
					}

					@Override
					public void onFinish(String response) {
						// The dialog is closed before any check, so every outcome, including an
						// empty reply, dismisses it.
						dialogUploading.closeDialog();
						if (StringUtil.isEmpty(response)) {
							makeToast(R.string.requestNetworkError);
							return;
						}
						SetUserBean bean = null;
						try {
							bean = new Gson().fromJson(response, SetUserBean.class);
						} catch (JsonParseException e) {
							// 返回内容不是期望的 JSON
						}
						// A null bean covers both a parse failure and a reply that Gson maps to
						// null; both get the same toast as an empty reply.
						if (bean == null) {
							makeToast(R.string.requestNetworkError);
							return;
						}
						if ("1".equals(bean.getStatus())) {
							BasePreference.getInstance(UserInfoActivity.this)
									.setUserInfo(bean.getData());
							showInfo();
							makeToast("保存成功");
						} else if (bean.getErrCode() == 3000) {
							makeToast(ServiceError.getErrorToastMessage(bean
									.getHttpStatus()));
						} else {
							makeToast(ServiceError.getErrorToastMessage(bean
									.getErrCode()));
						}
					}
				});
	}
}
