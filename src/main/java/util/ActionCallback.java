package util;

/**
 * Marker for screens that take part in an action flow; it declares nothing.
 */
public interface ActionCallback {
}
