package dialog;

/** A confirm dialog button's listener. */
public interface ConfirmListener {
    void submitRequest(PromptDialog dialog);
}
