/*
 * Shows a sliding grid of share targets read from a string array and routes a tapped cell by
 * position to ShareUtils for WeChat friend, Moments, QQ or QZone. For a logged-in passenger whose
 * coupon flag is set, the two WeChat cells instead hide the grid and open SharePopup, passing a
 * Handler. Any message on that Handler dismisses the popup and finishes the activity. Every other
 * path, including back and the cancel button, ends through closeAty.
 */
package cynemex.userframe.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BasePreference;
import cynemex.ride.utils.StringUtil;
import cynemex.userframe.R;
import cynemex.userframe.user.utils.AnimUtils;

public class ShareActivity extends BaseActivity {
	private View parent;

	private GridView shareGrid;
	private ShareAdapter shareAdapter;
	private String[] shareArray;
	private List<String> shareLists = new ArrayList<String>();

	private View layShare;
	private SharePopup sharePop;
	/**
	 * Stays false unless a token is stored and the user is a passenger; it is read once in
	 * onCreate, then checked on each WeChat tap.
	 */
	private boolean ifShowCoupon;

	public static void actionStart(Activity context) {
		Intent intent = new Intent(context, ShareActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Kept in a field because SharePopup anchors its full-screen window to this root view.
		parent = getLayoutInflater().inflate(R.layout.activity_share, null);
		setContentView(parent);
		shareGrid = (GridView) findViewById(R.id.share_grid);
		shareGrid.setSelector(R.drawable.btn_style2_selector);
		shareArray = getResources().getStringArray(R.array.share_array);
		for (int i = 0; i < shareArray.length; i++) {
			shareLists.add(shareArray[i]);
		}
		
		// Preferences are read only when both conditions hold, so drivers and logged-out users
		// never see the coupon notice or popup.
		if(StringUtil.isNotEmpty(BasePreference.getInstance(this).getToken()) && BasePreference.getInstance(this).getIsPassenger()){
			ifShowCoupon = BasePreference.getInstance(this).ifShowCoupon();
		}
		if(ifShowCoupon){
			findViewById(R.id.tvNotice).setVisibility(View.VISIBLE);
		}
		shareAdapter = new ShareAdapter(this, shareLists,ifShowCoupon);
		shareGrid.setAdapter(shareAdapter);
		shareGrid.setOnItemClickListener(onItemClickListener);

		layShare = findViewById(R.id.layShare);
		Animation anim1 = AnimationUtils.loadAnimation(ShareActivity.this,
				R.anim.push_up_in);
		layShare.startAnimation(anim1);
	}

	OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Positions follow the order of the share_array entries; any position above 3 falls
			// through to default and only closes the screen.
			switch (position) {
			case 0:	//微信好友
				// The early return skips closeAty, so the activity stays open until the popup's
				// Handler finishes it.
				if(ifShowCoupon){
					share(true);
					return;
				}
				ShareUtils.getInstance().shareWeixin();
				break;
			case 1:	//朋友圈
				if(ifShowCoupon){
					share(false);
					return;
				}
				ShareUtils.getInstance().shareMoments();
				break;
			case 2:	//QQ
				ShareUtils.getInstance().shareQQ();
				break;
			case 3:	//QQ空间
				ShareUtils.getInstance().shareQQZone();
				break;

			default:
				break;
			}
			closeAty();
		}
	};
	
	private void share(final boolean ifWeixin) {
		// Hides the grid so only the popup is visible while it is shown.
		layShare.setVisibility(View.GONE);
		// The Handler ignores msg.what, so DISMISS and SHARE from SharePopup both dismiss the
		// window, clear the reference and close the activity.
		sharePop = new SharePopup(this, parent, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				sharePop.getView().dismiss();
				sharePop = null;
				closeAty();
			};
		},ifWeixin);
		sharePop.showPopup();
	}

	@Override
	public void onBackPressed() {
		closeAty();
	}

	public void cancelOnclick(View view) {
		closeAty();
	}

	/**
	 * Every exit route funnels here, so finish is always paired with the AnimUtils call.
	 */
	private void closeAty() {
		finish();
		AnimUtils.cancelAnim(this);
	}
}
