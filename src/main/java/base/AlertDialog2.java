package base;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** The dialog AlertDialogBuilder creates: an appcompat AlertDialog. */
public class AlertDialog2 extends AlertDialog {

    public AlertDialog2(Context context) {
        super(context);
    }
}
