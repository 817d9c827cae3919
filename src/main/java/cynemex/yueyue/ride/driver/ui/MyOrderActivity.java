/*
 * Lists the driver's current orders page by page and sends the device location with every request.
 * loadData waits for a location fix, puts lng, lat and nowPage into the shared map and requests
 * with code 0. getResponse appends the returned orders to myOrderLists, creating the adapter on
 * page 1 and only notifying it on later pages. Pulling the header resets to page 1 and pulling the
 * footer advances nowPage. A GrabUtils listener, registered in onCreate and cleared in onDestroy,
 * reloads when onRecived fires and swaps in an updated order when onArrived fires.
 */
package cynemex.yueyue.ride.driver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;

import cynemex.ride.base.BaseBean;
import cynemex.ride.base.PullToRefreshListViewActivity;
import cynemex.ride.utils.LocationUtils;
import cynemex.ride.widgets.PullToRefreshView;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.driver.bean.DriverOrderBean;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;
import cynemex.yueyue.ride.utils.GrabUtils;

public class MyOrderActivity extends PullToRefreshListViewActivity {

	/**
	 * Reused across requests. The keys are string literals, which are the same instance each time,
	 * so each put replaces the earlier value instead of adding a second entry.
	 */
	IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();

	private double lng = 0, lat = 0;
	/**
	 * One-based page index sent as nowPage; reset to 1 before every full reload.
	 */
	private int nowPage = 1;
	/**
	 * Holds every page loaded so far; cleared before page 1 is requested again.
	 */
	private List<OrderInfo> myOrderLists = new ArrayList<OrderInfo>();
	private OrderAdapter orderAdapter;
	private LinearLayout emptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order0);
		// Sets the listener on the GrabUtils singleton; onDestroy sets it back to null.
		GrabUtils.getInstance().setOnListListener(listLis);
		initUI();
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		umengOnEventBegin(R.string.drivermyorder_time);
	}

	@Override
	protected void onPause() {
		super.onPause();
		umengOnEventEnd(R.string.drivermyorder_time);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GrabUtils.getInstance().setOnListListener(null);
	}

	@Override
	public void topLeftClick(View view) {
		super.topLeftClick(view);
		umengOnEvent(R.string.drivermyorder_back);
	}

	private void initUI() {
		showModuleTitle(R.string.my_order_title);
		showRefreshView();
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		findViewById(R.id.btnHistory).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyOrderActivity.this, HistoryOrderActivity.class));
				umengOnEvent(R.string.drivermyorder_history);
			}
		});
		View view = LayoutInflater.from(this).inflate(R.layout.layout_list_divider, null);
		mListView.addHeaderView(view);
		mListView.addFooterView(view);
	}

	private void loadData() {
		// Nothing is sent until OnLocated fires; the coordinates go out as decimal strings.
		LocationUtils.getInstance().getMyLocation(new LocationUtils.OnMyLocationListener() {

			@Override
			public void OnLocated(LatLng latLng) {
				lat = latLng.latitude;
				lng = latLng.longitude;
				map.put("lng", lng + "");
				map.put("lat", lat + "");
				map.put("nowPage", nowPage + "");
				requestData(0, "http://203.0.113.10/YueYueRideServer/api/driver/orderList", 1, DriverOrderBean.class,
						MyOrderActivity.this, map);
			}
		});
	}

	@Override
	public void getResponse(BaseBean baseBean) {
		// Header refresh is marked complete on every response, labelled with the current time.
		mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
		if (baseBean.getRequestCode() == 0) {
			DriverOrderBean driverOrderBean = (DriverOrderBean) baseBean;
			// Appends rather than replaces, so page 2 follows page 1; callers clear the list
			// before reloading page 1.
			myOrderLists.addAll(driverOrderBean.getData().getOrders());
			// Later pages reuse the adapter. Page 1 builds a new one over myOrderLists and also
			// makes it the item click listener.
			if (nowPage > 1) {
				orderAdapter.setFirstTemp(true);
				orderAdapter.notifyDataSetChanged();
			} else {
				orderAdapter = new OrderAdapter(MyOrderActivity.this, myOrderLists, 3);
				orderAdapter.setPage(1);
				mListView.setAdapter(orderAdapter);
				orderAdapter.setFirstTemp(true);
				mListView.setOnItemClickListener(orderAdapter);
			}
			// Judged on the whole list, so only an empty first page shows emptyLayout and hides
			// the list.
			if (myOrderLists.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
				mPullToRefreshView.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.GONE);
				mPullToRefreshView.setVisibility(View.VISIBLE);
			}
			mPullToRefreshView.onFooterRefreshComplete();
		} else if (baseBean.getRequestCode() == 1) {
			if (baseBean.getStatus().equals("1")) {
				nowPage = 1;
				myOrderLists.clear();
				loadData();
			}
		}
	}

	private GrabUtils.StatusListener listLis = new GrabUtils.StatusListener() {

		@Override
		public void onRecived(String orderId, int newCount) {
			// A received order makes the loaded pages stale, so the list is cleared and the
			// adapter notified before reloading, keeping old rows off screen during the request.
			nowPage = 1;
			myOrderLists.clear();
			if (orderAdapter != null) {
				orderAdapter.notifyDataSetChanged();
			}
			loadData();
		}

		@Override
		public void onNew(String orderId, int newCount) {

		}

		@Override
		public void onCancel(String orderId, int newCount) {

		}

		@Override
		public void onGrab(String orderId) {

		}

		@Override
		public void onArrived(OrderInfo orderInfo) {
			if (mListView != null) {
				// Searches by order id; the first match is replaced with the new OrderInfo and the
				// search stops. With no match the list is left unchanged.
				for (int i = 0; i < myOrderLists.size(); i++) {
					OrderInfo newOrder = myOrderLists.get(i);
					if (newOrder.getId().equals(orderInfo.getId())) {
						myOrderLists.set(i, orderInfo);
						orderAdapter.notifyDataSetChanged();
						return;
					}
				}
			}

		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		super.onFooterRefresh(view);
		// Advances the page before loading; getResponse appends the results.
		nowPage++;
		loadData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		umengOnEvent(R.string.drivermyorder_refresh);
		// Same reset as onRecived: first page, empty list, adapter notified, then reload.
		nowPage = 1;
		myOrderLists.clear();
		if (orderAdapter != null) {
			orderAdapter.notifyDataSetChanged();
		}
		loadData();
	}
}
