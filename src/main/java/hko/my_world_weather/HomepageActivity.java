/*
 * Runs the home screen. onCreate wires the pager, its page listener and the dot indicator, then
 * builds the pages. loadPages uses an Rx chain: HomepageConfigProvider supplies the source,
 * CityLookupFunction maps it with the member list, and CityWeatherLoadCallback receives the result
 * on the main thread. Each subscription is kept in destroyTasks. A preference flag lets other
 * screens request a rebuild at the next onResume. Permission results and location updates both go
 * to HomepageCallbacks, while hideOverlay and showOverlay slide the lower bar, with overlayShown
 * preventing a repeated animation.
 */
package hko.my_world_weather;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import inject.InjectionListener;

import app.di.ActivityInjectorBase;
import app.di.CityLookupFunction;
import app.di.CityWeatherLoadCallback;
import app.di.HomepageCallbacks;
import app.di.HomepageConfigProvider;
import app.di.HomepagePageIndicator;
import app.di.HomepagePageListener;
import app.di.HomepagePagerAdapter;
import app.di.MenuItemClickListener;
import app.weather.page.CityWeatherPage;
import app.weather2.AppRequestManager;
import app.weather2.WeatherUtils;

import config.AssetConfigUtils;
import data.IconMapLoader;
import hko.vo.appconfig.Language;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import location.LocationProvider;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The home screen: a pager of city pages (the auto-located city first, then each bookmarked one)
 * with a page indicator, and a lower bar naming the page's forecast provider (a tap opens its
 * site) that slides away while a page is scrolled down.
 */
public final class HomepageActivity extends ActivityInjectorBase {
    public static final int REQUEST_CODE = 0;
    public static final int NO_FLAGS = 0;

    /**
     * Not assigned in this class; it must be set before onLocationPermissionGranted runs.
     */
    public LocationProvider locationProvider;
    public LayoutInflater layoutInflater;
    public HomepagePagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public HomepagePageIndicator pageIndicator;
    public AppRequestManager requestManager;
    public Language language;
    /** Weather icon id to its texts, for the page binder. */
    public LinkedHashMap iconDescriptions;
    public final Object overlayLock = new Object();
    /**
     * Starts true, so showOverlay does nothing until hideOverlay has run once.
     */
    public boolean overlayShown = true;
    public final ActivityResultLauncher<String[]> permissionLauncher;

    public HomepageActivity() {
        super(4);
        injected = false;
        addOnContextAvailableListener(new InjectionListener(this, 6));
        // Any mode but "never_show" puts the refresh item in the toolbar.
        refreshMode = null;
        // Result launchers must be registered before the activity is started, hence here in the
        // constructor; the grant map goes to a HomepageCallbacks.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new HomepageCallbacks(this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_layout);
        layoutInflater = getLayoutInflater();
        requestManager = (AppRequestManager) Glide.with(this);
        pagerAdapter = new HomepagePagerAdapter(this);
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new HomepagePageListener(this));
        pageIndicator = new HomepagePageIndicator(viewPager, (LinearLayout) findViewById(R.id.indicator));

