package app.upi;

import android.webkit.JavascriptInterface;

import com.fennotro.add_money.upi_gateway.UpiGatewayOrder;

/**
 * The gateway page's JavaScript bridge ("Interface"): the page calls it when the payment is over,
 * and the order screen closes.
 */
public final class UpiJsBridge {
    public final UpiGatewayOrder activity;

    public UpiJsBridge(UpiGatewayOrder activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void paymentResponse(String response) {
        activity.runOnUiThread(activity::finish);
    }
}
