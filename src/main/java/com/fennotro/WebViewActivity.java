/*
 * Shows a web page in an embedded WebView, taking the page address and title-bar text from the
 * starting intent, with JavaScript on and page loads routed through WebPageClient.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import base.BaseActivity;
import app.web.WebPageClient;

public class WebViewActivity extends BaseActivity {
    public WebView webView;

    @Override
    public final boolean onUpPressed() {
        onBackPressed();
        return super.onUpPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        getTitleBar().setBackEnabled(true);
        getTitleBar().show();

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebPageClient(this, 1));

        Intent intent = getIntent();
        // Both extras are needed; with either one missing, no title is set and nothing is loaded.
        if (intent.hasExtra("Title") && intent.hasExtra("Url")) {
            String title = intent.getStringExtra("Title");
            String url = intent.getStringExtra("Url");
            getTitleBar().setTitle(title);
            webView.loadUrl(url);
        }

    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the page history and only leaves the activity once
        // there is nothing left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
