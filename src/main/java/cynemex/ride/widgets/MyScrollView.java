/*
 * Scroll view that reports its vertical offset on every scroll change and also sorts scrolling
 * into idle, touch-scroll or fling states. A move event marks touch scrolling and cancels any
 * pending poll. Lifting the finger posts a runnable to the handler from setHandler, which checks
 * getScrollY every scrollDealy ms: an unchanged offset reports IDLE and stops, a changed one
 * reports FLING and polls again. setHandler must be called before any move or up event reaches the
 * view.
 */
package cynemex.ride.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	private OnScrollChangedListener listener;

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		listener.onScrollChanged(y);
		super.onScrollChanged(x, y, oldX, oldY);
	}

	public interface OnScrollChangedListener {
		void onScrollChanged(int scrollY);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	private ScrollViewListener scrollViewListener;

	/**
	 * Starts far outside any real offset, so the first poll after a lift reports FLING once.
	 * Example: lift at scrollY 300, first poll sees 300 against -9999999 and reports FLING, then
	 * stores 300; 50 ms later 300 matches and IDLE is sent.
	 */
	private int currentY = -9999999;

	public enum ScrollType {
		IDLE, TOUCH_SCROLL, FLING
	}

	private ScrollType scrollType = ScrollType.IDLE;

	/**
	 * Poll interval in milliseconds between scroll-offset checks once the finger is lifted.
	 */
	private int scrollDealy = 50;

	private Handler mHandler;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE: {
			scrollType = ScrollType.TOUCH_SCROLL;
			if (scrollViewListener != null) {
				scrollViewListener.onScrollChanged(scrollType);
			}
			// Drops a poll loop left from an earlier lift, so FLING/IDLE reports do not interleave
			// with an active drag.
			mHandler.removeCallbacks(scrollRunnable);
			break;
		}
		case MotionEvent.ACTION_UP: {
			// Polling starts only on lift; until then the state stays TOUCH_SCROLL.
			mHandler.post(scrollRunnable);
			break;
		}
		}
		return super.onTouchEvent(ev);
	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	private Runnable scrollRunnable = new Runnable() {

		@Override
		public void run() {
			if (getScrollY() == currentY) {
				Log.d("", "停止滚动");
				scrollType = ScrollType.IDLE;
				if (scrollViewListener != null) {
					scrollViewListener.onScrollChanged(scrollType);
				}
				mHandler.removeCallbacks(this);
				return;
			} else {
				Log.d("", "Fling。。。。。");
				scrollType = ScrollType.FLING;
				if (scrollViewListener != null) {
					scrollViewListener.onScrollChanged(scrollType);
				}
			}
			// Stores the offset seen now, so the next run compares against it.
			currentY = getScrollY();
			mHandler.postDelayed(this, scrollDealy);
		}
	};

	public interface ScrollViewListener {
		void onScrollChanged(ScrollType scrollType);
	}

	public void setOnScrollStateChangedListener(ScrollViewListener listener) {
		this.scrollViewListener = listener;
	}
}
