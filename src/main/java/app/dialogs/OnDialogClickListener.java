package app.dialogs;

/** A confirm dialog button's listener. */
public interface OnDialogClickListener {
    void onClick(MessageDialog dialog);
}
