/*
 * Runs the driver verification screen. It fetches the current proof record from the server and
 * shows the car type and the ID card and vehicle licence photos. The driver can pick a car type or
 * replace either photo. Picking a photo sets status to 1 or 2 and opens SelectImageDialogActivity;
 * the chosen path comes back through the handler registered in onCreate, which wraps it as a
 * FormFile and uploads it while progress shows on the matching card. Car type choices return
 * through onActivityResult and are posted at once. Server replies reach getResponse, which stores
 * the verification code in BasePreference and maps it onto the view through showValid and
 * getValid, while the isRegister extra switches between the sign-up flow and a view-and-edit flow.
 */
package cynemex.userframe.user.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BaseBean;
import cynemex.ride.base.BasePreference;
import cynemex.ride.base.ServiceError;
import cynemex.ride.bean.CarStyleInfo;
import cynemex.ride.bean.MyInfo;
import cynemex.ride.http.uploadFile.FormFile;
import cynemex.ride.http.uploadFile.HttpRequester;
import cynemex.ride.utils.AlertUtils;
import cynemex.ride.utils.MyBitmapUtil2;
import cynemex.ride.utils.PhoneUtils;
import cynemex.ride.utils.StringUtil;
import cynemex.userframe.R;
import cynemex.userframe.route.ui.SetRouteActivity;
import cynemex.userframe.user.bean.IdentityBean;
import cynemex.userframe.user.bean.IdentityInfo;

/**
 * The methods below call BaseActivity's requestData, uploadFiles, makeToast and title-button
 * helpers, and override its topLeftClick, topRightClick and getResponse.
 */
