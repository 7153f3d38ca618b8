/*
 * A ten-digit keypad with delete and submit keys, inflated into this layout when it is built, with
 * every key reporting to onClick. Digits and delete act on whatever InputConnection was last set,
 * so the field it types into can be swapped at any time. Submit goes to the SubmitListener
 * instead.
 */
package com.fennotro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;

import com.fennotro.R;

import input.SubmitListener;

/**
 * Digit keypad drawn inside the screen. Digits and delete go to the InputConnection of the field
 * it types into; the submit key tells the SubmitListener.
 */
public class InAppKeyboard extends LinearLayout implements View.OnClickListener {

    /**
     * The index is the digit each key types: key_7 sits at index 7, so onClick commits "7". The
     * order must stay 0 to 9.
     */
    private static final int[] DIGIT_KEYS = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4,
            R.id.key_5, R.id.key_6, R.id.key_7, R.id.key_8, R.id.key_9};

    private InputConnection inputConnection;
    private SubmitListener submitListener;

    public InAppKeyboard(Context context) {
        this(context, null);
    }

    public InAppKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_in_app_keyboard, this, true);
        for (int id : DIGIT_KEYS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.key_delete).setOnClickListener(this);
        findViewById(R.id.key_submit).setOnClickListener(this);
    }

    public void setInputConnection(InputConnection inputConnection) {
        this.inputConnection = inputConnection;
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Submit is checked first, so it still works before any InputConnection is set.
        if (id == R.id.key_submit) {
            if (submitListener != null) {
                submitListener.onSubmit();
            }
            return;
        }
        if (inputConnection == null) {
            return;
        }
        if (id == R.id.key_delete) {
            // Removes one character before the cursor and none after it.
            inputConnection.deleteSurroundingText(1, 0);
            return;
        }
        for (int digit = 0; digit < DIGIT_KEYS.length; digit++) {
            if (DIGIT_KEYS[digit] == id) {
                // The 1 places the cursor just after the committed digit.
                inputConnection.commitText(String.valueOf(digit), 1);
                return;
            }
        }
    }
}
