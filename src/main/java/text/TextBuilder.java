package text;

/** String builder shortcuts, and the value list of an enumeration of n constants. */
public final class TextBuilder {

    private TextBuilder() {
    }

    public static StringBuilder of(String text) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        return builder;
    }

    public static StringBuilder from(String text) {
        return of(text);
    }

    public static StringBuilder newBuilder(String text) {
        return of(text);
    }

    /** The values 1..n, in order: index k gives the value of the k-th constant (used for the QR data masks). */
    public static int[] ordinals(int n) {
        int[] values = new int[n];
        for (int k = 0; k < n; k++) {
            values[k] = k + 1;
        }
        return values;
    }
}
