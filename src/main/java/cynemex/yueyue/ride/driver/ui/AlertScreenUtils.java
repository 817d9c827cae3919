/*
 * Singleton that shows a filter dialog for orders, with a time choice (departType 0 to 3) and a
 * route choice (srhType 1 or 2, plus one checked flag per route). showDialog builds the dialog,
 * wires every button to one listener, restores the saved choices from BasePreference and starts an
 * asynchronous route request. success then fills the list and rebuilds flagList through
 * resetSelection. On confirm the choices are written back to preferences, screening is marked
 * active, and the caller's Handler gets an empty message. All steps share the static context and
 * dialog plus the instance's selection fields.
 */
package cynemex.yueyue.ride.driver.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import cynemex.ride.base.BaseBean;
import cynemex.ride.base.BasePreference;
import cynemex.ride.http.HttpRequestCallback;
import cynemex.ride.http.MyHandler;
import cynemex.ride.http.RequestDataTask;
import cynemex.ride.utils.StringUtil;
import cynemex.ride.widgets.MyListView;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.driver.bean.ScreenRouteBean;
import cynemex.yueyue.ride.driver.bean.ScreenRouteInfo;

public class AlertScreenUtils implements HttpRequestCallback {

	/**
	 * Replaced by every getInstance call, so drawables and preferences follow the latest caller;
	 * inside showDialog the parameter of the same name shadows it.
	 */
	private static Context mContext;
	/**
	 * Only one dialog is kept; showDialog cancels the previous one before building another.
	 */
	private static AlertDialog al;
	private Handler mHandler;
	private ScreenRouteAdapter screenRouteAdapter;
	private TextView alltimeBtn, todayBtn, tomorrowBtn, afterTomorrowBtn,
			allOrderBtn, allDestinationBtn;
	private MyListView routeList;
	private List<ScreenRouteInfo> screenRouteInfos = new ArrayList<ScreenRouteInfo>();
	/**
	 * Parallel to screenRouteInfos: index i is true when route i is checked. It stays null until
	 * the first successful response, so confirming before then saves no routeId or flg.
	 */
	private List<Boolean> flagList;

	/**
	 * 0 to 3 match the all-time, today, tomorrow and after-tomorrow buttons in showTimeView; any
	 * other value leaves those buttons unchanged.
	 */
	private int departType = 0;

	/**
	 * 1 selects the all-order option and is the only value that sends route ids; any other value
	 * is drawn as all-destination.
	 */
	private int srhType = 1;

	private static AlertScreenUtils instance;

	/**
	 * Updates the shared context even when the instance already exists.
	 */
	public static AlertScreenUtils getInstance(Context context) {
		mContext = context;
		if (instance == null) {
			synchronized (AlertScreenUtils.class) {
				if (instance == null) {
					instance = new AlertScreenUtils();
				}
			}
		}
		return instance;
	}

