/*
 * Looks up Location's private mFieldsMask field and three static accuracy mask constants by
 * reflection, and caches each one after its first successful read. Every getter is synchronized on
 * the class, so each cache is filled once even when several threads call.
 */
package device;

import android.location.Location;

import java.lang.reflect.Field;

/**
 * Reflective access to Location's private fields mask and its accuracy flag bits, for clearing
 * an accuracy value on platforms without the remove methods.
 */
public final class RdServiceConfig {
    /**
     * Null until first looked up; a failed lookup throws and leaves it null, so the next call
     * tries again.
     */
    private static Field fieldsMaskField;
    private static Integer bearingAccuracyMask;
    private static Integer speedAccuracyMask;
    private static Integer verticalAccuracyMask;

    private RdServiceConfig() {
    }

    public static synchronized Field getFieldsMaskField() throws NoSuchFieldException {
        if (fieldsMaskField == null) {
            fieldsMaskField = Location.class.getDeclaredField("mFieldsMask");
            fieldsMaskField.setAccessible(true);
        }
        return fieldsMaskField;
    }

    private static int readMask(String name) throws NoSuchFieldException, IllegalAccessException {
        Field field = Location.class.getDeclaredField(name);
        field.setAccessible(true);
        // The null target reads a static field.
        return field.getInt(null);
    }

    public static synchronized byte getBearingAccuracyMask() throws NoSuchFieldException, IllegalAccessException {
        if (bearingAccuracyMask == null) {
            bearingAccuracyMask = readMask("HAS_BEARING_ACCURACY_MASK");
        }
        // The cached int is narrowed to byte, which keeps only its low eight bits.
        return (byte) (int) bearingAccuracyMask;
    }

    public static synchronized byte getSpeedAccuracyMask() throws NoSuchFieldException, IllegalAccessException {
        if (speedAccuracyMask == null) {
            speedAccuracyMask = readMask("HAS_SPEED_ACCURACY_MASK");
        }
        return (byte) (int) speedAccuracyMask;
    }

    public static synchronized byte getVerticalAccuracyMask() throws NoSuchFieldException, IllegalAccessException {
        if (verticalAccuracyMask == null) {
            verticalAccuracyMask = readMask("HAS_VERTICAL_ACCURACY_MASK");
        }
        return (byte) (int) verticalAccuracyMask;
    }
}
