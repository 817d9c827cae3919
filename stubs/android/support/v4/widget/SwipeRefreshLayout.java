/* support-v4 SwipeRefreshLayout 的替身（stand-in，support-v4 r7 中没有）: 下拉刷新容器，基于 FrameLayout。
 * 第一个子 View 已滚到顶时向下拉过 64dp 并松手，进入刷新状态并回调 OnRefreshListener；刷新中显示顶部的
 * 不定进度条，setRefreshing(false) 结束。setRefreshing 本身不回调监听。 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int TRIGGER_DP = 64;

	private final int mTouchSlop;
	private final float mTriggerDistance;
	private final ProgressBar mProgress;
	private OnRefreshListener mListener;
	private boolean mRefreshing;
	private boolean mBeingDragged;
	private float mDownY;

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mTriggerDistance = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
		mProgress = new ProgressBar(context);
		mProgress.setIndeterminate(true);
		mProgress.setVisibility(View.GONE);
		int size = (int) (40 * context.getResources().getDisplayMetrics().density);
		super.addView(mProgress, -1, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 进度条放在最上层
		mProgress.bringToFront();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		// Only a fixed centered spinner appears here. The support library's layout shows a
		// circular indicator that follows the finger during the pull.
		mProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		if (refreshing) {
			mProgress.bringToFront();
		}
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	/** 内容（第一个非进度条的子 View）还能否向上滚 */
	private boolean canChildScrollUp() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mProgress) {
				return child.canScrollVertically(-1);
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled() || mRefreshing || canChildScrollUp()) {
			mBeingDragged = false;
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (ev.getY() - mDownY > mTouchSlop) {
				mBeingDragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			break;
		}
		return mBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled() || mRefreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			return !canChildScrollUp();
		case MotionEvent.ACTION_MOVE:
			if (ev.getY() - mDownY > mTouchSlop) {
				mBeingDragged = true;
			}
			return true;
		case MotionEvent.ACTION_UP:
			// Nothing moves while pulling here; refresh starts only on release past the trigger.
			// For example, 64dp is 128px at density 2. The library tracks the pull visually as it
			// happens.
			boolean trigger = mBeingDragged && ev.getY() - mDownY > mTriggerDistance;
			mBeingDragged = false;
			if (trigger) {
				setRefreshing(true);
				if (mListener != null)
					mListener.onRefresh();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			return true;
		}
		return true;
	}
}
