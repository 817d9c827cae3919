/*
 * Shows the driver's paged bill history with pull-to-refresh. onCreate builds the adapter and
 * sends request code 0. A header pull sends code 1 for page 1, and a footer pull sends code 2 for
 * the next page. One callback routes each response by its code: code 2 appends rows, the other
 * codes replace them and update the empty hint. hideLoading then closes the indicator that belongs
 * to that code. nowPage, maxPage and requestCode hold the state shared by these paths.
 */
package cynemex.yueyue.ride.driver.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;

import cynemex.ride.base.BaseBean;
import cynemex.ride.base.PullToRefreshListViewActivity;
import cynemex.ride.base.ResponseCallback;
import cynemex.ride.utils.RequestUtils;
import cynemex.ride.utils.ToastUtils;
import cynemex.ride.widgets.PullToRefreshView;
import cynemex.userframe.user.utils.AnimUtils;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.driver.bean.PaymentInfo;
import cynemex.yueyue.ride.driver.bean.PaymentsBean;
import cynemex.yueyue.ride.driver.bean.PaymentsList;

public class BillAty extends PullToRefreshListViewActivity {

	private BillAdapter mAdapter;
	private int nowPage = 1;
	private int maxPage = 1;
	/**
	 * Code of the pull in progress (1 header, 2 footer, 0 none); getFail reads this field because
	 * its callback has no response to take a code from.
	 */
	private int requestCode;
	private View parent;

	private View mLoading;
	private ImageView loadImg;
	private View layEmpty;

	public static void actionStart(Activity context) {
		Intent mIntent = new Intent(context, BillAty.class);
		context.startActivity(mIntent);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		parent = getLayoutInflater().inflate(R.layout.activity_bill, null);
		setContentView(parent);
		initUI();
		getData(0);
	}

	private void getData(int requestCode) {
		IdentityHashMap<String, String> params = new IdentityHashMap<String, String>();
		params.put("nowPage", String.valueOf(nowPage));
		RequestUtils.requestData(requestCode,
				"http://203.0.113.10/YueYueRideServer/api/driver/payments",
				1, PaymentsBean.class, callBack,
				params, BillAty.this);
	}

	private ResponseCallback callBack = new ResponseCallback() {

		@Override
		public void getResponse(BaseBean baseBean) {
			int code = baseBean.getRequestCode();
			PaymentsBean bean = (PaymentsBean) baseBean;
			PaymentsList data = bean.getData();
			// maxPage is taken from every response so that onFooterRefresh can stop at the last
			// page.
			maxPage = data.getMaxPages();
			List<PaymentInfo> list = data.getPayments();
			setDisplay(list, code);
			hideLoading(code);
		}
		@Override
		public void getFail(){
			if (requestCode == 2) {// 加载更多失败，页码退回
				nowPage--;
			}
			hideLoading(requestCode);
		}
	};

	private void setDisplay(List<PaymentInfo> list, int code) {
		if (code == 2) {
			mAdapter.setData(list, true);
		} else {
			mAdapter.setData(list, false);
			setEmpty(list.size());
		}
	}
	
	private void setEmpty(int size) {
		if(size == 0) {
			layEmpty.setVisibility(View.VISIBLE);
		}else {
			layEmpty.setVisibility(View.GONE);
		}
		
	}

	private void hideLoading(int code) {
		// Codes 1 and 2 close the header or footer refresh and clear requestCode; any other code
		// comes from the initial load, so the full-screen loading layout is hidden instead.
		if (code == 1) {
			mPullToRefreshView.onHeaderRefreshComplete("更新于:"
					+ new Date().toLocaleString());
			mPullToRefreshView.onHeaderRefreshComplete();
			requestCode = 0;

		} else if (code == 2) {
			mPullToRefreshView.onFooterRefreshComplete();
			requestCode = 0;
		} else {
			mLoading.setVisibility(View.GONE);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		nowPage = 1;
		requestCode = 1;
		getData(requestCode);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		nowPage++;
		// Example: with maxPage 3 and nowPage 3, the increment gives 4. That is pulled back to 3,
		// the footer is closed and a no-more-data toast is shown, with no request sent.
		if(nowPage>maxPage) {
			nowPage = maxPage;
			mPullToRefreshView.onFooterRefreshComplete();
			ToastUtils.getInstance().toast("没有更多数据");
		}else {
			requestCode = 2;
			getData(requestCode);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// AnimUtils.rotateAnim is applied to loadImg on every resume, and onDestroy clears it
		// before the superclass call.
		AnimUtils.rotateAnim(loadImg,this);
	}

	@Override
	protected void onDestroy() {
		AnimUtils.clearAnim(loadImg);
		super.onDestroy();
	}

	private void initUI() {
		showModuleTitle(R.string.bill_title);
		showRefreshView();

		mLoading = findViewById(R.id.layLoading);
		loadImg = (ImageView) findViewById(R.id.loadImg);
		// The adapter gets its own empty ArrayList, which setData fills and clears in place.
		mAdapter = new BillAdapter(this, new ArrayList<PaymentInfo>());
		mListView.setAdapter(mAdapter);
		
		layEmpty = findViewById(R.id.layEmpty);
	}

}
