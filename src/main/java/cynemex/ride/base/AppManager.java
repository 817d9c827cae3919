/*
 * Keeps registered activities on one shared stack so they can all be closed together: addActivity
 * pushes an activity, finishActivity drops one, and finishAllActivity finishes every activity and
 * empties the stack.
 */
package cynemex.ride.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈：记录所有活着的 BaseActivity，退出或升级时一次全部关闭
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** BaseActivity.onDestroy 时调用：出栈 */
	public void finishActivity(Activity activity) {
		activityStack.remove(activity);
	}

	public void finishAllActivity() {
		// Iterates over a copy so that finishActivity calls changing the stack cannot break the
		// loop; activities that are already finishing are left alone.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}
