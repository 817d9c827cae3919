/*
 * Shows a driver's profile to a passenger: it first fills the header from the DriverInfo passed in
 * the launch intent, then asks the server for full details, and on pull-to-refresh or load-more it
 * asks for pages of comments. Every server reply comes back through getResponse, which uses the
 * request code to pick the display method. driverId, pageNumber and the adapter are shared by
 * these callbacks, and pageNumber holds the last page shown, moving only once a reply arrives.
 * Views must be bound before any display method runs, which is why onCreate orders its calls as it
 * does.
 */
package cynemex.yueyue.ride.order.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import cynemex.ride.base.BaseBean;
import cynemex.ride.base.PullToRefreshListViewActivity;
import cynemex.ride.utils.AlertUtils;
import cynemex.ride.utils.MyBitmapUtil2;
import cynemex.ride.widgets.CircleImageView;
import cynemex.ride.widgets.PullToRefreshView;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.utils.TextUtils;
import cynemex.yueyue.ride.driver.bean.DriverInfo;
import cynemex.yueyue.ride.evaluate.CommentDetailBean;
import cynemex.yueyue.ride.evaluate.CommentDetailInfo;
import cynemex.yueyue.ride.order.bean.PassengerDriverBean;
import cynemex.yueyue.ride.order.bean.PassengerDriverInfo;

/**
 * 乘客-我的行程-司机信息
 */
public class DriverInfoAtyOld extends PullToRefreshListViewActivity {
	/**
	 * Request codes tag each call so getResponse can tell the replies apart; the three values 0, 1
	 * and 2 must stay distinct.
	 */
	public static final int REQUEST_DRIVER_INFO = 0;
	public static final int REQUEST_COMMENT_REFRESH = 1;
	public static final int REQUEST_COMMENT_MORE = REQUEST_COMMENT_REFRESH + 1;

	private String driverId;
	private CommentAdpater adapter;
	/**
	 * Last comment page shown; it starts at 1 because the driver-info reply already carries the
	 * first page of comments.
	 */
	private int pageNumber = 1;

	private ViewHolder viewHolder;
	/** 驾车路线、身份认证、车辆手续的显示 view */
	private ArrayList<TextView> verifyViews;
	private TextView countView;
	private TextView moreView;

