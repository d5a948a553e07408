/*
 * Shows the privacy statement in a WebView under an action-bar title whose two text lines come
 * from the about_detail_screen text resource for the saved language. onCreate applies the theme,
 * builds the action bar, fills the titles, starts the page load and then sizes the titles.
 * SetTheme and FormatScreen both skip their work on the same two device identifiers.
 */
package hko.my_world_weather;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

import common.FormatHelper;
import common.ResourceHelper;

import java.util.HashMap;

public class AboutPrivacyScreen extends com.actionbarsherlock.app.SherlockActivity
{
	private SharedPreferences prefs;
	private HashMap<String, String> translate;
	private WebView wvPrivacyStatement;
	private TextView txt_title_1, txt_title_2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// The theme is set before super.onCreate and setContentView so that it applies to the
		// views they inflate.
		SetTheme();
		// The split action bar option is requested before super.onCreate so it is in force when
		// the bar is built.
		getSherlock().setUiOptions(ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_privacy_screen);
		prefs = getSharedPreferences("my_world_weather", MODE_PRIVATE);
		translate = ResourceHelper.GetText(this, 
				"about_detail_screen/about_detail_screen",
				prefs.getString("lang", "en"));

		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// Language "om" gets a blank logo and the title_om layout. Every other code, including the
		// "en" default, gets the wmo_logo drawable and the title layout. Both layouts must contain
		// txt_title_1 and txt_title_2, which are looked up next.
		if(prefs.getString("lang", "en").equals("om"))
		{
			getSupportActionBar().setLogo(R.drawable.blank);
			getSupportActionBar().setCustomView(R.layout.title_om);
		}
		else
		{
			getSupportActionBar().setLogo(R.drawable.wmo_logo);
			getSupportActionBar().setCustomView(R.layout.title);
		}
		txt_title_1 = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txt_title_1);
		txt_title_1.setText(translate.get("txt_title_1"));
		txt_title_2 = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txt_title_2);
		txt_title_2.setText(translate.get("txt_title_2"));
		
		wvPrivacyStatement = (WebView) findViewById(R.id.wvPrivacyStatement);
		wvPrivacyStatement.loadUrl("http://worldweather.wmo.int/mobileapp_privacy_policy.htm");
		
		// Runs after the title views are found, because FormatScreen styles them.
		FormatScreen();
	}

	@Override
	public void onBackPressed()
	{
		// Back finishes this screen, returning to whatever activity started it.
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// No items are inflated, so the menu stays empty.
		super.onCreateOptionsMenu(menu);
		return true;
	}

	private void SetTheme()
	{
		if ((FormatHelper.GetDevice(this).equals("MEIZU MXx")) || (FormatHelper.GetDevice(this).equals("M032x")))
		{
			// Do nothing
		}
		else
		{
			setTheme(FormatHelper.GetTheme(this));
		}
	}

	private void FormatScreen()
	{
		if ((FormatHelper.GetDevice(this).equals("MEIZU MXx")) || (FormatHelper.GetDevice(this).equals("M032x")))
		{
			// Do nothing
		}
		else
		{
			FormatHelper.SetMainTitle(this, txt_title_1);
			FormatHelper.SetSubTitle(this, txt_title_2);
		}
	}	
}
