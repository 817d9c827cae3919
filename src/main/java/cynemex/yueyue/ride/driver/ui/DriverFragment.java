/*
 * Shows a driver's ride orders in three tabs, picked by the status field: 1 (or 0) for orders to
 * grab, 2 for nearby orders and 3 for orders in progress. A tab switch, pull refresh, preference
 * change or push event sets status and nowPage, clears the lists and calls loadData. loadData
 * waits for a location fix and then requests the endpoint for the current status. getResponse
 * branches on the request code, fills grabLists, nearLists or inLists and the empty view, and
 * showListView hands a list to the single adapter only if it belongs to the tab now shown. Login
 * token, validation state, reminder switch and last tab are kept in BasePreference and read again
 * at almost every step.
 */
package cynemex.yueyue.ride.driver.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;

import cynemex.ride.base.BaseBean;
import cynemex.ride.base.BasePreference;
import cynemex.ride.base.PullToRefreshListViewFragment;
import cynemex.ride.utils.AppUtil;
import cynemex.ride.utils.LocationUtils;
import cynemex.ride.utils.ScreenUtils;
import cynemex.ride.utils.StringUtil;
import cynemex.ride.widgets.PullToRefreshView;
import cynemex.userframe.route.ui.SetRouteActivity;
import cynemex.userframe.user.ui.GetCodeActivity;
import cynemex.userframe.user.ui.IdentityActivity;
import cynemex.userframe.user.utils.AnimUtils;
import cynemex.userframe.user.utils.ViewControl;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.driver.bean.DriverOrderBean;
import cynemex.yueyue.ride.driver.bean.OrderInfoBean;
import cynemex.yueyue.ride.main.ui.MainActivity;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;
import cynemex.yueyue.ride.utils.GrabUtils;
import cynemex.yueyue.ride.utils.OtherUtils;

/**
 * One header view holds the tab buttons, reminder switch, validation area and empty or radar area,
 * and one OrderAdapter is given whichever of the three lists matches the current tab.
 */
public class DriverFragment extends PullToRefreshListViewFragment {

