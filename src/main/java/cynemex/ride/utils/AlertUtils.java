/*
 * Builds and shows dialogs. alert and alertView wrap the standard AlertDialog builder, while
 * showDialog, showDialog2 and the loading dialogs fill a custom window layout and share one static
 * dialog. Each of those helpers cancels the dialog it stored before, so only the latest of them
 * stays open, and dismissDailog closes it. The custom dialogs size themselves from the screen
 * width, which getWidth reads through an Activity, so the context passed to them must be an
 * Activity.
 */
package cynemex.ride.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cynemex.ride.base.R;

public final class AlertUtils {

    private AlertUtils() {

    }

    /**
     * Message-only alert from a resource id; with no listener, the confirm button just closes it.
     */
    public static AlertDialog alert(Context context, int messagId) {

        return alert(context, messagId, null);

    }

    /**
     * Shows the message with a single confirm button; returns null if the activity is finishing.
     */
    public static AlertDialog alert(Context context, String message) {

        return alertView(context, null, null, message, context.getString(R.string.confirm_level),
                null, null, false, null);

    }

    /**
     * The cancel text is passed, but negavite is false, so alertView adds only the confirm button.
     */
    public static AlertDialog alert(Context context, int messagId,
            DialogInterface.OnClickListener onConfirmClickListener) {

        return alertView(context, null, null, context.getString(messagId),
                context.getString(R.string.confirm_level),
                context.getString(R.string.cancel_level), onConfirmClickListener, false, null);

    }

    /**
     * Returns null without showing anything when the context is a finishing Activity; otherwise
     * the dialog is created and shown before it is returned. An empty title or message is left
     * out, and a null view adds none. The cancel button and cancel handling are added only when
     * negavite is true.
     */
    public static AlertDialog alertView(Context context, View view, String title, String message,
            String confirm, String cancel, DialogInterface.OnClickListener onConfirmClickListener,
            boolean negavite, final DialogInterface.OnClickListener onCancelClickListener) {
        // Returning early avoids showing a dialog for an activity that is closing, so callers must
        // handle the null result.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return null;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (StringUtil.isNotEmpty(title)) {
            builder.setTitle(title);
        }

        if (view != null) {
            builder.setView(view);
        }

        if (StringUtil.isNotEmpty(message)) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(confirm, onConfirmClickListener);

