package app.di;

// Application-wide component holding the singleton and factory bindings.
public final class AppSingletonComponent implements common.a_2,
        z5.a_2,
        dagger.hilt.android.internal.managers.c_2,
        d6.a_2,
        ApplicationInjector {

    public final AppSingletonComponent selfRef = this;
    public final androidx.emoji2.text.o_2 appContextModule;
    public final e6.c_2 settingsProvider;
    public final e6.c_2 viewModelFactory;
    public final e6.c_2 dispatcherProvider;
    public final e6.c_2 serviceProvider;
    public final e6.c_2 weatherIconProvider;

    public AppSingletonComponent(androidx.emoji2.text.o_2 appContextModule) {
        this.appContextModule = appContextModule;
        // Ids 0 to 4 must match the cases in SwitchingProvider.get. Id 0 yields HttpFetcher and id
        // 4 yields LocationProvider, whatever these field names say.
        this.settingsProvider = e6.a_2.a(new SwitchingProvider(this, 0));
        this.viewModelFactory = e6.d_2.a(new SwitchingProvider(this, 1));
        this.dispatcherProvider = e6.d_2.a(new SwitchingProvider(this, 2));
        this.serviceProvider = e6.d_2.a(new SwitchingProvider(this, 3));
        this.weatherIconProvider = e6.a_2.a(new SwitchingProvider(this, 4));
    }
}
