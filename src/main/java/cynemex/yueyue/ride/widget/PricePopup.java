/*
 * Shows a full-screen price popup that starts at a suggested price. The user can lower it in steps
 * of 5 down to 0, raise it back up to the suggested price, or mark the ride free. The click
 * handlers share the current price, the cap advicePrice and tempPrice, which holds the price saved
 * while free is ticked. Confirming sends the current price to the Handler as arg1 of an OK
 * message; the no button sends a Cancel message, and each of the two first records an event
 * through the activity.
 */
package cynemex.yueyue.ride.widget;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.IConstants;
import cynemex.ride.utils.ToastUtils;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.passenger.ui.AboutPriceAty;

public class PricePopup implements View.OnClickListener{

	private TextView tvPrice;
	private ImageView imgCheck, imgMinus, imgAdd;
	/**
	 * price stays within 0 to advicePrice; tempPrice keeps the price from before free was ticked,
	 * so unticking restores it.
	 */
	private int price, advicePrice, tempPrice;
	private PopupWindow myPop;
	private View parent;
	private BaseActivity activity;
	private Handler handler;
	private Drawable drawMinus, drawAdd;
	private double distance;
	
	public PopupWindow getPop(){
		return myPop;
	}
	
	public PricePopup(BaseActivity activity, View parent, Handler handler, int advicePrice, double per, double distance){
		this.handler = handler;
		this.activity = activity;
		this.parent = parent;
		View popupView = activity.getLayoutInflater().inflate(R.layout.layout_price_new, null);
		myPop = new PopupWindow(popupView);
		myPop.setFocusable(true);
		myPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		myPop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.distance = distance;
		this.advicePrice = advicePrice;
		this.price = advicePrice;
		this.tempPrice = advicePrice;
		initUI(popupView, advicePrice, per);
	}
	
	private void initUI(View view, int advicePrice, double per){
		tvPrice = (TextView) view.findViewById(R.id.tvPrice);
		tvPrice.setText(String.valueOf(advicePrice));
		
		imgCheck = (ImageView) view.findViewById(R.id.imgCheck);
		// The tag holds the free checkbox state; clickCheck casts it to boolean, so it has to be
		// set before any click.
		imgCheck.setTag(false);
		view.findViewById(R.id.layFree).setOnClickListener(this);
		view.findViewById(R.id.tvAboutPrice).setOnClickListener(this);
		view.findViewById(R.id.btnNo).setOnClickListener(this);
		view.findViewById(R.id.btnYes).setOnClickListener(this);
		
		imgMinus = (ImageView) view.findViewById(R.id.imgMinus);
		imgMinus.setOnClickListener(this);
		drawMinus = imgMinus.getDrawable();
		
		imgAdd = (ImageView) view.findViewById(R.id.imgAdd);
		imgAdd.setOnClickListener(this);
		drawAdd = imgAdd.getDrawable();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgMinus:	
			minusPrice();			
			break;
		case R.id.imgAdd:
			addPrice();
			break;
		case R.id.layFree:
			clickCheck();
			break;
		case R.id.tvAboutPrice:			
			AboutPriceAty.actionStart(activity, distance);
			break;
		case R.id.btnNo:
			activity.umengOnEvent(R.string.driverdetail_nograbasingle);
			sendCancel();
			break;
		case R.id.btnYes:
			activity.umengOnEvent(R.string.driverdetail_grabasingleok);
			sendSure(price);
			break;
		}
	}
	
	private void clickCheck(){
		boolean isSelect = !(boolean) imgCheck.getTag();
		imgCheck.setTag(isSelect);
		imgCheck.setSelected(isSelect);
		// While free, price is 0 and both step buttons are dimmed to alpha 100 of 255 and made
		// unclickable, so the price cannot change until free is unticked.
		if(isSelect){
			tempPrice = price;
			price = 0;
			drawAdd.setAlpha(100);
			imgAdd.setClickable(false);
			drawMinus.setAlpha(100);
			imgMinus.setClickable(false);
		}else{
			price = tempPrice;
			drawAdd.setAlpha(255);
			imgAdd.setClickable(true);
			drawMinus.setAlpha(255);
			imgMinus.setClickable(true);
		}
		tvPrice.setText(String.valueOf(price));
	}
	
	private void minusPrice(){
		if(price > 0){
			// Clamped at 0, e.g. 3 goes to −2 and is then set to 0.
			price -= 5;
			if(price <= 0) price = 0;
			tvPrice.setText(String.valueOf(price));
		}
	}
	
	private void addPrice(){
		if(price >= advicePrice){
			ToastUtils.getInstance().toast(R.string.max_price);
		}else{
			// Capped at the suggested price, e.g. suggested 32 and price 30 give 35, which is set
			// to 32; once at the cap, only a toast is shown.
			price += 5;
			if(price >= advicePrice) price = advicePrice;
			tvPrice.setText(String.valueOf(price));
		}
	}
	
	public void showPopup(){
		myPop.showAtLocation(parent, Gravity.FILL, 0, 0);
	}
	
	private void sendCancel(){
		handler.sendEmptyMessage(IConstants.Action.Cancel);
	}
	
	private void sendSure(int price){
		Message msg = new Message();
		msg.what = IConstants.Action.OK;
		msg.arg1 = price;
		handler.sendMessage(msg);
	}
	
}
