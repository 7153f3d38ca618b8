/*
 * Shows one QR collection passed as the serializable "QRCollection" extra. It formats the amount
 * and the creation time and copies the remaining text fields into their views.
 */
package com.fennotro.reports;

import app.util.QrCollectionInfo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fennotro.R;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class QRCollectionReportDetails extends AppCompatActivity {

    public TextView amountText, dateText, referenceText, mobileText, idText, statusText, remarkText;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_collection_report_details);

        getSupportActionBar().setTitle(R.string.qr_collection_report_details);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountText = findViewById(R.id.amountText);
        dateText = findViewById(R.id.dateText);
        referenceText = findViewById(R.id.referenceText);
        mobileText = findViewById(R.id.mobileText);
        idText = findViewById(R.id.txtId);
        statusText = findViewById(R.id.statusText);
        remarkText = findViewById(R.id.remarkText);

        Intent intent = getIntent();
        // Without the extra, every view keeps its layout text.
        if (intent.hasExtra("QRCollection")) {
            QrCollectionInfo qrCollectionInfo = (QrCollectionInfo) intent.getSerializableExtra("QRCollection");

            BigDecimal amount;
            try {
                // A null or non-numeric amount falls back to zero, because the catch covers any
                // exception.
                amount = new BigDecimal(qrCollectionInfo.amount);
            } catch (Exception e) {
                amount = BigDecimal.ZERO;
            }
            // Zero shows as "0", and other amounts lose trailing zeros: "500.50" becomes "500.5".
            amountText.setText(((amount.signum() == 0) ? new BigDecimal(BigInteger.ZERO, 0) : amount.stripTrailingZeros()).toPlainString());

            String date = "";
            try {
                // The server time yyyy-MM-dd HH:mm:ss is re-shown with dashes in 12-hour form, so
                // 14:30:00 becomes 02:30:00 PM. If parsing fails, the date text stays empty.
                date = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(qrCollectionInfo.createdAt));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            dateText.setText(date);
            referenceText.setText(qrCollectionInfo.utrNumber);
            // Views are filled by position, not by the meaning of their ids: mobileText gets the
            // customer display id, statusText the business name and remarkText the customer name.
            mobileText.setText(qrCollectionInfo.customerDisplayId);
            idText.setText(qrCollectionInfo.upiTxnId);
            statusText.setText(qrCollectionInfo.businessName);
            remarkText.setText(qrCollectionInfo.customerName);
        }
    }

}
