/*
 * Support screen: it fetches the contact details once, fills seven text views and makes each
 * tappable. Phone, WhatsApp and address taps go to SupportClickListener kinds 0 to 5, and email
 * goes straight to sendEmail. The openEmail flag links the start extra to the reply, so the mail
 * composer opens by itself once the address arrives.
 */
package com.fennotro.settings;

import app.ui.SupportClickListener;
import app.util.ApiUrls;
import app.util.ResponseListener;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.ServerRequest;

import com.fennotro.R;

import org.json.JSONObject;

import java.util.HashMap;

import base.BaseActivity;

/**
 * Support contacts: four phone numbers, WhatsApp, postal address and email, as the server gives
 * them. A tap on a filled-in contact dials, chats, maps or mails it. Started with the "email"
 * extra, the screen opens the email composer once the address is known.
 */
public class Support extends BaseActivity implements ResponseListener {

    public TextView firstContactView, secondContactView, thirdContactView, fourthContactView;
    public TextView whatsappView, addressView, emailView;
    /**
     * Set from the start intent and cleared the first time a reply is shown.
     */
    public boolean openEmail = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        firstContactView = findViewById(R.id.firstContactView);
        secondContactView = findViewById(R.id.secondContactView);
        thirdContactView = findViewById(R.id.thirdContactView);
        fourthContactView = findViewById(R.id.fourthContactView);
        whatsappView = findViewById(R.id.whatsappView);
        addressView = findViewById(R.id.addressView);
        emailView = findViewById(R.id.emailView);

        firstContactView.setOnClickListener(new SupportClickListener(this, 0));
        secondContactView.setOnClickListener(new SupportClickListener(this, 1));
        thirdContactView.setOnClickListener(new SupportClickListener(this, 2));
        fourthContactView.setOnClickListener(new SupportClickListener(this, 3));
        whatsappView.setOnClickListener(new SupportClickListener(this, 4));
        addressView.setOnClickListener(new SupportClickListener(this, 5));
        emailView.setOnClickListener(view -> sendEmail());

        // Only the presence of the "email" extra matters; its value is never read.
        openEmail = getIntent().hasExtra("email");
        new ServerRequest(this, this, ApiUrls.supportDetailsUrl, new HashMap<>(), this, true).send();
    }

    /**
     * Dials the number of the contact the request code names: 6479, 6578, 3678 and 3154 are the
     * first to fourth contact.
     */
    public static void openContact(Support support, int requestCode) {
        TextView view;
        switch (requestCode) {
            case 6479:
                view = support.firstContactView;
                break;
            case 6578:
                view = support.secondContactView;
                break;
            case 3678:
                view = support.thirdContactView;
                break;
            // Any code other than the three listed, not only 3154, dials the fourth contact.
            default:
                view = support.fourthContactView;
                break;
        }
        // ACTION_DIAL only fills the dialer without placing the call. An empty contact opens it
        // with a bare "tel:".
        support.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + view.getText().toString().trim())));
    }

    public void sendEmail() {
        String email = emailView.getText().toString().trim();
        // Until the reply arrives the email view is empty, so a tap does nothing.
        if (!email.equals("")) {
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)), ""));
        }
    }

    /** Reply: {contact1, contact2, contact3, contact4, whatsapp, address, email}; missing keys stay empty. */
    @Override
    public void onResponse(String response, boolean isError) {
        if (!isError) {
            try {
                JSONObject object = new JSONObject(response);
                firstContactView.setText(object.optString("contact1"));
                secondContactView.setText(object.optString("contact2"));
                thirdContactView.setText(object.optString("contact3"));
                fourthContactView.setText(object.optString("contact4"));
                whatsappView.setText(object.optString("whatsapp"));
                addressView.setText(object.optString("address"));
                emailView.setText(object.optString("email"));
                // The flag is cleared before sending, so the composer opens only once. If the
                // reply has no email, the flag is still cleared and nothing opens. A reply that
                // fails to parse leaves the flag set for a later reply.
                if (openEmail) {
                    openEmail = false;
                    sendEmail();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
