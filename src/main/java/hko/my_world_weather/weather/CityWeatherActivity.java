/*
 * Shows one city's weather page. onCreate reads the city id from the launching intent, finds the
 * city and its member region in the loaded city list, and fills the name labels. It offers an add
 * button only when the city is not bookmarked, and puts the provider text and logo in the lower
 * bar. It then hands the filled CityWeatherPage to a DataLoadTask through a weak reference.
 * hideLowerBar and showLowerBar slide the lower bar out and back, and animationState lets each
 * direction run only from the opposite state.
 */
package hko.my_world_weather.weather;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.di.ActivityInjectorBase;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.weather2.AppRequestManager;
import app.weather2.WeatherUtils;

import config.AssetConfigUtils;

import customui.MeasuredScrollView;

import data.IconMapLoader;

import hko.my_world_weather.R;
import hko.vo.appconfig.Language;
import hko.vo.wmomember.Member;

import inject.InjectionListener;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import listener.ScrollListener;

import app.weather.page.CityActionListener;
import app.weather.page.CityWeatherPage;
import app.weather.page.LowerBarCollapseListener;

import app.searchcity.DataLoadTask;

import util.StringUtils;

public final class CityWeatherActivity extends ActivityInjectorBase {
	public static final int defaultValue = 0;

	public int cityId;
	public CityWeatherPage cityState;
	public Language language;
	// 0: lower bar shown, 1: lower bar hidden
	public final AtomicInteger animationState = new AtomicInteger(0);
	public AppRequestManager requestManager;

	/**
	 * Loaded once in onCreate from IconMapLoader.loadIconMap for the language stored in the
	 * inherited prefs.
	 */
	public LinkedHashMap iconDescriptions;

	public CityWeatherActivity() {
		super(16);
		injected = false;
		addOnContextAvailableListener(new InjectionListener(this, 20));
	}

	@Override
    public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inner_city_weather);

		requestManager = (AppRequestManager) Glide.with(this);
		List languages = WeatherUtils.loadLanguages(this);
		language = WeatherUtils.findLanguageById(prefs.getLanguage(), languages);
		// Falls back to 0 when the intent carries no city id, and that 0 is then looked up like
		// any other id.
		cityId = getIntent().getIntExtra("CityWeatherActivity.city_id", 0);

		List members = IconMapLoader.loadCityList(this, prefs.getLanguage(), false);

		iconDescriptions = IconMapLoader.loadIconMap(this, prefs.getLanguage());

		cityState = new CityWeatherPage();
		cityState.pageId = this.cityId;
			
		cityState.pageView = findViewById(R.id.root);
        
    	// Both lookups search the same members list loaded above: first the city by pageId, then
    	// the member by that city's member ID.
    	cityState.cityInfo = IconMapLoader.findCity(cityState.pageId, members);
    	
    	Member memberInfo = IconMapLoader.findMember(cityState.cityInfo.getMemberID(), members);
    	cityState.member = memberInfo;
    	
    	TextView tv = (TextView) findViewById(R.id.text_city_name);
    	tv.setText(cityState.cityInfo.getName());
    	
    	tv = (TextView) findViewById(R.id.text_region_name);
    	tv.setText(cityState.member.getName());

    	View addButton = (View) findViewById(R.id.img_add_button);
    	addButton.setContentDescription(strings.getString("general_add_"));

    	// the add button is only offered for cities not yet in the user's list
    	boolean isMyCity = false;
    	List<String> myCityList = prefs.getBookmarkCities();
		for (String cityID : myCityList) {
			if (cityID != null && cityID.equals(String.valueOf(cityId))) {
				isMyCity = true;
				break;
			}
		}

		// CityActionListener gets mode 0 here and mode 1 on the lower bar. When the city is
		// already bookmarked, the button's visibility is left as the layout set it.
		if (!isMyCity) {
			addButton.setVisibility(View.VISIBLE);
    		addButton.setOnClickListener(new CityActionListener(this, 0));
		}

    	// Any exception in this block leaves the provider text or logo unset, while the scroll
    	// listener and the data load below still run.
    	try {
			View lowerBarContainer = (View) findViewById(R.id.lower_bar_container);
			lowerBarContainer.setOnClickListener(new CityActionListener(this, 1));
			TextView infoProviderTv = (TextView)lowerBarContainer.findViewById(R.id.txt_info_provider);
			
			String forecastText = strings.getString("homepage_forecast_provded_by_");
			forecastText += "\n";
			forecastText += cityState.member.getOrgName();
			infoProviderTv.setText(forecastText);
    		ImageView infoProviderImg = (ImageView) lowerBarContainer.findViewById(R.id.img_info_provider);

			// The configured link holds a [file_name] placeholder that is replaced by the member's
			// logo name; for example, a template ending in [file_name] with logo x.png ends in
			// x.png. An empty link skips the replace and is passed to Glide as is.
			String forecastLogoUrl = AssetConfigUtils.getConfigString(this, "info_provider_icon_link");
			if (!StringUtils.isEmpty(forecastLogoUrl))
    		forecastLogoUrl = forecastLogoUrl.replace("[file_name]", cityState.member.getLogoImageName());

			// Disk caching is off, and the signature from getLastUpdateTime() keys the memory
			// cache, so a new value forces a fresh load instead of reusing the cached logo.
			requestManager.asDrawable().load(forecastLogoUrl)
					.apply(new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).signature(getLastUpdateTime()))
					.into(infoProviderImg);
    	} catch (Exception e) {
    		//silently
    	}
    	
    	MeasuredScrollView container = (MeasuredScrollView)findViewById(R.id.scrollview);
		container.setOnScrollViewListener(new ScrollListener(23, this));

    	// The task starts last, after the page object is filled and the views are wired. It holds
    	// the activity only weakly, so a finished activity can still be garbage-collected while
    	// the task runs.
    	DataLoadTask task = new DataLoadTask();
		task.activityRef = new WeakReference(this);
		task.loadedData = cityState;
		task.execute();
    }

	/**
	 * 	拉下 Lower Bar
	 */
	public final void hideLowerBar() {
		final View lowerBarContainer = (ViewGroup) findViewById(R.id.lower_bar_container);
		// The state is checked for 0 and set to 1 right after the animation starts, so further
		// calls do nothing until showLowerBar puts it back to 0.
		if ((animationState.get() == 0)) {
			Animation slideToBottom;
			slideToBottom = AnimationUtils.loadAnimation(this, R.anim.slide_to_bottom);
			lowerBarContainer.startAnimation(slideToBottom);
			slideToBottom.setAnimationListener(new LowerBarCollapseListener(this));
	
			animationState.set(1);
		}
	}

	/**
	 * 	展開 Lower Bar
	 */
	public final void showLowerBar() {
		final View lowerBarContainer = (ViewGroup) findViewById(R.id.lower_bar_container);
		ViewGroup.LayoutParams lowerBarLayoutParams = lowerBarContainer.getLayoutParams();
		// Runs only from the hidden state. The height goes back to WRAP_CONTENT so the bar sizes
		// to its content again, and the state returns to 0 so hideLowerBar can run once more.
		if ((animationState.get() == 1)) {
			Animation animator = AnimationUtils.loadAnimation(this, R.anim.slide_to_top);
			lowerBarContainer.startAnimation(animator);
	
			lowerBarLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			lowerBarContainer.setLayoutParams(lowerBarLayoutParams);
			animationState.set(0);
		}
	}
}
