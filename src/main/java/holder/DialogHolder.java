package holder;

/** The screen that sent a request (owner) and the progress dialog shown while it runs. */
public class DialogHolder {
    public Object dialog;
    public Object owner;

    public DialogHolder(Object dialog, Object owner) {
        this.dialog = dialog;
        this.owner = owner;
    }
}
