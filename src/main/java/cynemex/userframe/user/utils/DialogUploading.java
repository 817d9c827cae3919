/*
 * A full-screen dialog shown during uploads: showDialog inflates and shows it, setText sets its
 * text, and closeDialog dismisses it. setText needs showDialog to have run first, because that is
 * where the TextView is created.
 */
package cynemex.userframe.user.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import cynemex.userframe.R;

public class DialogUploading {

	private Activity context;
	private Dialog myDialog;
	private TextView view;

	public DialogUploading(Activity context) {
		this.context = context;
	}

	public void showDialog() {
		// The layout's root view must be a TextView for this cast to work.
		view = (TextView) LayoutInflater.from(context).inflate(R.layout.dialog_uploading, null);

		myDialog = new Dialog(context, R.style.myDialogTheme);
		myDialog.setTitle("android");
		myDialog.setContentView(view);
		// The window is stretched to fill the screen in both directions.
		myDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		myDialog.show();
	}

	public void setText(int size, int allsize) {
		double dx;
		if (size == 0)
			dx = 0;
		else
			dx = (double) size - 1;
		dx = dx / (double) allsize;
		dx = dx * 100.0;
		int i = (int) dx;
		view.setText("正在上传中...");
	}

	public void closeDialog() {
		// Does nothing if the dialog was never shown or is already dismissed.
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
	}

}
