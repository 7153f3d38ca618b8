/*
 * Routes clicks from many screens to one of 28 branches chosen by kind. Kinds 0 to 26 each cast
 * target to a specific screen or helper, and any other kind falls to the default branch, which
 * treats target as a registration screen. The branches open other screens (some through a request
 * code), expand a search view, open an input's drop-down, take a picture, show a date picker
 * seeded from a date field, post dialog messages, save a language choice or send a server request.
 * Kind and target are fixed at construction, so a mismatched pair fails with a ClassCastException
 * on the first click rather than when the listener is built.
 */
package app.dialog;

import app.adapter.DisputeAdapter;

import app.util.ApiConfig;
import app.util.AppUtils;

import app.listeners.DatePickerListener;


import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.ServerRequest;

import com.otaliastudios.cameraview.CameraView;
import com.fennotro.ChooseLanguage;
import com.fennotro.ForgotPIN;
import com.fennotro.LoginActivity;
import com.fennotro.MainActivity;
import com.fennotro.R;
import com.fennotro.UserRegistration;
import com.fennotro.WebViewActivity;
import com.fennotro.banking.MoneyTransferInstructions;
import com.fennotro.banking.aeps.pay2new.Pay2NewSelectBank;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMT;
import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMT;
import com.fennotro.home.SelectBillingUnit;
import com.fennotro.home.SelectCircle;
import com.fennotro.home.SelectDTHBoxPackage;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.SelectSetTopBox;
import com.fennotro.home.SelectState;
import com.fennotro.home.SelectVIPNumber;
import com.fennotro.profile.CameraActivity;
import com.fennotro.profile.Profile;
import com.fennotro.reports.MemberReport;
import com.fennotro.reports.MemberTransactionHistory;
import com.fennotro.settings.AddBank;
import com.fennotro.settings.CreatePackage;
import com.fennotro.settings.CustomerBanks;
import com.fennotro.settings.Dispute;
import com.fennotro.settings.DisputeSummary;
import com.fennotro.settings.FundTransfer;
import com.fennotro.settings.MobileVerification;
import com.fennotro.settings.Packages;
import com.fennotro.settings.Support;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.callbacks.AppConstants;

import app.alert.DialogListState;


