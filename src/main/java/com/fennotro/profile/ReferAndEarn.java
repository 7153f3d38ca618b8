/*
 * Reads the referral code once from AppUtils.userProfile in onCreate, shows it, and wires the
 * share button to a plain-text ACTION_SEND chooser.
 */
package com.fennotro.profile;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.R;

import app.util.AppUtils;

/** Refer and earn: shows the customer's referral code (their display id) and shares it. */
public class ReferAndEarn extends AppCompatActivity {

    public TextView referCodeText;
    public Button shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_and_earn);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.refer_and_earn);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        referCodeText = findViewById(R.id.txtReferCode);
        shareButton = findViewById(R.id.btnShare);

        // Final so that the share listener uses the code read when the screen was created.
        final String code = AppUtils.userProfile.customerDisplayId;
        referCodeText.setText(code);
        shareButton.setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // The shared text is the localized prompt, then one space, then the code.
            share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.use_my_referral_code) + " " + code);
            // createChooser asks for the target app each time, with the screen's name as the
            // chooser title.
            startActivity(Intent.createChooser(share, getResources().getString(R.string.refer_and_earn)));
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
