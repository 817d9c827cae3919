/*
 * Bound service that plays one sound through a MediaPlayer. Clients bind, receive a SoundBinder,
 * and call play or stopPlayer on it. The single player is held in mPlayer and is released on
 * completion or on stop.
 */
package cynemex.yueyue.ride.jpush;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import cynemex.yueyue.ride.R;
import cynemex.yueyue.ride.application.MyApplication;

public class SoundService extends Service {

	/**
	 * Every bind returns a new binder, but all binders act on this service's one mPlayer.
	 */
	public class SoundBinder extends Binder {
		
		public void play(boolean isYueyue) {
			SoundService.this.play(isYueyue);
		}
		
		public void stopPlayer() {
			stop();
		}
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new SoundBinder();
	}

	private MediaPlayer mPlayer;
	private void play(boolean isYueyue) {
		// true plays the bundled raw resource and false the system default notification sound.
		// MediaPlayer.create returns null when the source cannot be prepared, which the check
		// below handles.
		if (isYueyue) {
			mPlayer = MediaPlayer.create(this, R.raw.yueyue);
		} else {
			mPlayer = MediaPlayer.create(this, getSystemDefultRingtoneUri());
		}
		// 没有可播放的声音时直接返回
		if (mPlayer == null) {
			return;
		}
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Releasing on completion frees the player without the client having to call
				// stopPlayer.
				stop();
			}
		});
		mPlayer.start();
	}

	private void stop(){
		if(mPlayer != null){
			mPlayer.stop();
			mPlayer.release();
			// Clearing the field makes a repeated stop a no-op.
			mPlayer = null;
		}
	}
	
	/**
	 * 获取系统默认通知音的Uri
	 */
	private Uri getSystemDefultRingtoneUri() {
		// The lookup uses the application context rather than the service itself.
		return RingtoneManager.getActualDefaultRingtoneUri(MyApplication.getAppContext(),
				RingtoneManager.TYPE_NOTIFICATION);
	}
}
