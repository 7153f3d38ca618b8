package dialog;

/** The confirm dialog as its button listeners see it. */
public interface PromptDialog {
    void dismiss();
}
