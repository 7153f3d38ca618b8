/*
 * Static helpers that check, read, set and clear the bearing, speed and vertical accuracy of an
 * android.location.Location. The has, get and set helpers call the platform Location accessors
 * directly, which exist from API level 26. Each clear helper instead edits the Location's
 * fields-mask byte, using the reflective field and mask bits that RdServiceConfig supplies.
 * Clearing drops only the has-bit and leaves the stored accuracy value untouched.
 */
package app.location;

import device.RdServiceConfig;

import android.location.Location;

public abstract class LocationAccuracies {
	/**
	 * Returns true if the bearing accuracy field is set.
	 */

	public static boolean hasBearingAccuracy(Location location) {
		return location.hasBearingAccuracy();
	}

	public static float getBearingAccuracy(Location location) {
		return location.getBearingAccuracyDegrees();
	}

	public static void setBearingAccuracy(Location location, float bearingAccuracyDegrees) {
		location.setBearingAccuracyDegrees(bearingAccuracyDegrees);
	}

	public static void clearBearingAccuracyFlag(Location location) {
		// Clears the bearing-accuracy bit in the location's fields mask via reflection.
		try {
			byte fieldsMask = RdServiceConfig.getFieldsMaskField().getByte(location);
			byte bearingMask = RdServiceConfig.getBearingAccuracyMask();
			// The byte is widened to int, complemented and ANDed, so only the mask's bits go to
			// zero. For example, fields 0x0F with mask 0x04 gives 0x0B, and a bit that is already
			// clear leaves the byte unchanged.
			fieldsMask = (byte) (fieldsMask & (~bearingMask));
			RdServiceConfig.getFieldsMaskField().setByte(location, fieldsMask);
		} catch (NoSuchFieldException e) {
			// Reflection failures are rethrown as linkage errors carrying the original exception
			// as cause, so callers need no checked-exception handling.
			Error error = new NoSuchFieldError();
			error.initCause(e);
			throw error;
		} catch (IllegalAccessException e) {
			Error error = new IllegalAccessError();
			error.initCause(e);
			throw error;
		}
	}

	public static boolean hasSpeedAccuracy(Location location) {
		return location.hasSpeedAccuracy();
	}

	public static float getSpeedAccuracy(Location location) {
		return location.getSpeedAccuracyMetersPerSecond();
	}

	public static void setSpeedAccuracy(Location location, float speedAccuracyMetersPerSecond) {
		location.setSpeedAccuracyMetersPerSecond(speedAccuracyMetersPerSecond);
	}

	public static void clearSpeedAccuracyFlag(Location location) {
		// Clears the speed-accuracy bit in the location's fields mask via reflection.
		try {
			byte fieldsMask = RdServiceConfig.getFieldsMaskField().getByte(location);
			byte speedMask = RdServiceConfig.getSpeedAccuracyMask();
			fieldsMask = (byte) (fieldsMask & (~speedMask));
			RdServiceConfig.getFieldsMaskField().setByte(location, fieldsMask);
		} catch (NoSuchFieldException e) {
			Error error = new NoSuchFieldError();
			error.initCause(e);
			throw error;
		} catch (IllegalAccessException e) {
			Error error = new IllegalAccessError();
			error.initCause(e);
			throw error;
		}
	}

	public static boolean hasVerticalAccuracy(Location location) {
		return location.hasVerticalAccuracy();
	}

	public static float getVerticalAccuracy(Location location) {
		return location.getVerticalAccuracyMeters();
	}

	public static void setVerticalAccuracy(Location location, float verticalAccuracyMeters) {
		location.setVerticalAccuracyMeters(verticalAccuracyMeters);
	}

	public static void clearVerticalAccuracyFlag(Location location) {
		// Clears the vertical-accuracy bit in the location's fields mask via reflection.
		try {
			byte fieldsMask = RdServiceConfig.getFieldsMaskField().getByte(location);
			byte verticalMask = RdServiceConfig.getVerticalAccuracyMask();
			fieldsMask = (byte) (fieldsMask & (~verticalMask));
			RdServiceConfig.getFieldsMaskField().setByte(location, fieldsMask);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			// Unlike the other two clear helpers, both kinds of reflection failure surface here as
			// IllegalAccessError.
			Error error = new IllegalAccessError();
			error.initCause(e);
			throw error;
		}
	}
}
