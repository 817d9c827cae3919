/*
 * Handles sign-in by phone number and SMS code, and registration of new accounts. getCodeOnClick
 * validates the number and requests a code. Its response starts a 60-second resend countdown and
 * sets isLogin, which shows the nickname and sex fields when the number has no account.
 * registerOnclick then validates the input, fills the shared map and sends either a login or a
 * register request. getResponse stores the token and user info in BasePreference, then closes the
 * screen, opens the coupon notice, or sends a new driver on to IdentityActivity. onResume closes
 * the screen when registration or identity flags are set on return.
 */
package cynemex.userframe.user.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.model.LatLng;

import java.util.IdentityHashMap;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BaseBean;
import cynemex.ride.base.BasePreference;
import cynemex.ride.utils.KeyboradUtils;
import cynemex.ride.utils.LocationUtils;
import cynemex.ride.utils.PackageUtils;
import cynemex.ride.utils.StringUtil;
import cynemex.userframe.R;
import cynemex.userframe.user.bean.CodeBean;
import cynemex.userframe.user.bean.UserBean;
import cynemex.userframe.user.bean.UserInfo;

public class GetCodeActivity extends BaseActivity {
	private EditText phoneValue;
	private EditText codeValue;
	private Button getCodeBtn;
	private RadioGroup radioGroup;
	private EditText surname;
	/**
	 * 1 when the male radio button is checked and 0 for any other choice; it is sent as sex when
	 * registering.
	 */
	private int sex = 1;
	/**
	 * Starts true and is set from the code response, where false means the number must register
	 * first; it chooses between the login and register requests.
	 */
	private boolean isLogin = true;
	private LinearLayout infoLayout;

	/**
	 * Limits the nickname to 10 characters of the kinds validStr allows, by cutting the text back
	 * to what came before the edit.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String str = surname.getText().toString();
			if (str.length() > 0) {
				// Typing an 11th character at start 10 shows a toast and keeps the first 10
				// characters. Setting the text fires this watcher again, and the shorter text
				// passes.
				if (str.length() > 10) {
					makeToast(R.string.exceed_surename_level);
					String str2 = surname.getText().toString()
							.substring(0, start);
					surname.setText(str2);
					surname.setSelection(str2.length());
				} else if (!validStr(str)) {
					makeToast(R.string.content_invide_level);
					String str2 = surname.getText().toString()
							.substring(0, start);
					surname.setText(str2);
					surname.setSelection(str2.length());
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Both stay 0 until the location callback fires.
	 */
	private double lng = 0;

