/*
 * Each method passes its arguments unchanged to one FormUtils method and returns its result, so
 * both names act the same; putInputValue and putFieldValue make the identical call.
 */
package app.form;

import android.content.Intent;
import android.widget.TextView;

import java.util.Map;

import forms.FormUtils;

/** Form helpers under other names; each does what the same operation in forms.FormUtils does. */
public final class StatusMatcher {

    /**
     * Only static helpers; no instances.
     */
    private StatusMatcher() {
    }

    public static boolean matchesStatus(int code, String value) {
        return FormUtils.matches(code, value);
    }

    public static int trimmedLength(TextView view) {
        return FormUtils.textLength(view);
    }

    public static void putInputValue(TextView view, Map<String, String> map, String key) {
        FormUtils.putText(view, map, key);
    }

    public static void putFieldValue(TextView view, Map<String, String> map, String key) {
        FormUtils.putText(view, map, key);
    }

    public static void putExtra(TextView view, Intent intent, String key) {
        FormUtils.putText(view, intent, key);
    }

    public static void putExtra(String value, Intent intent, String key) {
        FormUtils.putExtra(value, intent, key);
    }
}
