/*
 * Fills the dependency fields of one concrete activity from the application's singleton bindings.
 * The subclass passes a fixed injectorId, and injectMembers switches on it, casts this object to
 * the matching activity class and assigns an HttpFetcher to apiClient. For three ids it also
 * assigns a LocationProvider. The component comes from generatedComponent(), and the injected flag
 * makes every later call return without touching any field. The id and the runtime class must
 * agree, or the cast in the chosen branch fails.
 */
package app.di;

import app.weather2.HttpFetcher;
import favourite.FavouriteActivityInjector;
import favourite.FavouriteEditActivityInjector;
import hko.my_world_weather.AboutBaseActivity;
import hko.my_world_weather.AboutLangDevActivity;
import hko.my_world_weather.AccessibilityStatementActivity;
import hko.my_world_weather.BaseDrawerActivity;
import hko.my_world_weather.DisclaimerAgreementActivity;
import hko.my_world_weather.HomepageActivity;
import hko.my_world_weather.IntroActivity;
import hko.my_world_weather.MainActivity;
import hko.my_world_weather.WebViewActivity;
import hko.my_world_weather.favourite.FavouriteActivity;
import hko.my_world_weather.favourite.FavouriteEditActivity;
import hko.my_world_weather.mapinfo.MapInfoActivity;
import hko.my_world_weather.searchcity.SearchCityActivity;
import hko.my_world_weather.settings.SettingAboutActivity;
import hko.my_world_weather.settings.SettingActivity;
import hko.my_world_weather.settings.SettingLangDevActivity;
import hko.my_world_weather.settings.WeatherIconLegendActivity;
import hko.my_world_weather.weather.CityWeatherActivity;
import location.LocationProvider;
import mapinfo.MapInfoActivityInjector;
import searchcity.SearchCityActivityInjector;
import settings.SettingAboutActivityInjector;
import settings.SettingActivityInjector;
import settings.SettingLangDevActivityInjector;
import settings.WeatherIconLegendActivityInjector;
import weather.CityWeatherActivityInjector;

// Injects the members of the activity selected by injectorId, once.
public abstract class ActivityInjectorBase extends BaseDrawerActivity {

    /**
     * Shared by all branches of injectMembers and never reset here, so at most one branch body
     * runs per instance. It is set even when the lookup after it throws.
     */
    public boolean injected;
    /**
     * Chooses the branch of injectMembers and cannot change after construction. Ids 0 to 15 name
     * specific activities, and every other value is treated as CityWeatherActivity.
     */
    public final int injectorId;

    /**
     * A subclass calls this with its own id. For example, 4 selects the HomepageActivity branch,
     * while 16 or -1 falls through to the CityWeatherActivity branch.
     */
    public ActivityInjectorBase(int injectorId) {
        super();
        this.injectorId = injectorId;
        // Every subclass starts with these two inherited fields set to FALSE and "never_show". A
        // subclass constructor runs after this and can overwrite them.
        this.isLoading = Boolean.FALSE;
        this.refreshMode = "never_show";
    }