	private double lat = 0;
	/**
	 * Shared request parameters, kept across clicks so each call adds to or overwrites earlier
	 * keys. IdentityHashMap compares keys by reference, and each string literal is one interned
	 * object, so putting the same literal key again replaces its value.
	 */
	IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getcode);
		showModuleTitle(R.string.getcode_title_level);
		phoneValue = (EditText) findViewById(R.id.phone_value);
		codeValue = (EditText) findViewById(R.id.code_value);
		getCodeBtn = (Button) findViewById(R.id.get_code_btn);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.radio_male) {
							sex = 1;
						} else {
							sex = 0;
						}
					}

				});
		surname = (EditText) findViewById(R.id.surname);
		surname.addTextChangedListener(textWatcher);
		infoLayout = (LinearLayout) findViewById(R.id.info_layout);
	}

	public void registerOnclick(View view) {
		if (isValide()) {
			// Stores the position in the map when the callback fires; the request built below does
			// not wait for it.
			LocationUtils.getInstance().getMyLocation(
					new LocationUtils.OnMyLocationListener() {

						@Override
						public void OnLocated(LatLng latLng) {
							lat = latLng.latitude;
							lng = latLng.longitude;
							map.put("lng", "" + lng);
							map.put("lat", "" + lat);
						}
					});
			map.put("mobile", phoneValue.getText().toString());
			map.put("registrationId", JPushInterface.getRegistrationID(this));
			map.put("identifyCode", codeValue.getText().toString());
			// Existing account: log in with the device details. isDriver is 0 when BasePreference
			// marks the user as a passenger, and 1 otherwise.
			if (isLogin) {
				if (BasePreference.getInstance(this).getIsPassenger()) {
					map.put("isDriver", "0");
				} else {
					map.put("isDriver", "1");
				}
				map.put("os", "1");
				map.put("devToken", getDiviceId());
				map.put("osVersion", getOsVersion());
				map.put("appVer", PackageUtils.getVersionName(this));
				requestData(1,
						"http://203.0.113.10/RideServer/api/common/login", 2, UserBean.class,
						this, map);
			} else {
				if (isLogin) {
					map.put("sex", "" + sex);
					map.put("nickName", "" + surname.getText().toString());
					if (BasePreference.getInstance(this).getIsPassenger()) {
						map.put("isDriver", "0");
						requestData(1, "http://203.0.113.10/RideServer/api/common/register", 2,
								UserBean.class, this, map);
					} else {
						map.put("isDriver", "1");
						requestData(1, "http://203.0.113.10/RideServer/api/common/register", 2,
								UserBean.class, this, map);
					}
				} else {
					// New account: registration needs a nickname, and without one a toast asks for
					// it and nothing is sent.
					if (StringUtil.isNotEmpty(surname.getText().toString())) {
						map.put("sex", "" + sex);
						map.put("nickName", "" + surname.getText().toString());
						if (BasePreference.getInstance(this).getIsPassenger()) {
							map.put("isDriver", "0");
						} else {
							map.put("isDriver", "1");
						}
						map.put("os", "1");
						map.put("devToken", getDiviceId());
						map.put("osVersion", getOsVersion());
						map.put("appVer", PackageUtils.getVersionName(this));
						requestData(
								1,
								"http://203.0.113.10/RideServer/api/common/register", 2,
								UserBean.class, this, map);
					} else {
						makeToast(R.string.is_empty_surename_level);
					}
				}
			}
		}
	}

	/**
	 * TelephonyManager.getDeviceId gives the IMEI on GSM phones and needs the READ_PHONE_STATE
	 * permission, without which it throws SecurityException; the result is sent as devToken.
	 */
	private String getDiviceId() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		return imei;
	}

	/**
	 * Joins the device model and the Android release with " -- "; the result is sent as osVersion.
	 */
	private String getOsVersion() {
		String version = Build.MODEL + " -- " + Build.VERSION.RELEASE;
		return version;
	}

	/**
	 * Checks, in order, that the phone is present, that its format is valid, that a code is
	 * present and that a JPush registration id exists. The first failure shows its toast and
	 * returns false, so only one message appears per tap.
	 */
	private boolean isValide() {
		boolean valid = false;
		if (StringUtil.isEmpty(phoneValue.getText().toString())) {
			makeToast(R.string.getcode_input_phone_hint);
		} else if (!StringUtil.isMobileNO(phoneValue.getText().toString())) {
			makeToast(R.string.input_phone_validate_hint);
		} else if (StringUtil.isEmpty(codeValue.getText().toString())) {
			makeToast(R.string.please_input_code_level);
		} else if (StringUtil.isEmpty(JPushInterface
				.getRegistrationID(GetCodeActivity.this))) {
			makeToast(R.string.please_restart_app_level);
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Runs the same first two checks as isValide; it is used before a code is requested, when no
	 * code exists yet.
	 */
	private boolean isPhoneValide() {
		boolean valid = false;
		if (StringUtil.isEmpty(phoneValue.getText().toString())) {
			makeToast(R.string.getcode_input_phone_hint);
		} else if (!StringUtil.isMobileNO(phoneValue.getText().toString())) {
			makeToast(R.string.input_phone_validate_hint);
		} else {
			valid = true;
		}

		return valid;
	}

	@SuppressWarnings("deprecation")
	public void getCodeOnClick(View view) {
		if (isPhoneValide()) {
			// A fresh local map, so only the number is sent and none of the fields held in the
			// shared map.
			IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
			map.put("mobile", phoneValue.getText().toString());
			requestData(0,
					"http://203.0.113.10/RideServer/api/common/identify", 1, CodeBean.class,
					this, map);
		}
	}

	TimeCount time;

	/**
	 * Drives the resend button: while counting it is unclickable and shows the whole seconds left,
	 * and when done it reads as a resend button again.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onFinish() {// 计时完毕时触发
			getCodeBtn.setText(R.string.getcode_resend_btn_level);
			getCodeBtn.setClickable(true);
			getCodeBtn.setBackgroundResource(R.drawable.orange_btn_bg);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getCodeBtn.setClickable(false);
			getCodeBtn.setBackgroundResource(R.drawable.border_bg_pressed_new);
			// Integer division shows whole seconds; for example, 59800 ms left gives "59s".
			getCodeBtn.setText(millisUntilFinished / 1000 + "s");
		}
	}

	@Override
	public void getResponse(BaseBean baseBean) {
		// Request code 0 is the code request from getCodeOnClick, and 1 is the login or register
		// request from registerOnclick.
		switch (baseBean.getRequestCode()) {
		case 0:
			CodeBean codeBean = (CodeBean) baseBean;
			// The countdown and isLogin change only when the status is "1".
			if (codeBean.getStatus().equals("1")) {
				makeToast(R.string.getcode_sended);
				time = new TimeCount(60000, 1000);
				time.start();
				isLogin = codeBean.getData().isLogin();
				if (!isLogin) {// 没注册
					infoLayout.setVisibility(View.VISIBLE);
				} else {
					infoLayout.setVisibility(View.GONE);
				}
			}
			break;
		case 1:
			// This is set before the status check, so it records the attempt whatever the result.
			BasePreference.getInstance(this).setClickLogin(true);
			UserBean userBean = (UserBean) baseBean;
			if (userBean.getStatus().equals("1")) {
				// Both roles store the token, the validation state and the user info; they differ
				// only in what happens next.
				if (BasePreference.getInstance(this).getIsPassenger()) {// 乘客
					BasePreference.getInstance(this).setToken(
							userBean.getData().getToken());
					BasePreference.getInstance(this).setValidated(
							userBean.getData().getHome().getMyInfo()
									.getValidated());
					BasePreference.getInstance(this).setUserInfo(
							userBean.getData().getHome().getMyInfo());
					ifHasCoupon(userBean.getData());
					closeAty();
				} else {
					BasePreference.getInstance(this).setToken(
							userBean.getData().getToken());
					BasePreference.getInstance(this).setValidated(
							userBean.getData().getHome().getMyInfo()
									.getValidated());
					BasePreference.getInstance(this).setUserInfo(
							userBean.getData().getHome().getMyInfo());
					if (isLogin) {
						ifHasCoupon(userBean.getData());
						closeAty();
					} else {
						// A newly registered driver goes on to identity checks, so this screen
						// stays open; onResume closes it when the user comes back.
						Intent intent = new Intent(this,
								IdentityActivity.class);
						intent.putExtra("isRegister", true);
						startActivity(intent);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each flag is reset before closing, so it acts only once.
		if (BasePreference.getInstance(this).isRegister()) {
			BasePreference.getInstance(this).setRegister(false);
			closeAty();
		}
		if (BasePreference.getInstance(this).isIdentity()) {
			BasePreference.getInstance(this).setIdentity(false);
			closeAty();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so onTick no longer touches the button after the screen is gone.
		if (time != null) {// 离开时停止倒计时
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 是否是中英文数字
	 */
	private boolean validStr(String str) {
		// Passes when any one of the three StringUtil checks accepts the whole text.
		return StringUtil.isChineseWord(str) || StringUtil.isEnglish(str)
				|| StringUtil.isNumeric(str);
	}

	public void btnTerms(View v) {
		String url="http://203.0.113.10/RideServer/resources/html/rule.html";
		// Opens the terms page in WebActivity.
		WebActivity.actionStart(GetCodeActivity.this, url);
	}
	
	@Override
	public void topLeftClick(View view) {
		closeAty();
	}

	private void closeAty() {
		if(phoneValue!=null){
			// Hides the soft keyboard from the phone field before finishing.
			KeyboradUtils.HideKeyboard(phoneValue);
		}
		finish();
	}

	private void ifHasCoupon(UserInfo info) {
		// The coupon notice opens only when hasCoupon is 1 and a message is present.
		if (info.getHasCoupon() == 1) {
			if (info.getCouponMsg() != null) {
				NewCouponAty.actionStart(this, info.getCouponMsg());
			}
		}
	}
}
