package com.fennotro.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.fennotro.R;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.Service;
import com.fennotro.home.ServiceConfirm;
import com.fennotro.testing.AppDriver;
import com.fennotro.testing.Session;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import app.util.ServiceStatus;
import server.StandInServer;

/** Recharge and bill payment, from the home screen's service tiles, as the seeded retailer RT1001. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * The shared instance, so the balances and transactions the app's calls write are visible to
     * these checks.
     */
    private final StandInServer server = StandInServer.shared();

    /** Logs in and opens a service as a home tile does (HomeFragment.openServiceScreen). */
    private static AppDriver open(Class<? extends android.app.Activity> screen, String serviceId, String name) {
        AppDriver app = new AppDriver();
        try {
            Session.loginToHome(app);
        } catch (AssertionError slowFirstLogin) {                 // the first login of a loaded run may still be waiting
            // A retry happens only while still on LoginActivity: loginButton is clicked again with
            // the fields already filled, then the PIN is entered; any other failure is rethrown.
            if (!(app.current() instanceof com.fennotro.LoginActivity)) throw slowFirstLogin;
            app.click("loginButton");
            Session.enterPin(app, "1234");
        }
        // After home is reached, the service screen is started directly on the same driver with
        // the ServiceStatus extra.
        return app.start(screen, new Intent().putExtra("ServiceStatus", statusOf(serviceId, name)));
    }

    /**
     * Finds the row by its name, such as number or amount, and returns the EditText inside it.
     */
    private static EditText field(AppDriver app, String key) {
        Service s = (Service) app.current();
        return s.parameterContainer.getChildAt(s.findParameterIndexByName(key)).findViewById(R.id.valueField);
    }

    /** Opens the picker of the parameter whose param name is given and picks its first row. */
    private static void pickParam(AppDriver app, String paramName, String listId) {
        Service s = (Service) app.current();
        // Looks up the row by param name rather than by name, e.g. 4 for the DTH set-top box. The
        // click opens the picker, and settle lets it appear before row 0 is picked.
        s.parameterContainer.getChildAt(s.findParameterIndexByParamName(paramName)).findViewById(R.id.valueField).performClick();
        app.settle().pick(listId, 0);
    }

    private BigDecimal balance() throws Exception {
        return new BigDecimal(server.accountById("RT1001").getString("balance"));
    }

    private JSONObject lastTransaction() throws Exception {
        // The newest transaction is the last element of the server's transactions array; an empty
        // array would fail on index -1.
        JSONArray all = server.data.getJSONArray("transactions");
        return all.getJSONObject(all.length() - 1);
    }

    /** The seeded 2500.00 less the amount and surcharge, plus the commission and cashback the transaction earned. */
    private static BigDecimal balanceAfter(JSONObject txn) throws Exception {
        // E.g. amount 299, surcharge 0, commission 5.98 and cashback 50.00 give 2500.00 − 299 − 0
        // + 5.98 + 50.00 = 2256.98.
        return new BigDecimal("2500.00").subtract(new BigDecimal(txn.getString("recharge_amount")))
                .subtract(new BigDecimal(txn.getString("surcharge")))
                .add(new BigDecimal(txn.getString("commission"))).add(new BigDecimal(txn.getString("cashback")));
    }

    @Test
    public void mobileRechargeDebitsWalletAndShowsInRecentList() throws Exception {
        AppDriver app = open(MobilePrepaid.class, "1", "Mobile");
        app.click("operatorNameField").pick("listOperator", 1);   // Jio
        field(app, "number").setText("9876543210");               // an Airtel number: the lookup switches operator and circle
        // settle lets the number lookup finish before the operator and circle texts are checked.
        app.settle();
        assertTrue(app.describe(), app.texts().contains("Airtel") && app.texts().contains("[Maharashtra & Goa]"));
        app.clickText(app.current().getString(R.string.fetch_plan)).pick("listPlan", 0);
        assertTrue(app.describe(), app.texts().contains("[299]"));
        app.click("proceedButton");
        assertTrue(app.describe(), app.current() instanceof ServiceConfirm);
        // The first promo code is picked before confirming; the cashback asserted below depends on
        // it.
        app.click("tv_apply_promo").pick("listPromocode", 0).click("btn_confirm");
        Session.enterPin(app, "1234");                            // the confirm asks for the PIN
        assertTrue(app.describe(), app.toast().contains("Recharge of 299.00 for 9876543210 successful"));

        JSONObject txn = lastTransaction();
        assertEquals("9876543210", txn.getString("number"));
        // compareTo is used rather than equals, so values that differ only in scale, such as
        // 2256.98 and 2256.980, still match.
        assertEquals(0, balanceAfter(txn).compareTo(balance()));
        assertEquals("50.00", txn.getString("cashback"));         // FIRST50 applied

        app.click("okButton");
        // Reopening the screen on the same driver must list the number under recent recharges.
        app.start(MobilePrepaid.class, new Intent().putExtra("ServiceStatus", statusOf("1", "Mobile")));
        assertTrue(app.describe(), app.texts().contains("Recent recharges") && app.texts().contains("9876543210"));
    }

    /**
     * serviceType is 1 for every service here; only the id and name vary.
     */
    private static ServiceStatus statusOf(String id, String name) {
        ServiceStatus status = new ServiceStatus();
        status.serviceId = id;
        status.name = name;
        status.serviceType = "1";
        return status;
    }

    @Test
    public void dthPickersAndItsRefusals() throws Exception {
        AppDriver app = open(SelectOperator.class, "2", "DTH");
        assertTrue(app.describe(), app.current() instanceof Service && app.texts().contains("Tata Play"));

        app.click("proceedButton");                               // no subscriber ID
        // Proceeding without a subscriber ID sets an error on the number field instead of moving
        // on.
        assertEquals("Please enter Subscriber ID.", String.valueOf(field(app, "number").getError()));

        pickParam(app, "4", "listSetTopBox");
        pickParam(app, "5", "listPackage");
        assertTrue(app.describe(), app.texts().contains("[HD Box]") && app.texts().contains("[HD Family]")
                && app.texts().contains("[450]"));

        field(app, "number").setText("1234567890");
        field(app, "amount").setText("999999");                   // above the 2500.00 balance
        app.click("proceedButton").click("btn_confirm");
        Session.enterPin(app, "1234");                            // the confirm asks for the PIN
        assertEquals("Insufficient balance", app.toast());
        // The refused payment leaves the seeded balance as it was.
        assertEquals(0, new BigDecimal("2500.00").compareTo(balance()));
    }

    @Test
    public void electricityBillFetchedAndPaid() throws Exception {
        AppDriver app = open(Service.class, "3", "Electricity");
        app.click("operatorNameField").pick("listOperator", 0);   // MSEDCL
        pickParam(app, "2", "listBillingUnit");
        assertTrue(app.describe(), app.texts().contains("[4637]"));
        field(app, "number").setText("1234567890");
        // Scanning the bill goes straight to ServiceConfirm with the fetched 1190.00 and a
        // consumer label from the number's last four digits, 7890.
        app.clickText(app.current().getString(R.string.scan_bill));
        assertTrue(app.describe(), app.current() instanceof ServiceConfirm
                && app.texts().contains("Consumer 7890") && app.texts().contains("[1190.00]"));
        app.click("btn_confirm");
        Session.enterPin(app, "1234");                            // the confirm asks for the PIN
        assertTrue(app.describe(), app.toast().contains("Recharge of 1190.00 for 1234567890 successful"));
        JSONObject txn = lastTransaction();
        assertEquals("1234567890", txn.getString("number"));
        assertEquals(0, balanceAfter(txn).compareTo(balance()));
    }

    @Test
    public void billOperatorChangeGoesByState() throws Exception {
        // open returns the driver, so the operator list is picked from directly.
        AppDriver app = open(SelectOperator.class, "3", "Electricity").pick("listOperator", 0);   // MSEDCL
        app.click("operatorNameField").pick("listState", 1);      // Karnataka: its one board is taken
        assertTrue(app.describe(), app.current() instanceof Service
                && app.texts().contains("BESCOM") && !app.texts().contains("MSEDCL"));
    }

    @Test
    public void ottPlanPickedAndPaid() throws Exception {
        AppDriver app = open(SelectOperator.class, "5", "OTT");
        field(app, "number").setText("9876543210");
        pickParam(app, "6", "listPlan");
        assertTrue(app.describe(), app.texts().contains("[SP-M]") && app.texts().contains("[149]"));
        app.click("proceedButton").click("btn_confirm");
        Session.enterPin(app, "1234");
        assertTrue(app.describe(), app.toast().contains("Recharge of 149.00 for 9876543210 successful"));
    }

    @Test
    public void vipNumberPickedGoesToServiceAndIsPaid() throws Exception {
        AppDriver app = open(SelectOperator.class, "6", "VIP Number");
        Service s = (Service) app.current();
        // Clicking the param-3 field opens the number list; settle lets it fill before the 10% OFF
        // labels are counted.
        s.parameterContainer.getChildAt(s.findParameterIndexByParamName("3")).findViewById(R.id.valueField).performClick();
        // Discounts of 100.00 on 999 and 150 on 1499 both round to 10 %.
        assertEquals(app.describe(), 2, java.util.Collections.frequency(app.settle().texts(), "10% OFF"));
        app.clickText("Select");                          // the first number; its operator is taken
        assertEquals("9876500000", field(app, "number").getText().toString());
        assertEquals("999", field(app, "amount").getText().toString());
        app.click("proceedButton").click("btn_confirm");
        Session.enterPin(app, "1234");
        assertTrue(app.describe(), app.toast().contains("Recharge of 999.00 for 9876500000 successful")
                && app.texts().contains("Amount: 999"));
    }
}
