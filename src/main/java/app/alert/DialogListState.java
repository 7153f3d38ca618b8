package app.alert;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * State of an alert dialog's button bar: its three buttons, the message each one sends when
 * clicked, the handler that dismisses the dialog, and the dialog itself.
 */
public final class DialogListState {

    public View firstButton, secondButton, thirdButton;
    public Message firstButtonMessage, secondButtonMessage, thirdButtonMessage;
    public Handler handler;
    public DialogInterface dialog;
}
