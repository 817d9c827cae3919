/*
 * Rating screen that lets a passenger score a driver for an order, pick preset comment phrases and
 * optionally see a paid price. The intent's driverId, orderId and price are read first. initUI
 * then sizes views from the screen dimensions and picks the title by whether a price was given.
 * Phrases come from the CommentUtils cache or from request 0, and setList switches between bad and
 * good phrases on each rating change and reveals the evaluation area. Submit sends request 1 with
 * the score and checked phrase ids, and a reply with any other code marks the order evaluated
 * through OrderUtils and closes the screen.
 */
package cynemex.yueyue.ride.evaluate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BaseBean;
import cynemex.ride.utils.AlertUtils;
import cynemex.ride.utils.LogUtils;
import cynemex.ride.utils.StringUtil;
import cynemex.ride.utils.ToastUtils;
import cynemex.userframe.user.bean.CommentInfo;
import cynemex.userframe.user.bean.CommentTemp;
import cynemex.userframe.user.utils.CommentUtils;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.utils.JudgeUtils;
import cynemex.yueyue.ride.utils.OrderUtils;
import cynemex.yueyue.ride.utils.TextUtils;

public class EvaluateAty extends BaseActivity {

	private GridView mGrid;
	private RatingBar rStart;
	private GridAdapter mAdapter;
	private String driverId;
	private String orderId;

	private TextView tvNotice;
	private List<CommentInfo> badList, goodList;
	private float mScore;
	/**
	 * When this is empty, the screen is titled for rating the driver and the price row is hidden;
	 * otherwise it is titled for a completed payment and shows the price.
	 */
	private String price;
	/**
	 * The evaluation area, made visible by setList whenever a phrase list is shown.
	 */
	private View layoutEvaluate;

	public static void actionStart(Activity context, String driverId,
			String orderId, String price) {
		Intent intent = new Intent(context, EvaluateAty.class);
		intent.putExtra("driverId", driverId);
		intent.putExtra("orderId", orderId);
		intent.putExtra("price", price);
		context.startActivity(intent);
	}

	/**
	 * Overload without a price, so the screen opens in plain rating mode.
	 */
	public static void actionStart(Activity context, String driverId, String orderId) {
		Intent intent = new Intent(context, EvaluateAty.class);
		intent.putExtra("driverId", driverId);
		intent.putExtra("orderId", orderId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_evaluate_new);
		// getExtra must run before initUI, which reads price to choose the title and the price
		// row.
		getExtra();
		initUI();
		// Runs after initUI because setList uses mAdapter, tvNotice and layoutEvaluate.
		loadComment();
	}

	@Override
	public void topLeftClick(View view) {
		super.topLeftClick(view);
		umengOnEvent(R.string.passengerjudge_back);
	}

	/** 获取评价内容 **/
	private void loadComment() {
		List<CommentInfo> list = CommentUtils.getComment();
		if (!JudgeUtils.isEmpty(list)) {
			getAndSetList();
		} else {
			// Request code 0 asks for the phrase list; its reply is saved in getResponse.
			requestData(0, "http://203.0.113.10/RideServer/api/passenger/comment", 1, CommentBean.class, this,
					new IdentityHashMap<String, String>());
			AlertUtils.dismissDailog();
		}
	}

	/** 提交评价 **/
	private void submitComment(ArrayList<CommentInfo> list, float score) {
		LogUtils.log("score=" + score);
		// Keys are compared by reference, so each repeated "commentId" below stays a separate
		// entry.
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		map.put("driverId", driverId);
		map.put("orderId", orderId);
		map.put("score", String.valueOf(score));
		for (int i = 0; i < list.size(); i++) {
			LogUtils.log(i + ": " + list.get(i).getComment());
			map.put(new String("commentId"), list.get(i).getCid());
		}
		// Request code 1 is the submission; its reply ends the screen in getResponse.
		requestData(1, "http://203.0.113.10/RideServer/api/passenger/comment", 2, BaseBean.class, this, map);
	}

