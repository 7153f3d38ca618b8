package functions;

/**
 * A function from one value to another that may fail.
 */
public interface Transformer {
    Object apply(Object value) throws Exception;
}
