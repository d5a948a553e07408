/*
 * Entry screen that picks an app language on the first run, sizes the logo for the device, then
 * starts a timed location request. When LocationHelper reports back, it stores the position with a
 * status code in preferences, or a fixed fallback position when none was found. It then moves to
 * ForecastScreen if the stored acceptance marker matches, or to the DisclaimerScreen consent flow
 * otherwise. Back is ignored while this screen is shown.
 */
package hko.my_world_weather;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;

import common.FormatHelper;
import common.LocationHelper;
import common.ResourceHelper;

import java.util.HashMap;
import java.util.Locale;

public class SplashScreen extends Activity implements Handler.Callback, LocationHelper.CustomLocationListener
{
	/**
	 * Status codes stored under current_location.gps_status, telling whether the saved coordinates
	 * came from a fix or from the fallback.
	 */
	private static final int GPS_LOCATED = 6;
	private static final int CANT_FIX_GPS = 5;

	private HashMap<String, String> translate;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefs_editor;

	private LocationHelper location_helper;

	private Handler ui_handler;

	private TextView txt_title;
	private ImageView img_splash_logo;

	public void onCreate(Bundle savedInstanceState)
	{
		Intent intent = getIntent();
		boolean is_exit = intent.getBooleanExtra("exit", false);
		if (is_exit == true)
		{
			this.finish();
			moveTaskToBack(true);
			System.exit(0);
		}
		else
		{
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.splash_screen);

			prefs = getSharedPreferences("my_world_weather", MODE_PRIVATE);
			prefs_editor = prefs.edit();

			ui_handler = new Handler(this);

			img_splash_logo = (ImageView)findViewById(R.id.img_splash_logo);

			txt_title = (TextView)findViewById(R.id.txt_title);

			FormatHelper.PrepareScreenInfo(this);
			FormatScreen();

			// Only on the first run, when no language is stored, does the system locale decide:
			// Polish or Spanish are kept, and every other locale gets English. Later launches keep
			// the stored choice.
			if (prefs.getString("lang", "").equals(""))
			{
				String system_lang_code = Locale.getDefault().getLanguage();
				if (system_lang_code.equals("pl"))
				{
					prefs_editor.putString("lang", "pl");
					prefs_editor.commit();
				}
				else if (system_lang_code.equals("es"))
				{
					prefs_editor.putString("lang", "es");
					prefs_editor.commit();
				}
				else
				{
					prefs_editor.putString("lang", "en");
					prefs_editor.commit();
				}
			}

			// Read after the language block, so a first run already uses the language just chosen.
			translate = ResourceHelper.GetText(this, "splash_screen/splash_screen", prefs.getString("lang", "en"));
			txt_title.setText(translate.get("txt_title"));

			// The listener is registered before updates start; LocationUpdated handles both a
			// position and null.
			location_helper = new LocationHelper(this, 0);
			location_helper.SetListener(this);
			location_helper.StartLocationUpdateTimeout(10000);
		}
	}

	public void LocationUpdated(GeoPoint p)
	{
		location_helper.StopLocationUpdate();

		if (p != null)
			prefs_editor.putInt("current_location.gps_status", GPS_LOCATED);
		else
		{
			// no fix: fall back to a default location
			p = new GeoPoint(FormatHelper.GetLatLngInt(22.3964), FormatHelper.GetLatLngInt(114.1095));
			prefs_editor.putInt("current_location.gps_status", CANT_FIX_GPS);
		}

		// Coordinates are converted by FormatHelper from the GeoPoint's integer microdegrees and
		// stored as floats.
		double lat = FormatHelper.GetLatLngDouble(p.getLatitudeE6());
		double lon = FormatHelper.GetLatLngDouble(p.getLongitudeE6());
		prefs_editor.putFloat("current_location.lat", (float)lat);
		prefs_editor.putFloat("current_location.lon", (float)lon);
		// One commit writes the status and both coordinates together.
		prefs_editor.commit();

		// The marker is the string PrivacyStatementScreen writes on accept; a match skips both
		// consent screens.
		if (prefs.getString("accpeted_statement.version", "").equals("1.2.2"))
		{
			Intent intent = new Intent(this, ForecastScreen.class);
			startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(this, DisclaimerScreen.class);
			startActivity(intent);
			// The marker is read again right after the disclaimer starts. Unless it now matches,
			// the splash finishes and leaves the back stack.
			if (prefs.getString("accpeted_statement.version", "").equals("1.2.2"))
			{
				Intent intent_search = new Intent(this, ForecastScreen.class);
				startActivity(intent_search);
			}
			else
			{
				this.finish();
			}
		}
	}

	@Override
	public void onBackPressed()
	{
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// location_helper is still null when onCreate took the exit path.
		if (location_helper != null)
			location_helper.StopLocationUpdate();
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// Message code 1 opens the forecast; other codes are ignored.
		if (msg.what == 1)
		{
			Intent intent = new Intent(this, ForecastScreen.class);
			startActivity(intent);
		}

		return false;
	}

	private void FormatScreen()
	{
		// The two listed device names skip all resizing, including the title text size.
		if (FormatHelper.GetDevice(this).equals("MEIZU MXx") || FormatHelper.GetDevice(this).equals("M032x"))
		{
			//do nothing
		}
		else
		{
			FormatHelper.FormatTextSize(txt_title, 15);

			// The first matching branch wins, so the order matters. Size 4 with density 5 or more
			// gets 750x725 before the plain size-4 case gives 350x338, and size 2 with density 6
			// gets 750x725. Combinations that match no branch leave the logo at its layout size.
			if (FormatHelper.GetScreenSize(this) >= 4 && FormatHelper.GetDensity(this) >= 5)
			{
				FormatHelper.FormatViewSize(img_splash_logo, 750, 725);
			}
			else if (FormatHelper.GetScreenSize(this) == 4)
			{
				FormatHelper.FormatViewSize(img_splash_logo, 350, 338);
			}
			else if (FormatHelper.GetScreenSize(this) >= 3 && FormatHelper.GetDensity(this) >= 5)
			{
				FormatHelper.FormatViewSize(img_splash_logo, 750, 725);
			}
			else if (FormatHelper.GetScreenSize(this) == 3 && FormatHelper.GetDensity(this) == 3)
			{
				FormatHelper.FormatViewSize(img_splash_logo, 350, 338);
			}
			else if (FormatHelper.GetScreenSize(this) == 3)
			{
				FormatHelper.FormatViewSize(img_splash_logo, 350, 338);
			}
			else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 7)
			{
				FormatHelper.FormatViewSize(img_splash_logo, 1000, 966);
			}
			else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 6)
			{
				FormatHelper.FormatViewSize(img_splash_logo, 750, 725);
			}
			else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 5)
			{
				FormatHelper.FormatViewSize(img_splash_logo, 500, 483);
			}
			else if (FormatHelper.GetScreenSize(this) == 2 && FormatHelper.GetDensity(this) == 4)
			{
				FormatHelper.FormatViewSize(img_splash_logo, 350, 338);
			}
			else if (FormatHelper.GetScreenSize(this) == 2)
			{
				FormatHelper.FormatViewSize(img_splash_logo, 220, 212);
			}
			else if (FormatHelper.GetScreenSize(this) == 1)
			{
				FormatHelper.FormatViewSize(img_splash_logo, 154, 149);
			}
		}
	}
}
