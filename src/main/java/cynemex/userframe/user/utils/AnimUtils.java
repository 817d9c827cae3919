/*
 * Static helpers that apply animation resources. Activity transitions use
 * overridePendingTransition, which takes effect when called right after startActivity or finish.
 * The ImageView helpers attach view animations or clear them.
 */
package cynemex.userframe.user.utils;

import android.app.Activity;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import cynemex.userframe.R;

public class AnimUtils {

	/**
	 * 设置activity过渡动画
	 * @param activity
	 * @param ifEnter
	 */
	public static void setAnim(Activity activity,boolean ifEnter) {
		// true slides pages upward, as for entering; false slides them downward, as for leaving.
		if (ifEnter) {
			activity.overridePendingTransition(R.anim.push_up_in,
					R.anim.push_up_out);
		} else {
			activity.overridePendingTransition(R.anim.push_down_in,
					R.anim.push_down_out);
		}
	}
	
	public static void cancelAnim(Activity activity) {
		// Zero resource ids turn off both the enter and the exit transition.
		activity.overridePendingTransition(0,0);
	}
	
	public static void rotateAnim(ImageView img,Context context) {
        // setAnimation attaches the animation instead of starting it at once; it runs when the
        // view is next drawn.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.tip);
        // 使用ImageView显示动画
        LinearInterpolator lin = new LinearInterpolator();  
        // A linear interpolator gives a constant rate with no easing at the start or end.
        anim.setInterpolator(lin);
        img.setAnimation(anim);
	}
	
	public static void rotateAnimRadar(ImageView img,Context context) {
        // Same as rotateAnim except for the animation resource it loads.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.tip_radar);
        // 使用ImageView显示动画
        LinearInterpolator lin = new LinearInterpolator();  
        anim.setInterpolator(lin);
        img.setAnimation(anim);
	}
	
	/**
	 * Stops and removes whichever animation the helpers above attached.
	 */
	public static void clearAnim(ImageView img){
		img.clearAnimation();
	}
	
	/**
	 * The animation is returned so the caller can attach a listener, for example to act when the
	 * countdown ends.
	 */
	public static Animation setCountdownAnim(ImageView img,Context context){
		// 倒计时动画
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.countdown);
		img.setAnimation(anim);
		return anim;
	}

	/**
	 * 放大缩小
	 * @param activity
	 * @param b
	 */
	public static void setScaleAnim(Activity activity,boolean b) {
		// true scales in only the entering activity; false scales out only the exiting one.
		if(b){
			activity.overridePendingTransition(R.anim.scale_in, 0);
		}else{
			activity.overridePendingTransition(0, R.anim.scale_out);
		}
		
	}
}