	/**
	 * 获取额外信息
	 */
	private void getExtra() {
		driverId = getIntent().getStringExtra("driverId");
		orderId = getIntent().getStringExtra("orderId");
		price = getIntent().getStringExtra("price");
	}

	/** 初始化控件 **/
	private void initUI() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();
		// The divider height is 6% of the screen height, for example 96 px on a 1600 px tall
		// screen.
		findViewById(R.id.divider).setLayoutParams(
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight * 6 / 100));

		// Width is 80% of the screen, for example 864 px on a 1080 px wide screen, and height
		// wraps the content; the same params object is set on both views below.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				screenWidth * 8 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
		findViewById(R.id.btnSubmit).setLayoutParams(params);
		findViewById(R.id.layoutEvaluate).setLayoutParams(params);
		((ImageView) findViewById(R.id.img1))
				.setImageResource(R.drawable.nav_cancel_bg);
		TextView tvPrice = (TextView) findViewById(R.id.tvPrice);
		if (StringUtil.isEmpty(price)) {
			showModuleTitle("评价车主");
			tvPrice.setVisibility(View.GONE);
		} else {
			showModuleTitle("支付成功");
			TextUtils.setTextPrice(tvPrice, R.string.pay_price, price);
		}
		mGrid = (GridView) findViewById(R.id.gridView);
		mAdapter = new GridAdapter(this, new ArrayList<CommentInfo>());
		mGrid.setAdapter(mAdapter);
		mGrid.setOnItemClickListener(mAdapter);
		rStart = (RatingBar) findViewById(R.id.rStar);
		// Seeds mScore with the layout's initial rating, so the list chosen when phrases load
		// matches the bar before the user touches it.
		mScore = rStart.getRating();
		tvNotice = (TextView) findViewById(R.id.tvNotice);

		rStart.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				mScore = rating;
				setList(rating);
			}
		});
		// setList calls methods on this view, so it must be assigned before any phrase list is
		// shown.
		layoutEvaluate = findViewById(R.id.layoutEvaluate);

	}

	/** 点击事件处理 **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			umengOnEvent(R.string.passengerjudge_cancel);
			finish();
			break;
		case R.id.btnSubmit:
			// Unlike EvaluateActivity, submit does not wait for a rating change, so the bar's
			// current value is sent as is, including its initial rating.
			umengOnEvent(R.string.passengerjudge_finish);
			ArrayList<CommentInfo> list = mAdapter.getCheckedId();
			float score = rStart.getRating();
			submitComment(list, score);
			break;
		default:
			break;
		}
	}

	@Override
	public void getResponse(BaseBean baseBean) {

		if (baseBean != null) {
			if (baseBean.getRequestCode() == 0) {
				CommentBean bean = (CommentBean) baseBean;
				List<CommentTemp> list = bean.getData();

				// 保存列表
				CommentUtils.saveComment(list);
				getAndSetList();
			} else {
				ToastUtils.getInstance().toast("感谢您的中肯评价，订单已放入历史订单中");
				// Records the evaluated order through OrderUtils; no activity result is set here.
				OrderUtils.getInstance().onEvaluated(orderId);
				finish();
			}
		}
	}

	/** 获取评价列表 **/
	private void getAndSetList() {
		badList = CommentUtils.getBadComment();
		goodList = CommentUtils.getGoodComment();
		setList(mScore);
	}

	/** 切换评语列表 **/
	private void setList(float score) {
		// Ratings up to 2 show the bad phrases and other ratings show the good ones, so for
		// example 2.0 picks badList and 3.0 picks goodList.
		if (score <= 2) {
			mAdapter.setData(badList);
			TextUtils.setText(tvNotice, R.string.evaluate_text2);
		} else {
			mAdapter.setData(goodList);
			TextUtils.setText(tvNotice, R.string.evaluate_text3);
		}
		// Made visible on every call, so the area appears once phrases load or the rating changes.
		layoutEvaluate.setVisibility(View.VISIBLE);
	}
}
