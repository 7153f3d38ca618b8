/*
 * A static screen: it only loads its layout and title, and the action bar's up arrow closes it the
 * same way Back does.
 */
package com.fennotro.home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.R;

/** Help for a DTH recharge made to a wrong operator or number. */
public class DTHWrongRecharge extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dth_wrong_recharge);
        getSupportActionBar().setTitle(R.string.dth_wrong_recharge);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