        // onCreate builds the pages itself, so the flag is cleared first; otherwise the following
        // onResume would rebuild them a second time.
        prefs.putBoolean("hko.my_world_weather.is_homepage_ui_refresh", false);
        refreshPages();
        // With auto-locate on, a granted permission brings a new position (onLocationPermissionGranted).
        if (prefs.isAutoLocate()) {
            // Asks for both coarse and fine location; the result is delivered to the callback
            // registered in the constructor.
            permissionLauncher.launch(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Other screens ask for a rebuild (bookmarks, auto-locate, language, units) with this flag.
        if (prefs.prefs.getBoolean("hko.my_world_weather.is_homepage_ui_refresh", false)) {
            // Cleared before rebuilding, so one request causes one rebuild.
            prefs.putBoolean("hko.my_world_weather.is_homepage_ui_refresh", false);
            refreshLayout();
            refreshPages();
        }
    }

    /**
     * Rebuilds the pages from the stored auto-located city and bookmarks.
     */
    public final void refreshPages() {
        loadPages(false);
    }

    @Override
    public final void onRefreshRequested() {
        // With auto-locate on, the first page follows a new position.
        loadPages(prefs.isAutoLocate());
    }

    /**
     * Reads the language, icon texts and city list on the calling thread; IconMapLoader reuses
     * lists already loaded for that language. defer builds the source only when subscribed, and
     * since there is no subscribeOn, subscription happens on the thread calling loadPages. The
     * callback gets the auto-locate setting as read at this call.
     */
    public final void loadPages(boolean locate) {
        showLoadingOnUi();
        language = WeatherUtils.findLanguageById(prefs.getLanguage(), WeatherUtils.loadLanguages(this));
        iconDescriptions = IconMapLoader.loadIconMap(this, prefs.getLanguage());
        // force is false, so a non-empty cached list is reused and an empty one is read again.
        List members = IconMapLoader.loadCityList(this, prefs.getLanguage(), false);
        destroyTasks.add(Observable.defer(new HomepageConfigProvider(this, locate))
                .map(new CityLookupFunction(this, locate, members))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CityWeatherLoadCallback(this, prefs.isAutoLocate(), members, true)));
    }

    public final void onLocationPermissionGranted() {
        // Each position is delivered on the main thread to a new HomepageCallbacks, and the
        // subscription is kept with the others in destroyTasks.
        destroyTasks.add(locationProvider.createLocationStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HomepageCallbacks(this)));
    }

    public final void onPageSelected(int position) {
        // Updates the lower bar before redrawing the dots for the new current item.
        updateCurrentPage(position);
        pageIndicator.refresh();
    }

    /**
     * Shows the provider of the page at index in the lower bar.
     */
    public final void updateCurrentPage(int index) {
        // A missing page or member throws inside the try below and is swallowed, so the bar keeps
        // its previous content.
        CityWeatherPage page = pagerAdapter.getPageAt(index);
        // As on the city screen, a failure leaves the lower bar as it was.
        try {
            View lowerBarContainer = findViewById(R.id.lower_bar_container);
            // Id 1 selects the action that MenuItemClickListener takes for this page.
            lowerBarContainer.setOnClickListener(new MenuItemClickListener(this, 1, page));
            TextView infoProviderTv = (TextView) lowerBarContainer.findViewById(R.id.txt_info_provider);
            infoProviderTv.setText(strings.getString("homepage_forecast_provded_by_") + "\n" + page.member.getOrgName());
            ImageView infoProviderImg = (ImageView) lowerBarContainer.findViewById(R.id.img_info_provider);
            // The template's [file_name] placeholder is replaced with the member's logo image
            // name.
            String forecastLogoUrl = AssetConfigUtils.getConfigString(this, "info_provider_icon_link")
                    .replace("[file_name]", page.member.getLogoImageName());
            // Disk caching is off and memory caching on; the getLastUpdateTime signature is part
            // of Glide's cache key, so a new update time reloads the logo instead of reusing the
            // memory copy.
            requestManager.load(forecastLogoUrl)
                    .apply(new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).signature(getLastUpdateTime()))
                    .into(infoProviderImg);
        } catch (Exception e) {
        }
    }

    public final void hideOverlay() {
        View lowerBarContainer = findViewById(R.id.lower_bar_container);
        // The flag guards against restarting the slide on every scroll event while the bar is
        // already hidden.
        if (overlayShown) {
            Animation slideToBottom = AnimationUtils.loadAnimation(this, R.anim.slide_to_bottom);
            // LowerBarHideListener is told when the slide-out animation starts and ends.
            slideToBottom.setAnimationListener(new LowerBarHideListener(this));
            lowerBarContainer.startAnimation(slideToBottom);
            overlayShown = false;
        }
    }

    public final void showOverlay() {
        View lowerBarContainer = findViewById(R.id.lower_bar_container);
        if (!overlayShown) {
            lowerBarContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_to_top));
            // Resets the height to WRAP_CONTENT, so the bar takes its content's size whatever
            // height it was left with.
            ViewGroup.LayoutParams params = lowerBarContainer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lowerBarContainer.setLayoutParams(params);
            overlayShown = true;
        }
    }
}
