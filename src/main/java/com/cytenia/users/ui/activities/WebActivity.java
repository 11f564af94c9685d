/*
 * Shows the page named by the "url" extra in a WebView, sending an "is-application: true" header
 * with the first load and with every link followed inside the view. When the device language
 * contains "ca", a "/es/" path segment is swapped for "/ca/". The toolbar reads a loading title
 * until progress reaches 100. Back first steps through the view's own history before leaving the
 * screen.
 */
package com.cytenia.users.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.cytenia.users.R;
import com.cytenia.users.databinding.ActivityWebBinding;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WebActivity extends AppCompatActivity {

    private WebView webView = null;
    /**
     * Extra headers used by every loadUrl call in this class; filled once in onCreate before the
     * first load.
     */
    private final Map<String, String> additionalHttpHeaders = new HashMap<>();

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bindings
        ActivityWebBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_web);
        if (binding.myToolbar != null) {
            setSupportActionBar(binding.myToolbar.myToolbar);
        }

        // Mark requests as coming from the app
        additionalHttpHeaders.put("is-application", "true");

        // Read params
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("url")) {
            // Prepare bundle URL
            String url = bundle.getString("url");

            // Translate URL based on locale
            Locale defaultLocale = Locale.getDefault();
            String language = defaultLocale.getLanguage();
            // replace changes every occurrence, so a path such as /es/page/ becomes /ca/page/; any
            // other language keeps the URL unchanged.
            if (language.contains("ca") && url != null) {
                url = url.replace("/es/", "/ca/");
            }

            // Prepare settings
            webView = binding.webView;
            // Third-party cookies, JavaScript, pop-up windows and DOM storage are enabled for
            // pages that rely on them.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setDomStorageEnabled(true);

            // Clear cache
            webView.clearCache(true);

            // Finally open intended URL
            webView.loadUrl(url, additionalHttpHeaders);
            // Links are loaded by this client so they carry the extra header too; returning true
            // stops the WebView from loading the same URL itself.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url, additionalHttpHeaders);
                    return true;
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // Update navigation bar
                    if (binding.myToolbar != null) {
                        binding.myToolbar.myToolbar.setTitle(R.string.loading_web);
                        // Each progress update sets the loading title, and only at 100 percent is
                        // it replaced by the app name.
                        if (progress == 100) {
                            binding.myToolbar.myToolbar.setTitle(R.string.app_name);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back within the page history while there is any; otherwise Back closes the screen
        // as usual.
        if (webView.canGoBack()) {
            webView.goBack();
        }
        else {
            super.onBackPressed();
        }
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        // The URL travels in the "url" extra that onCreate reads; without it nothing is loaded.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