    /**
     * Each branch resolves the component, casts it to a per-activity injector type and then to
     * AppComponent to reach singletonComponent. It then calls get() on the providers it needs and
     * stores the results on this activity.
     */
    @Override
    public void injectMembers() {
        // The casts of this in each branch throw ClassCastException when the runtime class does
        // not match the id. For example, id 0 on a HomepageActivity fails, and the injected flag
        // is already true when that happens.
        switch (injectorId) {
            case 0:
                if (!injected) {
                    // The flag is set before the lookup. If generatedComponent() or a cast throws, later
                    // calls will not retry injection.
                    injected = true;
                    // The same component object must implement both AboutBaseActivityInjector and
                    // AppComponent. The first cast only checks the interface, and the second gives
                    // access to singletonComponent.
                    AboutBaseActivityInjector entryPoint = (AboutBaseActivityInjector) generatedComponent();
                    ((AboutBaseActivity) this).apiClient =
                            (HttpFetcher) ((AppComponent) entryPoint).singletonComponent.httpFetcherProvider.get();
                }
                // httpFetcherProvider holds provider id 0, which returns an HttpFetcher, so this cast
                // holds.
                return;
            case 1:
                if (!injected) {
                    injected = true;
                    AboutLangDevActivityInjector entryPoint = (AboutLangDevActivityInjector) generatedComponent();
                    ((AboutLangDevActivity) this).apiClient =
                            (HttpFetcher) ((AppComponent) entryPoint).singletonComponent.httpFetcherProvider.get();
                }
                // Every case ends in return, so no branch falls into the next one's flag check.
                return;
            case 2:
                if (!injected) {
                    injected = true;
                    AccessibilityStatementActivityInjector entryPoint = (AccessibilityStatementActivityInjector) generatedComponent();
                    ((AccessibilityStatementActivity) this).apiClient =
                            (HttpFetcher) ((AppComponent) entryPoint).singletonComponent.httpFetcherProvider.get();
                }
                return;
            case 3:
                if (!injected) {
                    injected = true;
                    DisclaimerAgreementActivityInjector entryPoint = (DisclaimerAgreementActivityInjector) generatedComponent();
                    ((DisclaimerAgreementActivity) this).apiClient =
                            (HttpFetcher) ((AppComponent) entryPoint).singletonComponent.httpFetcherProvider.get();
                }
                return;
            case 4:
                if (!injected) {
                    injected = true;
                    // Besides the HttpFetcher, the homepage gets a LocationProvider from
                    // locationProviderProvider (provider id 4).
                    HomepageActivityInjector entryPoint = (HomepageActivityInjector) generatedComponent();
                    HomepageActivity hp = (HomepageActivity) this;
                    hp.apiClient =
                            (HttpFetcher) ((AppComponent) entryPoint).singletonComponent.httpFetcherProvider.get();
                    hp.locationProvider =
                            (LocationProvider) ((AppComponent) entryPoint).singletonComponent.locationProviderProvider.get();
                }
                return;
            // IntroActivity also receives a LocationProvider, but it stores it in a field named
            // locationClient rather than locationProvider.
            case 5:
                if (!injected) {
                    injected = true;
                    IntroActivityInjector entryPoint = (IntroActivityInjector) generatedComponent();
                    IntroActivity ia = (IntroActivity) this;
                    ia.apiClient =
                            (HttpFetcher) ((AppComponent) entryPoint).singletonComponent.httpFetcherProvider.get();
                    // This is the same provider (id 4) that the homepage and favourites branches
                    // read.
                    ia.locationClient =
                            (LocationProvider) ((AppComponent) entryPoint).singletonComponent.locationProviderProvider.get();
                }
                return;
            case 6:
                if (!injected) {
                    injected = true;
                    MainActivityInjector entryPoint = (MainActivityInjector) generatedComponent();
                    ((MainActivity) this).apiClient =
                            (HttpFetcher) ((AppComponent) entryPoint).singletonComponent.httpFetcherProvider.get();
                }
                return;
            case 7:
                if (!injected) {
                    injected = true;
                    WebViewActivityInjector entryPoint = (WebViewActivityInjector) generatedComponent();
                    ((WebViewActivity) this).apiClient =
                            (HttpFetcher) ((AppComponent) entryPoint).singletonComponent.httpFetcherProvider.get();
                }
                return;
            // FavouriteActivity is the third activity that receives both an HttpFetcher and a
            // LocationProvider.
            case 8:
                if (!injected) {
                    injected = true;
                    FavouriteActivityInjector entryPoint = (FavouriteActivityInjector) generatedComponent();
                    FavouriteActivity fa = (FavouriteActivity) this;
                    fa.apiClient =
                            (HttpFetcher) ((AppComponent) entryPoint).singletonComponent.httpFetcherProvider.get();
                    fa.locationProvider =
                            (LocationProvider) ((AppComponent) entryPoint).singletonComponent.locationProviderProvider.get();
                }
                return;
            case 9:
                if (!injected) {
                    injected = true;
                    FavouriteEditActivityInjector entryPoint = (FavouriteEditActivityInjector) generatedComponent();
                    ((FavouriteEditActivity) this).apiClient =
                            (HttpFetcher) ((AppComponent) entryPoint).singletonComponent.httpFetcherProvider.get();
                }
                return;
            // Ids 9 to 15 follow the single-field pattern, setting only apiClient on their
            // activity class.
            case 10:
                if (!injected) {
                    injected = true;
                    MapInfoActivityInjector entryPoint = (MapInfoActivityInjector) generatedComponent();
                    ((MapInfoActivity) this).apiClient =
                            (HttpFetcher) ((AppComponent) entryPoint).singletonComponent.httpFetcherProvider.get();
                }
                return;
            case 11:
                if (!injected) {
                    injected = true;
                    SearchCityActivityInjector entryPoint = (SearchCityActivityInjector) generatedComponent();
                    ((SearchCityActivity) this).apiClient =
                            (HttpFetcher) ((AppComponent) entryPoint).singletonComponent.httpFetcherProvider.get();
                }
                return;
            case 12:
                if (!injected) {
                    injected = true;
                    SettingAboutActivityInjector entryPoint = (SettingAboutActivityInjector) generatedComponent();
                    ((SettingAboutActivity) this).apiClient =
                            (HttpFetcher) ((AppComponent) entryPoint).singletonComponent.httpFetcherProvider.get();
                }
                return;
            case 13:
                if (!injected) {
                    injected = true;
                    SettingActivityInjector entryPoint = (SettingActivityInjector) generatedComponent();
                    ((SettingActivity) this).apiClient =
                            (HttpFetcher) ((AppComponent) entryPoint).singletonComponent.httpFetcherProvider.get();
                }
                return;
            case 14:
                if (!injected) {
                    injected = true;
                    SettingLangDevActivityInjector entryPoint = (SettingLangDevActivityInjector) generatedComponent();
                    ((SettingLangDevActivity) this).apiClient =
                            (HttpFetcher) ((AppComponent) entryPoint).singletonComponent.httpFetcherProvider.get();
                }
                return;
            case 15:
                if (!injected) {
                    injected = true;
                    WeatherIconLegendActivityInjector entryPoint = (WeatherIconLegendActivityInjector) generatedComponent();
                    ((WeatherIconLegendActivity) this).apiClient =
                            (HttpFetcher) ((AppComponent) entryPoint).singletonComponent.httpFetcherProvider.get();
                }
                return;
            // This branch catches every id outside 0 to 15 and assumes the object is a
            // CityWeatherActivity.
            default:
                if (!injected) {
                    injected = true;
                    // When the object is not a CityWeatherActivity, this branch fails with
                    // ClassCastException after injected is already true.
                    CityWeatherActivityInjector entryPoint = (CityWeatherActivityInjector) generatedComponent();
                    ((CityWeatherActivity) this).apiClient =
                            (HttpFetcher) ((AppComponent) entryPoint).singletonComponent.httpFetcherProvider.get();
                }
        }
    }

}
