/*
 * Maps the verification code stored in BasePreference to a label and a coloured background on a
 * TextView. It also relays a success flag to one registered listener through a lazily created
 * singleton, so any caller can notify whichever screen registered last.
 */
package cynemex.userframe.user.utils;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import cynemex.ride.base.BasePreference;
import cynemex.userframe.R;

public class ValidatedUtils {
	private OnStatusChangeListener homeLis;


	private static ValidatedUtils instance;

	/**
	 * Parses the stored status string as an int, so a non-numeric value makes Integer.parseInt
	 * throw NumberFormatException. Codes 9, 1, 0 and 2 each pick their own string and background.
	 * Any other code clears the text and uses the white background. A null TextView does nothing.
	 */
	public static void setIfValidated(TextView tvValidated, Context mContext) {
		if (tvValidated != null) {
			Log.i("ss", "ss" + BasePreference.getInstance(mContext).getValidated());
			String validatedText="";
			int validateDrawable=0;
			switch (Integer.parseInt(BasePreference.getInstance(mContext).getValidated())) {
			case 9:
				validatedText=mContext.getResources().getString(R.string.validated9);
				validateDrawable=R.drawable.verify_grey_bg;
				break;
			case 1:
				validatedText=mContext.getResources().getString(R.string.validated1);
				validateDrawable=R.drawable.verify_red_bg;
				break;
			case 0:
				validatedText=mContext.getResources().getString(R.string.validated0);
				validateDrawable=R.drawable.verify_orange_bg;
				break;
			case 2:
				validatedText=mContext.getResources().getString(R.string.validated2);
				validateDrawable=R.drawable.verify_cyan_bg;
				break;
			default:
				validatedText="";
				validateDrawable=R.drawable.verify_white_bg;
				break;
			}
			if (validateDrawable != 0) {
				tvValidated.setText(validatedText);
				tvValidated.setBackgroundResource(validateDrawable);
			}
		}
	}

	private ValidatedUtils() {
		
	}

	/**
	 * The second null test inside the lock stops two threads that both passed the first test from
	 * each creating an instance.
	 */
	public static ValidatedUtils getInstance() {
		if (instance == null) {
			synchronized (ValidatedUtils.class) {
				if (instance == null) {
					instance = new ValidatedUtils();
				}
			}
		}
		return instance;
	}

	public interface OnStatusChangeListener {
		void onChange(boolean ifSuccess);
	}

	public void setHomeListener(OnStatusChangeListener listener) {
		homeLis = listener;
	}

	/**
	 * Forwards to whichever listener setHomeListener stored last; with none stored, the call is
	 * dropped.
	 */
	public void onChange(boolean ifSuccess) {
		onChange(homeLis, ifSuccess);
	}

	private void onChange(OnStatusChangeListener listener, boolean ifSuccess) {
		if (listener != null) {
			listener.onChange(ifSuccess);
		}
	}

}
