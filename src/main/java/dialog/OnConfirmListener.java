package dialog;

/** A confirm dialog button's listener. */
public interface OnConfirmListener {
    void onConfirm(ConfirmDialog dialog);
}
