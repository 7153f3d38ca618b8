package transform;

/** Turns one value into another. */
public interface ListTransform {
    Object apply(Object value);
}
