package dialogs;

import com.fennotro.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import app.dialogs.MessageDialog;
import app.dialogs.OnDialogClickListener;

/**
 * Kind picks the role. As a confirm dialog's cancel button (2, 4, 10) it closes the dialog;
 * kind 23 (MainActivity's no-connection dialog) also closes that screen. As a listener on the
 * removal of location updates (6-9, 12, 27, 28) there is nothing left to do.
 */
public final class DialogCancelListener implements OnDialogClickListener, OnCompleteListener, OnSuccessListener {
    public final int kind;
    public final Object owner;

    public DialogCancelListener(int kind) {
        this.kind = kind;
        this.owner = null;
    }

    public DialogCancelListener(MainActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        if (kind == 23) {
            ((MainActivity) owner).finish();
        }
    }

    @Override
    public void onComplete(Task task) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