	/**
	 * width is the full width in pixels, for example from getWidth; the dialog takes 85% of it, so
	 * 1080 gives 918.
	 */
	public AlertDialog showDialog(Context mContext, int width, Handler mHandler) {
		this.mHandler = mHandler;
		if (al != null) {
			al.cancel();
		}
		al = new AlertDialog.Builder(mContext).create();
		al.setCancelable(false);
		al.show();
		Window window = al.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (width * 0.85);
		window.setAttributes(lp);
		// The custom layout replaces the dialog's content after show(), and every findViewById
		// below depends on this layout being set.
		window.setContentView(R.layout.screen_route_dialog_new);

		TextView alertTitle = (TextView) window.findViewById(R.id.alert_title);
		alertTitle.setText(mContext.getResources().getString(
				R.string.driver_screening_order));

		TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(onClickListener);

		TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
		comfirmBtn.setOnClickListener(onClickListener);

		alltimeBtn = (TextView) window.findViewById(R.id.alltime_btn);
		alltimeBtn.setOnClickListener(onClickListener);

		todayBtn = (TextView) window.findViewById(R.id.today_btn);
		todayBtn.setOnClickListener(onClickListener);

		tomorrowBtn = (TextView) window.findViewById(R.id.tomorrow_btn);
		tomorrowBtn.setOnClickListener(onClickListener);

		afterTomorrowBtn = (TextView) window
				.findViewById(R.id.after_tomorrow_btn);
		afterTomorrowBtn.setOnClickListener(onClickListener);

		allOrderBtn = (TextView) window.findViewById(R.id.all_order_btn);
		allOrderBtn.setOnClickListener(onClickListener);

		allDestinationBtn = (TextView) window
				.findViewById(R.id.all_destination_btn);
		allDestinationBtn.setOnClickListener(onClickListener);

		// Defaults to "all time" first; the saved departType applied below may change this.
		alltimeBtn.setSelected(true);
		todayBtn.setSelected(false);
		tomorrowBtn.setSelected(false);
		afterTomorrowBtn.setSelected(false);
		setDrableRight(alltimeBtn, true);
		setDrableRight(todayBtn, false);
		setDrableRight(tomorrowBtn, false);
		setDrableRight(afterTomorrowBtn, false);

		routeList = (MyListView) window.findViewById(R.id.route_list);
		// Asynchronous, with request code 0 and no parameters; success runs later and fills
		// routeList.
		requestData(mContext, 0, "http://203.0.113.10/YueYueRideServer/api/common/route", 1, ScreenRouteBean.class, this, new IdentityHashMap<String, String>());
		// Keys are string literals, which Java interns, so the identity lookups below find entries
		// stored under the same literals.
		IdentityHashMap<String, String> map = BasePreference.getInstance(
				mContext).getScreenMap();
		// Expects the saved map to hold numeric srhType and departType values, since parseInt
		// throws otherwise.
		srhType = Integer.parseInt(map.get("srhType"));
		showRouteView();
		departType = Integer.parseInt(map.get("departType"));
		showTimeView();
		return al;
	}

