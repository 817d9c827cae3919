/*
 * Builds a side menu from layout_menu0 and fills four item rows from parallel id, text and icon
 * arrays. Taps become either Handler messages, sent to the handler given through setUIHanlder, or
 * OnMenuClickListener callbacks that carry an item type and the current status. The hosting
 * context must be a BaseActivity. refreshInfo redraws the header (avatar, name, phone, car,
 * verification badge) from BasePreference and switches labels by a mode flag. Flag 0 shows income
 * and a switch-to-passenger label; flag 1 shows coupons and a switch-to-driver label.
 */
package cynemex.userframe.user.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BasePreference;
import cynemex.ride.bean.CarStyleInfo;
import cynemex.ride.bean.MyInfo;
import cynemex.ride.utils.LogUtils;
import cynemex.ride.utils.MarketUtils;
import cynemex.ride.utils.MyBitmapUtil2;
import cynemex.ride.utils.StringUtil;
import cynemex.ride.utils.ToastUtils;
import cynemex.ride.widgets.CircleImageView;
import cynemex.userframe.R;
import cynemex.userframe.user.ui.GetCodeActivity;
import cynemex.userframe.user.ui.UserInfoActivity;
import cynemex.userframe.user.utils.ConfigUtils;
import cynemex.userframe.user.utils.ValidatedUtils;

public class MenuLayout extends RelativeLayout implements View.OnClickListener {

	/**
	 * Receives row taps through click(); while null, those taps are ignored.
	 */
	private OnMenuClickListener listener;
	/**
	 * Mode flag last set by setStatus or refreshInfo. It is passed as the second argument of every
	 * listener callback and starts at 0.
	 */
	private int status;
	private BaseActivity mContext;

	/**
	 * itemId, itemText and itemIcon are parallel arrays filled by getData. The initView loop runs
	 * over itemId.length and indexes the other two, so their lengths must agree.
	 */
	private int[] itemId;
	private String[] itemText;
	private int[] itemIcon;

	private InfoHolder infoHolder;

	private Button btnSwitch;
	/**
	 * Target for sendMsg. It is set after construction, so taps before setUIHanlder only log.
	 */
	private Handler clickHlr;

	public void setUIHanlder(Handler hlr) {
		clickHlr = hlr;
	}

	private TextView tvMenu, tvMore1, tvMore3,tvMore1_Driver;
	private ImageView imgMenu;
	private View supportView, layoutNull;

	public void setStatus(int status) {
		this.status = status;
	}

