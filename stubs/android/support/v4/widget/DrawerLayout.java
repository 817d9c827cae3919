/* support-v4 DrawerLayout 的替身（stand-in，support-v4 r7 中没有）: 抽屉布局，基于 FrameLayout。
 * layout_gravity 为 start/left（或 end/right）的子 View 是抽屉：关闭时隐藏（GONE），打开时显示在最上层；
 * 抽屉打开时点抽屉以外的地方会关闭抽屉。打开/关闭都回调 DrawerListener（状态、滑动比例、打开/关闭）。
 * 没有拖拽手势和动画。 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	/** 抽屉静止 */
	public static final int STATE_IDLE = 0;
	/** 抽屉正在移向打开或关闭的位置 */
	public static final int STATE_SETTLING = 2;

	public interface DrawerListener {
		void onDrawerSlide(View drawerView, float slideOffset);

		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);

		void onDrawerStateChanged(int newState);
	}

	private DrawerListener mListener;

	public DrawerLayout(Context context) {
		super(context);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDrawerListener(DrawerListener listener) {
		mListener = listener;
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		// 抽屉初始为关闭；打开时不让触摸穿过抽屉落到下面的内容上
		if (isDrawerView(child)) {
			// Here a closed drawer is simply GONE and pops in at full size; there is no sliding.
			child.setVisibility(View.GONE);
			child.setClickable(true);
		}
	}

	/** 子 View 的水平方向绝对 gravity（LEFT/RIGHT/...） */
	private int horizontalGravity(int gravity) {
		return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
	}

	private boolean isDrawerView(View child) {
		int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
		if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
			return false;
		}
		int h = horizontalGravity(gravity);
		return h == Gravity.LEFT || h == Gravity.RIGHT;
	}

	private View findDrawerWithGravity(int gravity) {
		int h = horizontalGravity(gravity);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (isDrawerView(child) && horizontalGravity(((LayoutParams) child.getLayoutParams()).gravity) == h) {
				return child;
			}
		}
		return null;
	}

	private View findDrawerOrThrow(int gravity) {
		View drawer = findDrawerWithGravity(gravity);
		if (drawer == null) {
			throw new IllegalArgumentException("No drawer view found with gravity " + Gravity.toString(gravity));
		}
		return drawer;
	}

	public void openDrawer(int gravity) {
		openDrawer(findDrawerOrThrow(gravity));
	}

	public void openDrawer(View drawerView) {
		if (!isDrawerView(drawerView)) {
			throw new IllegalArgumentException("View " + drawerView + " is not a sliding drawer");
		}
		if (drawerView.getVisibility() == View.VISIBLE) {
			return;
		}
		// Opening is instant here: all four callbacks fire at once with offset 1. The support
		// library's DrawerLayout instead animates the drawer in and reports onDrawerSlide offsets
		// rising from 0 to 1.
		drawerView.setVisibility(View.VISIBLE);
		drawerView.bringToFront();
		if (mListener != null) {
			mListener.onDrawerStateChanged(STATE_SETTLING);
			mListener.onDrawerSlide(drawerView, 1f);
			mListener.onDrawerOpened(drawerView);
			mListener.onDrawerStateChanged(STATE_IDLE);
		}
	}

	public void closeDrawer(int gravity) {
		closeDrawer(findDrawerOrThrow(gravity));
	}

	public void closeDrawer(View drawerView) {
		if (!isDrawerView(drawerView)) {
			throw new IllegalArgumentException("View " + drawerView + " is not a sliding drawer");
		}
		if (drawerView.getVisibility() != View.VISIBLE) {
			return;
		}
		drawerView.setVisibility(View.GONE);
		if (mListener != null) {
			// 真的抽屉在关闭动画结束后才回调
			final DrawerListener listener = mListener;
			final View view = drawerView;
			post(new Runnable() {
				@Override
				public void run() {
					listener.onDrawerStateChanged(STATE_SETTLING);
					listener.onDrawerSlide(view, 0f);
					listener.onDrawerClosed(view);
					listener.onDrawerStateChanged(STATE_IDLE);
				}
			});
		}
	}

	/** 关闭所有打开的抽屉 */
	public void closeDrawers() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (isDrawerView(child)) {
				closeDrawer(child);
			}
		}
	}

	public boolean isDrawerOpen(int gravity) {
		View drawer = findDrawerWithGravity(gravity);
		return drawer != null && isDrawerOpen(drawer);
	}

	public boolean isDrawerOpen(View drawerView) {
		return isDrawerView(drawerView) && drawerView.getVisibility() == View.VISIBLE;
	}

	/** 抽屉打开时，按在抽屉以外的地方：关闭抽屉并吃掉这次触摸 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only a tap outside an open drawer is handled here, and it closes on the down event. The
		// library also lets a drag from the screen edge pull a drawer out, and closes on release
		// of a tap outside.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			boolean hasOpen = false;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (isDrawerOpen(child)) {
					hasOpen = true;
					if (ev.getX() >= child.getLeft() && ev.getX() < child.getRight()
							&& ev.getY() >= child.getTop() && ev.getY() < child.getBottom()) {
						return false;
					}
				}
			}
			if (hasOpen) {
				closeDrawers();
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