	/**
	 * 线路筛选布局初始化
	 * */
	private void showRouteView() {
		// Moves the selected radio icon to one button and the plain icon to the other, so exactly
		// one of the two looks chosen.
		if (srhType == 1) {
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.radio_btn_selected);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			allOrderBtn.setCompoundDrawables(drawable, null, null, null);
			Drawable drawable1 = mContext.getResources().getDrawable(
					R.drawable.radio_btn);
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
					drawable1.getMinimumHeight());
			allDestinationBtn.setCompoundDrawables(drawable1, null, null, null);
		} else {
			Drawable drawable = mContext.getResources().getDrawable(
					R.drawable.radio_btn_selected);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			allDestinationBtn.setCompoundDrawables(drawable, null, null, null);
			Drawable drawable1 = mContext.getResources().getDrawable(
					R.drawable.radio_btn);
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
					drawable1.getMinimumHeight());
			allOrderBtn.setCompoundDrawables(drawable1, null, null, null);
		}
	}

	/**
	 * 时间筛选布局显示
	 * */
	@SuppressLint("NewApi")
	private void showTimeView() {
		// Each case selects one button and shows the check mark on it alone.
		switch (departType) {
		case 0:
			alltimeBtn.setSelected(true);
			todayBtn.setSelected(false);
			tomorrowBtn.setSelected(false);
			afterTomorrowBtn.setSelected(false);
			setDrableRight(alltimeBtn, true);
			setDrableRight(todayBtn, false);
			setDrableRight(tomorrowBtn, false);
			setDrableRight(afterTomorrowBtn, false);
			break;
		case 1:
			alltimeBtn.setSelected(false);
			todayBtn.setSelected(true);
			tomorrowBtn.setSelected(false);
			afterTomorrowBtn.setSelected(false);
			setDrableRight(alltimeBtn, false);
			setDrableRight(todayBtn, true);
			setDrableRight(tomorrowBtn, false);
			setDrableRight(afterTomorrowBtn, false);
			break;
		case 2:
			alltimeBtn.setSelected(false);
			todayBtn.setSelected(false);
			tomorrowBtn.setSelected(true);
			afterTomorrowBtn.setSelected(false);
			setDrableRight(alltimeBtn, false);
			setDrableRight(todayBtn, false);
			setDrableRight(tomorrowBtn, true);
			setDrableRight(afterTomorrowBtn, false);
			break;
		case 3:
			alltimeBtn.setSelected(false);
			todayBtn.setSelected(false);
			tomorrowBtn.setSelected(false);
			afterTomorrowBtn.setSelected(true);
			setDrableRight(alltimeBtn, false);
			setDrableRight(todayBtn, false);
			setDrableRight(tomorrowBtn, false);
			setDrableRight(afterTomorrowBtn, true);
			break;
		default:
			break;
		}
	}

	/**
	 * 设置时间选择右边的对号
	 * */
	private void setDrableRight(TextView mTextView, boolean isSelect) {
		Drawable drawable = mContext.getResources().getDrawable(
				R.drawable.home_filter_check);
		/** 这一步必须要做,否则不会显示. */
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// Clearing sets all four compound drawables to null, not only the right one.
		if (isSelect) {
			mTextView.setCompoundDrawables(null, null, drawable, null);
		} else {
			mTextView.setCompoundDrawables(null, null, null, null);
		}
	}

	/**
	 * Requires an Activity context; any other Context fails the cast.
	 */
	public static int getWidth(Context mContext) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		return dm.widthPixels;
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel_btn: // 取消
				al.dismiss();
				break;
			case R.id.comfirm_btn: // 确定			
				// Example: flagList [true, false, true] over ids "5","6","7" with flg "A","B","C"
				// saves routeId "5,7" and flg "A,C".
				IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
				/** 时间类型 */
				map.put("departType", String.valueOf(departType));
				/** 线路类型 */
				map.put("srhType", String.valueOf(srhType));
				if (srhType == 1 && flagList != null) {
					List<String> routeIds = new ArrayList<String>();
					List<String> flgs = new ArrayList<String>();
					for (int i = 0; i < flagList.size(); i++) {
						if (flagList.get(i)) {
							routeIds.add(screenRouteInfos.get(i).getId());
							flgs.add(screenRouteInfos.get(i).getFlg());
						}
					}
					/** 选中的线路 */
					map.put("routeId", TextUtils.join(",", routeIds));
					map.put("flg", TextUtils.join(",", flgs));
				}
				BasePreference.getInstance(mContext).setScreenMap(map);				
				
				// An empty message with what 0 tells the handler only that a filter was confirmed;
				// the choices themselves are read from preferences.
				Message msg = new Message();
				mHandler.sendMessage(msg);
				// Once this is set, later resetSelection calls restore the saved route choice
				// instead of checking every route.
				BasePreference.getInstance(mContext).setScreen(true);
				al.dismiss();
				break;
			case R.id.alltime_btn:
				departType = 0;
				showTimeView();
				break;
			case R.id.today_btn:
				departType = 1;
				showTimeView();
				break;
			case R.id.tomorrow_btn:
				departType = 2;
				showTimeView();
				break;
			case R.id.after_tomorrow_btn:
				departType = 3;
				showTimeView();
				break;
			case R.id.all_order_btn:
				srhType = 1;
				showRouteView();
				break;
			case R.id.all_destination_btn:
				srhType = 2;
				showRouteView();
				break;
			}
		}
	};

	/**
	 * 加载数据
	 * */
	public static void requestData(Context mContext, int requestNetCode,
			String url, int dType, Class<? extends BaseBean> object,
			HttpRequestCallback callBack, IdentityHashMap<String, String> params) {
		// Nothing happens, and no callback is invoked, when the URL is empty or the callback is
		// null.
		if (!StringUtil.isEmpty(url) && callBack != null) {
			// Each entry becomes "key=value"; IdentityHashMap has no defined iteration order, and
			// an empty map gives an empty array.
			String[] p = new String[params.size()];

			int i = 0;
			for (Map.Entry<String, String> e : params.entrySet()) {
				p[i] = e.getKey() + "=" + e.getValue();
				i++;
			}

			// requestNetCode goes to the handler; success accepts only code 0, the value
			// showDialog passes.
			RequestDataTask task = new RequestDataTask(mContext, new MyHandler(mContext, callBack, object, requestNetCode), url, dType);
			task.execute(p);
		}
	}

	@Override
	public void success(BaseBean result) {
		// Other codes or statuses are ignored, leaving the list and flags as they were.
		if (result.getRequestCode() == 0 && result.getStatus().equals("1")) {
			ScreenRouteBean screenRouteBean = (ScreenRouteBean) result;
			screenRouteInfos = screenRouteBean.getData();
			// A fresh flagList is filled by resetSelection before the adapter shares it, so both
			// stay the same length as screenRouteInfos.
			flagList = new ArrayList<Boolean>();
			resetSelection();
			screenRouteAdapter = new ScreenRouteAdapter(mContext,
					screenRouteInfos, flagList, new ScreenRouteAdapter.RefreshListener() {

						@Override
						public void refrshData(int srhTypes) {
							srhType = srhTypes;
							showRouteView();
							screenRouteAdapter.setSrhType(srhType);
							screenRouteAdapter.notifyDataSetChanged();
						}
					});
			// srhType is set before the adapter is attached, so the first draw uses the restored
			// value.
			screenRouteAdapter.setSrhType(srhType);
			routeList.setAdapter(screenRouteAdapter);
			routeList.setOnItemClickListener(screenRouteAdapter);
		}
	}

	/**
	 * Failure callbacks do nothing, so the dialog stays open with the list as it was.
	 */
	@Override
	public void fail() {
	}

	@Override
	public void netError() {
	}

	@Override
	public void netTimeout() {
	}

	@Override
	public void connect() {
	}

	private void resetSelection() {
		// Before any confirmed filter, every route starts checked and srhType is 1.
		if (!BasePreference.getInstance(mContext).isScreen()) {
			// 筛选项都选中
			for (int i = 0; i < screenRouteInfos.size(); i++) {
				flagList.add(true);
			}
			srhType = 1;
		} else {
			// 初始未选中
			for (int i = 0; i < screenRouteInfos.size(); i++) {
				flagList.add(false);
			}
			IdentityHashMap<String, String> map = BasePreference.getInstance(
					mContext).getScreenMap();
			srhType = Integer.parseInt(map.get("srhType"));
			if (srhType == 1) {
				// An empty saved routeId under srhType 1 means all routes, so every flag is set
				// back to true.
				if (StringUtil.isEmpty(map.get("routeId"))) {
					flagList.clear();
					for (int i = 0; i < screenRouteInfos.size(); i++) {
						flagList.add(true);
					}
				} else {
					String []routeIdStr = map.get("routeId").split(",");
					// Expects flg to hold at least as many comma-separated entries as routeId, as
					// confirm writes them in pairs.
					String []flgStr = map.get("flg").split(",");
					List<String> selectList = new ArrayList<String>();
					List<String> allList = new ArrayList<String>();
					for (int i = 0; i < routeIdStr.length; i++) {
						// Example: id "12" with flg "A" gives key "12A", matched against the same
						// key built from the current list.
						selectList.add(routeIdStr[i] + flgStr[i]);
					}
					for (int i = 0; i < screenRouteInfos.size(); i++) {
						allList.add(screenRouteInfos.get(i).getId() + screenRouteInfos.get(i).getFlg());
					}				
					// Saved routes missing from the new list are dropped, and new routes stay
					// unchecked; every matching index is set.
					for (int i = 0; i < selectList.size(); i++) {
						for (int j = 0; j < allList.size(); j++) {
							if (selectList.get(i).equals(allList.get(j))) {
								flagList.set(j, true);
							}
						}
					}
				}
			}			
			// Redraws the radio icons for the restored srhType before the saved time choice is
			// applied.
			showRouteView();
			departType = Integer.parseInt(map.get("departType"));
			showTimeView();
		}
	}
	
}
