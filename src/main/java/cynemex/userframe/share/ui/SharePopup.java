/*
 * Full-screen transparent popup that confirms a coupon share to either a WeChat friend or Moments.
 * Confirming reads the stored phone number, posts it to the server, and hands the returned content
 * and URL to the matching ShareUtils coupon method. The popup never dismisses itself: success and
 * failure both send SHARE, and the close control sends DISMISS, to the owner's Handler, which must
 * call getView().dismiss(). isSharing blocks a second request while one is in flight.
 */
package cynemex.userframe.share.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import java.util.IdentityHashMap;

import cynemex.ride.base.BaseBean;
import cynemex.ride.base.BasePreference;
import cynemex.ride.base.ResponseCallback;
import cynemex.ride.utils.AlertUtils;
import cynemex.ride.utils.RequestUtils;
import cynemex.ride.utils.StringUtil;
import cynemex.ride.utils.ToastUtils;
import cynemex.userframe.R;

public class SharePopup implements OnClickListener {
	/**
	 * Message codes sent to the owner's Handler: DISMISS when the user closes the popup, SHARE
	 * once the request has ended.
	 */
	public static final int DISMISS = 71;
	public static final int SHARE = 72;

	private Handler hlr;
	private Activity mContext;

	private PopupWindow myPop;

	private View parent;
	/**
	 * True from the start of a request until its success or failure callback runs.
	 */
	private boolean isSharing;
	/**
	 * Selects the target: true means WeChat friend, false means Moments.
	 */
	private boolean ifWeixin;

	@SuppressWarnings("deprecation")
	public SharePopup(Activity activity, View view, Handler handler,boolean ifWeixin) {
		hlr = handler;
		mContext = activity;
		parent = view;
		this.ifWeixin = ifWeixin;
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.layout_share_pic, null);
		myPop = new PopupWindow(layout);
		myPop.setFocusable(true);
		myPop.setWidth(LayoutParams.FILL_PARENT);
		myPop.setHeight(LayoutParams.FILL_PARENT);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		myPop.setBackgroundDrawable(dw);
		initUI(layout);
	}
	
	private void initUI(View layout) {
		layout.findViewById(R.id.btn2).setOnClickListener(this);
		layout.findViewById(R.id.imgClose).setOnClickListener(this);
		// The selected state of the share image shows the target, selected for a friend and
		// unselected for Moments.
		layout.findViewById(R.id.imgShare).setSelected(ifWeixin);
	}
	
	@Override
	public void onClick(View v) {
		// Close-type ids only notify the owner; btn2 starts the request.
		if (v.getId() == R.id.imgClose || v.getId() == R.id.lay || v.getId() == R.id.btn1) {
			hidePopup0();
		} else if (v.getId() == R.id.btn2) {
			share();
		}
	}
	
	private void share(){
		// A repeat tap during a pending request only shows a toast and sends nothing.
		if(isSharing){
			ToastUtils.getInstance().toast("正在分享...");
		}else{
			isSharing = true;
			String mobile = BasePreference.getInstance(mContext).getPhone();
			// The flag is reset here so the user can try again after the phone number becomes
			// available.
			if(StringUtil.isEmpty(mobile)){
				ToastUtils.getInstance().toast("未获取到您的电话号码");
				isSharing = false;
				return;
			}
			// IdentityHashMap compares keys by reference; with a single key it behaves like an
			// ordinary map.
			IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
			map.put("mobile", mobile);
			RequestUtils.requestDataWithLoading(0, "http://203.0.113.10/AppServer/api/common/sharePage", 1, ShareBean.class, new ResponseCallback() {
				
				@Override
				public void getResponse(BaseBean baseBean) {
					// The dialog is closed before sharing, and closed again in the failure path.
					AlertUtils.dismissDailog();
					ShareBean bean = (ShareBean)baseBean;
					ShareInfo info = bean.getData();
					if(ifWeixin){
						ShareUtils.getInstance().shareWeixinCoupon(info.getContent(),info.getUrl());
					}else{
						ShareUtils.getInstance().shareMomentsCoupon(info.getContent(),info.getUrl());
					}
					// Both callbacks clear the flag and send SHARE, so the owner dismisses the
					// popup whether or not the request succeeded.
					isSharing = false;
					hidePopup();
				}
				
				@Override
				public void getFail() {
					AlertUtils.dismissDailog();
					isSharing = false;
					hidePopup();
				}
			},map,mContext);
		}
	}

	/** 显示窗口 */
	public void showPopup() {
		// Full-parent width and height with Gravity.FILL at offset 0,0 make the window cover the
		// parent.
		myPop.showAtLocation(parent, Gravity.FILL, 0, 0);
	}

	/** 分享 */
	private void hidePopup() {
		// Sends SHARE, unlike hidePopup0, which sends DISMISS.
		Message msg = new Message();
		msg.what = SHARE;
		hlr.sendMessage(msg);
	}

	public PopupWindow getView() {
		return myPop;
	}

	private void hidePopup0() {
		hlr.sendEmptyMessage(DISMISS);
	}
}
