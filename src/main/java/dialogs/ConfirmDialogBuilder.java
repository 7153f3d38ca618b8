/*
 * Collects the title, message, cancelable flag and, for each of two buttons, its text, icon and
 * listener in public fields, then passes them all to a new Dialog2 in build. The setters only
 * store values, so they may be called in any order before build.
 */
package dialogs;

import android.app.Activity;

import alert.Dialog2;

/**
 * Builds the app's confirm dialog. A button's listener may implement any of the button-listener
 * interfaces (app.dialogs.OnDialogClickListener, dialog.OnConfirmListener, dialog.ConfirmListener,
 * app.proceed.ProceedListener); it receives the dialog and closes it.
 */
public class ConfirmDialogBuilder {
    public final Activity activity;
    public String title;
    public String message;
    /**
     * Defaults to true; there is no setter, so callers change the field directly.
     */
    public boolean cancelable = true;
    public String positiveText;
    public int positiveIcon;
    public Object positiveListener;
    public String negativeText;
    public int negativeIcon;
    public Object negativeListener;

    public ConfirmDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveButton(String text, int iconRes, Object listener) {
        this.positiveText = text;
        this.positiveIcon = iconRes;
        this.positiveListener = listener;
    }

    public void setNegativeButton(String text, int iconRes, Object listener) {
        this.negativeText = text;
        this.negativeIcon = iconRes;
        this.negativeListener = listener;
    }

    public Dialog2 build() {
        // Each call makes a new Dialog2; unset texts stay null and unset icons stay 0.
        return new Dialog2(activity, title, message, cancelable, positiveText, positiveIcon, positiveListener,
                negativeText, negativeIcon, negativeListener);
    }

    public Dialog2 create() {
        return build();
    }
}
