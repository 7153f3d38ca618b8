package pool;

/**
 * A reusable lookup key (model and source) kept in a pool between uses.
 */
public final class PooledKey {
    public Object model;
    public Object source;

    public PooledKey init(Object model, Object source) {
        this.model = model;
        this.source = source;
        return this;
    }
}
