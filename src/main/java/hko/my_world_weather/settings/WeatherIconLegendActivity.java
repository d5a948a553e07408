/*
 * Shows the weather icon legend. onCreate sets a WeatherIconAdapter on the list, starts
 * legendItems as an empty list, and runs an IconLegendTask that reaches the activity only through
 * a weak reference.
 */
package hko.my_world_weather.settings;

import android.os.Bundle;
import android.widget.ListView;

import inject.InjectionListener;

import hko.my_world_weather.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.di.ActivityInjectorBase;

import settings.IconLegendTask;
import settings.WeatherIconAdapter;

public final class WeatherIconLegendActivity extends ActivityInjectorBase {
	public static final int defaultIndex = 0;

	public List legendItems;
	public WeatherIconAdapter iconAdapter;

	public WeatherIconLegendActivity() {
		super(15);
		injected = false;
		addOnContextAvailableListener(new InjectionListener(this, 19));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wxicons_legend_layout);
		iconAdapter = new WeatherIconAdapter(this, getLayoutInflater());
		legendItems = new ArrayList();
		ListView listView=(ListView)findViewById(R.id.listview_wxicon);
		listView.setAdapter(iconAdapter);
		IconLegendTask task=new IconLegendTask();
		// The task holds the activity weakly, so it does not keep a closed screen reachable while
		// it runs.
		task.activityRef = new WeakReference<>(this);
		task.execute();
	}
}