	private RelativeLayout nearLayout, screenLayout;
	private LinearLayout grabOrderBtn, driverInBtn, nearOrderBtn,
			orderReminderLayout, lineSet, screeningOrder, valideLayout,
			emptyLayout, loadingLayout;
	private TextView tvTodo, checkContent, grabOrderTxt, driverInTxt,
			nearOrderTxt, notifyTxt, orderNumber, emptyTxt;
	private ImageView grabOrderImg, driverInImg, nearOrderImg, notifyImg,
			reminderLoading;
	private View historyLayout;
	private RelativeLayout checkInfo;
	private Button orderReminderBtn;
	private MainActivity mActivity;
	/**
	 * One-shot flag set by refreshSwitchView when mContext is still null, and consumed by
	 * requestRemind on the next onResume.
	 */
	private boolean ifRequestRemind;
	private OrderAdapter orderAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast throws ClassCastException if the fragment is hosted by any other activity.
		mActivity = (MainActivity) getActivity();
		view = inflater.inflate(R.layout.frag_driver, null);
		initView();
		// Orders load here only when a token is stored; without one, onResume does the first load.
		if (StringUtil.isNotEmpty(BasePreference.getInstance(mContext)
				.getToken())) {
			clearData();
			loadData();
			setDividerAndFoot(status);
			showOrderReminderView();
		}
		setListener();
		return view;
	}

	/**
	 * 设置事件监听
	 */
	private void setListener() {
		// GrabUtils pushes new, cancelled, grabbed, received and arrived order events to the
		// listener field below.
		GrabUtils.getInstance().setOnHomeListener(listener);
		/** 监听状态跳转 **/
		OtherUtils.getInstance().setListener(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message 9 from OtherUtils moves to the grab tab; switchToGrab repeats the status
				// check, so a call while already on tab 1 does nothing.
				if (msg.what == 9) {
					if (status != 1) {
						switchToGrab();
					}
				}
			}
		});
	}

	private void initView() {
		showRefresh();
		mHeaderView = LayoutInflater.from(mContext).inflate(
				R.layout.frag_driver_header, null);

		ImageView loadImg = (ImageView) mHeaderView.findViewById(R.id.loadImg);
		AnimUtils.rotateAnim(loadImg, mContext);
		tvTodo = (TextView) mHeaderView.findViewById(R.id.todoNum);
		grabOrderBtn = (LinearLayout) mHeaderView
				.findViewById(R.id.grab_order_btn);
		grabOrderBtn.setOnClickListener(this);
		driverInBtn = (LinearLayout) mHeaderView
				.findViewById(R.id.driver_in_btn);
		driverInBtn.setOnClickListener(this);
		nearOrderBtn = (LinearLayout) mHeaderView
				.findViewById(R.id.near_order_btn);
		nearOrderBtn.setOnClickListener(this);
		grabOrderTxt = (TextView) mHeaderView.findViewById(R.id.grab_order_txt);
		driverInTxt = (TextView) mHeaderView.findViewById(R.id.driver_in_txt);
		nearOrderTxt = (TextView) mHeaderView.findViewById(R.id.near_order_txt);
		grabOrderTxt.setSelected(true);
		driverInTxt.setSelected(false);
		nearOrderTxt.setSelected(false);
		grabOrderImg = (ImageView) mHeaderView.findViewById(R.id.grab_order_img);
		nearOrderImg = (ImageView) mHeaderView.findViewById(R.id.near_order_img);
		driverInImg = (ImageView) mHeaderView.findViewById(R.id.driver_in_img);
		grabOrderImg.setSelected(true);
		nearOrderImg.setSelected(false);
		driverInImg.setSelected(false);
		orderReminderLayout = (LinearLayout) mHeaderView
				.findViewById(R.id.order_reminder_layout);
		orderReminderLayout.setOnClickListener(this);
		notifyImg = (ImageView) mHeaderView.findViewById(R.id.notify_img);
		notifyTxt = (TextView) mHeaderView.findViewById(R.id.notify_txt);
		orderReminderBtn = (Button) mHeaderView
				.findViewById(R.id.order_reminder_btn);
		orderReminderBtn.setOnClickListener(this);
		lineSet = (LinearLayout) mHeaderView.findViewById(R.id.line_set);
		lineSet.setOnClickListener(this);
		screeningOrder = (LinearLayout) mHeaderView
				.findViewById(R.id.screening_order);
		screeningOrder.setOnClickListener(this);
		valideLayout = (LinearLayout) mHeaderView
				.findViewById(R.id.valide_layout);
		nearLayout = (RelativeLayout) mHeaderView
				.findViewById(R.id.near_layout);
		screenLayout = (RelativeLayout) mHeaderView
				.findViewById(R.id.screen_layout);
		loadingLayout = (LinearLayout) mHeaderView
				.findViewById(R.id.layHeadLoading);
		reminderLoading = (ImageView) mHeaderView
				.findViewById(R.id.reminder_loading);
		orderNumber = (TextView) mHeaderView.findViewById(R.id.order_number);
		checkContent = (TextView) view.findViewById(R.id.check_content);
		checkInfo = (RelativeLayout) view.findViewById(R.id.check_info);
		checkInfo.setOnClickListener(this);
		emptyLayout = (LinearLayout) mHeaderView
				.findViewById(R.id.empty_layout);
		historyLayout = view.findViewById(R.id.history_layout);
		historyLayout.setOnClickListener(this);
		emptyTxt = (TextView) mHeaderView.findViewById(R.id.empty_txt);
		initEmptyLayout();
		// Passing false makes the header non-selectable, so taps on it are not reported as list
		// item clicks.
		mListView.addHeaderView(mHeaderView, null, false);

		mFootView = LayoutInflater.from(mContext).inflate(
				R.layout.foot_history_layout0, null);
		mFootView.findViewById(R.id.btnHistory).setOnClickListener(this);
		mListView.addFooterView(mFootView, null, false);

		// The adapter is built once, starting with an empty list and the default status 1.
		if (orderAdapter == null) {
			List<OrderInfo> orderInfos = new ArrayList<OrderInfo>();
			orderAdapter = new OrderAdapter(mContext);
			orderAdapter.setData(orderInfos, status);
			mListView.setAdapter(orderAdapter);
		} else {
			orderAdapter.notifyDataSetChanged();
		}
	}

	private void loadData() {
		// The lookup is asynchronous, so every request parameter is set inside the callback with
		// the coordinates just found.
		LocationUtils.getInstance().getMyLocation(
				new LocationUtils.OnMyLocationListener() {
					@Override
					public void OnLocated(LatLng latLng) {
						lat = latLng.latitude;
						lng = latLng.longitude;
						// IdentityHashMap compares keys by reference; string literals are
						// interned, so writing the same literal key again replaces the earlier
						// value instead of adding a new entry.
						map.put("lng", lng + "");
						map.put("lat", lat + "");
						map.put("nowPage", nowPage + "");
						// The first argument to requestData2 is the same number getResponse later
						// switches on: 1, 2 or 3 for the order lists.
						switch (status) {
						case 1:
							if (StringUtil.isNotEmpty(BasePreference.getInstance(
									mContext).getToken())) {
								IdentityHashMap<String, String> screenMap = BasePreference
										.getInstance(mContext).getScreenMap();
								screenMap.put("lng", lng + "");
								screenMap.put("lat", lat + "");
								screenMap.put("nowPage", nowPage + "");
								// isScreenRefresh is set by onHeaderRefresh and sent as refresh=1
								// only once; it is cleared here, so later pages send refresh=0.
								if (isScreenRefresh) {
									screenMap.put("refresh", "1");
									isScreenRefresh = false;
								} else {
									screenMap.put("refresh", "0");
								}
								requestData2(
										status,
										"http://203.0.113.10/RideServer/api/driver/srhOrders",
										2,
										DriverOrderBean.class,
										DriverFragment.this, screenMap);
							} else {
								// A logged-out driver on tab 1 gets the nearList endpoint with the
								// plain parameter map, not the filtered search.
								requestData2(status,
										"http://203.0.113.10/RideServer/api/driver/nearList",
										1,
										DriverOrderBean.class,
										DriverFragment.this, map);
							}
							break;
						case 2:
							requestData2(status,
									"http://203.0.113.10/RideServer/api/driver/nearList", 1,
									DriverOrderBean.class, DriverFragment.this, map);
							break;
						case 3:
							requestData2(status,
									"http://203.0.113.10/RideServer/api/driver/orderList", 1,
									DriverOrderBean.class, DriverFragment.this, map);
							break;
						}
					}

				});
	}

	/**
	 * 获取数据返回的对象
	 */
	@Override
	public void getResponse(final BaseBean baseBean) {
		// Every response, including reminder toggles and single order details, ends the header
		// refresh and hides the loading row.
		mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
		loadingLayout.setVisibility(View.GONE);
		Log.i("status", "status=" + status);
		// Code 4 is the reminder toggle; setReMindOnclick has already flipped the stored value, so
		// the switch is drawn again from preferences.
		if (baseBean.getRequestCode() == 4) {
			AnimUtils.clearAnim(reminderLoading);
			reminderLoading.setVisibility(View.INVISIBLE);
			showOrderReminderView();
		} else if (baseBean.getRequestCode() == 10) {
			// Code 10 is one order fetched by getOrderDetail after a push; it is put at the top of
			// grabLists unless its id is already there, and the adapter is told only while tab 1
			// is shown.
			OrderInfoBean orderInfoBean = (OrderInfoBean) baseBean;
			OrderInfo info = orderInfoBean.getData();
			if (isNotInclude(info.getId())) {
				grabLists.add(0, info);
				if (status == 1) {
					orderAdapter.notifyDataSetChanged();
				}
			}
		} else {
			DriverOrderBean driverOrderBean = (DriverOrderBean) baseBean;
			switch (baseBean.getRequestCode()) {
			// Code 1 fills the grab list only for a logged-in driver whose validated value is 0 or
			// 2; any other state shows the response as a nearby list instead.
			case 1:
				if (StringUtil.isNotEmpty(BasePreference.getInstance(mActivity)
						.getToken())) {
					// Integer.parseInt throws NumberFormatException if the stored validated string
					// is not numeric.
					if (Integer.parseInt(BasePreference.getInstance(mContext)
							.getValidated()) == 0
							|| Integer.parseInt(BasePreference.getInstance(
									mContext).getValidated()) == 2) {
						// grabLists is replaced, while the nearby and in-progress branches below
						// append.
						grabLists.clear();
						grabLists.addAll(driverOrderBean.getData().getOrders());
						showListView(grabLists, 1);
						if (grabLists.size() == 0) {
							emptyLayout.setVisibility(View.VISIBLE);
							emptyTxt.setText(R.string.empty_grab_order);
							setEmptyDisplay(1);
						} else {
							emptyLayout.setVisibility(View.GONE);
						}
						// The badge shows the server's new order count and is hidden when the
						// count is 0.
						if (driverOrderBean.getData().getNewOrders() != 0) {
							orderNumber.setVisibility(View.VISIBLE);
							orderNumber.setText(driverOrderBean.getData()
									.getNewOrders() + "");
						} else {
							orderNumber.setVisibility(View.GONE);
						}
						if (driverOrderBean.getData() != null
								&& driverOrderBean.getData().getMyInfo() != null
								&& StringUtil.isNotEmpty(driverOrderBean
										.getData().getMyInfo().getValidated())) {
							// The validated value from the server is saved so that
							// showValidateView and the banner click use it next time.
							BasePreference.getInstance(mContext).setValidated(
									driverOrderBean.getData().getMyInfo()
											.getValidated());
						}
					} else {
						// Appended, not replaced; clearData empties the list before each page-1
						// load, so later pages add to it.
						nearLists.addAll(driverOrderBean.getData().getOrders());
						showListView(nearLists, 1);
						if (nearLists.size() == 0) {
							emptyLayout.setVisibility(View.VISIBLE);
							emptyTxt.setText(R.string.empty_near_order);
							setEmptyDisplay(2);
						} else {
							emptyLayout.setVisibility(View.GONE);
						}
						historyLayout.setVisibility(View.GONE);
					}
				} else {
					nearLists.addAll(driverOrderBean.getData().getOrders());
					showListView(nearLists, 1);
					if (nearLists.size() == 0) {
						emptyLayout.setVisibility(View.VISIBLE);
						emptyTxt.setText(R.string.empty_near_order);
						setEmptyDisplay(2);
					} else {
						emptyLayout.setVisibility(View.GONE);
					}
					historyLayout.setVisibility(View.GONE);
				}
				// The to-do count is updated after each of the list codes 1, 2 and 3.
				setTodoNum(driverOrderBean.getData().getTodoNum());
				break;
			case 2:
				nearLists.addAll(driverOrderBean.getData().getOrders());
				showListView(nearLists, 2);
				if (nearLists.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyTxt.setText(R.string.empty_near_order);
					setEmptyDisplay(2);
				} else {
					emptyLayout.setVisibility(View.GONE);
				}
				historyLayout.setVisibility(View.GONE);;
				setTodoNum(driverOrderBean.getData().getTodoNum());
				break;
			case 3:
				inLists.addAll(driverOrderBean.getData().getOrders());
				showListView(inLists, 3);
				if (inLists.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					emptyTxt.setText(R.string.empty_in_order);
					setEmptyDisplay(3);
				} else {
					emptyLayout.setVisibility(View.GONE);
				}
				setTodoNum(driverOrderBean.getData().getTodoNum());
				break;
			}
		}
	}

	private void showListView(List<OrderInfo> orderInfos, int which) {
		// From page 2 on, the adapter is only notified, since page 1 already gave it this same
		// list, which now holds the new orders.
		if (nowPage > 1) {
			orderAdapter.notifyDataSetChanged();
		} else {
			boolean ifRefresh = false;
			// Drops responses for a tab no longer shown: if the driver leaves tab 1 for tab 3
			// while a code 1 request is pending, which is 1 and status is 3, so the adapter keeps
			// the in-progress list.
			if (which == status) {
				ifRefresh = true;
			} else if (status == 4) {
				int currentStatus = BasePreference.getInstance(mContext)
						.getStatus();
				if (which == currentStatus) {
					ifRefresh = true;
				}
			}
			if (ifRefresh) {
				orderAdapter.setData(orderInfos, which);
				orderAdapter.notifyDataSetChanged();
				// The adapter also handles item clicks, so it is registered again with each new
				// data set.
				mListView.setOnItemClickListener(orderAdapter);
			}
		}
		// Ends the footer's load-more state after every list response, whether or not it was
		// shown.
		mPullToRefreshView.onFooterRefreshComplete();
	}

	/**
	 * Called from the grab tab button and from message 9. Status is saved before loading so that a
	 * later restore returns to this tab, and the lists are cleared before loadData so the new page
	 * 1 does not mix with old rows.
	 */
	public void switchToGrab() {
		if (status != 1) {
			loadingLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			status = 1;
			BasePreference.getInstance(mContext).setStatus(status);
			showSelectView();
			nowPage = 1;
			clearData();
			loadData();
			setDividerAndFoot(status);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A logged-out driver goes to the code screen; a logged-in one is routed by validated
		// value.
		case R.id.check_info:
			if (StringUtil.isEmpty(BasePreference.getInstance(mContext)
					.getToken())) {
				startActivity(new Intent(mContext, GetCodeActivity.class));
				return;
			}
			switch (Integer.parseInt(BasePreference.getInstance(mContext)
					.getValidated())) {
			case 0:
				startActivity(new Intent(mContext, IdentityActivity.class));
				break;
			case 1:
				startActivity(new Intent(mContext, IdentityActivity.class));
				break;
			// Value 9 opens IdentityActivity through actionStart; values such as 2 do nothing.
			case 9:
				IdentityActivity.actionStart(mContext);
				break;
			}
			break;
		case R.id.order_reminder_btn:
			setReMindOnclick();
			mActivity.umengOnEvent(R.string.driver_push);
			break;
		case R.id.history_layout:
		// Both the header entry and the footer button open history, and only for a logged-in
		// driver.
		case R.id.btnHistory:
			if (StringUtil.isNotEmpty(BasePreference.getInstance(mContext)
					.getToken())) {
				startActivity(new Intent(mContext, HistoryOrderActivity.class));
			}
			break;
		case R.id.grab_order_btn:
			switchToGrab();
			mActivity.umengOnEvent(R.string.driver_ontheway);
			break;
		case R.id.driver_in_btn:
			// The in-progress tab uses the same reset-and-load steps as switchToGrab, with status
			// 3.
			if (status != 3) {
				loadingLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				status = 3;
				BasePreference.getInstance(mContext).setStatus(status);
				showSelectView();
				nowPage = 1;
				clearData();
				loadData();
				setDividerAndFoot(status);
				mActivity.umengOnEvent(R.string.driver_inhand);
			}
			break;
		case R.id.screening_order:
			// The screening dialog gets mHandler; any message it sends reloads page 1 of the
			// current tab.
			AlertScreenUtils.getInstance(mContext).showDialog(
					mContext,
					AlertScreenUtils.getInstance(mContext).getWidth(mContext),
					mHandler);
			break;
		case R.id.line_set:
			Intent intent = new Intent(mContext, SetRouteActivity.class);
			// SetRouteActivity receives 1 under the key set_line_title_key.
			intent.putExtra("set_line_title_key", 1);
			startActivity(intent);
			break;
		case R.id.near_order_btn:
			// Status is set before showSelectView so that the nearby tab is drawn as selected.
			if (status != 2) {
				status = 2;
				showSelectView();
				loadingLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				BasePreference.getInstance(mContext).setStatus(status);
				nowPage = 1;
				clearData();
				loadData();
				setDividerAndFoot(status);
				mActivity.umengOnEvent(R.string.driver_nearby);
			}
			break;
		}
	}

	private void setReMindOnclick() {
		// The spinner starts before the location lookup and is stopped in getResponse under code
		// 4.
		reminderLoading.setVisibility(View.VISIBLE);
		AnimUtils.rotateAnim(reminderLoading, mContext);
		LocationUtils.getInstance().getMyLocation(
				new LocationUtils.OnMyLocationListener() {
					@Override
					public void OnLocated(LatLng latLng) {
						lat = latLng.latitude;
						lng = latLng.longitude;
						// The stored reminder value flips before the request is sent, so the
						// switch drawn under code 4 shows the new value whatever the server
						// answers.
						if (BasePreference.getInstance(mContext).getRemind() == 1) {
							BasePreference.getInstance(mContext).setRemind(0);
							// remindOff sends remindMap as it is, holding the coordinates from the
							// last remindOn, or nothing if it has never been filled.
							requestData2(4,
									"http://203.0.113.10/RideServer/api/driver/remindOff",
									2, BaseBean.class,
									DriverFragment.this, remindMap);
						} else {
							remindMap.put("lng", lng + "");
							remindMap.put("lat", lat + "");
							BasePreference.getInstance(mContext).setRemind(1);
							requestData2(4,
									"http://203.0.113.10/RideServer/api/driver/remindOn",
									2, BaseBean.class,
									DriverFragment.this, remindMap);
						}
					}
				});
		// This check runs right after the lookup starts, so when offline the spinner is hidden at
		// once while the callback may still send the toggle.
		if (!AppUtil.isNetworkConnected(mContext)) {
			reminderLoading.setVisibility(View.GONE);
		}
	}

	private void showSelectView() {
		// Status 0 is drawn like the grab tab; a value such as 4 leaves tab selection and layouts
		// as they are.
		if (status == 1 || status == 0) {
			grabOrderTxt.setSelected(true);
			driverInTxt.setSelected(false);
			nearOrderTxt.setSelected(false);
			grabOrderImg.setSelected(true);
			nearOrderImg.setSelected(false);
			driverInImg.setSelected(false);
			historyLayout.setVisibility(View.GONE);
			screenLayout.setVisibility(View.VISIBLE);
		} else if (status == 3) {
			grabOrderTxt.setSelected(false);
			driverInTxt.setSelected(true);
			nearOrderTxt.setSelected(false);
			grabOrderImg.setSelected(false);
			nearOrderImg.setSelected(false);
			driverInImg.setSelected(true);
			historyLayout.setVisibility(View.VISIBLE);
			screenLayout.setVisibility(View.GONE);
		} else if (status == 2) {
			grabOrderTxt.setSelected(false);
			driverInTxt.setSelected(false);
			nearOrderTxt.setSelected(true);
			grabOrderImg.setSelected(false);
			nearOrderImg.setSelected(true);
			driverInImg.setSelected(false);
			historyLayout.setVisibility(View.VISIBLE);
			screenLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		super.onFooterRefresh(view);
		// nowPage rises on every tab, but only the in-progress tab loads the next page.
		nowPage++;
		if (status == 4) {
			// Status 4 becomes the tab saved in preferences before deciding whether to load.
			status = BasePreference.getInstance(mContext).getStatus();
		}
		if (status == 3) {
			loadData();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		nowPage = 1;
		if (status == 4) {
			status = BasePreference.getInstance(mContext).getStatus();
		}
		// Only a logged-in driver on tab 1 uses the filtered search, so only that case asks for a
		// refreshed search.
		if (StringUtil.isNotEmpty(BasePreference.getInstance(mContext)
				.getToken()) && status == 1) {
			isScreenRefresh = true;
		} else {
			isScreenRefresh = false;
		}
		clearData();
		loadData();
	}

	/**
	 * All three lists are emptied whichever tab is shown, so a later append never starts from old
	 * rows.
	 */
	private void clearData() {
		nearLists.clear();
		grabLists.clear();
		inLists.clear();
		orderAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs before the driver checks, so a reminder postponed by refreshSwitchView is turned on
		// as soon as the fragment resumes.
		requestRemind();
		// In passenger mode nothing else is refreshed.
		if (!BasePreference.getInstance(mContext).getIsPassenger()) {
			showValidateView();
			if (StringUtil.isEmpty(BasePreference.getInstance(mContext)
					.getToken())) {
				// Logged out, the grab tab is always loaded again, which falls back to the
				// nearList endpoint.
				status = 1;
				historyLayout.setVisibility(View.GONE);
				clearData();
				loadData();
				setDividerAndFoot(status);
			} else {
				// validFail, failOrder and clickLogin are one-shot flags, each cleared right after
				// it acts.
				if (BasePreference.getInstance(mContext).isValidFail()) {
					loginCallback();
					BasePreference.getInstance(mContext).setValidFail(false);
				}
			}
			if (BasePreference.getInstance(mContext).isFailOrder()) {
				setFailOrderCallback();
				BasePreference.getInstance(mContext).setFailOrder(false);
			}
			// The first clickLogin block clears the flag, so when the saved tab is 3 the second
			// block cannot also run: loginCallback sets status 3 and the flag is already false at
			// the next check.
			if (BasePreference.getInstance(mContext).isClickLogin()
					&& BasePreference.getInstance(mContext).getStatus() == 3) {
				loginCallback();
				BasePreference.getInstance(mContext).setClickLogin(false);
			}
			if (BasePreference.getInstance(mContext).isClickLogin()
					&& (status == 0 || status == 1)) {
				setFailOrderCallback();
				BasePreference.getInstance(mContext).setClickLogin(false);
			}
			if (mActivity != null) {
				mActivity.setMyIncome();
			}
		}
	}

	public void refreshSwitchView() {
		// mContext is null before the fragment is attached; then only the reminder request is
		// postponed to onResume.
		if (mContext != null) {
			if (StringUtil.isNotEmpty(BasePreference.getInstance(mContext)
					.getToken())) {
				showValidateView();
				historyLayout.setVisibility(View.GONE);
				// A logged-in driver returns to the saved tab, while a logged-out one is forced to
				// tab 1.
				status = BasePreference.getInstance(mContext).getStatus();
				clearData();
				loadData();
			} else {
				showValidateView();
				historyLayout.setVisibility(View.GONE);
				status = 1;
				clearData();
				loadData();
			}

		} else {
			ifRequestRemind = true;
		}
	}

	private void requestRemind() {
		// The flag is cleared first so it acts once; the toggle runs only when the reminder is
		// off, so it can only turn it on.
		if (ifRequestRemind) {
			ifRequestRemind = false;
			if (!StringUtil.isEmpty(BasePreference.getInstance(mContext)
					.getToken())
					&& BasePreference.getInstance(mContext).getRemind() == 0) {
				setReMindOnclick();
			}
		}
	}

	@SuppressLint("NewApi")
	private void showValidateView() {
		// With no token the banner asks for login and status is forced to 1.
		if (StringUtil.isEmpty(BasePreference.getInstance(mContext).getToken())) {
			checkInfo.setVisibility(View.VISIBLE);
			checkInfo.setBackground(mContext.getResources().getDrawable(
					R.drawable.orange_trans_bg));
			checkContent.setText(R.string.order_login_lavel);
			valideLayout.setVisibility(View.GONE);
			nearLayout.setVisibility(View.VISIBLE);
			status = 1;
		} else {
			// Handles validated values 0, 1, 2 and 9; any other number leaves the banner and
			// layouts as they are.
			switch (Integer.parseInt(BasePreference.getInstance(mContext)
					.getValidated())) {
			case 0:
				checkInfo.setVisibility(View.VISIBLE);
				checkInfo.setBackground(mContext.getResources().getDrawable(
						R.drawable.orange_trans_bg));
				checkContent.setText(R.string.order_waiting_examine_info);
				valideLayout.setVisibility(View.VISIBLE);
				nearLayout.setVisibility(View.GONE);
				break;
			case 1:
				checkInfo.setVisibility(View.VISIBLE);
				checkInfo.setBackground(mContext.getResources().getDrawable(
						R.drawable.red_trans_bg));
				checkContent.setText(R.string.order_reupload_info);
				valideLayout.setVisibility(View.GONE);
				nearLayout.setVisibility(View.VISIBLE);
				break;
			case 2:
				checkInfo.setVisibility(View.GONE);
				valideLayout.setVisibility(View.VISIBLE);
				nearLayout.setVisibility(View.GONE);
				break;
			case 9:
				checkInfo.setVisibility(View.VISIBLE);
				checkInfo.setBackground(mContext.getResources().getDrawable(
						R.drawable.orange_trans_bg));
				checkContent.setText(R.string.order_upload_info);
				valideLayout.setVisibility(View.GONE);
				nearLayout.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	public void refreshValidated() {
		// The views are set only by initView, so a call before onCreateView does nothing.
		if (checkInfo != null && checkContent != null && valideLayout != null
				&& nearLayout != null) {
			showValidateView();
			// Value "1" moves to the nearby tab; "2" shows a toast and returns to the saved tab;
			// other values only redraw the banner.
			if (BasePreference.getInstance(mContext).getValidated()
					.equals("1")) {
				status = 2;
				nowPage = 1;
				clearData();
				loadData();
				setDividerAndFoot(status);
			} else if (BasePreference.getInstance(mContext).getValidated()
					.equals("2")) {
				makeToast("验证通过");
				status = BasePreference.getInstance(mContext).getStatus();
				nowPage = 1;
				clearData();
				loadData();
				setDividerAndFoot(status);
			}
		}
	}

	public void refreshRelogin() {
		// After a new login, a driver whose validated value is "1" or "9" is moved to the nearby
		// tab.
		if (StringUtil.isNotEmpty(BasePreference.getInstance(mContext)
				.getToken())
				&& (BasePreference.getInstance(mContext).getValidated()
						.equals("1") || BasePreference.getInstance(mContext)
						.getValidated().equals("9"))) {
			status = 2;
			nowPage = 1;
			clearData();
			loadData();
			setDividerAndFoot(status);
		}
	}

	private void showOrderReminderView() {
		// A stored value of 1 draws the switch on; any other value draws it off.
		if (BasePreference.getInstance(mContext).getRemind() == 1) {
			orderReminderBtn.setBackgroundResource(R.drawable.switch_on);
			notifyImg.setImageResource(R.drawable.notify_open);
		} else {
			orderReminderBtn.setBackgroundResource(R.drawable.switch_off);
			notifyImg.setImageResource(R.drawable.notify_close);
		}
	}

	/**
	 * Linear search of grabLists; returns true when no order there has this id.
	 */
	private boolean isNotInclude(String orderId) {
		boolean result = true;
		for (OrderInfo info : grabLists) {
			if (info.getId().equals(orderId)) {
				result = false;
				break;
			}
		}
		return result;
	}

	private void getOrderDetail(String orderId) {
		// Request code 10 makes getResponse treat the reply as one order to put at the top of the
		// grab list.
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		map.put("orderId", orderId);
		requestData2(10, "http://203.0.113.10/RideServer/api/driver/orderDtl", 1, OrderInfoBean.class, this,
				map);
	}

	private TextView tvScan;
	private View noticeLayout;
	private ImageView mScan;
	private View scanLayout;

	private void initEmptyLayout() {
		mScan = (ImageView) mHeaderView.findViewById(R.id.imgScan);
		tvScan = (TextView) mHeaderView.findViewById(R.id.tvScan);
		noticeLayout = mHeaderView.findViewById(R.id.noticeLayout);
		scanLayout = mHeaderView.findViewById(R.id.scanLayout);
	}

	/**
	 * what is 1 for the grab list, 2 for nearby and 3 for in progress, matching the list codes in
	 * getResponse.
	 */
	private void setEmptyDisplay(int what) {
		// 1 接单列表、2 附近订单：雷达扫描动画
		// 3 进行中订单
		if (what == 3) {
			// For 3 the two layouts are passed in the opposite order and no radar animation
			// starts.
			ViewControl.changeVisible(scanLayout, noticeLayout);
		} else {
			ViewControl.changeVisible(noticeLayout, scanLayout);
			AnimUtils.rotateAnimRadar(mScan, getActivity());
			if (what == 1) {
				tvScan.setText(R.string.text_scan);
			} else {
				tvScan.setText(R.string.text_scan_near);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the radar rotation started by setEmptyDisplay; mScan stays null if initView never
		// ran.
		if (mScan != null) {
			AnimUtils.clearAnim(mScan);
		}
	}

	private void setDividerAndFoot(int status) {
		// Only the in-progress list gets 10dp dividers and the history footer; other tabs have no
		// divider and a hidden footer.
		if (status == 3) {
			mListView.setDividerHeight(ScreenUtils.dip2px(10, mContext));
			mFootView.setVisibility(View.VISIBLE);
		} else {
			mListView.setDividerHeight(0);
			mFootView.setVisibility(View.GONE);
		}
	}

	private void setTodoNum(long todoNum) {
		if (tvTodo != null) {
			String str = "";
			// A count of 5 shows "5"; 0 or less shows empty text instead of "0".
			if (todoNum > 0) {
				str = String.valueOf((int) todoNum);
			}
			tvTodo.setText(str);
		}
	}

	/** 刷新路程中数据 **/
	public void refreshOngoingList() {
		// Reloads only when the in-progress tab is shown; otherwise nothing happens.
		if (status == 3) {
			nowPage = 1;
			clearData();
			loadData();
		}
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		// Only stores the value, with no redraw or load; a 4 here is later replaced by the saved
		// tab in the refresh handlers and showListView.
		this.status = status;
	}

	/**
	 * 0 or 1 is the grab tab, 2 nearby, 3 in progress, and 4 means use the tab saved in
	 * preferences.
	 */
	private int status = 1;
	private double lng = 0.0;
	private double lat = 0.0;
	/**
	 * Shared by the nearList and orderList requests; lng, lat and nowPage are written again before
	 * each one.
	 */
	IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
	/**
	 * Page numbers start at 1, and showListView replaces adapter data only on page 1.
	 */
	private int nowPage = 1;
	/**
	 * Each tab fills one of these three lists, and the adapter is given whichever matches the
	 * current status.
	 */
	private List<OrderInfo> grabLists = new ArrayList<OrderInfo>();
	private List<OrderInfo> nearLists = new ArrayList<OrderInfo>();
	private List<OrderInfo> inLists = new ArrayList<OrderInfo>();
	private View mHeaderView;
	private View mFootView;
	private boolean isScreenRefresh = false;

	/**
	 * 修改接单类型
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message, whatever its what value, resets to page 1 and reloads the current tab.
			nowPage = 1;
			clearData();
			loadData();
		}
	};

	/**
	 * Returns to the grab tab on page 1 with the tab layout redrawn.
	 */
	private void setFailOrderCallback() {
		status = 1;
		showSelectView();
		nowPage = 1;
		clearData();
		loadData();
		setDividerAndFoot(status);
	}

	/**
	 * Opens the in-progress tab on page 1 with the tab layout redrawn.
	 */
	private void loginCallback() {
		status = 3;
		showSelectView();
		nowPage = 1;
		clearData();
		loadData();
		setDividerAndFoot(status);
	}

	/**
	 * 通知新订单、订单抢走
	 */
	private GrabUtils.StatusListener listener = new GrabUtils.StatusListener() {
		@Override
		public void onRecived(String orderId, int status) {
			// 接客
			if (DriverFragment.this.status == 3) {
				// A received-passenger event reloads the list only while the in-progress tab is
				// shown.
				nowPage = 1;
				clearData();
				loadData();
			}
		}

		@Override
		public void onNew(String orderId, int newCount) {
			// 新订单
			if (DriverFragment.this.status == 1) {
				// A new order is fetched in full only on the grab tab and only if its id is not
				// listed yet; the badge is updated on any tab.
				emptyLayout.setVisibility(View.GONE);
				if (isNotInclude(orderId)) {
					getOrderDetail(orderId);
				}
			}
			if (newCount > 0) {
				orderNumber.setVisibility(View.VISIBLE);
				orderNumber.setText(newCount + "");
			} else {
				orderNumber.setVisibility(View.GONE);
			}
		}

		@Override
		public void onCancel(String orederId, int newCount) {
			// 订单被抢走
			if (DriverFragment.this.status == 1) {
				// Removes grab list entries whose id matches the cancelled order, and shows the
				// radar view once the list is empty.
				for (int i = 0; i < grabLists.size(); i++) {
					if (grabLists.get(i).getId().equals(orederId)) {
						grabLists.remove(i);
					}
				}
				orderAdapter.notifyDataSetChanged();
				if (grabLists.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					setEmptyDisplay(1);
				}
			}
			// The badge follows the pushed count and is hidden at 0 or below.
			if (newCount > 0) {
				orderNumber.setVisibility(View.VISIBLE);
				orderNumber.setText(newCount + "");
			} else {
				orderNumber.setVisibility(View.GONE);
			}
		}

		@Override
		public void onGrab(String orderId) {
			// 抢到新订单
			if (DriverFragment.this.status == 1 || DriverFragment.this.status == 0
					|| DriverFragment.this.status == 2) {
				// After a successful grab, the grab and nearby tabs reload page 1 with the loading
				// row shown.
				nowPage = 1;
				clearData();
				loadingLayout.setVisibility(View.VISIBLE);
				loadData();
			}
		}

		@Override
		public void onArrived(OrderInfo info) {
			if (DriverFragment.this.status == 3) {
				// An arrival event reloads the in-progress list only while that tab is shown.
				nowPage = 1;
				clearData();
				loadData();
			}
		}
	};
	/**
	 * Holds the coordinates for remindOn; remindOff sends it again unchanged.
	 */
	IdentityHashMap<String, String> remindMap = new IdentityHashMap<String, String>();
}