        if (negavite) {
            builder.setNegativeButton(cancel, onCancelClickListener);

            // Cancelling the dialog, for example with the back key, calls the cancel listener as
            // if its button were pressed, but with which 0 rather than BUTTON_NEGATIVE.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {

                    if (onCancelClickListener != null) {

                        onCancelClickListener.onClick(dialog, 0);
                    }

                }

            });
        }

        AlertDialog alert = builder.create();

        alert.show();

        return alert;
    }

    /**
     * The one dialog shared by the custom helpers. The cancel handlers below read this field when
     * clicked, so they close whatever dialog is stored at that moment.
     */
    private static AlertDialog al;

    /**
     * Shows a confirm dialog; the cancel button closes it.
     */
    public static AlertDialog showDialog(Context mContext, int titleStringId,
            View.OnClickListener onConfirmClickListener) {
        // Any earlier dialog is cancelled first, so these dialogs never stack.
        if (al != null) {
            al.cancel();
        }
        al = new AlertDialog.Builder(mContext).create();
        // Not cancelable, so the back key does not close it; only the buttons do.
        al.setCancelable(false);
        // show() runs before setContentView because AlertDialog installs its own content when it
        // is first shown, and that would replace a layout set earlier.
        al.show();
        Window window = al.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The cast truncates: a 1080 px wide screen gives 918, and so does 1081.
        lp.width = (int) (getWidth(mContext) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.alert_item);

        TextView alertTitle = (TextView) window.findViewById(R.id.alert_title);
        alertTitle.setText(mContext.getResources().getString(titleStringId));
        // The title size is set in sp, so it follows the user's font scale.
        alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        // The cancel button only closes the dialog. Clicking confirm does not dismiss it
        // automatically, so the confirm listener must close it if needed.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                al.cancel();
            }
        });
        TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirmBtn.setOnClickListener(onConfirmClickListener);
        return al;
    }

    /**
     * Same layout, but the caller's listener handles the cancel button, so nothing closes the
     * dialog unless a listener or dismissDailog does.
     */
    public static AlertDialog showDialog(Context mContext, int titleStringId,
            View.OnClickListener onConfirmClickListener, View.OnClickListener onCancelClickListener) {
        if (al != null) {
            al.cancel();
        }
        al = new AlertDialog.Builder(mContext).create();
        al.setCancelable(false);

        al.show();
        Window window = al.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getWidth(mContext) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.alert_item);

        TextView alertTitle = (TextView) window.findViewById(R.id.alert_title);
        alertTitle.setText(mContext.getResources().getString(titleStringId));
        alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(onCancelClickListener);
        TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirmBtn.setOnClickListener(onConfirmClickListener);

        return al;
    }

    // The cancel button also finishes the calling activity.
    public static AlertDialog showDialog2(final Context mContext, int titleStringId,
            View.OnClickListener onConfirmClickListener) {
        // Unlike showDialog, the title keeps the layout's text size. The cancel click casts
        // mContext to Activity to finish it after cancelling the dialog.
        if (al != null) {
            al.cancel();
        }
        al = new AlertDialog.Builder(mContext).create();
        al.setCancelable(false);
        al.show();
        Window window = al.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getWidth(mContext) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.alert_item);

        TextView alertTitle = (TextView) window.findViewById(R.id.alert_title);
        alertTitle.setText(mContext.getResources().getString(titleStringId));

        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                al.cancel();
                ((Activity) mContext).finish();

            }
        });
        TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirmBtn.setOnClickListener(onConfirmClickListener);
        return al;
    }

    /**
     * Same as the first showDialog, but the button labels come from cancelRes and confirmRes.
     */
    public static AlertDialog showDialog(Context mContext, int titleStringId, int cancelRes,
            int confirmRes, View.OnClickListener onConfirmClickListener) {
        if (al != null) {
            al.cancel();
        }
        al = new AlertDialog.Builder(mContext).create();
        al.setCancelable(false);
        al.show();
        Window window = al.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getWidth(mContext) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.alert_item);

        TextView alertTitle = (TextView) window.findViewById(R.id.alert_title);
        alertTitle.setText(mContext.getResources().getString(titleStringId));
        alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        cancelBtn.setText(mContext.getResources().getString(cancelRes));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                al.cancel();
            }
        });
        TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirmBtn.setText(mContext.getResources().getString(confirmRes));
        comfirmBtn.setOnClickListener(onConfirmClickListener);

        return al;
    }

    /**
     * Takes the title as text rather than a resource id, and keeps the layout's title text size.
     */
    public static AlertDialog showDialog(Context mContext, String content, int cancelRes,
            int confirmRes, View.OnClickListener onConfirmClickListener) {
        if (al != null) {
            al.cancel();
        }
        al = new AlertDialog.Builder(mContext).create();
        al.setCancelable(false);
        al.show();
        Window window = al.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (getWidth(mContext) * 0.85);
        window.setAttributes(lp);
        window.setContentView(R.layout.alert_item);

        TextView alertTitle = (TextView) window.findViewById(R.id.alert_title);
        alertTitle.setText(content);
        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        cancelBtn.setText(mContext.getResources().getString(cancelRes));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                al.cancel();
            }
        });
        TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirmBtn.setText(mContext.getResources().getString(confirmRes));
        comfirmBtn.setOnClickListener(onConfirmClickListener);

        return al;
    }

    /**
     * Builds on the first showDialog, which cancels any earlier dialog and sets the confirm
     * listener. It then relabels both buttons and swaps in the caller's cancel handler.
     */
    public static AlertDialog showDialog(Context mContext, int width, int titleStringId,
            int cancelStringId, int comfirmStringId, View.OnClickListener cancelClickListener,
            View.OnClickListener onConfirmClickListener) {

        al = showDialog(mContext, titleStringId, onConfirmClickListener);

        Window window = al.getWindow();
        TextView cancelBtn = (TextView) window.findViewById(R.id.cancel_btn);
        cancelBtn.setText(mContext.getResources().getString(cancelStringId));
        // Replaces the handler set by showDialog, so this cancel button no longer closes the
        // dialog by itself.
        cancelBtn.setOnClickListener(cancelClickListener);
        TextView comfirmBtn = (TextView) window.findViewById(R.id.comfirm_btn);
        comfirmBtn.setText(mContext.getResources().getString(comfirmStringId));
        return al;
    }

    /**
     * Cancels the stored dialog if there is one; the field still holds it afterwards, and the next
     * show cancels it again.
     */
    public static void dismissDailog() {
        if (al != null) {
            al.cancel();
        }
    }

    /**
     * Screen width in pixels from the Activity's default display; a non-Activity context fails the
     * cast with ClassCastException.
     */
    public static int getWidth(Context mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Shows a full-width loading dialog with a rotating image.
     */
    public static AlertDialog showLoadDialog(Context mContext) {
        // Cancelable, so the back key closes it, and stretched to the full screen width, unlike
        // the 85% confirm dialogs.
        if (al != null) {
            al.cancel();
        }
        al = new AlertDialog.Builder(mContext).create();
        al.setCancelable(true);
        al.show();
        Window window = al.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getWidth(mContext);
        window.setAttributes(lp);

        // Inflating the layout here, instead of passing its id, gives a handle to the image that
        // gets animated.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.layout_loading, null);

        window.setContentView(layout);

        ImageView loadImg = (ImageView) layout.findViewById(R.id.loadImg);
        rotateAnim(loadImg, mContext);

        return al;
    }

    /**
     * Loads R.anim.tip and sets a linear interpolator for constant speed; setAnimation attaches it
     * to the view without calling start.
     */
    public static void rotateAnim(ImageView img, Context context) {
        Animation anim1 = AnimationUtils.loadAnimation(context, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        anim1.setInterpolator(lin);
        img.setAnimation(anim1);

    }

    /**
     * Same full-width cancelable dialog, but with the load_dialog layout set by id and no
     * animation started here.
     */
    public static AlertDialog showLoadDialog2(Context mContext) {
        if (al != null) {
            al.cancel();
        }
        al = new AlertDialog.Builder(mContext).create();
        al.setCancelable(true);
        al.show();
        Window window = al.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getWidth(mContext);
        window.setAttributes(lp);

        window.setContentView(R.layout.load_dialog);
        return al;
    }

}
