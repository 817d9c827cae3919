/*
 * A full-screen PopupWindow for editing a price with the app's CustomKeyboard. The EditText starts
 * with the old price, and reference text is built from oldPrice and speed. The delete key removes
 * the character before the cursor, and a long press resets the text to "0". The text is refilled
 * with "0" whenever it would be empty, and the delete key is hidden while the text is empty or
 * "0". sendCancel posts Action.Cancel and sendSure posts Action.OK with the price in arg1 to the
 * handler. Both are package-visible, and the KeyboardListener created in initUI receives this
 * instance.
 */
package cynemex.yueyue.ride.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cynemex.ride.base.IConstants;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.utils.TextUtils;

public class PricePopupOld implements TextWatcher, View.OnClickListener,
		View.OnLongClickListener {
	private TextView tvReference;
	private Activity activity;
	private PopupWindow myPop;
	private Handler handler;// 用于发送消息
	private View parent;

	public PopupWindow getPop() {
		return myPop;
	}

	// 初始化价格修改界面
	/**
	 * 
	 * @param view
	 *            parent
	 * @param oldPrice
	 *            old price
	 */
	public PricePopupOld(Activity context, View view, Handler h, int oldPrice,
			double speed) {
		this.handler = h;
		this.activity = context;
		this.parent = view;
		View contentView = context.getLayoutInflater().inflate(
				R.layout.layout_price, null);
		myPop = new PopupWindow(contentView);
		myPop.setFocusable(true);// make the window could be focused
		myPop.setWidth(LayoutParams.MATCH_PARENT);
		myPop.setHeight(LayoutParams.MATCH_PARENT);
		initUI(contentView, oldPrice, speed);
	}

	private View mDelete;
	EditText mEd;
	private CustomKeyboard mKeyboard;

	private void initUI(View view, int oldPrice, double speed) {
		tvReference = (TextView) view.findViewById(R.id.tvReference);
		TextUtils.setText(tvReference, oldPrice, speed);
		mDelete = view.findViewById(R.id.delete);
		mDelete.setOnClickListener(this);
		mDelete.setOnLongClickListener(this);
		mEd = (EditText) view.findViewById(R.id.editText);
		// TYPE_NULL makes the field non-editable text, so input comes only from the custom
		// keyboard.
		mEd.setInputType(InputType.TYPE_NULL);
		// The watcher is attached before the old price is inserted, so afterTextChanged sets the
		// delete key's visibility for the starting value. For example, an oldPrice of 0 hides it.
		mEd.addTextChangedListener(this);
		mEd.getText().insert(0, String.valueOf(oldPrice));
		mKeyboard = (CustomKeyboard) view.findViewById(R.id.customKeyboard);
		mKeyboard.setListener(mEd, new KeyboardListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			delete();
			break;
		default:
			break;
		}
	}

	private void delete() {
		Editable dds;
		dds = mEd.getText();
		int start = mEd.getSelectionStart();
		// With the cursor at 0 nothing is removed. "5" with the cursor at 1 becomes "", which is
		// then refilled with "0".
		if (start > 0) {
			dds.delete(start - 1, start);
		}
		if (dds.length() == 0) {
			dds.insert(0, "0");
		}
	}

	/** 显示软键盘布局 */
	public void showPopup() {
		myPop.showAtLocation(parent, Gravity.FILL, 0, 0);
	}

	/**
	 * 
	 * 关闭软键盘，没有价格变化
	 */
	final void sendCancel() {
		handler.sendEmptyMessage(IConstants.Action.Cancel);
	}

	final void sendSure(int price) {
		Message msg = new Message();
		msg.what = IConstants.Action.OK;
		msg.arg1 = price;
		handler.sendMessage(msg);
	}

	@Override
	public boolean onLongClick(View v) {
		clear();
		// Returning false leaves the long press unconsumed.
		return false;
	}

	private void clear() {
		Editable dds;
		dds = mEd.getText();
		dds.clear();
		dds.insert(0, "0");
	}

	/**
	 * Hidden for "" and for exactly "0". "05" or "10" keep it visible.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().length() <= 0) {
			mDelete.setVisibility(View.INVISIBLE);
		} else if (s.toString().length() == 1 && s.toString().equals("0")) {
			mDelete.setVisibility(View.INVISIBLE);
		} else {
			mDelete.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Required by TextWatcher, and unused here like onTextChanged.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
