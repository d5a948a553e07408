/*
 * Builds the note-to-user text from an asset file, followed by two beta descriptions, and takes
 * its HTTP fetcher once from the app's singleton component.
 */
package hko.my_world_weather.settings;

import config.AssetConfigUtils;

import inject.InjectionListener;

import hko.my_world_weather.AboutBaseActivity;

import app.di.AppComponent;
import app.weather2.HttpFetcher;

public final class AboutNoteToUserActivity extends AboutBaseActivity {

	public boolean dependenciesInjected = false;

	public AboutNoteToUserActivity (){
		super();
		addOnContextAvailableListener(new InjectionListener(this, 15));
	}

	@Override
	public final String getAboutText(){
		String additionalAreaDesc = strings.getString("present_weather_beta_desc_")
										+"\n\n"+strings.getString("sun_beta_desc_");
		// Blank lines separate the asset text from each appended description.
		return AssetConfigUtils.readAssetText(this, aboutConfig) + "\n\n" + additionalAreaDesc;

	}

	@Override
	public final void inject()
	{
	    // The flag makes later calls do nothing, so the fetcher is taken from the provider only
	    // once.
	    if (!dependenciesInjected){
	        dependenciesInjected = true;
	        apiClient=(HttpFetcher) ((AppComponent) generatedComponent()).singletonComponent.httpFetcherProvider.get();
	    }
	}
}
