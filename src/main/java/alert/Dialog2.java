/*
 * Builds a confirm dialog in code. It stacks an icon, a bold title, a centred message and a row of
 * two buttons in a vertical layout. Each button passes the dialog to the first listener interface
 * its listener object implements. A listener that implements ProceedToken's side closes the dialog
 * by calling proceed(). A button whose text is null is hidden, so the dialog can show one button
 * or none.
 */
package alert;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialogs.MessageDialog;
import app.dialogs.OnDialogClickListener;
import app.proceed.ProceedListener;
import app.proceed.ProceedToken;
import dialog.ConfirmDialog;
import dialog.ConfirmListener;
import dialog.OnConfirmListener;
import dialog.PromptDialog;

/**
 * The confirm dialog that ConfirmDialogBuilder builds: an icon (the positive button's), a title,
 * a message and two buttons. A button hands this dialog to its listener, which closes it; the
 * listener may be any of the button-listener interfaces the screens implement.
 */
public class Dialog2 extends Dialog implements MessageDialog, PromptDialog, ConfirmDialog, ProceedToken {
    /**
     * The views are public and final so that code holding the built dialog can adjust them before
     * show(), as the beneficiary screens do with the icon's scale type.
     */
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView messageView;
    public final Button positiveButton;
    public final Button negativeButton;

    public Dialog2(Activity activity, String title, String message, boolean cancelable,
                   String positiveText, int positiveIcon, Object positiveListener,
                   String negativeText, int negativeIcon, Object negativeListener) {
        super(activity);
        // The no-title feature has to be requested before setContentView further down, because the
        // platform rejects window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(activity, 16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        iconView = new ImageView(activity);
        // A zero id means no image, but the 56 dp image view is still added, so the space above
        // the title stays.
        if (positiveIcon != 0) {
            iconView.setImageResource(positiveIcon);
        }
        root.addView(iconView, new LinearLayout.LayoutParams(dp(activity, 56), dp(activity, 56)));

        titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(activity);
        messageView.setText(message);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, pad, 0, 0);
        // The negative button is added first, so it sits to the left. Both buttons have weight 1
        // and split the row's width evenly.
        negativeButton = addButton(buttons, negativeText, negativeIcon, negativeListener);
        positiveButton = addButton(buttons, positiveText, positiveIcon, positiveListener);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setCancelable(cancelable);
    }

    private Button addButton(LinearLayout parent, String text, int icon, Object listener) {
        Button button = new Button(getContext());
        button.setText(text);
        if (icon != 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }
        button.setOnClickListener(v -> click(listener));
        // GONE removes the button from layout, so its weight no longer counts and the other button
        // fills the whole row.
        if (text == null) {
            button.setVisibility(View.GONE);
        }
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /** Hands this dialog to the button's listener; a button without a listener just closes it. */
    private void click(Object listener) {
        // The checks run in this order, so an object implementing several of these interfaces
        // receives only the first matching call. Closing is then up to that listener; this method
        // dismisses only when no interface matches.
        if (listener instanceof OnDialogClickListener) {
            ((OnDialogClickListener) listener).onClick(this);
        } else if (listener instanceof OnConfirmListener) {
            ((OnConfirmListener) listener).onConfirm(this);
        } else if (listener instanceof ConfirmListener) {
            ((ConfirmListener) listener).submitRequest(this);
        } else if (listener instanceof ProceedListener) {
            ((ProceedListener) listener).onProceedRequested(this);
        } else {
            dismiss();
        }
    }

    /** A listener that lets the dialog's action go on: the dialog closes. */
    @Override
    public void proceed() {
        dismiss();
    }

    private static int dp(Activity activity, int value) {
        // The value is rounded to the nearest pixel. For example, 56 dp at density 1.5 gives 84
        // px, and 16 dp at density 1.33 gives 21.28, which rounds to 21.
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
}
