/*
 * Lists the passenger's past orders page by page and lets them be deleted in an edit mode. Loads
 * use request code 0 and deletes use request code 1. getResponse splits on that code: after a
 * delete it replaces the list, and otherwise it replaces or appends according to refresh, which
 * records whether the pending load came from a header pull (1), a footer pull (2) or neither (0).
 * nowPage tracks the last requested page and returns to 1 on every reload from the top. While
 * editing, pull gestures finish at once without loading, so the selectable rows stay in place.
 */
package cynemex.yueyue.ride.passenger.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;

import cynemex.ride.base.BaseBean;
import cynemex.ride.base.PullToRefreshListViewActivity;
import cynemex.ride.utils.LogUtils;
import cynemex.ride.utils.ToastUtils;
import cynemex.ride.widgets.PullToRefreshView;
import cynemex.userframe.user.utils.AnimUtils;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.passenger.bean.OrderHistoryBean;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;

/**
 * 乘客的历史订单查询
 **/
public class OrderhistoryActivity extends PullToRefreshListViewActivity {

	private HistoryAdapter mAdapter;
	
	private int nowPage=1;

	private View tvNull;

	private View mDelete;
	

	public static void actionStart(Activity context ) {
		Intent intent = new Intent(context, OrderhistoryActivity.class);
		context.startActivity(intent);
		AnimUtils.setAnim(context, true);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_orderhistory);
		showModuleTitle(R.string.order_history);
		showTopRightTextButton(R.string.order_edit);
		showRefreshView();
		mDelete = findViewById(R.id.btn_delete);

		mAdapter = new HistoryAdapter(this, new ArrayList<OrderInfo>());
		View view = LayoutInflater.from(this).inflate(R.layout.layout_list_divider, null);
		// Header and footer are added before setAdapter, which older platform versions require.
		mListView.addHeaderView(view);
		mListView.addFooterView(LayoutInflater.from(this).inflate(R.layout.layout_list_divider, null));// 表尾另用一个 View
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mAdapter);

		loadData(nowPage);
		tvNull = findViewById(R.id.layoutNull);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		umengOnEventBegin(R.string.passengerhistory_time);
	}
	@Override
	protected void onPause() {
		super.onPause();
		umengOnEventEnd(R.string.passengerhistory_time);
	}

	private void loadData(int page) {
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		map.put("nowPage",String.valueOf(page));
		requestData(0, "http://203.0.113.10/YueYueRideServer/api/passenger/history", 1,OrderHistoryBean.class, this, map);
	}

	@Override
	public void getResponse(BaseBean baseBean) {
		if (baseBean != null) {
			if (baseBean.getRequestCode() == 1) {
				ToastUtils.getInstance().toast("删除成功！");
				handleDeleteReturn(baseBean);
			} else {
				handleHistoryList(baseBean);
			}
		}
	}

	/**
	 * A delete response carries a fresh order list, so paging restarts at 1 and the adapter's list
	 * is replaced.
	 */
	private void handleDeleteReturn(BaseBean baseBean) {
		OrderHistoryBean listBean = (OrderHistoryBean) baseBean;
		List<OrderInfo> list = listBean.getData().getOrders();
		nowPage = 1;
		mAdapter.setData(list);
	}

	private void handleHistoryList(BaseBean baseBean) {
		OrderHistoryBean listBean = (OrderHistoryBean) baseBean;
		List<OrderInfo> list = listBean.getData().getOrders();
		// refresh is consumed here: 2 appends the next page and any other value replaces the list,
		// and each pull state goes back to 0 once its indicator is closed.
		if (refresh == 2) {
			mAdapter.addData(list);
			mPullToRefreshView.onFooterRefreshComplete();
			refresh = 0;
		} else {
			mAdapter.setData(list);
			if (refresh == 1) {
				mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
				mPullToRefreshView.onHeaderRefreshComplete();
				refresh = 0;
			}
			// The empty-state view is updated only when the list is replaced; appending an empty
			// page leaves it as it was.
			setIfNullDisplay(list);
		}
	}
	
	private void setIfNullDisplay(List<OrderInfo> list) {
		if(list.size()  == 0){
			tvNull.setVisibility(View.VISIBLE);
		}else{
			tvNull.setVisibility(View.GONE);
		}
	}

	private boolean ifEdit;
	
	@Override
	public void topRightClick(View view) {
		// Each tap flips edit mode, and the delete button and the adapter's selection mode follow
		// the new state.
		ifEdit =!ifEdit;
		if(ifEdit){
			umengOnEvent(R.string.passengerhistory_edit);
			showTopRightTextButton(R.string.cancel_level);
			mDelete.setVisibility(View.VISIBLE);
			mAdapter.setIfEdit(true);
		}else{
			umengOnEvent(R.string.passengerhistory_editcancel);
			showTopRightTextButton(R.string.order_edit);
			mDelete.setVisibility(View.GONE);
			mAdapter.setIfEdit(false);
		}
	}
	
	@Override
	public void topLeftClick(View view) {
		super.topLeftClick(view);
		AnimUtils.setAnim(this,false);
		umengOnEvent(R.string.passengerhistory_back);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnimUtils.setAnim(this,false);
	}

	private int refresh;

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if(ifEdit){
			mPullToRefreshView.onHeaderRefreshComplete();
			return;
		}
		refresh = 1;
		nowPage =1;
		loadData(nowPage);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if(ifEdit){
			mPullToRefreshView.onFooterRefreshComplete();
			return;
		}
		refresh = 2;
		// The page number advances before the request, so each footer pull asks for the page after
		// the last one requested.
		nowPage++;
		loadData(nowPage);
	}
	
	public void btnDelete(View v){
		umengOnEvent(R.string.passengerhistory_delete);
		ArrayList<OrderInfo> list = mAdapter.getDeleteOrder();
		// Nothing is sent when no order is checked; a toast asks for a selection instead.
		if(list.size() != 0){
			IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
			// IdentityHashMap 允许多个同名的 "orderIds" 键
			for(int i=0;i<list.size();i++){
				// A fresh String is needed for each entry because IdentityHashMap compares keys by
				// reference; reusing the literal "orderIds" would give one shared key, and only
				// the last id would remain.
				map.put(new String("orderIds"), list.get(i).getId());
			}
			LogUtils.log(map.toString());
			requestData(1, "http://203.0.113.10/YueYueRideServer/api/passenger/history", 2,OrderHistoryBean.class, this, map);
		}else{
			ToastUtils.getInstance().toast("请勾选需要删除的订单");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 5 reloads the list from page 1.
		if(requestCode == 5){
			nowPage=1;
			loadData(nowPage);
		}
	}
	

}
