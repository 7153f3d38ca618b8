/*
 * Shows the app settings screen, with each switch backed by a boolean in its own SharedPreferences
 * file. onCreate finds the views and leaves only the language card visible. It then sets each
 * switch from its stored value, or to on when nothing is stored yet. Only after that does it
 * attach a SettingToggleListener carrying that switch's preference file and an index from 0 to 4.
 * onChangeLanguageClick opens SelectLanguage.
 */
package com.fennotro.settings;

import com.fennotro.R;

import app.ui.SettingToggleListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import androidx.cardview.widget.CardView;

import base.BaseActivity;
public class AppSettings extends BaseActivity {

    public CardView imageCard, fingerprintCard, loginPinCard, iftPinCard;
    public Switch imageSwitch, fingerprintSwitch, pinSwitch, iftPinSwitch, loginPinSwitch;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Takes the clicked View so it fits the layout onClick handler signature; the view itself is
     * not used.
     */
    public void onChangeLanguageClick(View view) {
        startActivity(new Intent(this, SelectLanguage.class));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);

        getSupportActionBar().setTitle(R.string.app_settings);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imageSwitch = findViewById(R.id.swImage);
        imageCard = findViewById(R.id.cardImage);

        fingerprintSwitch = findViewById(R.id.swFingerprint);
        fingerprintCard = findViewById(R.id.cardFingerprint);

        pinSwitch = findViewById(R.id.swPin);
        loginPinCard = findViewById(R.id.cardLoginPin);

        iftPinSwitch = findViewById(R.id.swIftPin);
        iftPinCard = findViewById(R.id.cardIftPin);

        loginPinSwitch = findViewById(R.id.swLoginPin);

        // The image, fingerprint, login PIN and IFT PIN cards are hidden, but their switches are
        // still initialized and still get listeners below.
        CardView languageCard = findViewById(R.id.cardLanguage);
        languageCard.setVisibility(View.VISIBLE);
        imageCard.setVisibility(View.GONE);
        fingerprintCard.setVisibility(View.GONE);
        loginPinCard.setVisibility(View.GONE);
        iftPinCard.setVisibility(View.GONE);

        SharedPreferences imagePref = getSharedPreferences("image_pref", MODE_PRIVATE);
        // Checking contains first makes a missing key mean on. getBoolean's false default is never
        // reached, so a preference that was never written shows the switch checked.
        if (imagePref.contains("show_image")) {
            boolean showImage = imagePref.getBoolean("show_image", false);
            imageSwitch.setChecked(showImage);
        } else {
            imageSwitch.setChecked(true);
        }

        SharedPreferences fingerprintPref = getSharedPreferences("fingerprint_pref", MODE_PRIVATE);
        if (fingerprintPref.contains("login_using_fingerprint")) {
            boolean loginUsingFingerprint = fingerprintPref.getBoolean("login_using_fingerprint", false);
            fingerprintSwitch.setChecked(loginUsingFingerprint);
        } else {
            fingerprintSwitch.setChecked(true);
        }

        SharedPreferences pinPref = getSharedPreferences("pin_pref", MODE_PRIVATE);
        if (pinPref.contains("validate_pin")) {
            boolean validatePin = pinPref.getBoolean("validate_pin", false);
            pinSwitch.setChecked(validatePin);
        } else {
            pinSwitch.setChecked(true);
        }

        SharedPreferences iftPinPref = getSharedPreferences("ift_pin_pref", MODE_PRIVATE);
        if (iftPinPref.contains("ift_pin")) {
            boolean validatePin = iftPinPref.getBoolean("ift_pin", false);
            iftPinSwitch.setChecked(validatePin);
        } else {
            iftPinSwitch.setChecked(true);
        }

        SharedPreferences loginPinPref = getSharedPreferences("login_pin_pref", MODE_PRIVATE);
        // Same rule as the switches above, written with a default variable: true unless login_pin
        // is stored.
        boolean loginPin = true;
        if (loginPinPref.contains("login_pin")) {
            loginPin = loginPinPref.getBoolean("login_pin", false);
        }
        loginPinSwitch.setChecked(loginPin);

        // Listeners are attached after the initial setChecked calls, because attaching them
        // earlier would fire them during setup.
        imageSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, imagePref, 0));
        fingerprintSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, fingerprintPref, 1));
        pinSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, pinPref, 2));
        iftPinSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, iftPinPref, 3));
        loginPinSwitch.setOnCheckedChangeListener(new SettingToggleListener(this, loginPinPref, 4));
    }
}
