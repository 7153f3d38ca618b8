package com.fennotro.login;

import com.fennotro.testing.AppDriver;

/** The screens' in-app keypad (InAppKeyboard): digits and delete. */
final class Keypad {

    private Keypad() {
    }

    static AppDriver press(AppDriver app, String digits) {
        for (char digit : digits.toCharArray()) {
            app.click("key_" + digit);
        }
        return app;
    }

    static AppDriver delete(AppDriver app, int times) {
        for (int i = 0; i < times; i++) {
            app.click("key_delete");
        }
        return app;
    }

    /** A code of the same length that is not {@code code}. */
    static String wrong(String code) {
        return code.startsWith("0") ? code.replace('0', '1') : code.replaceAll(".", "0");
    }
}
