/*
 * Shows the details of one earning transaction, taken entirely from string extras on the launching
 * Intent. Ten extras must all be present before any value view is filled. The operator icon is
 * loaded from ApiUrls.imageUrl followed by the OperatorImage name.
 */
package com.fennotro.reports;

import app.util.ApiUrls;
import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennotro.R;

import androidx.appcompat.app.AppCompatActivity;

public class MyEarningDetails extends AppCompatActivity {

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_earning_details);

        getSupportActionBar().setTitle(R.string.my_earning);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView imageView = findViewById(R.id.imageView);
        TextView numberView = findViewById(R.id.numberView);
        TextView rechargeTypeView = findViewById(R.id.rechargeTypeView);
        TextView totalView = findViewById(R.id.totalView);
        TextView rechargeAmountView = findViewById(R.id.rechargeAmountView);
        // Several views have numbered ids, so the local variable names record what each one shows.
        TextView headerTxnIdView = findViewById(R.id.textView13);
        TextView dateView = findViewById(R.id.textView18);
        TextView amountLabel = findViewById(R.id.amountLabel);
        TextView operatorNameView = findViewById(R.id.textView20);
        TextView serviceTypeView = findViewById(R.id.textView15);
        TextView txnIdView = findViewById(R.id.textView17);
        TextView commissionView = findViewById(R.id.commissionView);
        TextView commissionAmountView = findViewById(R.id.commissionAmountView);
        TextView customerNameView = findViewById(R.id.textView14);
        TextView totalAmountLabel = findViewById(R.id.totalAmountLabel);

        // Both labels use the credit_amount text, one with a trailing ": " and one without.
        amountLabel.setText(getResources().getString(R.string.credit_amount) + ": ");
        totalAmountLabel.setText(getResources().getString(R.string.credit_amount));

        Intent intent = getIntent();
        // If even one of the ten extras is missing, only the two labels above are set, and every
        // value view keeps its layout text.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("RechargeAmount") && intent.hasExtra("OperatorID") && intent.hasExtra("TransactionID") && intent.hasExtra("Commission") && intent.hasExtra("OperatorName") && intent.hasExtra("ServiceType") && intent.hasExtra("TransactionDate") && intent.hasExtra("CustomerName") && intent.hasExtra("OperatorImage")) {
            // The OperatorImage extra is joined to the base image URL with no separator added.
            AppUtils.loadImage(MyEarningDetails.this, imageView, ApiUrls.imageUrl + intent.getStringExtra("OperatorImage"));

            numberView.setText(intent.getStringExtra("MobileNumber"));
            rechargeTypeView.setText(intent.getStringExtra("OperatorName"));
            rechargeAmountView.setText("₹ " + intent.getStringExtra("RechargeAmount"));
            headerTxnIdView.setText("Tx. ID. " + intent.getStringExtra("TransactionID"));
            dateView.setText(intent.getStringExtra("TransactionDate"));
            operatorNameView.setText(intent.getStringExtra("OperatorName"));
            serviceTypeView.setText(intent.getStringExtra("ServiceType"));
            txnIdView.setText(intent.getStringExtra("TransactionID"));
            // commissionView shows the RechargeAmount extra, while the Commission extra fills both
            // commissionAmountView and totalView.
            commissionView.setText("₹ " + intent.getStringExtra("RechargeAmount"));
            commissionAmountView.setText("₹ " + intent.getStringExtra("Commission"));
            customerNameView.setText(intent.getStringExtra("CustomerName"));
            totalView.setText("₹ " + intent.getStringExtra("Commission"));

            // The operator name in the header is shown only when OperatorImage is an empty string,
            // and hidden whenever an image name is given.
            rechargeTypeView.setVisibility(intent.getStringExtra("OperatorImage").equals("") ? View.VISIBLE : View.GONE);
        }
    }

}
