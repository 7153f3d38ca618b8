/*
 * Checks the settings and support screens of the side menu under Robolectric, mostly as the seeded
 * retailer. Tests act through the screens and wait with Steps.until wherever a server reply
 * decides the next screen or toast. They then check both what is shown and what the shared server
 * stored, copied under its lock by stored. Sharing and dialling are checked from the driver's
 * externalIntents list, newest last.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.fennotro.HomeActivity;
import com.fennotro.R;
import com.fennotro.testing.AppDriver;
import com.fennotro.testing.Session;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.StandInServer;

/**
 * Settings and support, from the home screen's side menu: company banks, one's own bank accounts,
 * complaints, DTH customer care, app settings and language, help, FAQ and support.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndSupportTest {

    private final StandInServer server = StandInServer.shared();
    private final Context context = RuntimeEnvironment.getApplication();

    private JSONArray stored(String list) throws Exception {
        // Serialises and re-parses the list while holding the server's monitor, so assertions see
        // a copy that later requests do not change.
        synchronized (server) {
            return new JSONArray(server.data.getJSONArray(list).toString());
        }
    }

    @Test
    public void theCompanyBanksAreListedAndOneIsShared() {
        AppDriver app = Steps.open(Session.loginToHome(new AppDriver()), "Company bank details");
        assertEquals(BankDetails.class, app.current().getClass());
        assertTrue(app.texts().containsAll(Arrays.asList("State Bank of India", "30112233445", "SBIN0000123")));
        // On the company bank list this button shares the bank details. The last external intent
        // carries the share intent in EXTRA_INTENT, as a chooser does.
        app.click("btnDeleteBank");
        Intent shared = app.externalIntents.get(app.externalIntents.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("30112233445"));
    }

    @Test
    public void aBankAccountIsAddedListedAndEdited() throws Exception {
        AppDriver app = Steps.open(Session.loginToHome(new AppDriver()), "My bank accounts");
        app.click("fabAdd");
        // The form waits for the three banks to load before a pick.
        Steps.until(app, () -> ((AddBank) app.current()).bankList.size() == 3);
        // Bank 1 is listed as HDFC Bank and account type 1 as Current, and the IFSC typed in lower
        // case is shown upper-cased.
        app.pick("bankName", 1).type("holderName", "Asha Verma").type("accountNumber", "50100012345678")
                .pick("accountType", 1).type("ifsc", "hdfc0000789").type("branch", "Baner").type("mobileNumber", "9876543210")
                .click("btnSubmit");
        Steps.until(app, () -> app.current() instanceof CustomerBanks && app.texts().contains("50100012345678"));
        assertEquals(context.getString(R.string.bank_added_successfully), app.toast());
        assertTrue(app.texts().containsAll(Arrays.asList("HDFC Bank", "HDFC0000789", "Current")));

        // The first Edit belongs to the account already on file, 12345678901, not the one just
        // added.
        app.clickText("Edit");
        assertEquals("12345678901", ((AddBank) app.current()).accountNumberInput.getText().toString());
        app.type("branch", "Aundh").click("btnSubmit");
        Steps.until(app, () -> app.current() instanceof CustomerBanks);
        assertEquals(context.getString(R.string.bank_updated_successfully), app.toast());
        JSONArray banks = stored("customer_banks");
        // The list holds the account on file plus the new one, and the edited branch lands on the
        // first.
        assertEquals(2, banks.length());
        assertEquals("Aundh", banks.getJSONObject(0).getString("branch"));
    }

    @Test
    public void aBankAccountWithAShortIfscOrOneOnFileAlreadyIsRefused() throws Exception {
        AppDriver app = Steps.open(Session.loginToHome(new AppDriver()), "My bank accounts");
        app.click("fabAdd");
        Steps.until(app, () -> ((AddBank) app.current()).bankList.size() == 3);
        app.pick("bankName", 0).type("holderName", "Asha Verma").type("accountNumber", "12345678901")
                .pick("accountType", 0).type("ifsc", "SBIN000123").type("branch", "Kothrud").type("mobileNumber", "9876543210")
                .click("btnSubmit");
        // SBIN000123 has ten characters, so the form refuses it before any request.
        assertEquals(context.getString(R.string.please_enter_valid_ifsc), ((AddBank) app.current()).ifscInput.getError().toString());

        // Eleven characters pass the form, but 12345678901 is already on file, so the server
        // refuses it and nothing more is stored.
        app.type("ifsc", "SBIN0001234").click("btnSubmit");
        Steps.until(app, () -> context.getString(R.string.unable_to_add_bank).equals(app.toast()));
        assertEquals(AddBank.class, app.current().getClass());
        assertEquals(1, stored("customer_banks").length());
    }

    @Test
    public void aComplaintOnARecordedTransactionIsRegisteredAndListedAnUnknownIdIsRefused() throws Exception {
        AppDriver app = Session.loginToHome(new AppDriver());
        String txnId = Steps.recharge(app);
        Steps.open(app, "Complaints").click("addButton");
        Steps.until(app, () -> ((Dispute) app.current()).reasonDropdown.getAdapter() != null);
        // RC9999 is not a recorded transaction, so the field gets an error and no dispute is
        // stored.
        app.type("transactionIdInput", "RC9999").pick("reasonDropdown", 0).type("complaintView", "Recharge not received").click("submitButton");
        Steps.until(app, () -> ((Dispute) app.current()).transactionIdInput.getError() != null);
        assertEquals(context.getString(R.string.transaction_id_is_not_valid), ((Dispute) app.current()).transactionIdInput.getError().toString());
        assertEquals(0, stored("disputes").length());

        app.type("transactionIdInput", txnId).click("submitButton");
        Steps.until(app, () -> app.texts().contains("Ok"));
        // The complaint number is read before Ok closes the dialog, and is then found in the
        // summary.
        String complaintNo = ((TextView) app.view("complaintNoView")).getText().toString();
        app.click("okButton");
        Steps.until(app, () -> app.current() instanceof DisputeSummary && app.texts().contains(complaintNo));
        assertTrue(app.texts().containsAll(Arrays.asList("9876543210", context.getString(R.string.pending))));
        JSONObject dispute = stored("disputes").getJSONObject(0);
        assertEquals(txnId, dispute.getString("txn_id"));
        assertEquals("Recharge not received", dispute.getString("reason"));
    }

    @Test
    public void aSecondComplaintOnAnOpenOneIsRefused() throws Exception {
        AppDriver app = Session.loginToHome(new AppDriver());
        String txnId = Steps.recharge(app);
        Steps.open(app, "Complaints");
        // The first pass files the complaint and closes its dialog. The second pass, on the same
        // transaction, must be refused.
        for (int i = 0; i < 2; i++) {
            app.click("addButton");
            Steps.until(app, () -> ((Dispute) app.current()).reasonDropdown.getAdapter() != null);
            app.type("transactionIdInput", txnId).pick("reasonDropdown", 1).type("complaintView", "Charged twice").click("submitButton");
            // Either outcome ends the wait: the success dialog or the already-open toast.
            Steps.until(app, () -> app.texts().contains("Ok") || (app.toast() != null && app.toast().contains("already open")));
            if (i == 0) {
                app.click("okButton");
            }
        }
        assertTrue(app.toast().contains("is already open for this transaction"));
        assertEquals(Dispute.class, app.current().getClass());
        assertEquals(1, stored("disputes").length());
    }

    @Test
    public void theDthCustomerCareNumbersAreListed() {
        AppDriver app = Steps.open(Session.loginToHome(new AppDriver()), "DTH customer care");
        Steps.until(app, () -> app.texts().contains("18002086633"));
        assertTrue(app.texts().contains("Tata Play"));
    }

    @Test
    public void aSettingIsSwitchedAndTheLanguageChangedRestartsTheApp() {
        AppDriver app = Steps.open(Session.loginToHome(new AppDriver()), "Settings");
        assertTrue(((AppSettings) app.current()).loginPinSwitch.isChecked());
        app.click("swLoginPin");
        // The switch starts on, and one tap turns the stored preference off.
        assertFalse(context.getSharedPreferences("login_pin_pref", Context.MODE_PRIVATE).getBoolean("login_pin", true));

        app.click("cardLanguage").click("hindiButton").click("saveButton");
        assertEquals("hi", context.getSharedPreferences("language_pref", Context.MODE_PRIVATE).getString("language_code", ""));
        // Both the stored code and the running configuration switch to hi.
        assertEquals("hi", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The app starts again: the stored login, with PIN at login off, goes home without the PIN screen.
        Steps.until(app, () -> app.current() instanceof HomeActivity);
        assertEquals(HomeActivity.class, app.current().getClass());
        // The chosen language shows after the restart.
        assertTrue(app.texts().contains("बैलेंस: ₹"));
    }

    @Test
    public void helpFaqAndSupportOpen() {
        AppDriver app = Steps.open(Session.loginToHome(new AppDriver()), "Help");
        app.click("rechargeHelp").click("helpTopic1");
        assertEquals(HelpDetails.class, app.current().getClass());
        assertTrue(app.texts().containsAll(Arrays.asList("1", context.getString(R.string.help_recharge_not_received))));
        // Three backs unwind what Help opened before the menu is used again.
        app.back().back().back();

        Steps.open(app, "FAQ");
        assertEquals(FAQ.class, app.current().getClass());
        assertTrue(app.texts().stream().anyMatch(text -> text.startsWith("How do I log in?")));
        app.back();

        app.clickText("Profile").clickText("Support");
        // Waits for the support contacts to load.
        Steps.until(app, () -> app.texts().contains("9800000001"));
        assertTrue(app.texts().contains("support@example.com"));
        app.click("firstContactView");
        // Tapping the first contact dials it through a tel: intent.
        assertEquals("tel:9800000001", app.externalIntents.get(app.externalIntents.size() - 1).getDataString());
    }
}
