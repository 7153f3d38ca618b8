package constants;

/** Shared constant values. */
public final class Constants {
    /** The default value marker. */
    public static final Object DEFAULT = new Object();

    private Constants() {
    }
}
