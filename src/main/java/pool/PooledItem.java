package pool;

/** A reusable string builder kept in a small pool. */
public class PooledItem {
    public final StringBuilder builder = new StringBuilder();
}
