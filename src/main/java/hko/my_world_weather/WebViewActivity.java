/*
 * Generic in-app browser. It loads the URL from the intent extras into a transparent WebView and
 * shows or hides the button container according to an extra flag. It pauses the WebView and its
 * timers in onPause, resumes them in onResume and clears the cache in onDestroy. Without extras
 * nothing is loaded and the container keeps its layout visibility.
 */
package hko.my_world_weather;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import inject.InjectionListener;

import app.di.ActivityInjectorBase;
import app.weather2.WeatherUtils;

public class WebViewActivity extends ActivityInjectorBase {
    /**
     * Static, so it holds the value from the most recently created instance and is shared by all
     * instances.
     */
    public static boolean isButtonShown;

    public WebView webView;

    public WebViewActivity() {
        super(7);
        injected = false;
        addOnContextAvailableListener(new InjectionListener(this, 10));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);

        WebView webView = (WebView) findViewById(R.id.webview);
        this.webView = webView;
        WeatherUtils.configureWebView(webView);
        // Transparent, so the layout background shows behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing URL extra falls back to an empty string rather than null.
            String url = getIntent().getExtras().getString("webview.generic.input_url.key", "");
            webView.loadUrl(url);
            // A missing flag defaults to false, which hides the button container.
            isButtonShown = getIntent().getExtras().getBoolean("webview.generic.is_show_button.key", false);
            ((ViewGroup) findViewById(R.id.button_container)).setVisibility(!isButtonShown ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        WeatherUtils.clearWebViewCache(this.webView);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        WebView webView = this.webView;
        if (webView != null) {
            try {
                webView.onPause();
                // pauseTimers affects every WebView in the process, so the matching resumeTimers
                // in onResume is required.
                webView.pauseTimers();
                webView.freeMemory();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WebView webView = this.webView;
        if (webView != null) {
            try {
                webView.onResume();
                webView.resumeTimers();
            } catch (Exception ignored) {
            }
        }
    }
}
