/*
 * Lazily created singleton that holds one button listener and forwards sendAgain as onClick(true)
 * and editAgain as onClick(false).
 */
package cynemex.yueyue.ride.utils;

/**
 * @Description: 再次发送/重新编辑订单的中转：订单详情的按钮（BtnLayout）点击后，交给订单详情页（PassengerOrderAty）处理
 */
public class AgainUtils {

	private static AgainUtils instance;
	private OnBtnClickListener listener;

	private AgainUtils() {
	}

	/**
	 * Double-checked locking: the lock is taken only while the instance is still null.
	 */
	public static AgainUtils getInstance() {
		if (instance == null) {
			synchronized (AgainUtils.class) {
				if (instance == null) {
					instance = new AgainUtils();
				}
			}
		}
		return instance;
	}

	/**
	 * Only one listener is held; a later call replaces the earlier one, and with none set both
	 * forwarders do nothing.
	 */
	public void setOnBtnClickListener(OnBtnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 再次发送订单
	 */
	public void sendAgain() {
		if (listener != null) {
			listener.onClick(true);
		}
	}

	/**
	 * 重新编辑订单
	 */
	public void editAgain() {
		if (listener != null) {
			listener.onClick(false);
		}
	}

	public interface OnBtnClickListener {
		// isAgain: true--再次发送订单 false--重新编辑
		public void onClick(boolean isAgain);
	}

}
