package app.util;

/**
 * Marks a screen whose server replies are parsed by a CallbackAdapter on its behalf.
 */
public interface ApiCallback {
}
