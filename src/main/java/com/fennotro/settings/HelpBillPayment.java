/*
 * Bill payment help list: two topic rows hand an index to BillPaymentHelpListener, which opens the
 * matching topic. Up closes the screen like Back.
 */
package com.fennotro.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.BillPaymentHelpListener;

import com.fennotro.R;

/**
 * Bill payment help topics; each opens HelpDetails.
 */
public class HelpBillPayment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_bill_payment);
        getSupportActionBar().setTitle(R.string.bill_payment_help);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Topic rows map to indices in layout order, so helpTopic1 is 0 and helpTopic2 is 1; a new
        // topic needs its own view and the next index.
        findViewById(R.id.helpTopic1).setOnClickListener(new BillPaymentHelpListener(this, 0));
        findViewById(R.id.helpTopic2).setOnClickListener(new BillPaymentHelpListener(this, 1));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
