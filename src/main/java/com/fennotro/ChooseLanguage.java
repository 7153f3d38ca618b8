/*
 * Reads the saved language code to preselect one of three radio buttons, then hands the continue
 * button to a shared click listener.
 */
package com.fennotro;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.DispatchingClickListener;

/**
 * First-run language choice: the picked language is stored and applied, and the screen returns
 * RESULT_OK to its caller.
 */
public class ChooseLanguage extends AppCompatActivity {

    public RadioButton englishOption, hindiOption, marathiOption;
    public Button continueButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);

        englishOption = findViewById(R.id.englishOption);
        hindiOption = findViewById(R.id.hindiOption);
        marathiOption = findViewById(R.id.marathiOption);
        continueButton = findViewById(R.id.continueButton);

        // Reads language_code from the private language_pref store, defaulting to "en" when none
        // is saved: "hi" checks Hindi, "mr" checks Marathi, and any other code falls back to
        // English.
        String code = getSharedPreferences("language_pref", MODE_PRIVATE).getString("language_code", "en");
        if (code.equals("hi")) {
            hindiOption.setChecked(true);
        } else if (code.equals("mr")) {
            marathiOption.setChecked(true);
        } else {
            englishOption.setChecked(true);
        }
        // Nothing else in this class reacts to the choice; the listener built with this screen and
        // the number 24 handles the continue tap.
        continueButton.setOnClickListener(new DispatchingClickListener(this, 24));
    }
}
