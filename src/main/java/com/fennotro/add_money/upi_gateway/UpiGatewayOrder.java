/*
 * Hosts the UPI payment page in a WebView. JavaScript and a WebChromeClient are enabled, a
 * UpiJsBridge is exposed to page scripts, and the page named by the launching intent's url extra
 * is loaded.
 */
package com.fennotro.add_money.upi_gateway;

import app.upi.UpiJsBridge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fennotro.R;

import androidx.appcompat.app.AppCompatActivity;

public class UpiGatewayOrder extends AppCompatActivity {

    public WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi_gateway_order);

        webView = findViewById(R.id.webView);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient());

        // Page scripts reach the bridge through a global object named Interface.
        webView.addJavascriptInterface(new UpiJsBridge(this), "Interface");

        Intent intent = getIntent();

        // Without a url extra the WebView stays empty.
        if (intent.hasExtra("url")) {
            String url = intent.getStringExtra("url");
            webView.loadUrl(url);
        }
    }
}
