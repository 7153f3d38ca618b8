package app.dialogs;

/** The confirm dialog as its button listeners see it. */
public interface MessageDialog {
    void dismiss();
}
