/*
 * Second step of the consent flow: shows the privacy statement, loaded into a WebView from a
 * remote page, with accept and decline buttons labelled from the about_screen table. Accepting
 * writes the acceptance marker that SplashScreen compares before it decides whether to skip the
 * consent screens, then opens ForecastScreen. Declining or pressing back only closes this screen.
 * As on the other entry screens, an "exit" intent extra ends the process instead of building the
 * UI.
 */
package hko.my_world_weather;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import common.ResourceHelper;

import java.util.HashMap;

public class PrivacyStatementScreen extends Activity implements View.OnClickListener
{
	private HashMap<String, String> translate;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefs_editor;

	private Button btnAcceptPrivacyStatement;
	private Button btnDeclinePrivacyStatement;
	private TextView tvPrivacyStatementTitle;
	private WebView wvPrivacyStatement;

	public void onCreate(Bundle savedInstanceState)
	{
		Intent intent = getIntent();
		boolean is_exit = intent.getBooleanExtra("exit", false);
		// Same exit path as the disclaimer: finish, send the task to the back, then terminate the
		// process.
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
			setContentView(R.layout.privacy_statement_screen);

			prefs = getSharedPreferences("my_world_weather", MODE_PRIVATE);
			prefs_editor = prefs.edit();

			translate = ResourceHelper.GetText(this, "about_screen/about_screen", prefs.getString("lang", "en"));

			btnAcceptPrivacyStatement = (Button)findViewById(R.id.btnAcceptPrivacyStatement);
			btnAcceptPrivacyStatement.setOnClickListener(this);
			btnAcceptPrivacyStatement.setText(translate.get("accept"));

			btnDeclinePrivacyStatement = (Button)findViewById(R.id.btnDeclinePrivacyStatement);
			btnDeclinePrivacyStatement.setOnClickListener(this);
			btnDeclinePrivacyStatement.setText(translate.get("decline"));

			wvPrivacyStatement = (WebView)findViewById(R.id.wvPrivacyStatement);
			// The statement text is not bundled with the app; it is fetched over the network each
			// time this screen is created.
			wvPrivacyStatement.loadUrl("http://worldweather.wmo.int/mobileapp_privacy_policy.htm");

			tvPrivacyStatementTitle = (TextView)findViewById(R.id.tvPrivacyStatementTitle);
			tvPrivacyStatementTitle.setText(translate.get("item_about_privacy"));
		}
	}

	public void onBackPressed()
	{
		this.finish();
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == btnAcceptPrivacyStatement)
		{
			// This key and value must match exactly what SplashScreen reads, otherwise the consent
			// screens appear again on the next launch. commit writes synchronously before
			// ForecastScreen starts.
			prefs_editor.putString("accpeted_statement.version", "1.2.2");
			prefs_editor.commit();

			// This screen stays on the back stack after the forecast opens.
			Intent intent = new Intent(this, ForecastScreen.class);
			startActivity(intent);
		}
		else if (v == btnDeclinePrivacyStatement)
		{
			// Declining stores nothing, so the marker check in SplashScreen fails again next time.
			this.finish();
		}
	}
}
