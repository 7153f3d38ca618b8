package app.util;

/** A screen whose action-bar up button is handled by the screen itself. */
public interface NavigateUpListener {
    boolean onSupportNavigateUp();
}
