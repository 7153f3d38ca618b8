package auth;

import android.app.Activity;

import app.dialogs.MessageDialog;
import app.dialogs.OnDialogClickListener;

/**
 * Dialog button listener; kind picks the action. 22: EnterPIN's exit confirmation closes the
 * app's screens.
 */
public final class DialogClickListener implements OnDialogClickListener {

    public final Object owner;
    public final int kind;

    public DialogClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        ((Activity) owner).finishAffinity();
    }
}
