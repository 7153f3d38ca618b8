package input;

/**
 * Told when the in-app keyboard's submit key is pressed.
 */
public interface SubmitListener {
    void onSubmit();
}
