package app.tasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import app.dialogs.MessageDialog;
import app.dialogs.OnDialogClickListener;

/**
 * Kind picks the role. As a confirm dialog's button (2-5: the profile screen's error dialogs; 10:
 * CreatePackage's No) it closes the dialog. As a listener on the removal of Service's location
 * updates (0 success, 1 complete) there is nothing left to do.
 */
public final class ServiceTaskListener implements OnDialogClickListener, OnCompleteListener, OnSuccessListener {
    public final int kind;

    public ServiceTaskListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onComplete(Task task) {
    }

    @Override
    public void onSuccess(Object result) {
    }
}
