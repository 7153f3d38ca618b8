/*
 * Robolectric tests that drive the fund request screen through AppDriver and check the shared
 * StandInServer's stored data. The first test signs in through the login screens; the others start
 * already signed in. Each test checks the toast or field error, which activity is in front, and
 * the server's fund_requests array. The fill and choose helpers pick dropdown rows by reaching
 * each AutoCompleteTextView's private popup list.
 */
package com.fennotro.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.fennotro.HomeActivity;
import com.fennotro.add_money.FundRequest;
import com.fennotro.testing.AppDriver;
import com.fennotro.testing.Session;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.LocalDate;

import server.StandInServer;

/** A fund request: money paid into the company's bank, reported with its reference for approval. */
@RunWith(RobolectricTestRunner.class)
public class FundRequestTest {

    /**
     * The same server object whose data the app's requests change, so tests can seed it and read
     * it directly.
     */
    private final StandInServer server = StandInServer.shared();

    @Test
    public void aFundRequestIsSentToTheCompanysBank() throws Exception {
        AppDriver app = Session.loginToHome(new AppDriver());
        app.clickText("More").clickText("Fund request");
        assertEquals(FundRequest.class, app.current().getClass());
        fill(app, 5, "412233445566", "1500");
        app.type("remark", "Deposit at Baner").click("submitButton");
        assertEquals("Fund request sent successfully", app.toast());
        assertEquals(HomeActivity.class, app.current().getClass());
        JSONObject request = server.data.getJSONArray("fund_requests").getJSONObject(0);
        // Joining the stored fields into one string makes a single assert show every mismatched
        // field. The amount comes back with two decimals, and payment_date is expected to be today
        // because fill confirms the date picker as it opens.
        assertEquals("RT1001 1 2 6 412233445566 1500.00 " + LocalDate.now(), request.getString("customer_id") + " " + request.getString("from_bank")
                + " " + request.getString("to_bank") + " " + request.getString("payment_mode") + " " + request.getString("utr_number")
                + " " + request.getString("amount") + " " + request.getString("payment_date"));
    }

    @Test
    public void aUtrAlreadyUsedIsRefused() throws Exception {
        AppDriver app = SignedIn.atHome(new AppDriver());
        // The earlier request belongs to another customer (DT2001), so the refusal depends only on
        // the reference number, not on who sent it.
        server.data.put("fund_requests", new JSONArray().put(new JSONObject().put("customer_id", "DT2001").put("utr_number", "412233445566")));
        app.clickText("More").clickText("Fund request");
        fill(app, 5, "412233445566", "1500");
        app.type("remark", "Deposit").click("submitButton");
        assertEquals("UTR number already exists", app.toast());
        assertEquals(FundRequest.class, app.current().getClass());
        // The array still holds only the seeded entry, so the refused request was not stored.
        assertEquals(1, server.data.getJSONArray("fund_requests").length());
    }

    @Test
    public void theFormIsCheckedBeforeSending() throws Exception {
        AppDriver app = SignedIn.atHome(new AppDriver());
        app.clickText("More").clickText("Fund request");
        // With an empty form, the bank check comes first and answers with a toast.
        app.click("submitButton");
        assertEquals("Please select bank", app.toast());
        // An eight-digit reference is shorter than the twelve-digit one the other tests send, and
        // the app rejects it.
        fill(app, 7, "41223344", "1500");
        app.type("remark", "Deposit").click("submitButton");
        TextView utr = (TextView) app.view("utrNumber");
        // String.valueOf turns a missing error into "null", so the assert fails with a readable
        // message instead of throwing.
        assertEquals("Please enter valid imps ref no", String.valueOf(utr.getError()));
        app.type("utrNumber", "412233445566").type("amount", "99").click("submitButton");
        // 99 is one below the 100 minimum, and the error goes on the amount field.
        assertEquals("Amount should be at least ₹100", String.valueOf(((TextView) app.view("amount")).getError()));
        // A typed bank name that was never picked from the list is refused, even though every
        // other field is now valid.
        app.type("bankSearch", "Some Bank").click("submitButton");
        assertEquals("Bank from the list", app.toast());
        // None of the failed submits reached the server, so the key was never created.
        assertFalse(server.data.has("fund_requests"));
    }

    /** Picks the first own bank, the second company bank, the payment mode at {@code mode}, today, the reference and amount. */
    private static void fill(AppDriver app, int mode, String utr, String amount) throws Exception {
        choose(app, "bankSearch", 0);
        choose(app, "toBankSearch", 1);
        choose(app, "paymentModeSearch", mode);
        // Tapping OK without choosing a day keeps the picker's preset date.
        app.click("paymentDate").clickText("OK");
        app.type("utrNumber", utr).type("amount", amount);
    }

    /** Opens a dropdown field and taps its row. */
    private static void choose(AppDriver app, String id, int row) throws Exception {
        // The click must come first: it opens the dropdown, so the popup's list exists when it is
        // read below.
        app.click(id);
        // AutoCompleteTextView keeps its dropdown in the private field mPopup, so reflection
        // reaches the ListView that a tap would hit.
        Field popupField = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popupField.setAccessible(true);
        ListView list = ((ListPopupWindow) popupField.get(app.view(id))).getListView();
        // The row's view, position and id are passed in, so the item click listener gets the same
        // arguments as a real tap.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        // Settling runs the work the click posted before the caller's next step.
        app.settle();
    }
}
