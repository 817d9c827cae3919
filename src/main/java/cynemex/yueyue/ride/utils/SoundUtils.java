/*
 * Plays sounds through a bound SoundService. init starts and binds the service, the connection
 * callback stores the binder in the singleton, and play forwards to that binder. Until the binding
 * has arrived, play only logs and returns.
 */
package cynemex.yueyue.ride.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cynemex.ride.utils.LogUtils;
import cynemex.yueyue.ride.jpush.SoundService;

public class SoundUtils {

	private static SoundUtils instance;
	private SoundService.SoundBinder binder;

	public void init(Context mAppContext) {
		Intent intent = new Intent(mAppContext, SoundService.class);
		mAppContext.startService(intent);
		// The service is started as well as bound, so it is not tied only to this binding. Binding
		// with auto-create delivers the binder asynchronously through the connection below.
		mAppContext.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
	}

	private ServiceConnection mConn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (SoundService.SoundBinder) service;
		}
	};

	private SoundUtils() {
	}

	public static SoundUtils getInstance() {
		if (instance == null) {
			synchronized (SoundUtils.class) {
				if (instance == null) {
					instance = new SoundUtils();
				}
			}
		}
		return instance;
	}

	/**
	 * 播放语音
	 * @param isYueyue
	 */
	public void play(boolean isYueyue) {
		if (binder == null) {
			LogUtils.log("请检查是否初始化");
			return;
		}
		// Stops any current playback on the binder before starting the new one.
		binder.stopPlayer();
		binder.play(isYueyue);
	}
}