import forms.FormUtils;
// One click listener shared by many screens; kind selects the action performed on target.
public final class DispatchingClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values 0 to 26 have their own cases and every other value,
     * negative ones included, reaches the default branch.
     */
    public final int kind;
    /**
     * Object the chosen branch acts on; its runtime class must match what that branch casts to,
     * for example Pay2NewDMT for kind 2 or DialogListState for kind 23.
     */
    public final Object target;

    public DispatchingClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Only case 24 assigns and reads this; it stays empty in every other branch.
        String languageCode = "";
        switch (this.kind) {
            case 0: {
                MoneyTransferInstructions instructions = (MoneyTransferInstructions) this.target;
                // Opens the terms page in a WebViewActivity; cases 21 and 26 build the same intent
                // with the same Title and Url extra keys, so a change to those keys has to be made
                // in all three places.
                Intent intent = new Intent(instructions, WebViewActivity.class);
                intent.putExtra("Title", instructions.getResources().getString(R.string.terms_conditions));
                intent.putExtra("Url", AppConstants.termsUrl);
                instructions.startActivity(intent);
                return;
            }
            case 1:
                ((Pay2NewSelectBank) this.target).searchView.onActionViewExpanded();
                return;
            case 2:
                ((Pay2NewDMT) this.target).autoCompleteInput.showDropDown();
                return;
            case 3:
                ((RepayFintechDMT) this.target).modeInput.showDropDown();
                return;
            case 4:
                ((SelectBillingUnit) this.target).searchView.onActionViewExpanded();
                return;
            case 5:
                ((SelectCircle) this.target).searchView.onActionViewExpanded();
                return;
            case 6:
                ((SelectDTHBoxPackage) this.target).searchView.onActionViewExpanded();
                return;
            case 7:
                ((SelectOperator) this.target).searchView.onActionViewExpanded();
                return;
            case 8:
                ((SelectSetTopBox) this.target).searchView.onActionViewExpanded();
                return;
            case 9:
                ((SelectState) this.target).searchView.onActionViewExpanded();
                return;
            case 10:
                ((SelectVIPNumber) this.target).searchView.onActionViewExpanded();
                return;
            case 11:
                // Here target is an adapter, not a screen, and its context must be a
                // SelectVIPNumber activity, since that context is cast and used to launch the
                // support screen.
                DisputeAdapter vipNumberAdapter = (DisputeAdapter) this.target;
                SelectVIPNumber selectVIPNumber = (SelectVIPNumber) vipNumberAdapter.context;
                ((SelectVIPNumber) vipNumberAdapter.context).startActivity(new Intent(selectVIPNumber, Support.class));
                return;
            case 12:
                CameraActivity cameraActivity = (CameraActivity) this.target;
                CameraView cameraView = cameraActivity.cameraView;
                // The capture is queued by the camera for its bound state rather than run on the
                // click thread; the picture goes to the camera's listeners.
                cameraView.takePicture();
                return;
            case 13: {
                Profile profile = (Profile) this.target;
                // Starts from the current date, so an empty date field opens the picker on today.
                Calendar calendar = Calendar.getInstance();
                if (!FormUtils.textEquals(profile.dateInput, "")) {
                    Date date;
                    try {
                        // Text must be in day/month/year order; for example 05/03/2021 gives year
                        // 2021, month index 2 and day 5, because Calendar months count from 0,
                        // which is also what DatePickerDialog expects. A parse failure hands the
                        // exception to FormUtils.dateOnParseError and uses the date it returns.
                        date = new SimpleDateFormat("dd/MM/yyyy").parse(profile.dateInput.getText().toString().trim());
                    } catch (ParseException e) {
                        date = FormUtils.dateOnParseError(e);
                    }
                    calendar.setTime(date);
                }
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // The listener gets the profile screen and kind 1; the default branch builds the
                // same picker but passes the registration screen and kind 4.
                DatePickerDialog dialog = new DatePickerDialog(profile, new DatePickerListener(profile, 1), year, month, day);
                FormUtils.showDatePicker(dialog.getDatePicker(), dialog);
                return;
            }
            case 14:
                ((MemberReport) this.target).searchView.onActionViewExpanded();
                return;
            case 15:
                ((MemberTransactionHistory) this.target).searchView.onActionViewExpanded();
                return;
            case 16:
                ((AddBank) this.target).autoCompleteInput.showDropDown();
                return;
            case 17:
                CustomerBanks customerBanks = (CustomerBanks) this.target;
                // Request code 1111 is what CustomerBanks receives in onActivityResult when
                // AddBank finishes; cases 19 and 22 use 1234 and 3333 the same way, so each code
                // has to stay matched with its result handler.
                customerBanks.startActivityForResult(new Intent(customerBanks, AddBank.class), 1111);
                return;
            case 18:
                ((Dispute) this.target).autoCompleteInput.showDropDown();
                return;
            case 19:
                DisputeSummary disputeSummary = (DisputeSummary) this.target;
                Intent intent = new Intent(disputeSummary, Dispute.class);
                // Passes the summary's isDMT flag on to Dispute under the key isDMT.
                intent.putExtra("isDMT", disputeSummary.isDMT);
                disputeSummary.startActivityForResult(intent, 1234);
                return;
            case 20:
                ((FundTransfer) this.target).searchView.onActionViewExpanded();
                return;
            case 21: {
                MobileVerification verification = (MobileVerification) this.target;
                Intent verificationIntent = new Intent(verification, WebViewActivity.class);
                verificationIntent.putExtra("Title", verification.getResources().getString(R.string.terms_conditions));
                verificationIntent.putExtra("Url", AppConstants.termsUrl);
                verification.startActivity(verificationIntent);
                return;
            }
            case 22:
                Packages packages = (Packages) this.target;
                packages.startActivityForResult(new Intent(packages, CreatePackage.class), 3333);
                return;
            case 23:
                // Sends the message bound to the clicked button, then posts message 1 with the dialog to the handler.
                DialogListState dialogListState = (DialogListState) this.target;
                Message buttonMessage;
                // Checks the buttons in order first, second, third; a button counts only if it is
                // the clicked view and its message is not null, and the match is copied with
                // Message.obtain so the stored template can be sent again on a later click. For
                // example, a click on the second button with secondButtonMessage set fails the
                // first test and sends a copy of secondButtonMessage; a click on a button without
                // a message yields null and nothing is sent.
                Message obtain = (view != dialogListState.firstButton || (buttonMessage = dialogListState.firstButtonMessage) == null) ? (view != dialogListState.secondButton || (buttonMessage = dialogListState.secondButtonMessage) == null) ? (view != dialogListState.thirdButton || (buttonMessage = dialogListState.thirdButtonMessage) == null) ? null : Message.obtain(buttonMessage) : Message.obtain(buttonMessage) : Message.obtain(buttonMessage);
                if (obtain != null) {
                    obtain.sendToTarget();
                }
                // Runs whether or not a button message was sent, with the dialog as the message
                // object.
                dialogListState.handler.obtainMessage(1, dialogListState.dialog).sendToTarget();
                return;
            case 24:
                ChooseLanguage chooseLanguage = (ChooseLanguage) this.target;
                if (chooseLanguage.englishOption.isChecked()) {
                    languageCode = "en";
                } else {
                    // Options are read in order English, Hindi, Marathi, so the first checked one
                    // wins; with none checked the code is the empty string, which is still saved
                    // and applied.
                    languageCode = chooseLanguage.hindiOption.isChecked() ? "hi" : chooseLanguage.marathiOption.isChecked() ? "mr" : "";
                }
                SharedPreferences.Editor edit = chooseLanguage.getSharedPreferences("language_pref", Context.MODE_PRIVATE).edit();
                edit.putString("language_code", languageCode);
                // commit writes synchronously, so the saved code is stored before the locale is
                // switched and the screen finishes.
                edit.commit();
                AppUtils.setAppLocale(chooseLanguage, languageCode);
                // Returns RESULT_OK to the caller with an intent naming MainActivity before
                // finishing.
                chooseLanguage.setResult(Activity.RESULT_OK, new Intent(chooseLanguage, MainActivity.class));
                chooseLanguage.finish();
                return;
            case 25:
                HashMap hashMap = new HashMap();
                ForgotPIN forgotPIN = (ForgotPIN) this.target;
                // Builds the forgot-PIN request with an empty parameter map and the ForgotPIN
                // screen in three argument positions, then sends it at once.
                new ServerRequest(forgotPIN, forgotPIN, ApiConfig.forgotPinUrl, hashMap, forgotPIN, Boolean.TRUE).send();
                return;
            case 26:
                LoginActivity loginActivity = (LoginActivity) this.target;
                Intent intent3 = new Intent(loginActivity, WebViewActivity.class);
                intent3.putExtra("Title", loginActivity.getResources().getString(R.string.terms_conditions));
                intent3.putExtra("Url", AppConstants.termsUrl);
                loginActivity.startActivity(intent3);
                return;
            default: {
                // Reached by every kind not listed above, so target must be a UserRegistration;
                // the date handling mirrors case 13 but works on the registration screen's date
                // field.
                UserRegistration registration = (UserRegistration) this.target;
                Calendar calendar = Calendar.getInstance();
                if (!FormUtils.textEquals(registration.dateInput, "")) {
                    Date date;
                    try {
                        date = new SimpleDateFormat("dd/MM/yyyy").parse(registration.dateInput.getText().toString().trim());
                    } catch (ParseException e) {
                        date = FormUtils.dateOnParseError(e);
                    }
                    calendar.setTime(date);
                }
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(registration, new DatePickerListener(registration, 4), year, month, day);
                FormUtils.showDatePicker(dialog.getDatePicker(), dialog);
                return;
            }
        }
    }
}
