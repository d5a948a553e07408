/*
 * Shows the first-run disclaimer in a WebView loaded from the current language's asset. It makes
 * the button container visible and labels Accept and Decline from the localised strings. Both
 * buttons share DisclaimerClickListener, which tells them apart by ids 0 and 1.
 */
package hko.my_world_weather;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import inject.InjectionListener;

import app.di.ActivityInjectorBase;
import app.di.DisclaimerClickListener;
import app.weather2.WeatherUtils;

/**
 * First-run disclaimer with Accept (on to the privacy statement) and Decline (leaves); the only
 * screen whose drawer is locked.
 */
public final class DisclaimerAgreementActivity extends ActivityInjectorBase {
    public static final int REQUEST_CODE = 0;

    public WebView webView;

    public DisclaimerAgreementActivity() {
        super(3);
        injected = false;
        // Registered in the constructor so it fires during super.onCreate, before the body below
        // uses prefs and strings.
        addOnContextAvailableListener(new InjectionListener(this, 5));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        webView = (WebView) findViewById(R.id.webview);
        WeatherUtils.configureWebView(webView);
        // The same text as About > Disclaimer.
        webView.loadUrl("file:///android_asset/about/disclaimer_" + prefs.getLanguage() + ".txt");

        // This layout is shared, so the buttons are shown explicitly here.
        findViewById(R.id.button_container).setVisibility(View.VISIBLE);
        Button acceptBtn = (Button) findViewById(R.id.button_accept);
        acceptBtn.setText(strings.getString("general_accept_"));
        acceptBtn.setOnClickListener(new DisclaimerClickListener(this, 0));
        Button declineBtn = (Button) findViewById(R.id.button_decline);
        declineBtn.setText(strings.getString("general_decline_"));
        declineBtn.setOnClickListener(new DisclaimerClickListener(this, 1));
    }
}
