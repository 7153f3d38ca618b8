/*
 * Joins two or three strings with +, so a null argument becomes the text "null".
 */
package text;

/** String joining. */
public final class Strings {
    private Strings() {
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concatAll(String a, String b, String c) {
        return a + b + c;
    }
}
