/*
 * Dismisses the held AlertDialog on every click. Each listed action code and the default branch
 * make the same dismiss call, so the code given to the constructor never changes what a click
 * does.
 */
package app.banking.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
public final class DialogDismissListener implements View.OnClickListener {
    public final int action;

    public final AlertDialog dialog;

    public DialogDismissListener(AlertDialog alertDialog2, int action) {
        this.action = action;
        this.dialog = alertDialog2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Cases 0 to 5 and default are identical, so adding a new action value needs no new case
        // to keep dismissing.
        switch (action) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            case 2:
                this.dialog.dismiss();
                return;
            case 3:
                this.dialog.dismiss();
                return;
            case 4:
                this.dialog.dismiss();
                return;
            case 5:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
