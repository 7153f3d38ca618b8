package clicks;

import android.app.Activity;

import com.fennotro.MainActivity;

import app.dialogs.MessageDialog;
import app.dialogs.OnDialogClickListener;

/**
 * A confirm dialog's positive button. Kind 18: the login screen's exit dialog, Yes closes the
 * app's screens. Kind 19: MainActivity's no-connection dialog, Retry checks again.
 */
public final class ClickHandler implements OnDialogClickListener {
    public final Activity owner;
    public final int kind;

    public ClickHandler(Activity owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        switch (kind) {
            case 19:
                ((MainActivity) owner).checkAppStatus();
                return;
            default:
                owner.finishAffinity();
                return;
        }
    }
}
