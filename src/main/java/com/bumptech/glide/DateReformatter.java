package com.bumptech.glide;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The app's own helper class under this name (not part of Glide).
 * reformat: a form date, as the date picker writes it (yyyy-MM-dd), rewritten in the pattern a service
 * parameter asks for; with no pattern, or a value that is no such date, the value is kept.
 */
public final class DateReformatter {

    private DateReformatter() {
    }

    public static String reformat(String pattern, String value) {
        if (pattern == null || pattern.isEmpty() || value == null) {
            return value;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value));
        } catch (Exception e) {
            return value;
        }
    }
}