	public MenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast throws ClassCastException when the view is inflated with a context that is not
		// a BaseActivity.
		mContext = (BaseActivity) context;
		initView(context);
	}

	private void sendMsg(int msgId) {
		if (clickHlr == null) {
			LogUtils.log("MenuLayout--clickHlr为空");
			return;
		}
		Message msg = clickHlr.obtainMessage(msgId);
		clickHlr.sendMessage(msg);
	}

	/**
	 * getData must run first because the loop reads its arrays. Rows 1, 2 and 3 keep references
	 * for later updates: row 1 is the income/coupon row, row 2 is used by setSupportDisplay, and
	 * row 3 shows highlighted coupon text.
	 */
	private void initView(Context context) {
		getData();
		LayoutInflater inflater = LayoutInflater.from(context);
		// With this as the root, the layout is attached to the view, and the returned view is this
		// view itself.
		View layout1 = inflater.inflate(R.layout.layout_menu0, this);
		layout1.findViewById(R.id.tv1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendMsg(1);
			}
		});
		layout1.findViewById(R.id.tv2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendMsg(2);
			}
		});
		layout1.findViewById(R.id.tv3).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendMsg(3);
			}
		});
		View item;
		// Read once for the initial labels. The status field is not set from it, so callbacks
		// report 0 until setStatus or refreshInfo runs.
		int flag = BasePreference.getInstance(mContext).getStatus();
		for (int i = 0; i < itemId.length; i++) {
			item = layout1.findViewById(itemId[i]);
			TextView tv = (TextView) item.findViewById(R.id.item_text);
			ImageView img = (ImageView) item.findViewById(R.id.item_icon);
			img.setImageResource(itemIcon[i]);
			tv.setText(itemText[i]);
			if (i == 1) {
				setMenuTvImg(tv, img, flag);
				tvMenu = tv;
				imgMenu = img;
				tvMore1 = (TextView) item.findViewById(R.id.item_more);
				tvMore1_Driver= (TextView) item.findViewById(R.id.item_more2);
			} else if (i == 2) {
				supportView = item;
			} else if (i == 3) {
				tvMore3 = (TextView) item.findViewById(R.id.item_more);
				ConfigUtils.setCouponDisplay(mContext, tvMore3);
				setAppendText(tvMore3, R.string.item_more3_1, R.string.item_more3_2);
			}
			item.setOnClickListener(this);
		}
		// Works only after the loop, because setMenuMore needs tvMore1 and tvMore3 to be assigned.
		setMenuMore(flag);
		btnSwitch = (Button) layout1.findViewById(R.id.btn_switch);

		layoutNull = layout1.findViewById(R.id.layoutNull);
		infoHolder = new InfoHolder();
		infoHolder.imgNotify = (ImageView) layout1.findViewById(R.id.imgNotify);
		infoHolder.imgHead = (CircleImageView) layout1.findViewById(R.id.imgHead);
		infoHolder.nickName = (TextView) layout1.findViewById(R.id.nickName);
		infoHolder.phoneNum = (TextView) layout1.findViewById(R.id.carNumber);
		infoHolder.carInfo = layout1.findViewById(R.id.carInfo);
		infoHolder.carNum = (TextView) layout1.findViewById(R.id.carBrand);
		infoHolder.ifValidated = (TextView) layout1.findViewById(R.id.ifValidated);
		infoHolder.imgHead.setOnClickListener(this);
		// 编辑信息
		layout1.findViewById(R.id.layout_edit_info).setOnClickListener(this);
		// 帮助
		layout1.findViewById(R.id.layHelp).setOnClickListener(this);
		layout1.findViewById(R.id.tvHelp).setOnClickListener(this);

	}

	public void setSupportDisplay() {
		if (supportView != null) {
			MarketUtils.getInstance().ifHasMarket(mContext, supportView);
		}
	}
	
	/**
	 * Status 0 labels the row as income and selects the icon, 1 labels it as coupons and deselects
	 * it, and any other value leaves the row unchanged.
	 */
	private void setMenuTvImg(TextView tv, ImageView img, int status) {
		if (tv != null && img != null) {
			if (status == 0) {
				tv.setText("我的收入");
				img.setSelected(true);
			} else if (status == 1) {
				tv.setText("我的优惠券");
				img.setSelected(false);
			}
		}
	}

	/**
	 * With flag 1, the coupon counter shows and the income view hides; row 3's extra text hides
	 * when there is no token and otherwise gets its coupon display. With any other flag, both
	 * coupon views hide and the income view shows only when a token is stored.
	 */
	private void setMenuMore(int flag) {
		if (tvMore1 != null && tvMore3 != null) {
			String token = BasePreference.getInstance(mContext).getToken();
			if (flag == 1) {
				tvMore1.setVisibility(View.VISIBLE);
				tvMore1_Driver.setVisibility(View.GONE);
				if (StringUtil.isEmpty(token)) {
					tvMore3.setVisibility(View.GONE);
				} else {
					ConfigUtils.setCouponDisplay(mContext, tvMore3);
				}
			} else {
				tvMore1.setVisibility(View.GONE);
				tvMore3.setVisibility(View.GONE);
				if (StringUtil.isEmpty(token)) {
					tvMore1_Driver.setVisibility(View.GONE);
				} else {
					tvMore1_Driver.setVisibility(View.VISIBLE);
				}
				
			}
		}
	}

	/**
	 * A count of 0 clears the counter instead of formatting it. For example, 3 formats item_more1
	 * with "3" and highlights it. Income is updated only when tvMore1 exists.
	 */
	public void setCouponsAndIncome(int couponNum,int driverIncome) {
		if (tvMore1 != null) {
			if (couponNum == 0) {
				tvMore1.setText("");
			} else {
				setAppendText(tvMore1, R.string.item_more1, couponNum + "");
			}
			setMyIncom(driverIncome);
		}
	}
	
	/**
	 * Prefixes the yuan sign, so 120 shows ¥120.
	 */
	public void setMyIncom(int driverIncome){
		if (tvMore1_Driver!=null) {
			tvMore1_Driver.setText("¥"+driverIncome);
		}
	}

	private void getData() {
		itemId = new int[] { R.id.menu_item_order,R.id.menu_item_money, R.id.menu_item_support,
				R.id.menu_item_share };
		itemText = getResources().getStringArray(R.array.menu_text0);
		itemIcon = new int[] { R.drawable.left_menu_icon_order, R.drawable.left_menu_icon_or,R.drawable.left_menu_icon_thumb_up,
				R.drawable.left_menu_icon_friend };
	}

	/**
	 * Rows map to types 1 to 4, and the avatar or edit area maps to type 0. The edit area also
	 * opens a screen itself after notifying the listener. Help sends the same handler message 1 as
	 * tv1.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.menu_item_order) {
			// item 1
			click(1);
		} else if (id == R.id.menu_item_money) {
			// item 2
			click(2);
		} else if (id == R.id.menu_item_support) {
			// item 3
			click(3);
		} else if (id == R.id.menu_item_share) {
			click(4);
		} else if (id == R.id.layout_edit_info || id == R.id.imgHead) {
			// 编辑信息
			click(0);
			skipToWhere();
		} else if (id == R.id.layHelp || id == R.id.tvHelp) {
			// 帮助：常见问题
			sendMsg(1);
		}
	}

	/**
	 * Without a stored token, shows a login prompt and opens the code screen; otherwise it opens
	 * the profile screen.
	 */
	private void skipToWhere() {

		String token = BasePreference.getInstance(mContext).getToken();
		if (StringUtil.isEmpty(token)) {
			ToastUtils.getInstance().toast("请先登录");
			mContext.startActivity(new Intent(mContext, GetCodeActivity.class));
		} else {
			mContext.startActivity(new Intent(mContext, UserInfoActivity.class));
		}
	}

	/**
	 * getUserInfo and its car info are dereferenced without checks. The layoutNull placeholder
	 * shows only when there is no picture URL.
	 */
	public void refreshInfo(int flag) {
		status = flag;
		setMenuTvImg(tvMenu, imgMenu, flag);
		setMenuMore(flag);

		MyInfo info = BasePreference.getInstance(mContext).getUserInfo();
		String img = info.getMyPic();
		if (!StringUtil.isEmpty(img)) {
			layoutNull.setVisibility(View.GONE);
			MyBitmapUtil2.getInstance(mContext).setBitmap2(infoHolder.imgHead, img);
		} else {
			layoutNull.setVisibility(View.VISIBLE);
			infoHolder.imgHead.setImageResource(R.drawable.profile_avatar_bg);
		}
		infoHolder.nickName.setText(info.getName());
		infoHolder.phoneNum.setText(info.getMobile());
		CarStyleInfo carInfo = info.getCarInfo();
		// Hidden only when brand and type are both empty. With brand "X" and an empty type, the
		// text becomes "X ".
		if (StringUtil.isEmpty(carInfo.getBrandName()) && StringUtil.isEmpty(carInfo.getCarType())) {
			infoHolder.carNum.setVisibility(View.GONE);
		} else {
			infoHolder.carNum.setVisibility(View.VISIBLE);
			infoHolder.carNum.setText(info.getCarInfo().getBrandName() + " " + info.getCarInfo().getCarType());
		}

		ValidatedUtils.setIfValidated(infoHolder.ifValidated, mContext);
		if (flag == 0) {
			infoHolder.imgNotify.setSelected(false);
			infoHolder.carInfo.setVisibility(View.VISIBLE);
			btnSwitch.setText(getResources().getText(R.string.menu_switch_to_passenger));
		} else {
			infoHolder.imgNotify.setSelected(true);
			infoHolder.carInfo.setVisibility(View.INVISIBLE);
			btnSwitch.setText(getResources().getText(R.string.menu_switch_to_driver));
		}
		// Runs last, so the not-logged-in label replaces any stored name.
		String token = BasePreference.getInstance(mContext).getToken();
		if (StringUtil.isEmpty(token)) {
			infoHolder.nickName.setText("未登录");
		}
	}

	class InfoHolder {
		ImageView imgNotify;
		CircleImageView imgHead;
		TextView nickName;
		TextView phoneNum;
		TextView carNum;
		TextView ifValidated;
		View carInfo;
	}

	public void setListener(OnMenuClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Sends the given type together with the current status, for example type 0 with status 1
	 * after refreshInfo(1).
	 */
	private void click(int type) {
		if (listener != null) {
			listener.OnItemClick(type, status);
		}
	}

	public interface OnMenuClickListener {
		public void OnItemClick(int type, int status);
	}

	/**
	 * Re-runs only the badge update, without redrawing the rest of the header.
	 */
	public void refreshValidated() {
		if (infoHolder != null) {
			ValidatedUtils.setIfValidated(infoHolder.ifValidated, mContext);
		}
	}

	/**
	 * Formats fullTextId with targetText as the argument, then colours the first occurrence of
	 * targetText. For example, with the result "You have 3 coupons" and target "3", start is 9 and
	 * end is 10.
	 */
	public void setAppendText(TextView tv, int fullTextId, String targetText) {
		if (mContext != null) {
			String all = mContext.getString(fullTextId, targetText);
			int start = all.indexOf(targetText);
			int end = start + (targetText).length();
			SpannableStringBuilder style = new SpannableStringBuilder(all);
			int tvYellow = mContext.getResources().getColor(R.color.orange_text_color);
			style.setSpan(new ForegroundColorSpan(tvYellow), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(style);
		}
	}

	/**
	 * Resolves the target text from a resource id before delegating.
	 */
	public void setAppendText(TextView tv, int fullTextId, int targetTextId) {
		if (mContext != null) {
			String targetText = mContext.getString(targetTextId);
			setAppendText(tv, fullTextId, targetText);
		}
	}
}
