package hko.my_world_weather.settings;

import androidx.activity.h_2;

import config.AssetConfigUtils;

import inject.InjectionListener;

import hko.my_world_weather.AboutBaseActivity;

import di.ActivityComponent;

import settings.ComponentHost;

import app.weather2.HttpFetcher;

public final class AboutNoteToUserActivity extends AboutBaseActivity {

	public boolean dependenciesInjected = false;

	public AboutNoteToUserActivity (){
		super();
		k(new InjectionListener(this, 15));
	}

	@Override
	public final String getAboutText(){
		// The two beta notes are separated by a blank line, and the combined text is prefixed with
		// another blank line.
		String additionalAreaDesc = localizer.getString("present_weather_beta_desc_")
										+"\n\n"+localizer.getString("sun_beta_desc_");
		return h_2.h(AssetConfigUtils.readAssetText(this, aboutConfig), "\n\n" + additionalAreaDesc);

	}

	@Override
	public final void inject()
	{
	    // The flag makes injection run once, so later calls leave the fetcher unchanged.
	    if (!dependenciesInjected){
	        dependenciesInjected = true;
	        fetcher=(HttpFetcher) ((ActivityComponent) (ComponentHost) generatedComponent()).appComponent.fetcherProvider.get();
	    }
	}
}
