/*
 * Wraps a vertical list with a pull-down header and a pull-up footer whose positions all follow a
 * single value, the header's topMargin. At rest that margin is -headerHeight, which hides the
 * header above the list and leaves the footer below it. onInterceptTouchEvent decides whether a
 * gesture is a drag, and onTouchEvent moves the margin. Releasing past a threshold holds the
 * margin, sets REFRESHING and calls the matching listener. The host ends the refresh with the
 * matching complete method, which resets the margin and state.
 */
package cynemex.ride.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cynemex.ride.base.R;

/**
 * 下拉刷新、上拉加载：竖直排列 头部(refresh_header) + 布局里的列表 + 底部(refresh_footer)。
 * 头部和底部平时藏在可见区域外，拖动时改变头部的 topMargin 把它们拉出来。
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL = 0;// 拉动中，松开不刷新
	private static final int RELEASE = 1;// 松开即刷新
	private static final int REFRESHING = 2;

	private View mHeaderView, mFooterView;
	private ImageView mHeaderImage;
	private TextView mHeaderText, mHeaderUpdatedAt, mFooterText;
	private View mHeaderProgress, mFooterProgress;
	private AdapterView<?> mAdapterView;
	private int mHeaderHeight, mFooterHeight;
	private int mHeaderState = PULL, mFooterState = PULL;
	private int mLastY;
	private int mDragDirection;// 1 下拉头部，-1 上拉底部，0 没有拖动
	private final int mTouchSlop;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Keeps the last AdapterView child; if there is none, both edge checks return false and no
		// drag can start.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				mAdapterView = (AdapterView<?>) getChildAt(i);
			}
		}
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderImage = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdatedAt = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderProgress = mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		// Measured before any layout pass so that the negative topMargin hides exactly the
		// header's natural height.
		mHeaderHeight = measureHeight(mHeaderView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		params.topMargin = -mHeaderHeight;
		addView(mHeaderView, 0, params);

		mFooterView = inflater.inflate(R.layout.refresh_footer, this, false);
		mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgress = mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterHeight = measureHeight(mFooterView);
		// Added after the inflated children, so the footer lies below the list and appears only
		// when the margin drops below -headerHeight.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
	}

	private static int measureHeight(View child) {
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(spec, spec);
		return child.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mLastY = y;
			mDragDirection = 0;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE
				&& mHeaderState != REFRESHING && mFooterState != REFRESHING) {
			// dy is measured from the down point and must exceed the touch slop; while either side
			// is REFRESHING, no new drag starts.
			int dy = y - mLastY;
			if (dy > mTouchSlop && isListAtTop() && mOnHeaderRefreshListener != null) {
				mDragDirection = 1;
			} else if (dy < -mTouchSlop && isListAtBottom() && mOnFooterRefreshListener != null) {
				mDragDirection = -1;
			}
			if (mDragDirection != 0) {
				// Resetting mLastY makes onTouchEvent apply only motion after interception, so the
				// header does not jump by the slop distance.
				mLastY = y;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Without an intercepted drag, touches are handled as by a plain LinearLayout.
		if (mDragDirection == 0) {
			return super.onTouchEvent(e);
		}
		int y = (int) e.getRawY();
		int top = getHeaderTopMargin();
		switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// A 40 px finger move shifts the margin by 20 px. Integer division drops a lone 1 px
			// step entirely, since mLastY still advances.
			int newTop = top + (y - mLastY) / 2;// 阻尼：手指移动一半的距离
			mLastY = y;
			if (mDragDirection == 1) {
				// Clamped so a header drag never goes above the resting position; RELEASE is
				// reached once the unclamped margin is at least 0.
				setHeaderTopMargin(Math.max(newTop, -mHeaderHeight));
				setHeaderState(newTop >= 0 ? RELEASE : PULL);
			} else {
				// With header 60 and footer 50, the margin rests at -60 and the footer reaches
				// RELEASE at -110 or lower, once the content has shifted up by the whole footer.
				setHeaderTopMargin(Math.min(newTop, -mHeaderHeight));
				setFooterState(-newTop >= mHeaderHeight + mFooterHeight ? RELEASE : PULL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The listener was non-null when this drag began, because a direction is set only
			// while its listener exists.
			if (mDragDirection == 1 && mHeaderState == RELEASE) {
				setHeaderTopMargin(0);
				setHeaderState(REFRESHING);
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else if (mDragDirection == -1 && mFooterState == RELEASE) {
				// Holding the margin at -(header + footer) keeps the content shifted up so the
				// footer stays visible while loading.
				setHeaderTopMargin(-(mHeaderHeight + mFooterHeight));
				setFooterState(REFRESHING);
				mOnFooterRefreshListener.onFooterRefresh(this);
			} else {
				setHeaderTopMargin(-mHeaderHeight);
			}
			mDragDirection = 0;
			break;
		}
		return true;
	}

	private boolean isListAtTop() {
		if (mAdapterView == null) {
			return false;
		}
		View first = mAdapterView.getChildAt(0);
		// An empty list with no child views counts as being at the top; otherwise position 0 must
		// be first and its top must not sit above the padding.
		return first == null || (mAdapterView.getFirstVisiblePosition() == 0
				&& first.getTop() >= mAdapterView.getPaddingTop());
	}

	private boolean isListAtBottom() {
		if (mAdapterView == null) {
			return false;
		}
		View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
		// An empty list never counts as being at the bottom; otherwise the last adapter item must
		// be visible and end within the padded height.
		return last != null && mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
				&& last.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom();
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	private void setHeaderState(int state) {
		// A repeated state returns early, so the icon and label change only on a real transition.
		if (state == mHeaderState) {
			return;
		}
		mHeaderState = state;
		mHeaderImage.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		mHeaderProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		if (state == PULL) {
			mHeaderImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			mHeaderText.setText(R.string.pull_to_refresh_pull_label);
		} else if (state == RELEASE) {
			mHeaderImage.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
			mHeaderText.setText(R.string.pull_to_refresh_release_label);
		} else {
			mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
		}
	}

	private void setFooterState(int state) {
		if (state == mFooterState) {
			return;
		}
		mFooterState = state;
		mFooterProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		if (state == PULL) {
			mFooterText.setText(R.string.pull_to_refresh_footer_pull_label);
		} else if (state == RELEASE) {
			mFooterText.setText(R.string.pull_to_refresh_footer_release_label);
		} else {
			mFooterText.setText(R.string.pull_to_refresh_footer_refreshing_label);
		}
	}

	/** 刷新结束，收起头部 */
	public void onHeaderRefreshComplete() {
		// The host must call this after onHeaderRefresh; until then, REFRESHING blocks every new
		// drag.
		setHeaderTopMargin(-mHeaderHeight);
		setHeaderState(PULL);
	}

	/** 刷新结束，并显示更新时间，如 "更新于:…" */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		mHeaderUpdatedAt.setText(lastUpdated);
		mHeaderUpdatedAt.setVisibility(View.VISIBLE);
		onHeaderRefreshComplete();
	}

	/** 加载结束，收起底部 */
	public void onFooterRefreshComplete() {
		// Uses the same resting margin as the header, which also hides the footer below the list
		// again.
		setHeaderTopMargin(-mHeaderHeight);
		setFooterState(PULL);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
