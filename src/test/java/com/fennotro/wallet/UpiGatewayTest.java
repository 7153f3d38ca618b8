/*
 * Robolectric tests of adding money through the UPI gateway, run against the shared StandInServer.
 * One test creates an order and checks that the web view loads the server's pay page. It then
 * marks the order paid and calls the page's JavaScript bridge, and expects to return home with the
 * raised balance. The other checks that an amount under the minimum creates no order.
 */
package com.fennotro.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import app.upi.UpiJsBridge;

import com.fennotro.HomeActivity;
import com.fennotro.add_money.upi_gateway.UpiGatewayOrder;
import com.fennotro.add_money.upi_gateway.UpiPayment;
import com.fennotro.testing.AppDriver;
import com.fennotro.testing.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;
import server.Wallet;

/** Adding money through the UPI gateway: an order, paid on the gateway's page. */
@RunWith(RobolectricTestRunner.class)
public class UpiGatewayTest {

    private final StandInServer server = StandInServer.shared();

    @Test
    public void anOrderOpensTheGatewayPageAndItsPaymentRaisesTheBalance() throws Exception {
        AppDriver app = Session.loginToHome(new AppDriver());
        app.clickText("More").clickText("Add money by UPI gateway");
        // The minimum is shown before any amount is typed.
        assertTrue(app.texts().contains("Minimum amount ₹100"));
        app.type("amountInput", "300").click("payButton");
        assertEquals(UpiGatewayOrder.class, app.current().getClass());
        WebView page = (WebView) app.view("webView");
        // The order id is read from the server because the app does not expose it.
        String order = Wallet.latestOrder(server, "RT1001");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.baseUrl() + "pay?order="));
        // The balance is still 2500.00 after the order is created: money moves only once the order
        // is paid.
        assertEquals("2500.00", server.accountById("RT1001").getString("balance"));

        // The gateway learns of the payment (only a test says so); its page then tells the app's bridge.
        assertTrue(Wallet.markOrderPaid(server, order));
        ((UpiJsBridge) shadowOf(page).getJavascriptInterface("Interface")).paymentResponse("{\"order_id\":\"" + order + "\",\"status\":\"SUCCESS\"}");
        // Settling lets the work the bridge posted reach the UI before the checks.
        app.settle();
        assertEquals(HomeActivity.class, app.current().getClass());
        // 2500.00 plus the 300 paid gives the 2800.00 shown at home.
        assertTrue(app.texts().contains("2800.00"));
    }

    @Test
    public void anAmountUnderTheMinimumGetsNoOrder() throws Exception {
        AppDriver app = SignedIn.atHome(new AppDriver());
        // Starts the payment screen directly, skipping the menu, since only its form is under
        // test.
        app.start(UpiPayment.class, new Intent());
        app.type("amountInput", "60").click("payButton");
        assertEquals("Minimum amount ₹100", String.valueOf(((EditText) app.view("amountInput")).getError()));
        assertEquals(UpiPayment.class, app.current().getClass());
        // No upi_orders key means the app sent no order request.
        assertFalse(server.data.has("upi_orders"));
    }
}
