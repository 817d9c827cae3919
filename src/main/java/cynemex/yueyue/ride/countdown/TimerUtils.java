/*
 * Process-wide countdown that picks an order's first driver once intervalTime has passed since the
 * receive time BeanUtils saved. When the timer fires on its own thread, the choice is posted to
 * the activity's UI thread, sent through OrderUtils, and the timer is cleared. stopCountDown
 * cancels the timer and deletes the saved record.
 */
package cynemex.yueyue.ride.countdown;

import java.util.Timer;
import java.util.TimerTask;

import cynemex.ride.base.BaseActivity;
import cynemex.yueyue.ride.driver.bean.DriverInfo;
import cynemex.yueyue.ride.passenger.bean.OrderInfo;
import cynemex.yueyue.ride.utils.OrderUtils;

public class TimerUtils {
	private static TimerUtils instance;
	public static long intervalTime = 3 * 60 * 1000L;
	private BaseActivity context;
	private Timer timer;
	private String orderId;

	private TimerUtils() {
	}

	public static TimerUtils getInstance() {
		if (instance == null) {
			synchronized (TimerUtils.class) {
				if (instance == null) {
					instance = new TimerUtils();
				}
			}
		}
		return instance;
	}

	public void setCountDown(BaseActivity context, OrderInfo info) {
		this.context = context;
		// Acts only when the order id changes, so repeated calls for the same order keep the
		// running timer; with no saved record, orderId goes back to null so a later call retries.
		if (orderId == null || !orderId.equals(info.getId())) {
			orderId = info.getId();
			CountDownBean bean = BeanUtils.findBean(orderId);
			if (bean == null) {
				orderId = null;
			} else {
				startCountdown(info, bean.getReceiveTime());
			}
		}
	}

	public void startCountdown(final OrderInfo info, long handleTime) {
		resetTimer();
		timer = new Timer();
		long currentTime = System.currentTimeMillis();
		// With intervalTime 180000 ms, received at T and now T+60000, delay is 120000 ms; at or
		// past T+180000 the driver is chosen at once.
		long delay = intervalTime + handleTime - currentTime;
		if (delay <= 0) {
			// Expects the order's driver list to be non-empty.
			selectDriver(info, info.getDriver().get(0));
		} else {
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					context.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							selectDriver(info, info.getDriver().get(0));
						}
					});

				}
			}, delay);
		}
	}

	public void stopCountDown() {
		resetTimer();
		BeanUtils.deleteBean(orderId);
		orderId = null;
	}

	private void resetTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	private void finishTimer() {
		orderId = null;
		resetTimer();
	}

	private void selectDriver(OrderInfo info, DriverInfo driver) {
		OrderUtils.getInstance().selectDriver(context, info, driver, true);
		OrderUtils.getInstance().onSelect(orderId);
		finishTimer();
	}
}
