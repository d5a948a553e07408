/*
 * Replaces the inherited injectMembers for PrivacyAgreementActivity, using its own once-only flag
 * injected2. The first call sets apiClient from the singleton HttpFetcher provider, and later
 * calls do nothing.
 */
package app.di;

import app.weather2.HttpFetcher;
import hko.my_world_weather.PrivacyAgreementActivity;
import hko.my_world_weather.WebViewActivity;

// Injects the members of PrivacyAgreementActivity, once.
public abstract class PrivacyAgreementInjector extends WebViewActivity {

    public boolean injected2;

    @Override
    public final void injectMembers() {
        if (!injected2) {
            injected2 = true;
            PrivacyAgreementActivityInjector entryPoint = (PrivacyAgreementActivityInjector) generatedComponent();
            ((PrivacyAgreementActivity) this).apiClient =
                    (HttpFetcher) ((AppComponent) entryPoint).singletonComponent.httpFetcherProvider.get();
        }
    }
}
