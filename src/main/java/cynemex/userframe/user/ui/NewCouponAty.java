/*
 * Shows a new-coupon notice, started through actionStart with a message, as GetCodeActivity does
 * after a login that reports a coupon. The dismiss button and the back key just close it with the
 * scale animation. The skip button first calls CouponUtils2.skipAty and then closes.
 */
package cynemex.userframe.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.utils.StringUtil;
import cynemex.userframe.R;
import cynemex.userframe.user.utils.AnimUtils;
import cynemex.userframe.user.utils.CouponUtils2;

public class NewCouponAty extends BaseActivity {
	public static void actionStart(Activity context,String msg){
		Intent intent=new Intent(context,NewCouponAty.class);
		intent.putExtra("msg", msg);
		context.startActivity(intent);
		AnimUtils.cancelAnim(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newcoupon);
		TextView tvText=(TextView)findViewById(R.id.tvText);
		String msg=getIntent().getStringExtra("msg");
		// With no message, the layout's own text stays in place.
		if(StringUtil.isNotEmpty(msg)){
			tvText.setText(msg);
		}
	}
	
	public void btnFinish(View v){
		closeAty();
	}
	
	@Override
	public void onBackPressed() {
		closeAty();
	}
	
	/**
	 * Hands off to CouponUtils2 before closing, unlike the plain dismiss button.
	 */
	public void btnSkip(View v){
		CouponUtils2.skipAty(this,false);
		closeAty();
	}
	
	private void closeAty() {
		finish();
		AnimUtils.setScaleAnim(this,false);
	}
}
