/*
 * Shows the privacy statement in a WebView with accept and decline buttons, and moves on to the
 * intro or the homepage when the privacy flag is already set. The statement URL comes from a
 * localized string whose [lang] placeholder is filled from the stored language. The WebView is
 * paused along with its timers in onPause, resumed in onResume, and has its cache cleared in
 * onDestroy.
 */
package hko.my_world_weather;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import inject.InjectionListener;

import app.di.PrivacyAgreementInjector;
import app.di.PrivacyClickListener;
import app.weather2.WeatherUtils;

public final class PrivacyAgreementActivity extends PrivacyAgreementInjector {
    public PrivacyAgreementActivity() {
        injected2 = false;
        addOnContextAvailableListener(new InjectionListener(this, 9));
    }

    @Override
    public final boolean isNavigationEnabled() {
        return false;
    }

    public WebView webView2;

    public static final int NO_FLAGS = 0;

    /**
     * Chooses the intro when is_intro_needed is unset or true and the homepage otherwise, then
     * finishes so that Back does not return here.
     */
    public final void openNextScreen() {
        Intent intent;
        if (prefs.prefs.getBoolean("hko.my_world_weather.is_intro_needed", true)) {
            intent = new Intent(this, IntroActivity.class);
        } else {
            intent = new Intent(this, HomepageActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = (WebView) findViewById(R.id.webview);
        this.webView2 = webView;
        WeatherUtils.configureWebView(webView);

        findViewById(R.id.button_container).setVisibility(View.VISIBLE);
        {
            android.widget.Button acceptBtn = (android.widget.Button) findViewById(R.id.button_accept);
            acceptBtn.setText(strings.getString("general_accept_"));
            acceptBtn.setOnClickListener(new PrivacyClickListener(this, 0));
        }
        {
            android.widget.Button declineBtn = (android.widget.Button) findViewById(R.id.button_decline);
            declineBtn.setText(strings.getString("general_decline_"));
            declineBtn.setOnClickListener(new PrivacyClickListener(this, 1));
        }

        String urlStr = strings.getString("privacy_statement_v2_link");
        String language = this.prefs.getLanguage();
        // For example, a stored language of "tc" puts "tc" into the URL, while any value other
        // than "zh" or "tc" puts "en".
        boolean isTraditionalChinese = ("zh".equals(language)) || ("tc".equals(language));
        String url = isTraditionalChinese
                ? urlStr.replace("[lang]", language)
                : urlStr.replace("[lang]", "en");

        this.webView2.loadUrl(url);
        // The page load is started before this check, so loadUrl still runs for a user who has
        // already accepted before the screen forwards.
        boolean isPrivacyAgrDone = this.prefs.prefs.getBoolean("hko.my_world_weather.is_pravicy_agree", false);
        if (isPrivacyAgrDone) {
            // 已經同意過了，直接進入下個頁面
            openNextScreen();
        }
    }

    @Override
    public final void onDestroy() {
        WeatherUtils.clearWebViewCache(this.webView2);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        WebView webView = this.webView2;
        if (webView != null) {
            try {
                webView.onPause();
                // pauseTimers is process-wide and halts timers in every WebView, so onResume must
                // call resumeTimers to restart them.
                webView.pauseTimers();
                webView.freeMemory();
            } catch (Exception localException) {
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        WebView webView = this.webView2;
        if (webView != null) {
            try {
                webView.onResume();
                webView.resumeTimers();
            } catch (Exception localException) {
            }
        }
    }
}
