package app.engine;

/**
 * A loaded resource with its size in bytes; recycle releases what it holds.
 */
public interface SizedResource {
    int getSize();

    void recycle();
}
