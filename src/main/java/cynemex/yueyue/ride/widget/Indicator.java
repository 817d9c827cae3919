/*
 * Draws a row of count page dots and a filled marker dot that slides along them. The row is
 * centred on half the screen width, shifted left by c. At the first measure the radius becomes 5
 * density units, and the dots are spaced 3 radii apart. move sets the marker's offset from a page
 * index plus a fraction.
 */
package cynemex.yueyue.ride.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import cynemex.ride.utils.ScreenUtils;
import cynemex.yueyue.ride.R;

public class Indicator extends View {

	private float cx = 50;
	private float cy = 20;
	private float radius = 9;
	private float radiusTop = 9;
	private float offsetX;
	private int count = 4;
	private float density;

	private Paint mPaint;
	private Paint mPaintSroke;

	private int c;

	private Context context;

	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initX(context);
		initPaint();
	}

	private void initX(Context context) {
		// This is a provisional start that uses the initial radius of 9. setCount and every onDraw
		// recompute it with the current radius and count.
		cx = ScreenUtils.getScreenWitdh(context) / 2 - 3 * radius - 1.5f
				* radius;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// density is 0 only before the first measure, so the radii are scaled once.
		if (density == 0) {
			DisplayMetrics dm = this.getResources().getDisplayMetrics();
			density = dm.density;
			radius = 5 * density;
			radiusTop = 5 * density;
		}

	}

	private void initPaint() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaintSroke = new Paint();
		mPaintSroke.setAntiAlias(true);
		mPaintSroke.setColor(getResources().getColor(R.color.indicator_around));
		mPaintSroke.setStrokeWidth(1);
		mPaintSroke.setStyle(Paint.Style.STROKE);

	}

	public void setCount(int count) {
		this.count = count;
		cx = ScreenUtils.getScreenWitdh(context) / 2 - c - (count - 1) * 3
				* radius * 0.5f;
		invalidate();
	}

	public void setC(int c) {
		this.c = c;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Example with width 1080, c 0, count 4 and radius 10: cx = 540 − 45 = 495. Dots then sit
		// at 495, 525, 555 and 585, which centres the row on 540.
		cx = ScreenUtils.getScreenWitdh(context) / 2 - c - (count - 1) * 3
				* radius * 0.5f;
		mPaint.setColor(getResources().getColor(R.color.indicator_in));
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(cx + radius * 3 * i, cy, radius, mPaint);
			canvas.drawCircle(cx + radius * 3 * i, cy, radius, mPaintSroke);
		}
		mPaint.setColor(getResources().getColor(R.color.indicator_color));
		canvas.drawCircle(cx + offsetX, cy, radiusTop, mPaint);
	}

	public void move(int pos, float x) {
		// With radius 10, move(1, 0.5f) gives offsetX 45, which puts the marker halfway between
		// the second and third dots.
		offsetX = (pos + x) * radius * 3;
		invalidate();
	}
}
