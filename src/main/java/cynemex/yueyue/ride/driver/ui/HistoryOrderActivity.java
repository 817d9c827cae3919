/*
 * Shows the driver's past orders with pull-to-refresh and an edit mode for deleting selected
 * orders. Every page load waits for a device location, then requests the given page along with the
 * coordinates. Responses arrive in getResponse, since this activity is passed as the request
 * callback. The codes Refresh, Add and Delete tell getResponse whether to replace rows, append
 * rows, or reload page 1 after a successful delete. The top-right button toggles edit mode, which
 * shows the delete button and passes the flag to the adapter.
 */
package cynemex.yueyue.ride.driver.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;

import cynemex.ride.base.BaseBean;
import cynemex.ride.base.PullToRefreshListViewActivity;
import cynemex.ride.utils.AlertUtils;
import cynemex.ride.utils.LocationUtils;
import cynemex.ride.widgets.PullToRefreshView;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.driver.bean.DriverOrderBean;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;

public class HistoryOrderActivity extends PullToRefreshListViewActivity {
	/**
	 * These request codes apply to this screen only and differ from the 0/1/2 meanings used by the
	 * bill and cash-in screens.
	 */
	public final static int Refresh = 0;
    public final static int Add = 1;
    public final static int Delete = 2;
	private OrderAdapter orderAdapter;
	private Button delBtn;
	private LinearLayout emptyLayout;
	private int nowPage;
	private boolean editFlag;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.driver_history_order0);
		nowPage = 1;
		initUI();
		loadData(nowPage, Refresh);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with umengOnEventEnd in onPause, using the same string id.
		umengOnEventBegin(R.string.driverhistory_time);
	}

	@Override
	protected void onPause() {
		super.onPause();
		umengOnEventEnd(R.string.driverhistory_time);
	}

	private void initUI() {
		showModuleTitle(R.string.order_history_title);
		showTopRightTextButton(R.string.setline_topright_level2);
        showRefreshView();
		delBtn = (Button) findViewById(R.id.del_btn);
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_list_divider, null);
		mListView.addHeaderView(view);
		mListView.addFooterView(view);
		orderAdapter = new OrderAdapter(this, new ArrayList<OrderInfo>());
		orderAdapter.setPage(2);
		mListView.setAdapter(orderAdapter);
		mListView.setOnItemClickListener(orderAdapter);
	}

	@Override
	public void topLeftClick(View view) {
		super.topLeftClick(view);
		umengOnEvent(R.string.driverhistory_back);
	}

	@Override
	public void topRightClick(View view) {
		// The flag is flipped first, so that the toolbar and the adapter both follow the new mode.
		editFlag = !editFlag;
		showEditView();
		orderAdapter.setEditFlag(editFlag);
	}

	private void showEditView() {
		if (editFlag) {
			delBtn.setVisibility(View.VISIBLE);
			showTopRightTextButton(R.string.setline_cancel_level);
			umengOnEvent(R.string.driverhistory_edit);
		} else {
			delBtn.setVisibility(View.GONE);
			showTopRightTextButton(R.string.setline_topright_level2);
			umengOnEvent(R.string.driverhistory_editcancel);
		}
	}

	public void delLineOnclick(View view) {
		if (orderAdapter != null) {
			umengOnEvent(R.string.driverhistory_delete);
			final List<String> list = orderAdapter.getSelected();
			// With nothing selected, only a hint is shown. Otherwise deletion waits for the
			// dialog's confirm button, whose listener captures the final list.
			if (list.size() == 0) {
				makeToast(R.string.empty_order_hint_end);
			} else {
				AlertUtils.showDialog(HistoryOrderActivity.this, R.string.comfirm_delorder_hint,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								deleteData(list);
							}
						});
			}
		}
	}

	private void deleteData(List<String> list) {
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		// IdentityHashMap compares keys by reference, so each new String is a separate key even
		// though the text is the same. Ids "11" and "12" give two "orderIds" entries, whereas a
		// literal key would collapse them into one.
		for ( int i = 0; i<list.size();i++) {
			map.put(new String("orderIds"), list.get(i));
		}
		requestData(Delete, "http://203.0.113.10/YueYueRideServer/api/driver/history", 2,
				BaseBean.class, HistoryOrderActivity.this, map);
	}

	private void loadData(final int nowPage, final int requestCode) {
		// Nothing is requested until the location callback fires; the page and the code come from
		// the captured parameters, not the field.
		LocationUtils.getInstance().getMyLocation(
				new LocationUtils.OnMyLocationListener() {
					
					@Override
					public void OnLocated(LatLng pt) {
						double lat = pt.latitude;
						double lng = pt.longitude;
						IdentityHashMap<String, String> params = new IdentityHashMap<String, String>();
						params.put("lng", lng + "");
						params.put("lat", lat + "");
						params.put("nowPage", nowPage + "");			
						requestData(requestCode, "http://203.0.113.10/YueYueRideServer/api/driver/history",
								1, DriverOrderBean.class,
								HistoryOrderActivity.this, params);
					}
				});
	}

	@Override
	public void getResponse(BaseBean baseBean) {
		if (baseBean.getRequestCode() == Delete) {
			// Only status "1" triggers a reload of page 1; any other status leaves the list
			// unchanged.
			if (baseBean.getStatus().equals("1")) {
				nowPage = 1;
				loadData(nowPage, Refresh);
			}
		} else {
			// Any response whose code is not Delete is cast to DriverOrderBean.
			DriverOrderBean driverOrderBean = (DriverOrderBean) baseBean;
			final List<OrderInfo> data = driverOrderBean.getData().getOrders();
			if (baseBean.getRequestCode() == Refresh) {
				orderAdapter.setHistoryData(data, false);
				mPullToRefreshView.onHeaderRefreshComplete("更新于:"+ new Date().toLocaleString());
			} else if (baseBean.getRequestCode() == Add) {
				orderAdapter.setHistoryData(data, true);
				mPullToRefreshView.onFooterRefreshComplete();
			}
			// Runs after both a replace and an append, counting the adapter's rows after the
			// update.
			setEmptyDisplay();
		}
	}
	
	private void setEmptyDisplay() {
		if (orderAdapter.getCount() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		}else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		nowPage = 1;
		loadData(nowPage, Refresh);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: after a header refresh nowPage is 1, and two footer pulls then request pages 2
		// and 3.
		nowPage += 1;
		loadData(nowPage, Add);
	}
}
