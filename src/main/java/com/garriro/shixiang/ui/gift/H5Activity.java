/*
 * A full-screen WebView page with a title bar; the URL comes from the "money" extra and the header
 * text from "title". JavaScript and DOM storage are on, links open inside the WebView, and back
 * steps through web history before it closes the screen.
 */
package com.garriro.shixiang.ui.gift;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garriro.shixiang.R;

/**
 * Web page screen: loads the "money" extra URL under the "title" extra. With "Refresh" the page
 * reloads each time the screen comes back.
 */
public class H5Activity extends AppCompatActivity {

    public WebView webView;
    public boolean refresh;
    public boolean firstResume = true;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        ((TextView) findViewById(R.id.tv_h5_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_h5_back).setOnClickListener(v -> onBackPressed());
        // An opt-in flag; without it the page keeps its state across pauses.
        refresh = getIntent().getBooleanExtra("Refresh", false);
        webView = findViewById(R.id.web_h5);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps navigation in this WebView rather than handing links to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("money"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows the load in onCreate, so only later resumes reload.
        if (refresh && !firstResume) {
            webView.reload();
        }
        firstResume = false;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity is torn down.
        webView.destroy();
        super.onDestroy();
    }
}
