/*
 * Dialog button handler that only dismisses its dialog, whichever button was pressed.
 */
package app.adapter;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(@NonNull final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
    }
}
