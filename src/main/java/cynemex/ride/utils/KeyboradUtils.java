/*
 * Hides the soft keyboard by asking the input method service, with no flags, to close it for the
 * window that holds the given EditText.
 */
package cynemex.ride.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class KeyboradUtils {

	/** 收起输入框的软键盘 */
	public static void HideKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