	/**
	 * This is the entry point readIntent expects: it reads the DriverInfo extra under this same
	 * key and dereferences it with no null check.
	 */
	public static void start(Activity cxt, DriverInfo driverInfo) {
		Intent it = new Intent(cxt, DriverInfoAtyOld.class);
		it.putExtra("DriverInfo", driverInfo);
		cxt.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driverinfo_old);
		// Views are bound first because readIntent writes straight into viewHolder and countView;
		// readIntent must come before initData because it sets driverId.
		initViews();
		readIntent();
		initData();
	}


	private void initData() {
		comments = new ArrayList<CommentDetailInfo>();		// init data first
		requestDriverInfo(driverId);
	}


	@Override
	public void getResponse(BaseBean response) {
		// Only these three codes are handled; a reply with any other code is ignored.
		if (response.getRequestCode() == REQUEST_DRIVER_INFO) {
			passengerDriverInfo = ((PassengerDriverBean) response).getData();
			showDriverDetail(passengerDriverInfo, 1);
		} else if (response.getRequestCode() == REQUEST_COMMENT_REFRESH) {
			// A refresh always reloads page 1, so the counter goes back to 1.
			pageNumber = 1;
			CommentDetailBean bean = (CommentDetailBean) response;
			showCommentPage(bean.getData(), pageNumber);
			mPullToRefreshView.onHeaderRefreshComplete();
		} else if (response.getRequestCode() == REQUEST_COMMENT_MORE) {
			// The counter advances only when the page arrives: at 1, onFooterRefresh asks for page
			// 2, and this reply makes pageNumber 2.
			pageNumber++;
			CommentDetailBean bean = (CommentDetailBean) response;
			showCommentPage(bean.getData(), pageNumber);
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}


	private void requestDriverInfo(String driverId) {
		// IdentityHashMap compares keys by reference; each key here is a different literal, so it
		// acts as a plain map.
		IdentityHashMap<String, String> params = new IdentityHashMap<String, String>();
		params.put("driverId", driverId);
		requestData(REQUEST_DRIVER_INFO, "http://203.0.113.10/YueYueRideServer/api/passenger/driverinfo", 1,
				PassengerDriverBean.class, this, params);
		AlertUtils.dismissDailog();
	}

	private void requestComments(String driverId, int nowPage, int requestCode) {
		IdentityHashMap<String, String> params = new IdentityHashMap<String, String>();
		params.put("driverId", driverId);
		// The page index is sent to the server as a decimal string.
		params.put("nowPage", String.valueOf(nowPage));
		requestData(requestCode, "http://203.0.113.10/YueYueRideServer/api/passenger/driverinfo/comment", 1,
				CommentDetailBean.class, this, params);
		AlertUtils.dismissDailog();
	}


	private void initViews() {
		showModuleTitle(R.string.title_driverinfo);
		showRefreshView();
		bindViews();
		initCommentItems();
		initCommentList();
	}

	private PassengerDriverInfo passengerDriverInfo;
	private ArrayList<CommentDetailInfo> comments;

	private void readIntent() {
		Intent it = getIntent();
		DriverInfo driverInfo = (DriverInfo) it.getSerializableExtra("DriverInfo");
		driverId = driverInfo.getId();
		showDriverInfo(driverInfo);
	}

	/** 先显示 {@link DriverInfo} 里面的少量信息 */
	private void showDriverInfo(DriverInfo driverInfo) {		// 显示少量信息
		MyBitmapUtil2.getInstance(this).setBitmap(viewHolder.headImage, driverInfo.getMyPic());
		TextUtils.setText(viewHolder.nameView, driverInfo.getName());
		viewHolder.ratingBar.setRating((float) driverInfo.getScore());
		setVerifyIcon(Integer.valueOf(driverInfo.getValidated()));
		// The comment count shows 0 until the server's details replace it in showComments.
		TextUtils.setText(countView, R.string.driverinfo_count, "0");
	}

	private void setVerifyIcon(int validated) {
		if (validated == 2)			// 2-认证通过
			viewHolder.verifyImage.setImageResource(R.drawable.profile_vetify);
		else 						// 其他-未通过
			viewHolder.verifyImage.setImageResource(R.drawable.profile_not_vetify);
	}

	private void showVerifyStatus(PassengerDriverInfo driver) {
		int idCardValid = Integer.valueOf(driver.getIdCardValid());
		int vehicleLicValid = Integer.valueOf(driver.getVehicleLicValid());
		// The badge counts as verified only when both the ID card and the vehicle licence are at
		// status 2; for example, 2 and 0 give the not-verified icon.
		if (idCardValid == 2 && vehicleLicValid == 2)
			viewHolder.verifyImage.setImageResource(R.drawable.profile_vetify);
		else
			viewHolder.verifyImage.setImageResource(R.drawable.profile_not_vetify);
	}

	/** 从服务器上获取到数据时显示司机的详细信息、路线、认证和评论 */
	private void showDriverDetail(PassengerDriverInfo driver, int pageNumber) {					// 显示详细信息
		showBasicInfo(driver);
		showRouteAndVerify(driver);
		showComments(driver, pageNumber);
	}

	class ViewHolder {
		CircleImageView headImage;
		TextView nameView;
		ImageView verifyImage;		// 认证图标显示
		RatingBar ratingBar;
		TextView carInfoView;
		TextView orderView;
	}

	private void bindViews() {
		viewHolder = new ViewHolder();
		viewHolder.headImage = (CircleImageView) findViewById(R.id.imgHead);
		viewHolder.nameView = (TextView) findViewById(R.id.tvName);
		viewHolder.verifyImage = (ImageView) findViewById(R.id.imgVetify);
		viewHolder.ratingBar = (RatingBar) findViewById(R.id.rBar);
		viewHolder.carInfoView = (TextView) findViewById(R.id.tvCarinfo);
		viewHolder.orderView = (TextView) findViewById(R.id.tvOrder);
	}

	private void showBasicInfo(PassengerDriverInfo driver) {
		MyBitmapUtil2.getInstance(this).setBitmap(viewHolder.headImage, driver.getMyPic());
		TextUtils.setText(viewHolder.nameView, driver.getName());
		showVerifyStatus(driver);
		viewHolder.ratingBar.setRating((float) driver.getScore());
		TextUtils.setText(viewHolder.carInfoView, driver.getPlateNum());
		// The order-count string takes two format arguments: the success count as an Integer and a
		// fixed 1.0F.
		TextUtils.setText(viewHolder.orderView, R.string.driverinfo_order_count,
				Integer.valueOf(driver.getSuccessNum()), 1.0F);
	}


	/** 初始化驾车路线、身份认证、车辆手续的 view 。先不设置内容 */
	private void initCommentItems() {
		verifyViews = new ArrayList<TextView>();
		// Three included item layouts in a fixed order; titles are matched by index, so the string
		// array needs at least three entries.
		int[] viewIds = {R.id.item1, R.id.item2, R.id.item3};
		String[] titles = getResources().getStringArray(R.array.driverinfo_item);
		for (int i=0; i < viewIds.length; i++) {
			View v = findViewById(viewIds[i]);
			((TextView)v.findViewById(R.id.tvTitle)).setText(titles[i]);
			TextView tvContext = (TextView) v.findViewById(R.id.tvContent);
			TextView tvVerify = (TextView) v.findViewById(R.id.tvVerify);
			// Item 0 keeps its content text for the route, and items 1 and 2 keep their verify
			// badge, so verifyViews holds route, ID card and vehicle papers at indexes 0, 1 and 2,
			// the order showRouteAndVerify relies on.
			if (i == 0)
				verifyViews.add(tvContext);
			else
				verifyViews.add(tvVerify);
		}
	}

	/** 显示驾车路线、身份认证、车辆手续 */
	private void showRouteAndVerify(PassengerDriverInfo driver) {
		// The two badges are made visible only once server data has arrived.
		verifyViews.get(1).setVisibility(View.VISIBLE);
		verifyViews.get(2).setVisibility(View.VISIBLE);
		TextUtils.setText(verifyViews.get(0), driver.getRoute());
		setVerifyText(verifyViews.get(1), Integer.valueOf(driver.getIdCardValid()));
		setVerifyText(verifyViews.get(2), Integer.valueOf(driver.getVehicleLicValid()));
	}

	private void setVerifyText(TextView tv, int verify) {
		// Status 2 is verified and 0 is in progress; any other value, for example 1, falls to the
		// grey not-verified badge.
		if (verify == 2) {
			TextUtils.setText(tv, R.string.verify_text_ok);
			tv.setBackgroundResource(R.drawable.verify_cyan_bg);
		} else if (verify == 0) {
			TextUtils.setText(tv, R.string.verify_text_ongoing);
			tv.setBackgroundResource(R.drawable.verify_orange_bg);
		} else {
			TextUtils.setText(tv, R.string.verify_text_not);
			tv.setBackgroundResource(R.drawable.verify_grey_bg);
		}
	}


	private void initCommentList() {
		countView = (TextView) findViewById(R.id.tvCount);
		moreView = (TextView) findViewById(R.id.tvMore);
		// Starts with an empty list so the list view has an adapter before any reply arrives;
		// mListView comes from the base activity.
		adapter = new CommentAdpater(this, new ArrayList<CommentDetailInfo>());
		mListView.setAdapter(adapter);
	}

	private void showComments(PassengerDriverInfo driver, int pageNumber) {
		TextUtils.setText(countView, R.string.driverinfo_count, String.valueOf(driver.getCommentCnt()));

		List<CommentDetailInfo> commentList = driver.getComments();
		// The page number goes to the adapter with the list; on this path getResponse always
		// passes 1.
		adapter.setData(commentList, pageNumber);

		// An empty or null page shows the all-loaded text; otherwise the load-more text stays.
		if (commentList == null || commentList.size() == 0)
			TextUtils.setText(moreView, R.string.driverinfo_load_all);
		else
			TextUtils.setText(moreView, R.string.driverinfo_load_more);
	}

	/** 刷新/加载更多，显示列表 */
	private void showCommentPage(List<CommentDetailInfo> commentList, int pageNumber) {
		// Same handling as showComments, but the comment count is left as it is.
		adapter.setData(commentList, pageNumber);
		if (commentList == null || commentList.size() == 0)
			TextUtils.setText(moreView, R.string.driverinfo_load_all);
		else
			TextUtils.setText(moreView, R.string.driverinfo_load_more);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {		// 刷新评论
		// A refresh always asks for page 1 under the refresh code.
		requestComments(driverId, 1, REQUEST_COMMENT_REFRESH);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {		// 评论加载更多
		// Asks for the page after the last one shown; pageNumber itself is advanced later, in
		// getResponse.
		requestComments(driverId, pageNumber + 1, REQUEST_COMMENT_MORE);
	}

}
