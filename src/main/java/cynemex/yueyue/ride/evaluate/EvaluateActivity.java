/*
 * Lets a passenger rate a driver for an order and attach preset comment phrases. onCreate builds
 * the views, reads driverId and orderId from the intent, then loads the phrases. It uses the
 * CommentUtils cache when that is non-empty and otherwise sends request 0. Each rating change
 * passes the score to setList, which switches the grid between bad and good phrases, and the first
 * change also reveals the grid. Submit sends request 1 with the score and checked phrase ids.
 * getResponse routes replies by request code: 0 saves and shows the phrases, and any other code
 * closes the screen with result 4.
 */
package cynemex.yueyue.ride.evaluate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

import cynemex.ride.base.BaseActivity;
import cynemex.ride.base.BaseBean;
import cynemex.ride.utils.AlertUtils;
import cynemex.ride.utils.LogUtils;
import cynemex.ride.utils.ToastUtils;
import cynemex.userframe.user.bean.CommentInfo;
import cynemex.userframe.user.bean.CommentTemp;
import cynemex.userframe.user.utils.CommentUtils;
import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.utils.JudgeUtils;
import cynemex.yueyue.ride.utils.TextUtils;

public class EvaluateActivity extends BaseActivity {

	private GridView mGrid;
	private RatingBar rStart;
	private GridAdapter mAdapter;
	private String driverId;
	private String orderId;

	private TextView tvNotice;
	private List<CommentInfo> badList, goodList;
	/**
	 * The last rating from the bar starts at 0, so phrase lists that load before any rating is
	 * given show the bad list.
	 */
	private float mScore;
	/**
	 * Set on the first rating change and never reset; it gates both showing the grid and allowing
	 * a submit.
	 */
	private boolean ifShow;

	public static void actionStart(Activity context, String driverId,
			String orderId) {
		Intent intent = new Intent(context, EvaluateActivity.class);
		intent.putExtra("driverId", driverId);
		intent.putExtra("orderId", orderId);
		context.startActivity(intent);
	}
	
	
	/**
	 * Takes the same extras as actionStart but starts the screen for a result with request code 3;
	 * getResponse replies with result code 4 once the submit reply arrives.
	 */
	public static void actionStartfromDetail(Activity context, String driverId, String orderId) {
		Intent intent = new Intent(context, EvaluateActivity.class);
		intent.putExtra("driverId", driverId);
		intent.putExtra("orderId", orderId);
		context.startActivityForResult(intent, 3);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_evaluate);
		initUI();
		getExtra();
		// loadComment runs last because its cached path calls setList, which needs mAdapter and
		// tvNotice from initUI.
		loadComment();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		umengOnEvent(R.string.passenger_back);
	}

	/** 获取评价内容 **/
	private void loadComment() {
		List<CommentInfo> list = CommentUtils.getComment();
		// A non-empty cache means the phrases were saved earlier, so the split bad and good lists
		// are read locally and no request is sent.
		if (!JudgeUtils.isEmpty(list)) {
			getAndSetList();
		} else {
			// Request code 0 marks the phrase fetch, and getResponse casts the reply to
			// CommentBean on that code.
			requestData(0, "http://203.0.113.10/RideServer/api/passenger/comment", 1, CommentBean.class, this,
					new IdentityHashMap<String, String>());
			AlertUtils.dismissDailog();
		}
	}

	/** 提交评价 **/
	private void submitComment(ArrayList<CommentInfo> list, float score) {
		LogUtils.log("score=" + score);
		// IdentityHashMap compares keys by reference, so each new String("commentId") below is a
		// separate entry and every checked phrase is sent; a HashMap would keep only the last one.
		IdentityHashMap<String, String> map = new IdentityHashMap<String, String>();
		map.put("driverId", driverId);
		map.put("orderId", orderId);
		map.put("score", String.valueOf(score));
		for (int i = 0; i < list.size(); i++) {
			LogUtils.log(i + ": " + list.get(i).getComment());
			map.put(new String("commentId"), list.get(i).getCid());
		}
		// Request code 1 marks the submission; getResponse treats any reply whose code is not 0 as
		// the submit result.
		requestData(1, "http://203.0.113.10/RideServer/api/passenger/comment", 2, BaseBean.class, this, map);
	}

	/**
	 * 获取额外信息
	 */
	private void getExtra() {
		driverId = getIntent().getStringExtra("driverId");
		orderId = getIntent().getStringExtra("orderId");

	}

	/** 初始化控件 **/
	private void initUI() {
		mGrid = (GridView) findViewById(R.id.gridView);
		mAdapter = new GridAdapter(this, new ArrayList<CommentInfo>());
		mGrid.setAdapter(mAdapter);
		mGrid.setOnItemClickListener(mAdapter);
		rStart = (RatingBar) findViewById(R.id.rStar);

		tvNotice = (TextView) findViewById(R.id.tvNotice);

		rStart.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The notice and the grid stay hidden until the first rating change.
				if (!ifShow) {
					ifShow = true;
					tvNotice.setVisibility(View.VISIBLE);
					mGrid.setVisibility(View.VISIBLE);
				}
				mScore = rating;

				setList(rating);
			}
		});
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
			if (ifShow) {
				umengOnEvent(R.string.passengerjudge_finish);
				ArrayList<CommentInfo> list = mAdapter.getCheckedId();
				// The score is read from the bar, which matches mScore after any rating change.
				float score = rStart.getRating();
				submitComment(list, score);
			} else {
				ToastUtils.getInstance().toast("请选择评分");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void getResponse(BaseBean baseBean) {

		// A null reply is ignored with no feedback to the user.
		if (baseBean != null) {
			if (baseBean.getRequestCode() == 0) {
				CommentBean bean = (CommentBean) baseBean;
				List<CommentTemp> list = bean.getData();

				// 保存列表
				CommentUtils.saveComment(list);
				// The split lists are read back after saving, so CommentUtils decides which saved
				// phrases count as bad and which as good.
				getAndSetList();
			} else {
				ToastUtils.getInstance().toast("感谢您的中肯评价，订单已放入历史订单中");
				// Result code 4 reaches a caller only when the screen was opened through
				// actionStartfromDetail.
				setResult(4);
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
		// Ratings up to 2 get the bad phrases and a second notice text, so for example 2.0 shows
		// bad phrases and 3.0 shows good ones.
		if (score <= 2) {
			mAdapter.setData(badList);
			TextUtils.setText(tvNotice, R.string.evaluate_text2);
		} else {
			mAdapter.setData(goodList);
			TextUtils.setText(tvNotice, R.string.evaluate_text3);
		}
	}
}
