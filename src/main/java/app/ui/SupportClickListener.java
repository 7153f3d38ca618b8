/*
 * Opens the contact channel behind each field of the Support screen when tapped, and does nothing
 * if that field's text is empty. Indexes 0 to 3 pass a fixed code to Support.openContact. Index 4
 * opens a chat link for the number, and any other index opens a map search for the address.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fennotro.settings.Support;

import forms.FormUtils;
public final class SupportClickListener implements View.OnClickListener {
    /**
     * 0 to 3 pick the four contact fields, 4 the chat number, and any other value the address.
     */
    public final int index;
    public final Support activity;

    public SupportClickListener(Support support, int index) {
        this.index = index;
        this.activity = support;
    }

    @Override
    public final void onClick(View view) {
        Support support = this.activity;
        switch (this.index) {
            case 0:
                // Each branch first checks its own field, so an empty field makes the tap do
                // nothing.
                if (!FormUtils.textEquals(support.firstContactView, "")) {
                    Support.openContact(support, 6479);
                    return;
                }
                return;
            case 1:
                if (!FormUtils.textEquals(support.secondContactView, "")) {
                    Support.openContact(support, 6578);
                    return;
                }
                return;
            case 2:
                if (!FormUtils.textEquals(support.thirdContactView, "")) {
                    Support.openContact(support, 3678);
                    return;
                }
                return;
            case 3:
                if (!FormUtils.textEquals(support.fourthContactView, "")) {
                    Support.openContact(support, 3154);
                    return;
                }
                return;
            case 4:
                if (!FormUtils.textEquals(support.whatsappView, "")) {
                    // The trimmed number is appended after "91" in the phone query, and a chooser
                    // wraps the VIEW intent.
                    support.startActivity(Intent.createChooser(new Intent("android.intent.action.VIEW", Uri.parse("https://api.whatsapp.com/send?phone=91" + support.whatsappView.getText().toString().trim())), ""));
                    return;
                }
                return;
            default:
                if (!FormUtils.textEquals(support.addressView, "")) {
                    // Uri.encode escapes spaces and symbols so the address survives as the q
                    // parameter. geo:0,0 leaves the query alone to decide the place.
                    Uri parse = Uri.parse("geo:0,0?q=" + Uri.encode(support.addressView.getText().toString().trim()));
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    // With a package set, only that one app can take the intent, so the chooser
                    // lists at most that app.
                    intent.setPackage("com.google.android.apps.maps");
                    support.startActivity(Intent.createChooser(intent, ""));
                    return;
                }
                return;
        }
    }
}
