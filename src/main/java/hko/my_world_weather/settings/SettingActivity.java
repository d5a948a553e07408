/*
 * Hosts the app settings fragment and watches the settings view model for a language change. The
 * back callback starts disabled, so back behaves as usual until it is switched on. Once it is on,
 * leaving the screen starts the homepage in a fresh task and closes this screen.
 */
package hko.my_world_weather.settings;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import inject.InjectionListener;

import hko.my_world_weather.HomepageActivity;
import hko.my_world_weather.R;

import app.di.ActivityInjectorBase;

import app.settings.AppSettingFragment;
import app.settings.AppSettingViewModel;

import listener.Retry;

public final class SettingActivity extends ActivityInjectorBase {

	public OnBackPressedCallback backCallback;
	public AppSettingViewModel viewModel;

	public SettingActivity() {
		super(13);
		injected = false;
		addOnContextAvailableListener(new InjectionListener(this, 17));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.base_fragment_container);

		ViewModelProvider vmProvider = new ViewModelProvider(this);
		// The provider is scoped to this activity, so the same view model and its languageChanged
		// state survive configuration changes.
		viewModel = (AppSettingViewModel) vmProvider.get(AppSettingViewModel.class);
		// Enabled by the observer once the language has changed: leaving then restarts the
		// homepage, so every screen is rebuilt in the new language.
		backCallback = new OnBackPressedCallback(false) {
			@Override
			public void handleOnBackPressed() {
				Intent intent = new Intent(SettingActivity.this, HomepageActivity.class);
				// NEW_TASK together with CLEAR_TASK removes every activity in the current task
				// before the homepage starts, so pressing back there cannot return to screens
				// built in the old language.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
		};
		getOnBackPressedDispatcher().addCallback(this, backCallback);
		viewModel.languageChanged.observe(this, new Retry(this));

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Using replace means that on recreation a new fragment takes the container instead of
		// stacking over the restored one.
		fragmentTransaction.replace(R.id.fragment, new AppSettingFragment());
		fragmentTransaction.commit();
	}



}
