/*
 * Shows a driver's profile header above a pull-to-refresh list of comments. onCreate builds the
 * header views and adapter, fills the header from the DriverInfo extra with a comment count of 0,
 * then requests the full profile with request code INFO. getResponse branches on the request code:
 * INFO fills all three header sections and loads the first comment page, REFRESH reloads page 1,
 * and MORE appends the next page. nowPage tracks the last comment page loaded and drives which
 * page the footer asks for. initUI must run before getExtra, because setDisplay writes into holder
 * and tvCount, which findHeadView creates.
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
import cynemex.yueyue.ride.driver.bean.DriverInfo;
import cynemex.yueyue.ride.evaluate.CommentDetailBean;
import cynemex.yueyue.ride.evaluate.CommentDetailInfo;
import cynemex.yueyue.ride.order.bean.PassengerDriverBean;
import cynemex.yueyue.ride.order.bean.PassengerDriverInfo;
import cynemex.yueyue.ride.utils.TextUtils;

public class DriverInfoAty extends PullToRefreshListViewActivity {

	/**
	 * Request codes passed to requestData and read back in getResponse to tell the three responses
	 * apart.
	 */
	public static final int INFO = 0;
	public static final int REFRESH = 1;
	public static final int MORE = 2;
	
	/**
	 * Advanced only when a MORE response arrives, so a footer request that gets no response asks
	 * for the same page next time.
	 */
	private int nowPage = 1;
	private View headView;
	private InfoHolder holder;
	/**
	 * Index 0 is the route text, 1 the ID card badge, 2 the vehicle licence badge; setLay2 relies
	 * on this order.
	 */
	private ArrayList<TextView> viewList;
	private CommentAdpater mAdpater;
	private ArrayList<CommentDetailInfo> commentList;
	private String driverId;
	private TextView tvCount;
	private PassengerDriverInfo info;
	private TextView tvMore;
	
	/**
	 * Starts this screen with the driver under the "DriverInfo" key, the key getExtra reads back
	 * as a Serializable extra.
	 */
	public static void actionStart(Activity context, DriverInfo info){
		Intent intent = new Intent(context, DriverInfoAty.class);
		intent.putExtra("DriverInfo", info);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_driverinfo);
		
		initUI();
		getExtra();
		loadData();
	}

	private void loadData() {
		commentList = new ArrayList<CommentDetailInfo>();
		requestInfo(driverId);
	}
	
	@Override
	public void getResponse(BaseBean baseBean) {
		
		if (baseBean.getRequestCode() == INFO) {
			PassengerDriverBean bean = (PassengerDriverBean) baseBean;
			info = bean.getData();
			// Page 1 makes the adapter replace its rows with the comments embedded in the profile.
			setDisplay(info, 1);
		}
		else if (baseBean.getRequestCode() == REFRESH) {
			// Reset before setLay3 so the adapter replaces rather than appends.
			nowPage = 1;
			ArrayList<CommentDetailInfo> list = 
					((CommentDetailBean)baseBean).getData();
			setLay3(list, nowPage);
			mPullToRefreshView.onHeaderRefreshComplete();
			
		}
		else if (baseBean.getRequestCode() == MORE) {
			// Incremented first so the adapter sees a page above 1 and appends, e.g. nowPage 1,
			// the footer asks for page 2, the response makes nowPage 2 and the new rows are added.
			nowPage++;
			ArrayList<CommentDetailInfo> list = 
					((CommentDetailBean)baseBean).getData();
			setLay3(list, nowPage);
			mPullToRefreshView.onFooterRefreshComplete();
		}
		
	}

	private void requestInfo(String driverId) {
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		map.put("driverId", driverId);
		requestData(INFO, "http://203.0.113.10/YueYueRideServer/api/passenger/driverinfo", 1, PassengerDriverBean.class, this, map );
		AlertUtils.dismissDailog();
	}
	
	private void requestComment(String driverId, int nowPage, int requestCode){
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		map.put("driverId", driverId);
		// The page number is sent as decimal text.
		map.put("nowPage", String.valueOf(nowPage));
		requestData(requestCode, "http://203.0.113.10/YueYueRideServer/api/passenger/driverinfo/comment", 1, CommentDetailBean.class, this, map );
		AlertUtils.dismissDailog();

	}
	
	private void initUI() {
		showModuleTitle(R.string.title_driverinfo);
		showRefreshView();
		tvMore = (TextView) findViewById(R.id.tvMore);
		findHeadView();
		findListView();
	}

	private void findHeadView() {
		// Inflated with no parent because findListView attaches it as the list header, so
		// findHeadView must run before findListView.
		headView = getLayoutInflater().inflate(R.layout.activity_driverinfo_headview, null);
		findLay1(headView);
		findLay2(headView);
		findLay3(headView);
	}

	private void findListView() {
		// The header is added before setAdapter, which older ListView versions require.
		mListView.addHeaderView(headView);
		mAdpater = new CommentAdpater(this, new ArrayList<CommentDetailInfo>());
		mListView.setAdapter(mAdpater);
		
	}

	private void getExtra() {
		// The activity must be started with this extra, as actionStart does; without it info is
		// null and getId throws.
		DriverInfo info = (DriverInfo) getIntent().getSerializableExtra("DriverInfo");
		driverId = info.getId();
		setDisplay(info);
	}
	
	private void setDisplay(DriverInfo info) {
		MyBitmapUtil2.getInstance(this).setBitmap(
				holder.imgHead, info.getMyPic());
		TextUtils.setText(holder.tvName, info.getName());
		holder.rBar.setRating((float) info.getScore());
		// validated must be integer text; 2 gives the verified icon, any other value the
		// unverified one.
		int validated = Integer.valueOf(info.getValidated());
		setVerify(validated);
		// Placeholder count until the INFO response brings the real total.
		TextUtils.setText(tvCount, R.string.driverinfo_count, "0");
	}

	private void setVerify(int validated) {
		if (validated == 2) {
			holder.imgVetify.setImageResource(R.drawable.profile_vetify);
		}else{
			holder.imgVetify.setImageResource(R.drawable.profile_not_vetify);
		}
	}

	/**
	 * Verified only when both statuses are 2, e.g. ID card 2 and licence 0 gives the unverified
	 * icon.
	 */
	private void setVerify(PassengerDriverInfo info) {
		int valid1 = Integer.valueOf(info.getIdCardValid());
		int valid2 = Integer.valueOf(info.getVehicleLicValid());
		if (valid1 == 2 && valid2 == 2) {
			holder.imgVetify.setImageResource(R.drawable.profile_vetify);
		}else{
			holder.imgVetify.setImageResource(R.drawable.profile_not_vetify);
		}
	}

	private void setDisplay(PassengerDriverInfo info, int page) {
		setLay1(info);
		setLay2(info);
		setLay3(info, page);
	}

	class InfoHolder{
		CircleImageView imgHead;
		TextView tvName;
		ImageView imgVetify;
		RatingBar rBar;
		TextView tvCarinfo;
		TextView tvOrder;
	}

	private void findLay1(View view){
		holder = new InfoHolder();
		holder.imgHead = (CircleImageView) view.findViewById(R.id.imgHead);
		holder.tvName = (TextView) view.findViewById(R.id.tvName);
		holder.imgVetify = (ImageView) view.findViewById(R.id.imgVetify);
		holder.rBar = (RatingBar) view.findViewById(R.id.rBar);
		holder.tvCarinfo = (TextView) view.findViewById(R.id.tvCarinfo);
		holder.tvOrder = (TextView) view.findViewById(R.id.tvOrder);
	}
	
	private void setLay1(PassengerDriverInfo info){
		MyBitmapUtil2.getInstance(this).setBitmap(
				holder.imgHead, info.getMyPic());
		TextUtils.setText(holder.tvName, info.getName());
		setVerify(info);
		holder.rBar.setRating((float) info.getScore());
		TextUtils.setText(holder.tvCarinfo, info.getPlateNum());
		// successNum is parsed to an int before formatting, so it must be integer text.
		TextUtils.setText(holder.tvOrder, R.string.driverinfo_order_count, 
				Integer.valueOf(info.getSuccessNum()).intValue(), 1.0F);
	}
	
	
	private void findLay2(View view){
		viewList = new ArrayList<TextView>();
		// Three header rows; the driverinfo_item array needs at least three titles.
		int[] resId = {R.id.item1,R.id.item2,R.id.item3};
		String[] title = getResources().getStringArray(R.array.driverinfo_item);
		View item;
		for (int i = 0; i < resId.length; i++) {
			item = view.findViewById(resId[i]);
			((TextView) item.findViewById(R.id.tvTitle)).setText(title[i]);
			TextView tvContent = (TextView) item.findViewById(R.id.tvContent);
			TextView tvVerify = (TextView) item.findViewById(R.id.tvVerify);
			// The first row shows free text (the route); the other two show a verification badge
			// instead.
			if (i == 0) {
				viewList.add(tvContent);
			}else{
				viewList.add(tvVerify);
			}
		}
	}

	private void setLay2(PassengerDriverInfo info) {
		
		// The badges are made visible here, once full profile data has arrived.
		viewList.get(1).setVisibility(View.VISIBLE);
		viewList.get(2).setVisibility(View.VISIBLE);
		
		TextUtils.setText(viewList.get(0), info.getRoute());
		setValidDisplay(viewList.get(1), Integer.valueOf(info.getIdCardValid()));
		setValidDisplay(viewList.get(2), Integer.valueOf(info.getVehicleLicValid()));
		
	}

	/**
	 * Maps a status to text and colour: 2 verified with cyan, 0 in progress with orange, any other
	 * value (e.g. 1) not verified with grey.
	 */
	private void setValidDisplay(TextView tv, int valid) {
		if (valid == 2) {
			TextUtils.setText(tv, R.string.verify_text_ok);
			tv.setBackgroundResource(R.drawable.verify_cyan_bg);
		}else if (valid == 0) {
			TextUtils.setText(tv, R.string.verify_text_ongoing);
			tv.setBackgroundResource(R.drawable.verify_orange_bg);
		}else{
			TextUtils.setText(tv, R.string.verify_text_not);
			tv.setBackgroundResource(R.drawable.verify_grey_bg);
		}
	}

	private void findLay3(View view){
		tvCount = (TextView) view.findViewById(R.id.tvCount);
		
	}
	
	/**
	 * The count comes from commentCnt, not the list size; an empty or null comment list switches
	 * tvMore to the load-all text, otherwise it shows load-more.
	 */
	private void setLay3(PassengerDriverInfo info, int page) {
		
		TextUtils.setText(tvCount, R.string.driverinfo_count, String.valueOf(info.getCommentCnt()));
		List<CommentDetailInfo> list = info.getComments();
		mAdpater.setData(list, page);
		if (list == null || list.size() == 0) {
			TextUtils.setText(tvMore, R.string.driverinfo_load_all);
		}else{
			TextUtils.setText(tvMore, R.string.driverinfo_load_more);
		}
		
	}
	
	/**
	 * Same list and tvMore handling as the profile version, used for REFRESH and MORE responses,
	 * which carry no total count.
	 */
	private void setLay3(List<CommentDetailInfo> list, int page) {
		mAdpater.setData(list, page);
		if (list == null || list.size() == 0) {
			TextUtils.setText(tvMore, R.string.driverinfo_load_all);
		}else{
			TextUtils.setText(tvMore, R.string.driverinfo_load_more);
		}
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down always restarts from page 1 with REFRESH.
		requestComment(driverId, 1, REFRESH);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Asks for the page after the last one loaded; nowPage itself changes only when the
		// response arrives.
		requestComment(driverId, nowPage+1, MORE);
	}


}
