package zip;

/**
 * Combines the latest values of several sources with its zipper, a Transformer that takes them as
 * an Object[].
 */
public final class ZipArray {
    public final Object zipper;

    public ZipArray(Object zipper) {
        this.zipper = zipper;
    }
}
