/*
 * Small static helpers that test a number against a string, compare and measure the trimmed text
 * of fields, copy trimmed field text into request maps (through AppUtils.encryptString) or intent
 * extras, and handle date fallback, formatting and picker display. In each group one method does
 * the work and the rest call it, so a change to that method reaches every alias. Every field read
 * goes through the private text helper, which trims.
 */
package forms;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import app.util.AppUtils;

/**
 * Form helpers shared by the screens: code tests on reply bodies and field values, trimmed-text tests
 * on input fields, copying fields into request maps (encrypted) or intents, and date-picker helpers.
 * Several names exist for each operation; they all do the same.
 */
public final class FormUtils {

    private FormUtils() {
    }

    // ---- code tests: the whole value must be the number's text ----

    public static boolean matches(int code, String value) {
        // Compares the text exactly: matches(1, "1") is true, while " 1", "01" and null are false.
        return String.valueOf(code).equals(value);
    }

    public static boolean matchesCode(int code, String value) {
        // Each method down to isServiceId is this same test under another name.
        return matches(code, value);
    }

    public static boolean hasError(int code, String value) {
        return matches(code, value);
    }

    public static boolean isValue(int code, String value) {
        return matches(code, value);
    }

    public static boolean hasStatus(int code, String value) {
        return matches(code, value);
    }

    public static boolean isResponseCode(int code, String value) {
        return matches(code, value);
    }

    public static boolean isStatus(int code, String value) {
        return matches(code, value);
    }

    public static boolean checkStatus(int code, String value) {
        return matches(code, value);
    }

    public static boolean numberEquals(int code, String value) {
        return matches(code, value);
    }

    public static boolean equalsNumber(int code, String value) {
        return matches(code, value);
    }

    public static boolean isServiceId(int code, String value) {
        return matches(code, value);
    }

    // ---- trimmed-text tests ----

    public static boolean textEquals(TextView view, String value) {
        // Compares after trimming, so a field holding "  5 " equals "5".
        return text(view).equals(value);
    }

    public static boolean isEmpty(TextView view, String value) {
        // With value "" this method and the aliases below act as an emptiness test; with any other
        // value they test equality.
        return textEquals(view, value);
    }

    public static boolean isEmptyField(TextView view, String value) {
        return textEquals(view, value);
    }

    public static boolean isEmptyOrZero(TextView view, String value) {
        return textEquals(view, value);
    }

    public static boolean isTextEqual(TextView view, String value) {
        return textEquals(view, value);
    }

    public static boolean inputEquals(TextView view, String value) {
        return textEquals(view, value);
    }

    public static boolean isInputTextEqual(TextView view, String value) {
        return textEquals(view, value);
    }

    public static boolean isEditTextEqual(TextView view, String value) {
        return textEquals(view, value);
    }

    public static boolean fieldEquals(TextView view, String value) {
        return textEquals(view, value);
    }

    // ---- trimmed-text length ----

    public static int textLength(TextView view) {
        // Length after trimming, so "  ab " counts 2.
        return text(view).length();
    }

    public static int getTextLength(TextView view) {
        return textLength(view);
    }

    public static int lengthOf(TextView view) {
        return textLength(view);
    }

    public static int inputLength(TextView view) {
        return textLength(view);
    }

    public static int inputTextLength(TextView view) {
        return textLength(view);
    }

    // ---- request map: key -> encrypted trimmed text ----

    public static void putText(TextView view, Map<String, String> map, String key) {
        // The trimmed text, not the raw one, is encrypted and stored; an existing key is replaced.
        map.put(key, AppUtils.encryptString(text(view)));
    }

    public static void putField(TextView view, Map<String, String> map, String key) {
        putText(view, map, key);
    }

    public static void addFieldToMap(TextView view, Map<String, String> map, String key) {
        putText(view, map, key);
    }

    public static void putInput(TextView view, Map<String, String> map, String key) {
        putText(view, map, key);
    }

    public static void putEncryptedText(TextView view, Map<String, String> map, String key) {
        putText(view, map, key);
    }

    public static void putEncryptedInputText(TextView view, Map<String, String> map, String key) {
        putText(view, map, key);
    }

    // ---- intent extra: key -> trimmed text ----

    public static void putText(TextView view, Intent intent, String key) {
        // Stored as a String extra; a repeated key replaces the earlier value.
        intent.putExtra(key, text(view));
    }

    public static void putTextExtra(TextView view, Intent intent, String key) {
        putText(view, intent, key);
    }

    public static void putExtra(TextView view, Intent intent, String key) {
        putText(view, intent, key);
    }

    public static void putExtra(String value, Intent intent, String key) {
        // value must not be null, since it is trimmed before it is stored.
        intent.putExtra(key, value.trim());
    }

    // ---- dates ----

    /** The date to use when a typed date does not parse: today. */
    public static Date fallbackDate(ParseException e) {
        // Logs the error and returns the current moment, so a date that does not parse becomes now
        // instead of failing.
        e.printStackTrace();
        return new Date();
    }

    public static Date handleParseError(ParseException e) {
        return fallbackDate(e);
    }

    public static Date dateOnError(ParseException e) {
        return fallbackDate(e);
    }

    public static Date dateOnParseError(ParseException e) {
        return fallbackDate(e);
    }

    public static Date rethrow(ParseException e) {
        // Like the other aliases, it returns today; the exception is not thrown again.
        return fallbackDate(e);
    }

    public static String formatDate(String pattern, Date date) {
        // A new formatter is made on each call in the default locale, so no SimpleDateFormat is
        // shared between threads; a bad pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(date);
    }

    /** Shows the date picker dialog built by the caller. */
    public static void showDatePicker(DatePicker picker, DatePickerDialog dialog) {
        // The dialog is shown exactly as the caller built it; nothing on it is changed here.
        dialog.show();
    }

    public static void configureDatePicker(DatePicker picker, DatePickerDialog dialog) {
        showDatePicker(picker, dialog);
    }

    public static void setupDatePicker(DatePicker picker, DatePickerDialog dialog) {
        showDatePicker(picker, dialog);
    }

    private static String text(TextView view) {
        // Every field read above passes through here, so all comparisons, lengths and stored
        // values use trimmed text.
        return view.getText().toString().trim();
    }
}