public class IdentityActivity extends BaseActivity {
	private static final int PAI_ZHAO = 1;
	private static final int XUAN_ZE = 2;
	private static final int CAR_STYLE = 3;
	private static final int PICTURE_SET = 4;
	private static final String[] SELECT_PICTURE = new String[] { "相册", "拍照" };
	private static final String TAG = IdentityActivity.class.getSimpleName();
	private ImageView identityImg;
	private ImageView licenceImg;
	private TextView carStyle;
	private TextView identityTxt;
	private TextView auditOpinion;
	private TextView idcardTxt;
	private TextView licenseTxt;
	private TextView serviceTxt;
	private RelativeLayout idcardHintLayout;
	private TextView idcardImgHint;
	private TextView licenceImgHint;
	private RelativeLayout licenceHintLayout;
	private TextView idcardLoadingHint;
	private TextView licenseLoadingHint;
	/**
	 * Set only by the handler once a licence photo is picked; in sign-up mode validate requires it
	 * to be non-null.
	 */
	private FormFile licenseFile;
	/**
	 * Set only by the handler once an ID card photo is picked; in sign-up mode validate requires
	 * it to be non-null.
	 */
	private FormFile idCardFile;
	private String pathName = "";
	/**
	 * Holds which photo the driver is replacing: 0 before any pick, 1 for the ID card, 2 for the
	 * vehicle licence. Only the two click handlers assign it, so getResponse, the upload listener
	 * and the handler all read the side picked last.
	 */
	private int status = 0;
	/**
	 * Holds the latest proof record from the server. It is null until the first getResponse, and
	 * validate and getValid read it later.
	 */
	private IdentityInfo identityInfo;
	private RelativeLayout selectCarLayout;
	private String carTypeId;
	private FrameLayout idcardLayout;
	private FrameLayout licenceLayout;
	/**
	 * Read from the intent in getExtra; it is true when the screen is opened through actionStart.
	 */
	private boolean isRegister;
	private static final String SUB_PATH_PAIZHAO = "paizhao";
	private String packageName;
	private String picName;
	private ImageView rightArrow;
	private CarStyleInfo carStyleInfo;
	/**
	 * Set when a photo or car type is picked; it decides whether leaving the screen first shows
	 * the confirm-save dialog.
	 */
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_identity);
		getExtra();
		idcardTxt = (TextView) findViewById(R.id.idcard_txt);
		licenseTxt = (TextView) findViewById(R.id.license_txt);
		serviceTxt = (TextView) findViewById(R.id.service_txt);
		// Needs only the three text views found just above, so it can run before the remaining
		// views are bound.
		setSpanTxt();
		identityImg = (ImageView) findViewById(R.id.identity_img);
		licenceImg = (ImageView) findViewById(R.id.licence_img);
		carStyle = (TextView) findViewById(R.id.car_style);
		identityTxt = (TextView) findViewById(R.id.identity_txt);
		auditOpinion = (TextView) findViewById(R.id.audit_opinion);
		idcardImgHint = (TextView) findViewById(R.id.idcard_img_hint);
		idcardHintLayout = (RelativeLayout) findViewById(R.id.idcard_hint_layout);
		licenceImgHint = (TextView) findViewById(R.id.licence_img_hint);
		licenceHintLayout = (RelativeLayout) findViewById(R.id.licence_hint_layout);
		idcardLoadingHint = (TextView) findViewById(R.id.idcard_loading_hint);
		licenseLoadingHint = (TextView) findViewById(R.id.licence_loading_hint);
		idcardLayout = (FrameLayout) findViewById(R.id.idcard_layout);
		licenceLayout = (FrameLayout) findViewById(R.id.licence_layout);
		selectCarLayout = (RelativeLayout) findViewById(R.id.select_car_layout);
		rightArrow = (ImageView) findViewById(R.id.right_arrow);
		// Lets SelectImageDialogActivity post the chosen file path back to this screen's handler.
		SelectImageDialogActivity.setHandler(mHandler);
		// Fetches the current proof record; the reply is handled in getResponse.
		loadData();
	}

	private void getExtra() {
		isRegister = getIntent().getBooleanExtra("isRegister", false);
		if (isRegister) {
			showModuleTitle(R.string.identity_title_level);
			showTopRightTextButton(R.string.next_level);
		} else {
			showModuleTitle(R.string.identity_title_level2);
			showTopRightButton("", 0);
		}
	}

	private void loadData() {
		Class<IdentityBean> c = IdentityBean.class;
		// Left empty, so the fetch sends no parameters.
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		requestData(0, "http://203.0.113.10/AppServer/api/common/proof",
				1, c, this, map);
	}

	@Override
	public void topLeftClick(View view) {
		// Matches the back-key handling in onKeyDown: unsaved edits prompt a confirm dialog before
		// closing, otherwise the screen closes at once.
		if (isRegister) {
			if (isEdit) {
				AlertUtils.showDialog2(IdentityActivity.this,
						R.string.comfirm_save_hint, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// In sign-up, confirming records the identity step as done in
								// preferences before closing.
								BasePreference.getInstance(IdentityActivity.this).setIdentity(
										true);
								finish();
							}
						});
			} else {
				finish();
			}
		} else {
			if (isEdit) {
				AlertUtils.showDialog2(IdentityActivity.this,
						R.string.comfirm_save_hint, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Outside sign-up, a stored code of "0" (under review) also sets
								// the valid-fail flag before closing.
								if (BasePreference.getInstance(IdentityActivity.this).getValidated().equals("0")){
									BasePreference.getInstance(IdentityActivity.this).setValidFail(true);
								}
								finish();
							}
						});
			} else {
				finish();
			}
		}
	}

	@Override
	public void topRightClick(View view) {
		if (isRegister) {
			// validate(true) toasts the first missing item, and the flow moves on only when the
			// car type and both photos are present.
			if (validate(true)) {
				// Stores code "0" (under review) locally, then opens the route screen with title
				// key 0.
				BasePreference.getInstance(this).setValidated("0");
				Intent intent = new Intent(this, SetRouteActivity.class);
				intent.putExtra("set_line_title_key", 0);
				startActivity(intent);
			}
		} else {
			if (isEdit){
				if (BasePreference.getInstance(IdentityActivity.this).getValidated().equals("0")){
					BasePreference.getInstance(IdentityActivity.this).setValidFail(true);
				}
			}
			finish();
		}
	}

	/**
	 * In sign-up it checks the car type text, then the ID card file, then the licence file, and
	 * stops at the first gap. For example, a chosen car type with no ID card photo toasts the ID
	 * card hint and returns false. Outside sign-up it checks the server record's brand name and
	 * both photo URLs, and showToast has no effect there.
	 */
	private boolean validate(boolean showToast) {
		if (isRegister) {
			if (StringUtil.isEmpty(carStyle.getText().toString())) {
				if (showToast) {
					makeToast(R.string.empty_carstyle_hint_end);
				}
				return false;
			}
			if (idCardFile == null) {
				if (showToast) {
					makeToast(R.string.upload_idcard_level);
				}
				return false;
			}
			if (licenseFile == null) {
				if (showToast) {
					makeToast(R.string.upload_license_level);
				}
				return false;
			}
			return true;
		}
		if (StringUtil.isEmpty(identityInfo.getCarInfo().getBrandName())
				|| StringUtil.isEmpty(identityInfo.getIdCardUrl())
				|| StringUtil.isEmpty(identityInfo.getVehLicUrl())) {
			return false;
		}
		return true;
	}

	private void uploadData() {
		// Sends only the chosen carTypeId; the reply also goes through getResponse.
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		map.put("carTypeId", carTypeId);
		requestData(1, "http://203.0.113.10/AppServer/api/common/proof/carType",
				2, IdentityBean.class, this, map);
	}

	@Override
	public void getResponse(BaseBean baseBean) {
		// Loads the cached user info first so this reply's car info can be copied in and saved
		// back at the end, whichever branch runs.
		MyInfo myInfo = BasePreference.getInstance(this).getUserInfo();
		IdentityBean identityBean = (IdentityBean) baseBean;
		identityInfo = identityBean.getData();
		CarStyleInfo carStyleInfo = identityInfo.getCarInfo();
		myInfo.setCarInfo(carStyleInfo);
		// Request code 0 is the full refresh: car type text, photos, per-photo review hints and
		// overall state. Any other reply with status "1" updates only the car type text and the
		// stored code.
		if (identityBean.getRequestCode() == 0) {
			if (StringUtil.isNotEmpty(identityInfo.getCarInfo().getBrandName())) {
				carStyle.setText(identityBean.getData().getCarInfo().getBrandName()
						+ identityBean.getData().getCarInfo().getCarType());
			}
			// status picks which photos are reloaded from their URLs. Before any pick both are
			// reloaded; after a pick only the side picked last is reloaded, and the other keeps
			// what it shows.
			if (status == 0) {
				if (StringUtil.isNotEmpty(identityInfo.getIdCardUrl())) {
					MyBitmapUtil2.getInstance(this).setBitmap(identityImg,
							identityBean.getData().getIdCardUrl());
				}
				if (StringUtil.isNotEmpty(identityInfo.getVehLicUrl())) {
					MyBitmapUtil2.getInstance(this).setBitmap(licenceImg,
							identityBean.getData().getVehLicUrl());
				}
			} else if (status == 1) {
				if (StringUtil.isNotEmpty(identityInfo.getIdCardUrl())) {
					MyBitmapUtil2.getInstance(this).setBitmap(identityImg,
							identityBean.getData().getIdCardUrl());
				}
			} else if (status == 2) {
				if (StringUtil.isNotEmpty(identityInfo.getVehLicUrl())) {
					MyBitmapUtil2.getInstance(this).setBitmap(licenceImg,
							identityBean.getData().getVehLicUrl());
				}
			}
			if (StringUtil.isNotEmpty(identityInfo.getValidated())) {
				BasePreference.getInstance(this).setValidated(
						identityInfo.getValidated());
			}
			// Per-photo hints are shown only when both codes are present, and each code must parse
			// as an int or parseInt throws NumberFormatException.
			if (StringUtil.isNotEmpty(identityInfo.getIdCardValid())
					&& StringUtil.isNotEmpty(identityBean.getData()
							.getVehLicValid())) {
				showValid(
						Integer.parseInt(identityBean.getData()
								.getIdCardValid()),
						Integer.parseInt(identityBean.getData()
								.getVehLicValid()));
			}
			// Reads the code back from preferences, so when this reply carries no code the one
			// stored earlier drives the overall state.
			if (StringUtil.isNotEmpty(BasePreference.getInstance(this).getValidated())) {
				getValid(Integer.parseInt(BasePreference.getInstance(this)
						.getValidated()));
			}
		} else if (baseBean.getStatus().equals("1")) {
			carStyle.setText(carStyleInfo.getBrandName() + carStyleInfo.getCarType());
			BasePreference.getInstance(this).setValidated(
					identityBean.getData().getValidated());
		}
		BasePreference.getInstance(this).setUserInfo(myInfo);
	}

	/**
	 * Each photo's code sets its own hint overlay: 0 shows the waiting text and icon, 1 only
	 * reveals the overlay with whatever text it already holds, 2 shows the pass text and icon, and
	 * 9 hides it. Any other value leaves the overlay untouched.
	 */
	private void showValid(int idCardValid, int vehLicValid) {
		switch (idCardValid) {
		case 0:// 审核中：0-> 审核中；
			idcardHintLayout.setVisibility(View.VISIBLE);
			idcardImgHint.setText(R.string.in_identity_hint);
			Drawable drawable = getResources().getDrawable(
					R.drawable.driver_verify_state_waiting);
			// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
			// minimum size first; without them the icon would have zero size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			idcardImgHint.setCompoundDrawables(null, drawable, null, null);
			break;
		case 1:// 已拒绝：1->已拒绝；
			idcardHintLayout.setVisibility(View.VISIBLE);
			break;
		case 2:// 已锁定 2 -> 已锁定;
			idcardHintLayout.setVisibility(View.VISIBLE);
			idcardImgHint.setText(R.string.ok_hint);
			Drawable drawablePass = getResources().getDrawable(
					R.drawable.driver_verify_state_pass);
			drawablePass.setBounds(0, 0, drawablePass.getMinimumWidth(),
					drawablePass.getMinimumHeight());
			idcardImgHint.setCompoundDrawables(null, drawablePass, null, null);
			break;
		case 9:// 待激活：9->待激活
			idcardHintLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// The licence overlay follows the same mapping as the ID card overlay.
		switch (vehLicValid) {
		case 0:// 审核中：0-> 审核中；
			licenceHintLayout.setVisibility(View.VISIBLE);
			licenceImgHint.setText(R.string.in_license_hint);
			Drawable drawable = getResources().getDrawable(
					R.drawable.driver_verify_state_waiting);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			licenceImgHint.setCompoundDrawables(null, drawable, null, null);
			break;
		case 1:// 已拒绝：1->已拒绝；
			licenceHintLayout.setVisibility(View.VISIBLE);
			break;
		case 2:// 已锁定 2 -> 已锁定;
			licenceHintLayout.setVisibility(View.VISIBLE);
			licenceImgHint.setText(R.string.ok_hint);
			Drawable drawablePass = getResources().getDrawable(
					R.drawable.driver_verify_state_pass);
			drawablePass.setBounds(0, 0, drawablePass.getMinimumWidth(),
					drawablePass.getMinimumHeight());
			licenceImgHint.setCompoundDrawables(null, drawablePass, null, null);
			break;
		case 9:// 待激活：9->待激活
			licenceHintLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Maps the overall code onto the form. Codes 0 and 2 lock it: pickers are disabled, the car
	 * button turns grey, and the top-right button and arrow are hidden. Codes 1 and 9 unlock it,
	 * and any other code changes nothing. For example, code 1 with an empty reason shows the red
	 * rejection title but hides the opinion box. setBackground needs API 16, which is why the lint
	 * check is suppressed.
	 */
	@SuppressLint("NewApi")
	private void getValid(int Valid) {
		switch (Valid) {
		case 0:// 审核中：0-> 审核中
			identityTxt.setText(R.string.in_identity);
			auditOpinion.setVisibility(View.GONE);
			idcardLayout.setEnabled(false);
			licenceLayout.setEnabled(false);
			selectCarLayout.setEnabled(false);
			selectCarLayout.setBackground(getResources().getDrawable(
					R.drawable.btn_bg_style2_grey));
			topRightButton.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
			break;
		case 1:// 不通过：1->已拒绝；
			identityTxt.setText(R.string.identity_no_pass);
			identityTxt.setTextColor(getResources().getColor(R.color.red));
			auditOpinion.setVisibility(View.VISIBLE);
			auditOpinion.setBackground(getResources().getDrawable(
					R.drawable.opinion_border_red_bg));
			auditOpinion.setTextColor(getResources().getColor(R.color.text_color));
			if (StringUtil.isNotEmpty(identityInfo.getReason())) {
				auditOpinion.setText(identityInfo.getReason());
			} else {
				auditOpinion.setVisibility(View.GONE);
			}
			idcardLayout.setEnabled(true);
			licenceLayout.setEnabled(true);
			selectCarLayout.setEnabled(true);
			selectCarLayout.setBackground(getResources().getDrawable(
					R.drawable.btn_bg_style2));
			showTopRightTextButton(R.string.submit_level);
			rightArrow.setVisibility(View.VISIBLE);
			break;
		case 2:// 通过 2 -> 已锁定;
			identityTxt.setText(R.string.car_identityed);
			auditOpinion.setVisibility(View.GONE);
			idcardLayout.setEnabled(false);
			licenceLayout.setEnabled(false);
			selectCarLayout.setEnabled(false);
			selectCarLayout.setBackground(getResources().getDrawable(
					R.drawable.btn_bg_style2_grey));
			topRightButton.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
			break;
		case 9:// 待激活：9->待激活
			identityTxt.setText(R.string.identity_txt_level);
			auditOpinion.setVisibility(View.GONE);
			idcardLayout.setEnabled(true);
			licenceLayout.setEnabled(true);
			selectCarLayout.setEnabled(true);
			selectCarLayout.setBackground(getResources().getDrawable(
					R.drawable.btn_bg_style2));
			// In sign-up the top-right slot keeps the next-step button set in getExtra.
			if (!isRegister) {
				showTopRightTextButton(R.string.submit_level);
			}
			rightArrow.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * The pick comes back in onActivityResult under CAR_STYLE.
	 */
	public void selectCarOnclick(View view) {
		Intent intent = new Intent(this, SelectCarStyleActivity.class);
		startActivityForResult(intent, CAR_STYLE);
	}

	/**
	 * Colors the five characters from length-7 to length-2 of the ID card and licence texts; a
	 * 20-character text, for example, gets indices 13 to 17. In the service text, the 12
	 * characters before the last one are colored and made tappable to dial that number. Each text
	 * must be at least 7 characters long, and the service text at least 13, or setSpan and
	 * substring throw index exceptions.
	 */
	private void setSpanTxt() {
		String idcardstr = idcardTxt.getText().toString();
		SpannableString spannableString = new SpannableString(idcardstr);
		spannableString
				.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.orange_bg)), idcardstr.length() - 7,
						idcardstr.length() - 2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		idcardTxt.setText(spannableString);
		String licensestr = licenseTxt.getText().toString();
		SpannableString spannableStringLicense = new SpannableString(licensestr);
		spannableStringLicense.setSpan(new ForegroundColorSpan(getResources()
				.getColor(R.color.orange_bg)), licensestr.length() - 7,
				licensestr.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		licenseTxt.setText(spannableStringLicense);
		licenseTxt.setMovementMethod(LinkMovementMethod.getInstance());

		String servicetr = serviceTxt.getText().toString();
		SpannableString spannableStringSer = new SpannableString(servicetr);
		// 文本末尾的客服电话可点击拨打
		final String phoneStr = servicetr.substring(servicetr.length() - 13,
				servicetr.length() - 1);
		spannableStringSer.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				PhoneUtils.skip(IdentityActivity.this, phoneStr);
			}
		}, servicetr.length() - 13, servicetr.length() - 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStringSer.setSpan(new ForegroundColorSpan(getResources()
				.getColor(R.color.orange_bg)), servicetr.length() - 13,
				servicetr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		serviceTxt.setText(spannableStringSer);
		// Without LinkMovementMethod the ClickableSpan would not receive taps.
		serviceTxt.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * status must be set before the picker opens, because the handler and upload listener read it
	 * when the path comes back.
	 */
	public void identityOnclick(View view) {
		status = 1;
		Intent intent = new Intent(this, SelectImageDialogActivity.class);
		intent.putExtra("status", status);
		startActivity(intent);
	}

	public void licenceOnclick(View view) {
		status = 2;
		Intent intent = new Intent(this, SelectImageDialogActivity.class);
		intent.putExtra("status", status);
		startActivity(intent);
	}

	/**
	 * Builds a slash-prefixed name from packageName followed by the current time in milliseconds
	 * and ".jpg".
	 */
	public String getImageName() {
		return "/" + packageName + System.currentTimeMillis()
				+ ".jpg";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only CAR_STYLE results are handled here; photo picks come back through mHandler instead.
		switch (requestCode) {
		case CAR_STYLE:
			if (data != null) {// 取消选择时没有 data，未改动
				isEdit = true;
				carStyleInfo = (CarStyleInfo) data
						.getSerializableExtra("select_car_style_key");
				// The picked item's id is posted at once, so the car type is saved without
				// pressing submit.
				carTypeId = carStyleInfo.getId();
				uploadData();
			}
			break;
		default:
			break;
		}
	}

	private String getAbsoluteImagePath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Created on the main thread with the default constructor, so handleMessage runs on the UI
	 * thread and may touch views. msg.obj must be the picked path as a String; an empty path still
	 * marks the screen as edited but skips the upload.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pathName = (String) msg.obj;
			isEdit = true;
			if (StringUtil.isNotEmpty(pathName)) {
				File file = new File(pathName);
				switch (status) {
				case 1:
					// The form field name tells the server which proof the file is, and the
					// preview is decoded from disk before the upload starts.
					idCardFile = new FormFile(pathName, file, "idCardPic", null,
							null);
					identityImg.setImageBitmap(BitmapFactory
							.decodeFile(pathName));
					uploadImg();
					break;
				case 2:
					licenseFile = new FormFile(pathName, file, "vehicleLicPic",
							null, null);
					licenceImg
							.setImageBitmap(BitmapFactory.decodeFile(pathName));
					uploadImg();
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Counts one less than size, so 51 of 100 gives 50 / 100 * 100 = 50, and size 0 gives 0. The
	 * cast truncates: 4 of 7 gives 3 / 7 * 100 = 42.857, which becomes 42. An allSize of 0 yields
	 * NaN or Infinity, which the cast turns into 0 or Integer.MAX_VALUE.
	 */
	public int getPercent(int size, int allSize) {
		double l = 0;
		if (size != 0) {
			l = size - 1;
		}
		double h = (double) allSize;
		double x = l / h;
		double result = x * 100;
		int value = (int) result;
		return value;
	}

	/**
	 * Posts only the file for the side named by status, with no extra params, and sends nothing if
	 * that side's FormFile is null. The listener reads status when each callback fires, not when
	 * the upload starts.
	 */
	private void uploadImg() {
		HttpRequester.OnRequestListener listener = new HttpRequester.OnRequestListener() {
			@Override
			public void onProgressing(int size, int allSize) {
				Log.i(TAG, "已上传:" + size + "/总量:" + allSize);
				if (status == 1) {
					idcardHintLayout.setVisibility(View.VISIBLE);
					idcardImgHint.setVisibility(View.GONE);
					idcardLoadingHint.setText("正在上传" + getPercent(size, allSize)
							+ "%");
				} else if (status == 2) {
					licenceHintLayout.setVisibility(View.VISIBLE);
					licenceImgHint.setVisibility(View.GONE);
					licenseLoadingHint.setText("正在上传"
							+ getPercent(size, allSize) + "%");
				}
				// Both pickers stay disabled while progress arrives, so status cannot change
				// mid-upload.
				idcardLayout.setEnabled(false);
				licenceLayout.setEnabled(false);
			}

			@Override
			public void onFinish(String response) {
				// On finish both pickers are re-enabled, and the uploaded side is shown as under
				// review before the reply is read.
				pathName = "";
				idcardLayout.setEnabled(true);
				licenceLayout.setEnabled(true);
				idcardLoadingHint.setText("");
				licenseLoadingHint.setText("");
				idcardImgHint.setVisibility(View.VISIBLE);
				licenceImgHint.setVisibility(View.VISIBLE);
				if (status == 1) {
					idcardHintLayout.setVisibility(View.VISIBLE);
					idcardImgHint.setText(R.string.in_identity_hint);
					Drawable drawable = getResources().getDrawable(
							R.drawable.driver_verify_state_waiting);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					idcardImgHint.setCompoundDrawables(null, drawable, null,
							null);
				} else if (status == 2) {
					licenceHintLayout.setVisibility(View.VISIBLE);
					licenceImgHint.setText(R.string.in_license_hint);
					Drawable drawable = getResources().getDrawable(
							R.drawable.driver_verify_state_waiting);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					licenceImgHint.setCompoundDrawables(null, drawable, null,
							null);
				}
				// An empty response skips parsing and shows no toast.
				if (!StringUtil.isEmpty(response)) {
					Log.i(TAG, response);
					Gson gson = new Gson();
					IdentityBean identityBean = null;
					try {
						identityBean = gson.fromJson(response,
								IdentityBean.class);// 将JSON串转换为实体类
					} catch (JsonParseException e) {
						// 返回内容不是期望的 JSON
					}
					// identityBean is null when Gson throws or the response parses to null; both
					// cases show the network error toast.
					if (identityBean == null) {
						makeToast(R.string.requestNetworkError);
					} else if (identityBean.getStatus() != null) {
						// Status "1" means success and stores the new code. Error code 3000 takes
						// its message from the HTTP status, and any other failure takes it from
						// the error code.
						if (identityBean.getStatus().equals("1")) {
							makeToast("上传成功");
							BasePreference.getInstance(IdentityActivity.this)
									.setValidated(
											identityBean.getData()
													.getValidated());
						} else if (identityBean.getErrCode() == 3000) {
							makeToast(ServiceError.getErrorToastMessage(identityBean.getHttpStatus()));
						} else {
							makeToast(ServiceError.getErrorToastMessage(identityBean
									.getErrCode()));
						}

					} else {
						makeToast(ServiceError.getErrorToastMessage(identityBean
								.getErrCode()));
					}
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		if (status == 1) {
			if (idCardFile != null) {
				FormFile[] files = { idCardFile };
				uploadFiles("http://203.0.113.10/AppServer/api/common/proof/idCard", params, files, listener);
			}
		} else if (status == 2) {
			if (licenseFile != null) {
				FormFile[] files = { licenseFile };
				uploadFiles("http://203.0.113.10/AppServer/api/common/proof/vehicleLic", params, files, listener);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once sign-up is marked complete in preferences, returning to this screen closes it.
		if (BasePreference.getInstance(this).isRegister()) {
			finish();
		}
	}

	/**
	 * Opens the screen in sign-up mode.
	 */
	public static void actionStart(Activity mContext) {
		Intent intent = new Intent(mContext, IdentityActivity.class);
		intent.putExtra("isRegister", true);
		mContext.startActivity(intent);
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // Follows the same flow as topLeftClick but uses showDialog. Returning true consumes the
	    // key, so the activity does not close before the dialog is answered.
	    if (keyCode == KeyEvent.KEYCODE_BACK  
	        && event.getAction() == KeyEvent.ACTION_DOWN) {  
	    	if (isRegister) {
				if (isEdit) {
					AlertUtils.showDialog(IdentityActivity.this,
							R.string.comfirm_save_hint, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									BasePreference.getInstance(IdentityActivity.this).setIdentity(
											true);
									finish();
								}
							});
				} else {
					finish();
				}
			} else {
				if (isEdit) {
					AlertUtils.showDialog(IdentityActivity.this,
							R.string.comfirm_save_hint, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (BasePreference.getInstance(IdentityActivity.this).getValidated().equals("0")){
										BasePreference.getInstance(IdentityActivity.this).setValidFail(true);
									}
									finish();
								}
							});
				} else {
					finish();
				}
			}
			return true;
	    }
	    return super.onKeyDown(keyCode, event);
    }  
	
	/**
	 * Only stores the path; it neither previews nor uploads the file.
	 */
	public void setImage(String pathName){
		this.pathName = pathName;
	}
}
