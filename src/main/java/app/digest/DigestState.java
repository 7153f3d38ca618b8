package app.digest;

/**
 * Whether a pooled object is back in its pool; using it then is a bug.
 */
public final class DigestState {
    private volatile boolean isReleased;

    public void setRecycled(boolean isRecycled) {
        this.isReleased = isRecycled;
    }

    public void throwIfRecycled() {
        if (this.isReleased) {
            throw new IllegalStateException("Already released");
        }
    }
}
