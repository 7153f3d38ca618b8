/*
 * Language settings screen. It preselects the radio button for the stored language code, and
 * saving is done by ActionClickListener2 kind 24 with the same preferences. Up closes the screen
 * like Back.
 */
package com.fennotro.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.ActionClickListener2;

import com.fennotro.R;

/**
 * Language choice from the settings: the picked language is stored and the app restarts in it.
 */
public class SelectLanguage extends AppCompatActivity {

    public RadioButton englishButton, hindiButton, marathiButton;
    public Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        getSupportActionBar().setTitle(R.string.select_language);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        englishButton = findViewById(R.id.englishButton);
        hindiButton = findViewById(R.id.hindiButton);
        marathiButton = findViewById(R.id.marathiButton);
        saveButton = findViewById(R.id.saveButton);

        // The code is kept in the private "language_pref" file under "language_code". It defaults
        // to "en", so a fresh install shows English as chosen.
        SharedPreferences preferences = getSharedPreferences("language_pref", MODE_PRIVATE);
        String code = preferences.getString("language_code", "en");
        // "hi" and "mr" select Hindi and Marathi, and any other stored code falls back to English.
        if (code.equals("hi")) {
            hindiButton.setChecked(true);
        } else if (code.equals("mr")) {
            marathiButton.setChecked(true);
        } else {
            englishButton.setChecked(true);
        }
        // The listener receives the preferences object, so it writes to the same file this screen
        // reads from.
        saveButton.setOnClickListener(new ActionClickListener2(24, this, preferences));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
