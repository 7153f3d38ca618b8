/*
 * Handles a click on a row of the service information window, the row fixed by the index given at
 * construction. Index 1 dismisses the dialog; any other index finds a TextView inside the clicked
 * view, puts its text on the clipboard as plain text, and confirms with a toast.
 */
package util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fennotro.R;

import app.util.AppUtils;
import base.AlertDialog2;

/**
 * The rows of the service information window: 1 is the OK button and closes it; 0, 2 and 3 (the
 * service code, the description, the terms) copy their text to the clipboard.
 */
public final class DialogButtonListener implements View.OnClickListener {

    public final AlertDialog2 dialog;
    public final Context context;
    public final int index;

    public DialogButtonListener(AlertDialog2 dialog, Context context, int index) {
        this.dialog = dialog;
        this.context = context;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        int textId;
        // Any index other than 0, 1 or 2 falls to the terms field, so 3 and out-of-range values
        // copy the same text.
        switch (index) {
            case 1:
                dialog.dismiss();
                return;
            case 0:
                textId = R.id.txtServiceCode;
                break;
            case 2:
                textId = R.id.txtDescription;
                break;
            default:
                textId = R.id.txtTermAndCondition;
                break;
        }
        // The field is looked up under the clicked view, not the dialog, so that view must contain
        // it; when it does not, nothing is copied and no toast shows.
        TextView text = view.findViewById(textId);
        if (text == null)
            return;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text.getText()));
        AppUtils.showToast(context, context.getResources().getString(R.string.copied_to_clipboard));
    }
}
