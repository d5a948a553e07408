/*
 * Shows the disclaimer in the stored language with accept and decline buttons. It is the first
 * step of the consent flow that SplashScreen opens when no matching acceptance marker is stored.
 * Accepting hands over to PrivacyStatementScreen and closes this screen, while declining or
 * pressing back only closes it. An "exit" extra in the launching intent skips the UI and ends the
 * process instead.
 */
package hko.my_world_weather;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import common.FormatHelper;
import common.LocationHelper;
import common.ResourceHelper;

import java.util.HashMap;

public class DisclaimerScreen extends Activity implements View.OnClickListener
{
	private HashMap<String, String> translate;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefs_editor;

	private LocationHelper location_helper;

	private Button btnAcceptDisclaimer;
	private Button btnDeclineDisclaimer;
	private TextView tvDisclaimerTitle;
	private TextView tvDisclaimer;

	public void onCreate(Bundle savedInstanceState)
	{
		Intent intent = getIntent();
		// With the "exit" extra set, the screen is finished, its task moved to the background and
		// the process terminated by System.exit, so nothing below runs.
		boolean is_exit = intent.getBooleanExtra("exit", false);
		if (is_exit == true)
		{
			this.finish();
			moveTaskToBack(true);
			System.exit(0);
		}
		else
		{
			// Android requires the no-title feature to be requested before setContentView adds
			// content.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.disclaimer_screen);

			prefs = getSharedPreferences("my_world_weather", MODE_PRIVATE);
			prefs_editor = prefs.edit();

			// Labels come from the about_screen table in the stored language, with "en" as the
			// default when no language is stored.
			translate = ResourceHelper.GetText(this, "about_screen/about_screen", prefs.getString("lang", "en"));

			btnAcceptDisclaimer = (Button)findViewById(R.id.btnAcceptDisclaimer);
			btnAcceptDisclaimer.setOnClickListener(this);
			btnAcceptDisclaimer.setText(translate.get("accept"));

			btnDeclineDisclaimer = (Button)findViewById(R.id.btnDeclineDisclaimer);
			btnDeclineDisclaimer.setOnClickListener(this);
			btnDeclineDisclaimer.setText(translate.get("decline"));

			tvDisclaimer = (TextView)findViewById(R.id.tvDisclaimer);
			// The disclaimer body is stored as one text with [new_line] markers, which are
			// replaced by FormatHelper's line separator before display.
			tvDisclaimer.setText(ResourceHelper.GetAllText(this, "about_detail_screen/disclaimer", prefs.getString("lang", "en")).replace("[new_line]", FormatHelper.new_line));

			tvDisclaimerTitle = (TextView)findViewById(R.id.tvDisclaimerTitle);
			tvDisclaimerTitle.setText(translate.get("item_about_disclaimer"));
		}
	}

	public void onBackPressed()
	{
		this.finish();
	}

	@Override
	public void onClick(View v)
	{
		// Accepting starts the privacy statement and finishes this screen, so going back from
		// there does not return to the disclaimer.
		if (v == btnAcceptDisclaimer)
		{
			Intent intent = new Intent(this, PrivacyStatementScreen.class);
			startActivity(intent);

			this.finish();
		}
		else if (v == btnDeclineDisclaimer)
		{
			// Declining only closes this screen and writes no preference.
			super.finish();
		}
	}
}
