/*
 * Shows a driver's photo, name and quoted price, plus a confirm button, for the DriverInfo passed
 * in the "DriverInfo" extra. It reports the choice back to the activity that started it for result
 * with request code 6. Confirming returns the same DriverInfo with result code
 * IConstants.Action.Yes, while declining or pressing back only finishes, so the caller receives no
 * data.
 */
package cynemex.yueyue.ride.passenger.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.IConstants;
import cynemex.ride.utils.MyBitmapUtil2;
import cynemex.ride.utils.ToastUtils;
import cynemex.userframe.user.utils.AnimUtils;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.driver.bean.DriverInfo;
import cynemex.yueyue.ride.utils.TextUtils;

public class MakeSureAty extends BaseActivity {
	
	private DriverInfo info;

	public static void actionStart(Activity context, DriverInfo info) {
		Intent intent = new Intent(context, MakeSureAty.class);
		intent.putExtra("DriverInfo", info);
		context.startActivityForResult(intent, 6);
		AnimUtils.cancelAnim(context);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_makesure);
		info = (DriverInfo) getIntent().getSerializableExtra("DriverInfo");
		// Without a DriverInfo the screen closes at once and nothing is displayed.
		if (info == null) {
			ToastUtils.getInstance().toast("未获取到信息");
			closeAty();
		} else {
			setDisplay(info);
		}
	}

	private void setDisplay(DriverInfo info) {
		ImageView imgHead = (ImageView) findViewById(R.id.imgHead);
		MyBitmapUtil2.getInstance(this).setBitmap(imgHead, info.getMyPic());
		TextView tvName = (TextView) findViewById(R.id.tvName);
		TextUtils.setText(tvName, info.getName());
		TextView tvPrice = (TextView) findViewById(R.id.tvPrice);
		TextUtils.setText(tvPrice, String.valueOf(info.getQuotedPrice()));
		Button btnYes = (Button) findViewById(R.id.btnYes);
		// A sex value of "0" fills the button text with "她" and any other value with "他"; a null
		// sex throws.
		if(info.getSex().equals("0")){
			TextUtils.setText(btnYes, R.string.btn_text_makesure, "她");			
		}else{
			TextUtils.setText(btnYes, R.string.btn_text_makesure, "他");						
		}
	}
	
	public void btnYes(View v){
		Intent data = new Intent();
		data.putExtra("DriverInfo",info);
		setResult(IConstants.Action.Yes,data);
		closeAty();
	}
	
	public void btnNo(View v){
		closeAty();
	}
	
	/**
	 * Every exit path goes through here, so each close plays the same animation.
	 */
	private void closeAty(){
		finish();
		AnimUtils.cancelAnim(this);
	}
	
	@Override
	public void onBackPressed() {
		closeAty();
	}

}
