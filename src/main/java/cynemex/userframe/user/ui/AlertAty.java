/*
 * Shows a short message on its own screen and then closes itself. Callers start it through
 * actionStart with the text, and onCreate shows that text or a default order-failure string. After
 * three seconds a delayed task closes the screen. The button, the back key and the timer all end
 * in closeAty, which finishes and then applies the scale animation.
 */
package cynemex.userframe.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.utils.StringUtil;
import cynemex.userframe.R;
import cynemex.userframe.user.utils.AnimUtils;

public class AlertAty extends BaseActivity {
	public static void actionStart(Activity context,String msg){
		Intent intent=new Intent(context,AlertAty.class);
		intent.putExtra("msg", msg);
		context.startActivity(intent);
		AnimUtils.cancelAnim(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert);
		TextView tvText=(TextView)findViewById(R.id.tvText);
		String msg=getIntent().getStringExtra("msg");
		// An absent or empty extra falls back to the order-creation failure message.
		if(StringUtil.isEmpty(msg)){
			msg=getString(R.string.fail_create_order);
		}
		tvText.setText(msg);
		// Closes the screen by itself after 3000 ms, even if the user never taps.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						closeAty();
					}
				});
				
			}
		}, 3000);
	}
	
	public void btnFinish(View v){
		closeAty();
	}
	
	@Override
	public void onBackPressed() {
		closeAty();
	}
	
	private void closeAty() {
		if(this!=null){
			finish();
			AnimUtils.setScaleAnim(this,false);
		}
	}
	
	
}
